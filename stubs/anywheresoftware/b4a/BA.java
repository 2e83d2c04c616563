/* Stand-in for the B4A runtime's BA: each module's link to Android. It finds subs by name, raises events
 * on them, resumes the subs that wait for an event (Wait For) and hands on activity results. */
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
	public static final Handler handler = new Handler(Looper.getMainLooper());
	public static final Locale cul = Locale.US;
	public static String packageName;
	public static Context applicationContext;
	/** Calls for services that are not yet created, run once their BA exists. */
	public static final HashMap<Class<?>, ArrayList<Runnable>> pending = new HashMap<>();

	public static class SharedProcessBA {
		public WeakReference<BA> activityBA;
	}

	public final Context context;
	public final Activity activity;
	public final ViewGroup vg;
	public final SharedProcessBA sharedProcessBA;
	private Class<?> cls;
	private final ArrayList<Object[]> waiting = new ArrayList<>();
	private final HashMap<Integer, IOnActivityResult> results = new HashMap<>();

	public interface IOnActivityResult {
		void ResultArrived(int resultCode, Intent intent);
	}

	public abstract static class ResumableSub {
		public int state;
		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	public interface IterableList {
		int getSize();
		Object Get(int index);
	}

	public BA(Context context, ViewGroup vg, BA processBA, String packageName, String className) {
		this.context = context;
		this.activity = context instanceof Activity ? (Activity) context : null;
		this.vg = vg;
		this.sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
		BA.packageName = packageName;
		applicationContext = context.getApplicationContext();
		try {
			cls = Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		ArrayList<Runnable> calls = Service.class.isAssignableFrom(cls) ? pending.remove(cls) : null;
		if (calls != null)
			for (Runnable r : calls)
				handler.post(r);
	}

	/** The activity that shows now, for dialogs and results. */
	public Activity currentActivity() {
		BA a = sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
		return a == null ? activity : a.activity;
	}

	public void loadHtSubs(Class<?> c) {
		cls = c;
	}

	public void setActivityPaused(boolean paused) {
	}

	public boolean runHook(String name, Object target, Object[] args) {
		return false;
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public static void LogInfo(String msg) {
		Log.i("B4A", msg);
	}

	private Method sub(String name) {
		for (Method m : cls.getMethods())
			if (m.getName().equals("_" + name))
				return m;
		return null;
	}

	public boolean subExists(String name) {
		return sub(name.toLowerCase(cul)) != null;
	}

	public void waitFor(String event, ResumableSub rs, Object sender) {
		waiting.add(new Object[] {event.toLowerCase(cul), rs, sender});
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	/**
	 * allowDuringPause is ignored and setActivityPaused keeps no state, so events reach subs even
	 * while the activity is paused. B4A instead ignores such events unless allowDuringPause is
	 * true.
	 */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing, Object... params) {
		String name = event.toLowerCase(cul);
		Object[] args = params == null ? new Object[0] : params;
		try {
			for (Object[] w : waiting) {
				if (w[0].equals(name) && (w[2] == null || w[2] == sender || (args.length > 0 && w[2] == args[0]))) {
					waiting.remove(w);
					((ResumableSub) w[1]).resume(this, args);
					return null;
				}
			}
			Method m = sub(name);
			if (m == null) {
				if (throwErrorIfMissing)
					throw new RuntimeException("Sub " + name + " was not found.");
				return null;
			}
			return m.invoke(null, args);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void raiseEventFromUI(Object sender, String event, Object... params) {
		handler.post(() -> raiseEvent(sender, event, params));
	}

	public void raiseEventFromDifferentThread(Object sender, Object container, int taskId, String event, boolean release, Object[] params) {
		raiseEventFromUI(sender, event, params);
	}

	public void startActivityForResult(IOnActivityResult callback, Intent intent) {
		int code = results.size() + 1;
		results.put(code, callback);
		currentActivity().startActivityForResult(intent, code);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		IOnActivityResult callback = results.remove(requestCode);
		if (callback != null)
			callback.ResultArrived(resultCode, data);
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	public static double ObjectToNumber(Object o) {
		return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
	}

	public static boolean ObjectToBoolean(Object o) {
		return o instanceof Boolean ? (Boolean) o : "true".equals(String.valueOf(o));
	}

	public static String NumberToString(double d) {
		return d == Math.rint(d) && Math.abs(d) < 1e15 ? Long.toString((long) d) : Double.toString(d);
	}

	/**
	 * Gives only the simple class name in brackets, where B4A lists the type's fields and their
	 * values.
	 */
	public static String TypeToString(Object o, boolean b) {
		return "[" + o.getClass().getSimpleName() + "]";
	}
}
