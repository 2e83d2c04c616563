/* Stand-in for the B4A runtime's service helper: the starter service runs before the first activity lays out. */
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
	public static class StarterHelper {
		public static boolean started;
		private static final ArrayList<Runnable> waiting = new ArrayList<>();

		/** True when the starter already runs; else starts it and runs the layout wait once it is created. */
		public static boolean startFromActivity(Activity activity, BA ba, Runnable waitForLayout, boolean b) {
			if (started)
				return true;
			waiting.add(waitForLayout);
			activity.startService(new Intent().setClassName(activity, BA.packageName + ".starter"));
			return false;
		}

		public static void runWaitForLayouts() {
			started = true;
			for (Runnable r : waiting)
				BA.handler.post(r);
			waiting.clear();
		}
	}
}
