/*
 * Robolectric tests of the download flow. Before each test, a new app process starts with a saved
 * job whose 2000-byte file the local server holds. The setup waits for the finished job's url and
 * gives the library copy a 10 s length so the media player can play it. The tests then tap main's
 * views and check panels, files, toasts and playback.
 */
package com.obrerex.demixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.objects.streams.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	main m;

	@Before
	public void finishedJob() throws Exception {
		Host.serve(Host.CONFIG);
		m = Host.resume("download.mp3", "Song.mp3");
		// The tests need this url before they tap download.
		Host.waitUntil(() -> main._accompaniment_url.length() > 0);
		// Robolectric's media player plays only sources it has been told about; this gives the
		// library copy a duration of 10000 ms with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(starter._storage._librarydir + "/Song.mp3"), new ShadowMediaPlayer.MediaInfo(10000, 0));
	}

	private void download() throws Exception {
		m._btndownload.getObject().performClick();
		assertTrue(Host.shows(m._pnldownload.getObject()));
		// Waits for main's _ins_dwcomplete flag, then runs 10 ms of queued main-thread work so the
		// screen can settle.
		Host.waitUntil(() -> main._ins_dwcomplete);
		Host.idle(10);
	}

	@Test
	public void downloadKeepsInstrumentalInLibraryAndLoadsPlayer() throws Exception {
		download();
		assertEquals(100, m._insprogress.getObject().getProgress());
		// The 2000 bytes the server holds are expected under the saved file name in the library.
		assertEquals(2000, File.Size(starter._storage._librarydir, "Song.mp3"));
		assertTrue(Host.shows(m._pnlplayer.getObject()));
		assertFalse(Host.shows(m._pnldownload.getObject()));
		assertTrue(m._btnclose.getVisible());
		assertTrue(m._lblbadge.getVisible());
		assertFalse(File.Exists(File.getDirInternal(), "savedstate.map"));
	}

	@Test
	public void watchedRewardedAdStartsDownload() throws Exception {
		// An ad that reports ready sends the tap down the ad path; the Rewarded event that
		// _showrewardedinterstitialad queues is expected to lead to the same download.
		m._adshelper._rewardedad = new AdViewWrapper.InterstitialAdWrapper() {
			@Override
			public boolean getReady() {
				return true;
			}
		};
		m._btndownload.getObject().performClick();
		Host.waitUntil(() -> main._ins_dwcomplete);
		assertEquals(2000, File.Size(starter._storage._librarydir, "Song.mp3"));
	}

	@Test
	public void failedDownloadToastsAndGoesBack() throws Exception {
		// The changed url is expected to make the download request fail.
		main._accompaniment_url += "-missing";
		m._btndownload.getObject().performClick();
		Host.waitUntil(() -> "Downloading Failed !!! Try Again".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(Host.shows(m._pnldownload.getObject()));
		assertTrue(Host.shows(m._pnlinprocess.getObject()));
		assertEquals(0, m._insprogress.getObject().getProgress());
	}

	@Test
	public void instrumentalPlaysPausesAndSeeks() throws Exception {
		download();
		m._btninstrumental.getObject().performClick();
		assertTrue(m._instrumentalplayer.IsPlaying());
		// The button text is expected to change to another icon character while playing.
		assertEquals(String.valueOf((char) 61516), m._btninstrumental.getText());
		// After 1000 ms of a 10000 ms file the 0 to 100 bar is expected to read 10.
		Host.idle(1000);
		SeekBar bar = m._inseekbar._bar;
		assertEquals(10, bar.getProgress());
		m._btninstrumental.getObject().performClick();
		assertFalse(m._instrumentalplayer.IsPlaying());
		assertEquals(String.valueOf((char) 61515), m._btninstrumental.getText());
		// Calls the listener the way a user drag to 50 would. 50 of 100 on a 10000 ms file is 5000
		// ms, and the seek is expected to resume playback.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
		Host.idle(1);
		assertTrue(m._instrumentalplayer.IsPlaying());
		// The last argument is the allowed difference, 10 ms.
		assertEquals(5000, m._instrumentalplayer.getPosition(), 10);
	}

	@Test
	public void closeResetsHome() throws Exception {
		download();
		m._btninstrumental.getObject().performClick();
		m._btnclose.getObject().performClick();
		assertFalse(m._instrumentalplayer.IsPlaying());
		assertFalse(Host.shows(m._pnlplayer.getObject()));
		assertTrue(Host.shows(m._pnlinprocess.getObject()));
		assertTrue(m._lblupload.getObject().isEnabled());
		assertFalse(m._btnclose.getVisible());
	}

	@Test
	public void libraryOpensFromIconOrBadgeAndPlays() throws Exception {
		// Before any download the library folder is empty, so the tap is only expected to toast.
		m._lbllibicon.getObject().performClick();
		assertEquals("Library is empty", ShadowToast.getTextOfLatestToast());
		download();
		m._lblbadge.getObject().performClick();
		assertFalse(m._lblbadge.getVisible());
		// The badge tap is expected to start the library activity. Building that activity from the
		// recorded intent runs its onCreate, which lists the folder.
		Intent i = shadowOf(m).getNextStartedActivity();
		library l = Robolectric.buildActivity(library.class, i).setup().get();
		ListView list = l._lvfiles;
		assertEquals("Song.mp3", list.getItemAtPosition(0));
		// performItemClick reaches the listener that library's onCreate set.
		list.performItemClick(null, 0, 0);
		assertTrue(l._player.IsPlaying());
	}
}
