/*
 * Robolectric tests of picking a song on the home screen and uploading it. Host.choose takes a
 * file name and a byte size, with null meaning nothing chosen. A picked file is copied under a
 * short name into the uploads folder, and the web view's script is run to upload it. Once the
 * server answers, the job id and file name go to savedstate.map and the processing panel shows.
 * Every failure shows a dialog, removes the copy or the saved state, and enables the upload label
 * again.
 */
package com.obrerex.demixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
	/**
	 * Set afresh by home() before each test, after the config is served.
	 */
	main m;

	@Before
	public void home() throws Exception {
		Host.serve(Host.CONFIG);
		m = Host.home();
	}

	private String dialogMessage() throws Exception {
		return shadowOf(Host.dialog()).getMessage().toString();
	}

	@Test
	public void cancelledChooserToastsAndEnablesUpload() throws Exception {
		Host.choose(m, null, 0);
		assertEquals("No File Selected", ShadowToast.getTextOfLatestToast());
		assertTrue(m._lblupload.getObject().isEnabled());
	}

	@Test
	public void fileOver10MBIsDeletedAndNotSent() throws Exception {
		// 10485761 is 10 × 1024 × 1024 + 1, one byte over the limit. So the copy must be removed
		// and no script evaluated in the web view.
		Host.choose(m, "big.mp3", 10485761);
		assertFalse(File.Exists(m._permissions.GetSafeDirDefaultExternal("uploads"), main._shortname));
		assertTrue(m._lblupload.getObject().isEnabled());
		assertNull(shadowOf(m._webview1.getObject()).getLastEvaluatedJavascript());
	}

	@Test
	public void serverErrorAnswerResetsHome() throws Exception {
		Host.choose(m, "song.mp3", 100);
		// Only the third argument differs from the successful upload, which passes file. With
		// notthefile, the answer must count as a server error that clears mainid and the saved
		// state.
		Host.pageUpload(m, "https://backend.example/upload", "notthefile");
		assertEquals("Error occurred while processing your file.Please try again", dialogMessage());
		assertEquals("", main._mainid);
		assertFalse(File.Exists(File.getDirInternal(), "savedstate.map"));
		assertTrue(m._lblupload.getObject().isEnabled());
	}

	@Test
	public void failedPostDeletesCopyAndResetsHome() throws Exception {
		Host.choose(m, "song.mp3", 100);
		// Posting to a path other than the working /upload must fail. The local copy is then
		// deleted and the shown file name cleared.
		Host.pageUpload(m, "https://backend.example/nowhere", "file");
		assertEquals("Something went wrong while uploading file.Please try again", dialogMessage());
		assertFalse(File.Exists(m._permissions.GetSafeDirDefaultExternal("uploads"), main._shortname));
		assertTrue(m._lblupload.getObject().isEnabled());
		assertEquals("", m._lblupldfilename.getText());
	}

	@Test
	public void chosenSongIsUploadedAndProcessingStarts() throws Exception {
		Host.choose(m, "My Favourite Song.mp3", 3000);
		// The short name keeps the first nine characters, My Favour with its space, and adds six
		// lowercase letters.
		assertTrue(main._shortname.matches("My Favour[a-z]{6}"));
		String uploads = m._permissions.GetSafeDirDefaultExternal("uploads");
		// The copy must keep all 3000 bytes of the chosen file.
		assertEquals(3000, File.Size(uploads, main._shortname));
		assertEquals("getSERVERupload();", shadowOf(m._webview1.getObject()).getLastEvaluatedJavascript());
		// The status reads 0% right after the upload starts. The job id arrives later, so the test
		// waits for mainid before reading savedstate.map.
		Host.pageUpload(m, "https://backend.example/upload", "file");
		assertEquals("Uploading 0%", m._lblstatus.getText());
		assertEquals("My Favourite Song.mp3", m._lblupldfilename.getText());
		Host.waitUntil(() -> main._mainid.length() > 0);
		assertTrue(main._mainid.startsWith("song"));
		Map state = File.ReadMap(File.getDirInternal(), "savedstate.map");
		assertEquals(main._mainid, state.Get("mainid"));
		assertEquals("My Favourite Song.mp3", state.Get("filename"));
		assertEquals("Processing File !!!", m._lblstatus.getText());
		assertEquals("My Favourite Song.mp3", m._lblsongname.getText());
		assertEquals("Removing Vocals . . .", m._lblqueue.getText());
		assertTrue(Host.shows(m._pnlprocessing.getObject()));
		// Once processing starts, the uploaded copy must be gone from the uploads folder.
		assertFalse(File.Exists(uploads, main._shortname));
		Host.waitUntil(() -> main._accompaniment_url.length() > 0);
	}

	@Test
	public void pageErrorResetsHomeAndShowsMessage() throws Exception {
		// Disabling the label first lets the test show that a page error enables it again.
		m._lblupload.setEnabled(false);
		Host.pageError(m, "Server busy");
		assertEquals("Server busy", dialogMessage());
		assertTrue(m._lblupload.getObject().isEnabled());
	}
}
