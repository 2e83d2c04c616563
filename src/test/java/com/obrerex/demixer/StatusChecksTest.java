/*
 * Robolectric tests of the job check that runs when a job is saved. An unknown job must end with
 * an error and no saved state. An unreachable server must offer a retry that checks again.
 */
package com.obrerex.demixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import anywheresoftware.b4a.objects.streams.File;

@RunWith(RobolectricTestRunner.class)
public class StatusChecksTest {
	@Test
	public void unknownJobShowsErrorAndDropsSavedState() throws Exception {
		Host.serve(Host.CONFIG);
		// With null as the first argument, the resumed job must fail with the removing-vocals
		// error and drop savedstate.map.
		main m = Host.resume(null, "Lost.mp3");
		assertEquals("Error occurred while removing vocals.Please try again", shadowOf(Host.dialog()).getMessage().toString());
		assertFalse(File.Exists(File.getDirInternal(), "savedstate.map"));
		assertFalse(Host.shows(m._pnlprocessing.getObject()));
	}

	@Test
	public void unreachableServerOffersRetryThatChecksAgain() throws Exception {
		Host.serve(Host.CONFIG);
		Host.save("later.mp3", "Song.mp3");
		main m = Host.launch();
		Host.waitUntil(() -> shadowOf(m._webview1.getObject()).getLastLoadedUrl() != null);
		// The property is set only after a page URL has loaded, so the start-up fetch has already
		// succeeded and only the check after pageFinished meets the unreachable port.
		System.setProperty("demixer.server", "http://127.0.0.1:1");
		Host.pageFinished(m);
		Host.waitUntil(() -> m._lblqueue.getText().equals("ERROR OCCURED !!!"));
		// 0xFFFF0000 is opaque red in ARGB.
		assertEquals(0xFFFF0000, m._lblqueue.getObject().getCurrentTextColor());
		assertTrue(m._lblretry.getVisible());
		assertEquals(View.GONE, m._loadingqueue._spinner.getVisibility());
		Host.serve(Host.CONFIG);
		m._lblretry.getObject().performClick();
		assertEquals("Removing Vocals . . .", m._lblqueue.getText());
		assertEquals(View.VISIBLE, m._loadingqueue._spinner.getVisibility());
		// later.mp3 was passed to Host.save before launch, and the retried check must end with an
		// accompaniment URL ending in it.
		Host.waitUntil(() -> main._accompaniment_url.endsWith("later.mp3"));
	}
}
