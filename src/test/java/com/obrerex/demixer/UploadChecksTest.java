package com.obrerex.demixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import anywheresoftware.b4a.objects.streams.File;

@RunWith(RobolectricTestRunner.class)
public class UploadChecksTest {
	main m;

	@Before
	public void home() throws Exception {
		Host.serve(Host.CONFIG);
		m = Host.home();
	}

	private String dialogMessage() throws Exception {
		Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void cancelledChooserToastsAndEnablesUpload() throws Exception {
		Host.choose(m, null, 0);
		assertEquals("No File Selected", ShadowToast.getTextOfLatestToast());
		assertTrue(m._lblupload.getObject().isEnabled());
	}

	@Test
	public void fileOver10MBIsDeletedAndNotSent() throws Exception {
		Host.choose(m, "big.mp3", 10485761);
		assertFalse(File.Exists(m._m.GetSafeDirDefaultExternal("uploads"), main._shortname));
		assertTrue(m._lblupload.getObject().isEnabled());
		assertNull(shadowOf(m._webview1.getObject()).getLastEvaluatedJavascript());
	}

	@Test
	public void serverErrorAnswerResetsHome() throws Exception {
		Host.choose(m, "song.mp3", 100);
		Host.pageUpload(m, "https://backend.example/upload", "notthefile");
		assertEquals("Error occurred while processing your file.Please try again", dialogMessage());
		assertEquals("", main._mainid);
		assertFalse(File.Exists(File.getDirInternal(), "savedstate.map"));
		assertTrue(m._lblupload.getObject().isEnabled());
	}

	@Test
	public void failedPostDeletesCopyAndResetsHome() throws Exception {
		Host.choose(m, "song.mp3", 100);
		Host.pageUpload(m, "https://backend.example/nowhere", "file");
		assertEquals("Something went wrong while uploading file.Please try again", dialogMessage());
		assertFalse(File.Exists(m._m.GetSafeDirDefaultExternal("uploads"), main._shortname));
		assertTrue(m._lblupload.getObject().isEnabled());
		assertEquals("", m._lblupldfilename.getText());
	}
}
