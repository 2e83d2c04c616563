/* Stand-in for the B4A runtime's keywords: dialogs, toasts, waits, delayed calls, starting activities, numbers. */
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class Common {
	public static final Object Null = null;
	public static float Density = 1;
	private static final Random random = new Random();

	public static class LayoutValues {
		public float Scale;
	}

	public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object sender) {
		ba.waitFor(event, rs, sender);
	}

	public static void Sleep(BA ba, BA.ResumableSub rs, int ms) {
		BA.handler.postDelayed(() -> resume(ba, rs, null), ms);
	}

	static void resume(BA ba, BA.ResumableSub rs, Object[] result) {
		try {
			rs.resume(ba, result);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Shows a dialog; the button pressed raises Msgbox_Result with -1 (positive), -3 (cancel) or -2 (negative). */
	public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel, String negative,
			CanvasWrapper.BitmapWrapper icon, BA ba, boolean cancelable) {
		DialogInterface.OnClickListener click = (d, which) -> ba.raiseEvent(d, "msgbox_result", which);
		// The icon is ignored here and never drawn, unlike B4A, which shows a given bitmap beside
		// the title.
		AlertDialog.Builder b = new AlertDialog.Builder(ba.currentActivity()).setMessage(message).setTitle(title).setCancelable(cancelable);
		if (positive.length() > 0)
			b.setPositiveButton(positive, click);
		if (cancel.length() > 0)
			b.setNeutralButton(cancel, click);
		if (negative.length() > 0)
			b.setNegativeButton(negative, click);
		AlertDialog dialog = b.create();
		dialog.setOnCancelListener(d -> ba.raiseEvent(d, "msgbox_result", DialogInterface.BUTTON_NEUTRAL));
		dialog.show();
		return dialog;
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void LogImpl(String id, String message, int color) {
		Log.i("B4A", message);
	}

	public static void StartActivity(BA ba, Object activity) {
		Activity current = ba.currentActivity();
		Context c = current == null ? ba.context : current;
		// A String target is cast to Class and throws here, unlike B4A, which also takes an
		// activity by name.
		Intent i = activity instanceof Intent ? (Intent) activity : new Intent(c, (Class<?>) activity);
		if (current == null)
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		c.startActivity(i);
	}

	public static void CallSubDelayed(BA ba, Object component, String sub) {
		callDelayed(ba, component, sub);
	}

	public static void CallSubDelayed2(BA ba, Object component, String sub, Object arg) {
		callDelayed(ba, component, sub, arg);
	}

	public static void CallSubDelayed3(BA ba, Object component, String sub, Object arg1, Object arg2) {
		callDelayed(ba, component, sub, arg1, arg2);
	}

	/** Calls the sub of the component's module later, as Android starts it first when it is a service that doesn't run. */
	private static void callDelayed(BA ba, Object component, String sub, Object... args) {
		BA.handler.post(new Runnable() {
			public void run() {
				Class<?> c = (Class<?>) component;
				BA target;
				try {
					target = (BA) c.getField("processBA").get(null);
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException(e);
				}
				if (target != null) {
					target.raiseEvent(null, sub, args);
					return;
				}
				BA.pending.computeIfAbsent(c, k -> new ArrayList<>()).add(this);
				ba.context.startService(new Intent(ba.context, c));
			}
		});
	}

	public static List ArrayToList(Object[] items) {
		// The items are copied into an ArrayList, so this list can grow, unlike B4A, whose list
		// from an array has a fixed size.
		return (List) AbsObjectWrapper.ConvertToWrapper(new List(), new ArrayList<>(Arrays.asList(items)));
	}

	public static char Chr(int code) {
		return (char) code;
	}

	public static int PerXToCurrent(float percent, BA ba) {
		return (int) (ba.vg.getWidth() * percent / 100);
	}

	public static int PerYToCurrent(float percent, BA ba) {
		return (int) (ba.vg.getHeight() * percent / 100);
	}

	public static int DipToCurrent(int dip) {
		return (int) (dip * Density);
	}

	public static LayoutValues GetDeviceLayoutValues(BA ba) {
		// Only Scale is set here, while B4A's values also hold the screen width and height.
		LayoutValues v = new LayoutValues();
		v.Scale = Density;
		return v;
	}

	public static double Round2(double d, int digits) {
		double f = Math.pow(10, digits);
		return Math.round(d * f) / f;
	}

	public static int Rnd(int min, int max) {
		return min + random.nextInt(max - min);
	}

	public static String NumberFormat(double d, int minInt, int maxFrac) {
		java.text.NumberFormat f = java.text.NumberFormat.getInstance();
		f.setMinimumIntegerDigits(minInt);
		f.setMaximumFractionDigits(maxFrac);
		return f.format(d);
	}

	public static boolean Not(boolean b) {
		return !b;
	}
}
