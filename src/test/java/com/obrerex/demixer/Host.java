/*
 * Drives the app under Robolectric. serve starts one HTTP server for the whole JVM run and
 * rewrites its config. launch resets the statics as a fresh process would and builds main.
 * waitUntil pumps the main looper and creates any services the app started, since Robolectric only
 * records those starts. The page helpers do the web page's part through webview1's APP interface.
 * Tests call serve before launch, home or resume, because save writes into the server's store
 * folder.
 */
package com.obrerex.demixer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import server.StandInServer;
import uk.co.martinpearman.b4a.webviewextras.WebViewExtras;

/** The phone's part under Robolectric: a new process for each start, the stand-in server, the services the app
 * starts, the page load in webview1. */
@SuppressWarnings("deprecation")
public class Host {
	/**
	 * Shared by every test in the JVM; the first serve starts it.
	 */
	static HttpServer server;
	/**
	 * config is the file whose JSON the server gives out; store is the folder where save puts job
	 * files by ID.
	 */
	static Path config, store;
	/**
	 * The controller of the last launched main, kept so tests can pause it.
	 */
	static ActivityController<main> controller;

	/** Starts the server once, points the app's https hosts at it and gives it the config. */
	static void serve(String configJson) throws Exception {
		if (server == null) {
			Path dir = Files.createTempDirectory("standin");
			config = dir.resolve("config.json");
			store = dir.resolve("store");
			// Port 0 lets the system choose a free port, which is read back below.
			server = StandInServer.start(0, config, store);
		}
		System.setProperty("demixer.server", "http://127.0.0.1:" + server.getAddress().getPort());
		// Rewritten on every call, so each test gets the JSON it passed even though the server
		// started earlier.
		Files.writeString(config, configJson);
	}

	/**
	 * The config most tests pass to serve; it sets forceupdate to false.
	 */
	static final String CONFIG = "{\"status\": \"\", \"\": 1, \"forceupdate\": false, \"update\": \"New version\", \"reason\": \"\"}";

	/** Forgets the statics of the last process, as a new process starts with none. */
	static void newProcess() throws Exception {
		// StarterHelper is included because its statics also belong to the app process.
		for (Class<?> c : new Class<?>[] {main.class, starter.class, downloadservice.class, library.class, ServiceHelper.StarterHelper.class})
			for (Field f : c.getDeclaredFields())
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
					f.setAccessible(true);
					// Booleans become false and object fields null. Other primitives are written
					// back with their current value, so ints and longs keep what the last test
					// left.
					f.set(null, f.getType() == boolean.class ? Boolean.FALSE : f.getType().isPrimitive() ? f.get(null) : null);
				}
		// Then main is marked first again and pending BA work is dropped, so nothing from the last
		// test runs in this one.
		main.isFirst = true;
		BA.pending.clear();
	}

	/** Launches main as the launcher would; the config request it sends may still be under way when this returns. */
	static main launch() throws Exception {
		newProcess();
		// setup takes the activity through create, start and resume.
		controller = Robolectric.buildActivity(main.class).setup();
		// Polled rather than checked once, because waitUntil also runs queued main-thread work and
		// creates started services.
		waitUntil(() -> main.mostCurrent != null && main.mostCurrent._webview1 != null && main.mostCurrent._webview1.IsInitialized());
		return main.mostCurrent;
	}

	/** Launches main and lets the page load finish. */
	static main home() throws Exception {
		main m = launch();
		// Robolectric records loadUrl without loading anything; pageFinished then does the
		// engine's finish.
		waitUntil(() -> shadowOf(m._webview1.getObject()).getLastLoadedUrl() != null);
		pageFinished(m);
		return m;
	}

	/** Launches main with a saved job (see save) and lets the page load finish. */
	static main resume(String id, String fileName) throws Exception {
		save(id, fileName);
		return home();
	}

	/** The server holds the upload ID (when not null) and the app's saved state names it. */
	static void save(String id, String fileName) throws Exception {
		// A null id writes no file to the server's store, but the state map is still saved with a
		// null mainid.
		if (id != null)
			Files.write(store.resolve(id), new byte[2000]);
		Map state = new Map();
		state.Initialize();
		state.Put("mainid", id);
		state.Put("filename", fileName);
		// Written into the app's files folder, where the tests later check whether savedstate.map
		// still exists.
		File.WriteMap(RuntimeEnvironment.getApplication().getFilesDir().getPath(), "savedstate.map", state);
	}

	/** Creates the services the app started, as Android does. */
	static void services() {
		// Each recorded start is taken off Robolectric's queue once, so one start creates one
		// service.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			try {
				// Runs create, then onStartCommand with flags 0 and start id 1.
				Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(android.app.Service.class), i).create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs the main thread, with the services it starts, until the condition holds (10 s at most). */
	static void waitUntil(BooleanSupplier condition) throws Exception {
		// Sleeps 2 ms between rounds so worker threads, such as the request threads in
		// httputils2service, can progress in real time; gives up after 10000 ms.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(2)) {
			services();
			// Moves the looper clock 1 ms each round, so delayed messages such as the 500 ms
			// progress timer also fire.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
			if (condition.getAsBoolean())
				return;
		}
		throw new AssertionError("timed out");
	}

	/** A file the user picks: its name, as a provider of this phone would give it, and its bytes. */
	public static class Songs extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] {"_id", "_display_name"});
			c.addRow(new Object[] {1, uri.getLastPathSegment()});
			return c;
		}

		public String getType(Uri uri) {
			// Every uri is reported as audio/mpeg.
			return "audio/mpeg";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Taps lblupload and picks NAME of SIZE bytes in the chooser, or cancels it when NAME is null. */
	static void choose(main m, String name, int size) throws Exception {
		// Registers the provider under authority songs, which the uri below uses.
		Robolectric.setupContentProvider(Songs.class, "songs");
		m._lblupload.getObject().performClick();
		// The tap must have started the chooser for a result, because its intent is needed to
		// answer it.
		Intent chooser = shadowOf(m).getNextStartedActivityForResult().intent;
		Uri uri = Uri.parse("content://songs/" + name);
		// When the app opens the uri, the stream returns size zero bytes.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[size]));
		// A null name cancels with no data; otherwise the picked uri goes back with RESULT_OK.
		shadowOf(m).receiveResult(chooser, name == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, name == null ? null : new Intent().setData(uri));
		idle(10);
	}

	/** Does the page's part of getSERVERupload(): hands Js_uploadData what the page would. */
	static void pageUpload(main m, String url, String filekey) {
		((WebViewExtras.Bridge) shadowOf(m._webview1.getObject()).getJavascriptInterface("APP")).CallSub("Js_uploadData", true,
				"{\"url\": \"" + url + "\", \"filekey\": \"" + filekey + "\", \"extraparams\": [{\"key\": \"source\", \"value\": \"app\"}]}");
		// Gives the work queued by the bridge call 10 ms of main-thread time.
		idle(10);
	}

	/**
	 * Does the page's part of reporting an error by passing the message to Js_Error through the
	 * APP bridge.
	 */
	static void pageError(main m, String message) {
		((WebViewExtras.Bridge) shadowOf(m._webview1.getObject()).getJavascriptInterface("APP")).CallSub("Js_Error", true, message);
		idle(10);
	}

	/**
	 * Moves the main looper's clock by ms and runs whatever falls due; it neither creates services
	 * nor sleeps, so worker threads may still be running afterwards.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Waits for the app's dialog to show and gives it. */
	static AlertDialog dialog() throws Exception {
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// The cast assumes the latest dialog is an AlertDialog.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Finishes the page load in webview1, the web engine's part. */
	static void pageFinished(main m) {
		WebView w = m._webview1.getObject();
		// Passes the last loaded url, as the engine would for the page it just finished.
		shadowOf(w).getWebViewClient().onPageFinished(w, shadowOf(w).getLastLoadedUrl());
		idle(10);
	}

	/** Whether the view shows: visible up to the root and placed inside the screen. */
	static boolean shows(View v) {
		// Walks from the view up through each parent until the parent is not a View.
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			if (p.getVisibility() != View.VISIBLE)
				return false;
			// A view placed by AbsoluteLayout with y at or past the root's height is off screen;
			// for example, y 2000 on a root 1800 high.
			if (p.getLayoutParams() instanceof AbsoluteLayout.LayoutParams && ((AbsoluteLayout.LayoutParams) p.getLayoutParams()).y >= v.getRootView().getHeight())
				return false;
		}
		return true;
	}
}
