/*
 * Runs before the first activity. onCreate makes processBA and sets up the process globals, which
 * creates the storage object here. It then raises service_create so storage makes its library
 * folder, and last it releases activities that are waiting for layouts. Any code that reads
 * _storage._librarydir depends on this order having finished.
 */
package com.obrerex.demixer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

/** The service that runs first: it sets up the process globals and the storage, then lets the first activity lay out. */
public class starter extends Service {
public static starter mostCurrent;
public static BA processBA;
public static storage _storage = null;

@Override
public void onCreate() {
super.onCreate();
mostCurrent = this;
processBA = new BA(this, null, null, "com.obrerex.demixer", "com.obrerex.demixer.starter");
main.initializeProcessGlobals();
// Must come after initializeProcessGlobals, because _service_create uses the storage object
// created there.
processBA.raiseEvent(null, "service_create");
ServiceHelper.StarterHelper.runWaitForLayouts();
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
return starter.class;
}
public static String _process_globals() throws Exception {
_storage = new storage();
return "";
}
public static String _service_create() throws Exception {
_storage._initialize(processBA);
return "";
}
}
