/*
 * Robolectric tests that launch the main activity and check its start-up: the first page load and
 * ads, the update dialogs, a closed or unreachable backend, the exit prompt, and the rate and
 * share buttons. Each test has Host serve a config text first, often edited with String.replace.
 * It then launches and uses Host.waitUntil with a condition before asserting. Views are reached
 * through main's wrapper fields, whose getObject gives the Android view. Robolectric shadows
 * report the last loaded URL, dialog texts and the activities started.
 */
package com.obrerex.demixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import anywheresoftware.b4a.objects.streams.File;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class StartUpTest {
	@Test
	public void startLoadsPageThenAdsAndSlidesStartPanelAway() throws Exception {
		Host.serve(Host.CONFIG);
		main m = Host.launch();
		Host.waitUntil(() -> "https://backend.example/api.html".equals(shadowOf(m._webview1.getObject()).getLastLoadedUrl()));
		// Until Host.pageFinished runs, the start panel must still show. After it, the ad panel
		// must hold exactly the banner, the rewarded ad must exist, and the start panel must give
		// way to the upload label.
		assertTrue(Host.shows(m._pnlstart.getObject()));
		Host.pageFinished(m);
		assertEquals(1, m._pnlad.getObject().getChildCount());
		assertEquals(m._bannerad.getObject(), m._pnlad.getObject().getChildAt(0));
		assertTrue(m._adshelper._rewardedad != null);
		// UploadTest shows that savedstate.map holds a running job's mainid and filename, so a
		// plain start must not write it.
		assertFalse(File.Exists(File.getDirInternal(), "savedstate.map"));
		assertFalse(Host.shows(m._pnlstart.getObject()));
		assertTrue(Host.shows(m._lblupload.getObject()));
		assertFalse(Host.shows(m._pnlprocessing.getObject()));
	}

	@Test
	public void newerVersionOffersUpdateThatOpensStore() throws Exception {
		// With the config value after the quoted key changed from 1 to 5, the app must offer the
		// update dialog.
		Host.serve(Host.CONFIG.replace("\"\": 1", "\"\": 5"));
		main m = Host.launch();
		AlertDialog d = Host.dialog();
		assertEquals("Update Available!", shadowOf(d).getTitle().toString());
		// Msgbox2Async puts the cancel label on the neutral button, so a Cancel there means the
		// update can be declined.
		assertEquals("Cancel", d.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		// The positive button raises msgbox_result with -1, which must start the market link for
		// the app's own package.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(10);
		Intent i = shadowOf(m).getNextStartedActivity();
		assertEquals("market://details?id=com.obrerex.demixer", i.getDataString());
	}

	@Test
	public void forcedUpdateIsRequired() throws Exception {
		// String.replace changes every false in the config text to true, not just one field.
		// Together with the value raised to 5, this must turn the dialog into a required update.
		Host.serve(Host.CONFIG.replace("\"\": 1", "\"\": 5").replace("false", "true"));
		Host.launch();
		AlertDialog d = Host.dialog();
		assertEquals("Update Required!", shadowOf(d).getTitle().toString());
		assertEquals("Install Update", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void closedServiceShowsReasonWithoutRestart() throws Exception {
		// Sets the config's status to closed and its reason to Maintenance. The reason must reach
		// lblreason, and a closed service must hide the restart button, unlike the unreachable
		// case below.
		Host.serve(Host.CONFIG.replace("\"status\": \"\"", "\"status\": \"closed\"").replace("\"reason\": \"\"", "\"reason\": \"Maintenance\""));
		main m = Host.launch();
		Host.waitUntil(() -> Host.shows(m._pnlstatus.getObject()));
		assertEquals("Maintenance", m._lblreason.getText());
		assertFalse(m._btnrestart.getVisible());
		assertFalse(Host.shows(m._pnlstart.getObject()));
	}

	@Test
	public void unreachableBackendShowsStatusAndRestartFetchesAgain() throws Exception {
		Host.serve(Host.CONFIG);
		// Nothing normally listens on port 1 of the loopback address, so the app's request fails
		// at connect time and the status panel must show with restart offered.
		System.setProperty("demixer.server", "http://127.0.0.1:1");
		main m = Host.launch();
		Host.waitUntil(() -> Host.shows(m._pnlstatus.getObject()));
		assertTrue(m._btnrestart.getVisible());
		// Serving again before the click lets the restart's fetch succeed. The click must swap the
		// status panel for the start panel at once, before the page URL is loaded again.
		Host.serve(Host.CONFIG);
		m._btnrestart.getObject().performClick();
		assertFalse(Host.shows(m._pnlstatus.getObject()));
		assertTrue(Host.shows(m._pnlstart.getObject()));
		Host.waitUntil(() -> "https://backend.example/api.html".equals(shadowOf(m._webview1.getObject()).getLastLoadedUrl()));
	}

	@Test
	public void backKeyAsksThenYesFinishes() throws Exception {
		Host.serve(Host.CONFIG);
		main m = Host.launch();
		// onKeyDown is called directly with a back key-down event. It must open a confirmation
		// dialog rather than finish.
		m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog d = Host.dialog();
		assertEquals("Are you sure want to exit?", shadowOf(d).getMessage().toString());
		// The key alone must not finish the activity; only the positive button does.
		assertFalse(m.isFinishing());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(10);
		assertTrue(m.isFinishing());
	}

	@Test
	public void rateOpensStoreAndShareOpensChooser() throws Exception {
		Host.serve(Host.CONFIG);
		main m = Host.launch();
		// getNextStartedActivity returns the started intents in click order: the market link
		// first, then a chooser.
		m._btnrate.getObject().performClick();
		assertEquals("market://details?id=com.obrerex.demixer", shadowOf(m).getNextStartedActivity().getDataString());
		m._btnshareapp.getObject().performClick();
		Intent chooser = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the share intent in EXTRA_INTENT, and that intent's text must carry
		// the package id.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.obrerex.demixer"));
	}
}
