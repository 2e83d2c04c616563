/* Stand-in for the B4A Phone library: the SDK version and the content chooser. */
package anywheresoftware.b4a.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

public class Phone {
	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** Asks another app for a file; EVENT_Result(success, dir, path) comes back with dir ContentDir and the content URI. */
	public static class ContentChooser {
		private String event;

		public void Initialize(String eventName) {
			event = eventName + "_result";
		}

		public void Show(BA ba, String mimeType, String title) {
			Intent i = new Intent(Intent.ACTION_GET_CONTENT).setType(mimeType).addCategory(Intent.CATEGORY_OPENABLE);
			ba.startActivityForResult((resultCode, data) -> {
				boolean ok = resultCode == Activity.RESULT_OK && data != null && data.getData() != null;
				ba.raiseEvent(null, event, ok, ok ? File.ContentDir : "", ok ? data.getData().toString() : "");
			}, Intent.createChooser(i, title));
		}
	}
}
