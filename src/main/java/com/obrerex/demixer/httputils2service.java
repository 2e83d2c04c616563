/*
 * Gives each submitted job a new thread. The thread runs the request, stores the content length,
 * copies the whole body into a new temp file and then calls the job's _complete with true. On any
 * exception it logs the exception and calls _complete with false instead.
 */
package com.obrerex.demixer;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4h.okhttp.OkHttpClientWrapper;

/** Runs the requests of httpjob, each on a thread of its own; the response is kept in a file of the cache folder. */
public class httputils2service {
public static String _process_globals() throws Exception {
return "";
}
public static void _submitjob(httpjob _job) {
new Thread(() -> {
try {
HttpURLConnection c = OkHttpClientWrapper.Execute(_job._req);
_job._length = c.getContentLengthLong();
InputStream in = c.getInputStream();
_job._response = java.io.File.createTempFile("response", null, _job.ba.context.getCacheDir());
// The response is counted only when nothing was sent; an upload already counts its body through
// the same stream.
if (!c.getDoOutput()) {
_job._countingstream.Initialize(in);
in = _job._countingstream.getObject();
}
File.Copy2(in, new FileOutputStream(_job._response));
_job._complete(true);
} catch (Exception e) {
BA.LogInfo(String.valueOf(e));
_job._complete(false);
}
}).start();
}
}
