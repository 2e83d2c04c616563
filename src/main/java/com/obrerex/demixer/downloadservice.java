/*
 * Tracks one download at a time in static fields. _startdownload stores the caller's data and
 * makes an httpjob whose target is this class, so its JobDone lands in _jobdone; it also starts a
 * 500 ms timer. Each tick passes the bytes counted so far and the job's _length to the caller's
 * Progress sub. At the end the timer stops, one more tick runs and Complete gets the job. onCreate
 * must have run first, because processBA comes from it.
 */
package com.obrerex.demixer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.Timer;

/** Downloads a url with httpjob: EVENTNAME_Progress(progress, total) is raised on the target while bytes arrive,
 * EVENTNAME_Complete(job) at the end. */
public class downloadservice extends Service {
public static downloadservice mostCurrent;
public static BA processBA;
public static _downloaddata _data = null;
public static httpjob _job = null;
public static Timer _progresstimer = null;

public static class _downloaddata {
public boolean IsInitialized;
public String url;
public String EventName;
public Object Target;
public void Initialize() {
IsInitialized = true;
url = "";
EventName = "";
Target = null;
}
@Override
public String toString() {
  return BA.TypeToString(this, false);
}
}

@Override
public void onCreate() {
super.onCreate();
mostCurrent = this;
processBA = new BA(this, null, null, "com.obrerex.demixer", "com.obrerex.demixer.downloadservice");
main.initializeProcessGlobals();
}
@Override
public int onStartCommand(Intent intent, int flags, int startId) {
return START_NOT_STICKY;
}
@Override
public IBinder onBind(Intent intent) {
return null;
}
public static Class<?> getObject() {
return downloadservice.class;
}
public static String _process_globals() throws Exception {
// The timer is only created here; _startdownload gives it its BA, event name and interval.
_progresstimer = new Timer();
return "";
}
public static String _startdownload(_downloaddata _d) throws Exception {
_data = _d;
_job = new httpjob();
_job._initialize(processBA, "", getObject());
_job._download(_d.url);
_progresstimer.Initialize(processBA, "progressTimer", 500L);
_progresstimer.setEnabled(true);
return "";
}
public static String _progresstimer_tick() throws Exception {
// Until the response arrives the stream is not initialized, so early ticks report nothing. _length
// stays -1 when the server sends no length.
if (_job._countingstream.IsInitialized()) {
Common.CallSubDelayed3(processBA, _data.Target, _data.EventName + "_Progress", _job._countingstream.getCount(), _job._length);
}
return "";
}
public static String _jobdone(httpjob _finishedjob) throws Exception {
_progresstimer.setEnabled(false);
// This last tick reports the full count, for example 2000 of 2000, even when the job ended between
// two ticks.
_progresstimer_tick();
Common.CallSubDelayed2(processBA, _data.Target, _data.EventName + "_Complete", _finishedjob);
return "";
}
}
