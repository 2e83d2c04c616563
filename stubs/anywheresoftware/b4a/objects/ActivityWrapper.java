/* Stand-in for the B4A runtime's Activity: its layout, loading a layout file and finishing. */
package anywheresoftware.b4a.objects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Field;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ActivityWrapper extends ViewWrapper<BALayout> {
	public ActivityWrapper(BA ba, String eventName) {
		setObject((BALayout) ba.vg);
	}

	public void reinitializeForShell(BA ba, String eventName) {
	}

	public void Finish() {
		((android.app.Activity) getObject().getContext()).finish();
	}

	/** Inflates res/layout/NAME; each view with an id is bound to the module's field of that name and raises its events. */
	public void LoadLayout(String name, BA ba) throws Exception {
		int id = ba.context.getResources().getIdentifier(name, "layout", BA.packageName);
		bind(ba, LayoutInflater.from(ba.context).inflate(id, getObject(), true));
	}

	@SuppressWarnings("unchecked")
	private static void bind(BA ba, View v) throws Exception {
		if (v.getId() != View.NO_ID) {
			String name = v.getResources().getResourceEntryName(v.getId());
			Field f = ba.activity.getClass().getField("_" + name);
			Object wrapper = f.get(ba.activity);
			if (wrapper instanceof AbsObjectWrapper) {
				((AbsObjectWrapper<Object>) wrapper).setObject(v);
				if (ba.subExists(name + "_click"))
					v.setOnClickListener(x -> ba.raiseEvent(x, name + "_click"));
				if (ba.subExists(name + "_touch"))
					v.setOnTouchListener((x, e) -> {
						ba.raiseEvent(x, name + "_touch", e.getAction(), e.getX(), e.getY());
						return true;
					});
				// Only click, touch and, for web views, PageFinished events are wired. B4A also
				// raises others, such as LongClick and OverrideUrl.
				if (v instanceof WebView) {
					((WebView) v).getSettings().setJavaScriptEnabled(true);
					((WebView) v).setWebViewClient(new WebViewClient() {
						public void onPageFinished(WebView view, String url) {
							ba.raiseEvent(view, name + "_pagefinished", url);
						}
					});
				}
			} else {
				wrapper.getClass().getMethod("_initialize", BA.class, Object.class, String.class).invoke(wrapper, ba, ba.activity.getClass(), name);
				wrapper.getClass().getMethod("_designercreateview", Object.class).invoke(wrapper, v);
			}
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				bind(ba, ((ViewGroup) v).getChildAt(i));
	}
}
