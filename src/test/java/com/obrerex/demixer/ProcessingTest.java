/*
 * Tests the screen main shows for a saved job. Each test serves the default config and resumes
 * with an ID the server stores. The tests cover a job still in progress, a finished job offering
 * preview and download, preview playback, and deletion after confirmation.
 */
package com.obrerex.demixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import anywheresoftware.b4a.objects.streams.File;

@RunWith(RobolectricTestRunner.class)
public class ProcessingTest {
	@Test
	public void savedJobResumesOnProcessingScreen() throws Exception {
		Host.serve(Host.CONFIG);
		// The saved state names resumed.mp3, so main is expected to open the processing screen
		// instead of the start screen.
		main m = Host.resume("resumed.mp3", "Old Song.mp3");
		assertFalse(Host.shows(m._pnlstart.getObject()));
		assertTrue(Host.shows(m._pnlprocessing.getObject()));
		assertEquals("Old Song.mp3", m._lblsongname.getText());
		assertEquals("resumed.mp3", main._mainid);
		assertEquals("Removing Vocals . . .", m._lblqueue.getText());
		assertEquals(View.VISIBLE, m._loadingqueue._spinner.getVisibility());
	}

	@Test
	public void finishedJobOffersPreviewAndDownload() throws Exception {
		Host.serve(Host.CONFIG);
		main m = Host.resume("done.mp3", "Song.mp3");
		// The url is expected to end in /files/ plus the ID once the server reports the job done.
		Host.waitUntil(() -> main._accompaniment_url.length() > 0);
		assertTrue(main._accompaniment_url.endsWith("/files/done.mp3"));
		assertTrue(m._lblpreview.getVisible());
		assertTrue(m._previewseekbar._pnl.getVisible());
		assertFalse(m._lblretry.getVisible());
		assertFalse(m._lblqueue.getVisible());
		assertEquals(View.GONE, m._loadingqueue._spinner.getVisibility());
		assertEquals("Tap to Preview", m._lblstatustap.getText());
		assertTrue(m._btndownload.getVisible());
	}

	@Test
	public void previewStreamsPausesResumesSeeks() throws Exception {
		Host.serve(Host.CONFIG);
		main m = Host.resume("preview.mp3", "Song.mp3");
		Host.waitUntil(() -> main._accompaniment_url.length() > 0);
		// Registered only after the url is known, because the media info is keyed by that exact
		// source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main._accompaniment_url), new ShadowMediaPlayer.MediaInfo(10000, 0));
		m._lblpreview.getObject().performClick();
		Host.idle(10);
		assertTrue(main._previewplayer.getIsPlaying());
		assertEquals(String.valueOf((char) 57396), m._lblpreview.getText());
		// 1000 ms into a 10000 ms source should put the bar at 10 of 100.
		Host.idle(1000);
		SeekBar bar = m._previewseekbar._bar;
		assertEquals(10, bar.getProgress());
		m._lblpreview.getObject().performClick();
		assertFalse(main._previewplayer.getIsPlaying());
		assertEquals(String.valueOf((char) 57399), m._lblpreview.getText());
		// Kept so the test can check that resuming does not restart from zero.
		int paused = main._previewplayer.getPosition();
		m._lblpreview.getObject().performClick();
		assertTrue(main._previewplayer.getIsPlaying());
		assertTrue(main._previewplayer.getPosition() >= paused);
		// A user drag to 50 should seek to half the duration, 5000 ms, within 10 ms.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
		Host.idle(1);
		assertEquals(5000, main._previewplayer.getPosition(), 10);
		// Pausing the activity is expected to stop the preview.
		Host.controller.pause();
		assertFalse(main._previewplayer.getIsPlaying());
	}

	@Test
	public void deleteAsksThenDropsSavedJob() throws Exception {
		Host.serve(Host.CONFIG);
		main m = Host.resume("gone.mp3", "Song.mp3");
		m._lbldelete.getObject().performClick();
		// Waits until the confirm dialog is showing; its positive button confirms the delete.
		AlertDialog d = Host.dialog();
		assertEquals("Are you sure want to delete this file from deMixer server?", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(10);
		// Confirming is expected to remove the saved state and clear main's ID.
		assertFalse(File.Exists(File.getDirInternal(), "savedstate.map"));
		assertEquals("", main._mainid);
		assertFalse(Host.shows(m._pnlprocessing.getObject()));
	}
}
