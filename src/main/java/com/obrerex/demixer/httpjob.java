/*
 * Holds one request. _initialize must run first: it sets ba and the target and makes fresh request
 * and counting-stream objects. _download or _postmultipart then fills in the request and posts the
 * job to the main-thread handler, which hands it to httputils2service. That service sets _length
 * and _response and calls _complete, which stores the outcome and queues JobDone to the target.
 * After that, _getstring or _getinputstream read the response file and _release deletes it.
 */
package com.obrerex.demixer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.randomaccessfile.CountingInputStream;
import anywheresoftware.b4h.okhttp.OkHttpClientWrapper;

/** One HTTP request; httputils2service runs it and JobDone(job) is raised on the target when it ends.
 * The counting stream counts the body of an upload, or else the response. */
public class httpjob {
public BA ba;
public boolean _success = false;
public Object _target = null;
/**
 * Stays -1 until the service reads the Content-Length header, and stays -1 if the server sends
 * none.
 */
public long _length = -1;
public CountingInputStream _countingstream = null;
public OkHttpClientWrapper.OkHttpRequest _req = null;
/**
 * A temp file in the cache folder that holds the response body; it is null until a response
 * arrives.
 */
public java.io.File _response = null;

public static class _multipartfiledata {
public boolean IsInitialized;
public String Dir;
public String FileName;
public String KeyName;
public String ContentType;
public void Initialize() {
IsInitialized = true;
Dir = "";
FileName = "";
KeyName = "";
// The content type a file part gets unless the caller sets another one.
ContentType = "application/octet-stream";
}
@Override
public String toString() {
  return BA.TypeToString(this, false);
}
}

public String _initialize(BA _ba, String _name, Object _target) throws Exception {
ba = _ba;
this._target = _target;
_countingstream = new CountingInputStream();
_req = new OkHttpClientWrapper.OkHttpRequest();
return "";
}
public String _download(String _link) throws Exception {
_req.InitializeGet(_link);
// Posted rather than called directly, so _submitjob runs on a later main-thread message.
BA.handler.post(() -> httputils2service._submitjob(this));
return "";
}
/** Writes the params and files as multipart/form-data and posts it through the counting stream. */
public String _postmultipart(String _link, Map _nameValues, List _files) throws Exception {
// Each part opens with two dashes plus this value, and the body ends with it followed by two more
// dashes. The Content-Type header set below must name the same value.
String boundary = "---------------------------1461124740692";
// The body is built in a file first, so its full length is known before the request is made.
java.io.File body = java.io.File.createTempFile("multipart", null, ba.context.getCacheDir());
try (OutputStream out = new FileOutputStream(body)) {
// A null or uninitialized map only means there are no plain fields.
if (_nameValues != null && _nameValues.IsInitialized()) {
for (java.util.Map.Entry<Object, Object> e : _nameValues.getObject().entrySet()) {
// Each field part is a boundary line, a disposition header, a blank line, then the value and CRLF;
// for example, key source with value app gives a part whose last line is app.
out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
}
}
// Unlike the map, _files is not checked, so it must be initialized. Each entry is a
// _multipartfiledata whose file is read from Dir.
for (int i = 0; i < _files.getSize(); i++) {
_multipartfiledata fd = (_multipartfiledata) _files.Get(i);
out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fd.KeyName + "\"; filename=\"" + fd.FileName + "\"\r\nContent-Type: " + fd.ContentType + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
Files.copy(new java.io.File(fd.Dir, fd.FileName).toPath(), out);
out.write("\r\n".getBytes(StandardCharsets.UTF_8));
}
out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
}
// The counting stream wraps the body file, so progress counts uploaded bytes. httputils2service
// then does not wrap the response, because the connection reports doOutput.
_countingstream.Initialize(new FileInputStream(body));
_req.InitializePost(_link, _countingstream.getObject(), body.length());
// The file is deleted while the stream still has it open; on Android's Linux file system the open
// stream can still read its data.
body.delete();
_req.SetContentType("multipart/form-data; boundary=" + boundary);
BA.handler.post(() -> httputils2service._submitjob(this));
return "";
}
public OkHttpClientWrapper.OkHttpRequest _getrequest() throws Exception {
return _req;
}
public String _getstring() throws Exception {
// Needs _response, so call it only after a successful JobDone. The whole file is decoded as UTF-8.
return new String(Files.readAllBytes(_response.toPath()), StandardCharsets.UTF_8);
}
public File.InputStreamWrapper _getinputstream() throws Exception {
// Each call opens a new stream on the response file, and the caller must close it.
return (File.InputStreamWrapper) AbsObjectWrapper.ConvertToWrapper(new File.InputStreamWrapper(), new FileInputStream(_response));
}
public String _release() throws Exception {
// A job that never got a response has no file to delete.
if (_response != null) {
_response.delete();
}
return "";
}
/**
 * Called from the service's worker thread; JobDone is queued through ba rather than run right
 * away.
 */
public String _complete(boolean _ok) {
_success = _ok;
Common.CallSubDelayed2(ba, _target, "JobDone", this);
return "";
}
}
