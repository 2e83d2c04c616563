/*
 * Prints the home screen after a launch with the config from stubs/server instead of asserting
 * anything. It lists every showing view with an id, its class and any text, then the latest dialog
 * and toast. It waits for whichever comes first: a page load, the status panel or a dialog. That
 * way a config that never loads the page still gets printed.
 */
package com.obrerex.demixer;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The README's start: the stand-in server with stubs/server/config.json, main launched as the phone would, the page
 * load finished, then what the home screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Host.serve(Files.readString(Path.of("stubs/server/config.json")));
		main m = Host.launch();
		Host.waitUntil(() -> shadowOf(m._webview1.getObject()).getLastLoadedUrl() != null || Host.shows(m._pnlstatus.getObject())
				|| ShadowDialog.getLatestDialog() != null);
		// Only a started page load needs finishing; the other two outcomes have nothing to finish.
		if (shadowOf(m._webview1.getObject()).getLastLoadedUrl() != null)
			Host.pageFinished(m);
		System.out.println("== home screen ==");
		print(m._activity.getObject());
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing())
			System.out.println("dialog: " + shadowOf(d).getTitle() + " / " + shadowOf(d).getMessage());
		if (ShadowToast.getTextOfLatestToast() != null)
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}

	private static void print(View v) {
		// Views with no id are not printed, but their children are still visited; a child under a
		// hidden parent fails shows as well.
		if (v.getId() != View.NO_ID && Host.shows(v))
			System.out.println(v.getResources().getResourceEntryName(v.getId()) + " (" + v.getClass().getSimpleName() + ")"
					+ (v instanceof TextView ? ": " + ((TextView) v).getText() : ""));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
