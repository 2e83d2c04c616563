/*
 * Runs the main screen of an audio app. The user picks an audio file, which is copied and checked
 * for size, then uploaded as multipart data using parameters supplied by a page loaded in a
 * WebView. The server is then polled until an instrumental track is ready to preview and download.
 * Android lifecycle callbacks are forwarded to the BA runtime, which raises the lowercase event
 * subs below; static fields hold the shared upload id, file names, timers, preview player and
 * reward flag. Waits on HTTP jobs, dialogs and sleeps are ResumableSub state machines, and a saved
 * map in internal storage lets polling resume after a restart.
 */
package com.obrerex.demixer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.AnimationWrapper;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ContentResolverWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SimpleExoPlayerWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import uk.co.martinpearman.b4a.webviewextras.WebViewExtras;

/**
 * Activity that hosts a BALayout and passes every lifecycle, menu, key and permission callback to
 * BA events. One instance at a time is treated as current, through mostCurrent.
 */
public class main extends Activity implements B4AActivity{
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Set weakly by onPause when the activity is not finishing, so a later onCreate can finish
     * that stale instance without keeping it alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When set, onPause still raises activity_pause but leaves the process marked active and
     * mostCurrent unchanged.
     */
    public static boolean dontPause;
    /**
     * Stays false until WaitForLayout sees a nonzero layout width; it keeps the post-layout setup
     * from running twice.
     */
    static boolean afterFirstLayout;
    /**
     * Passed as the first-time flag to activity_create and cleared after the first create in this
     * process.
     */
    static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so process-wide globals are built once per process.
     */
    private static boolean processGlobalsRun = false;
    /**
     * Cached key byte arrays for _xorbytewithappkey. The first three entries are filled on first
     * use and reused afterwards.
     */
    private static byte[][] bb;
    BALayout layout;
    /**
     * The visible instance, or null after a normal pause. The static event subs dereference it to
     * reach their views and activityBA.
     */
    public static main mostCurrent;
	/**
	 * Process-wide runtime context, created by the first onCreate and shared by every later
	 * instance. Timers, HTTP jobs and waits are bound to it.
	 */
	public static BA processBA;
    /**
     * Per-instance context built in afterFirstLayout. It is null until then, and onResume uses
     * that to tell a first create from a real resume.
     */
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Lazily cached results of subExists for the key-press and key-up subs, looked up once per
     * instance on the first key event.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    @Override
	 public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Set before anything else so WaitForLayout and afterFirstLayout can tell whether this
		// instance is still the current one.
		mostCurrent = this;
   
		// Only the first instance in the process creates processBA. It registers the event subs
		// found by reflection on this class and records the display density used for layout
		// scaling.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.obrerex.demixer", "com.obrerex.demixer.main");
			
			processBA.loadHtSubs(this.getClass());
			
	        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
			
		}
        else if (previousOne != null) {
			// A leftover instance from before a recreate is finished, so only one copy of this
			// screen stays alive.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // The process stays marked paused until afterFirstLayout clears the flag and raises
        // activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Android requires requestFeature before setContentView, which is why it comes before the
        // layout is installed.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Cleared so that no activity context from an earlier instance stays reachable until
		// afterFirstLayout installs the new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll is posted here only when the starter helper returns true. WaitForLayout
        // then retries every 5 ms on its own.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls until the layout has been measured, copies the measured size into the layout params,
	 * then runs the post-layout setup once.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
            if (mostCurrent == null)
                return;
            
			// A zero width means layout has not happened yet. Reposting after 5 ms keeps polling
			// without blocking the UI thread.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Runs the create-and-first-resume sequence once real dimensions exist: it builds activityBA,
	 * initializes globals, then raises activity_create followed by activity_resume.
	 */
	private void afterFirstLayout() {
        // Another instance may have become current while the poll was pending; only the current
        // one proceeds.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.obrerex.demixer", "com.obrerex.demixer.main");
		
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.obrerex.demixer.main", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must exist before activity globals and before activity_create, which
        // uses the timers, player and picker they create.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may start another activity or finish this one, so resume is raised only
		// if this instance is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists only from API 11, so it is called by reflection, and
        // failures are only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
    @Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action-bar home button is enabled, by reflection, only when an
            // activity_actionbarhomeclick sub exists.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true has built the menu itself, so the stored items are skipped.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		
		// Returning false when there are no items tells Android not to show a menu.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				try {
                    // setShowAsAction is API 11+, hence the reflective call. Items flagged
                    // addToBar go to the action bar when there is room.
                    if (bmi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased to match the lowercase sub names used in this class,
			// such as _btnclose_click; the listener appends the _click suffix.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // The home button arrives with the id android.R.id.home. It is turned into the
    // activity_actionbarhomeclick event and consumed.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // Always returns true so the menu is shown; the hook can only adjust it.
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
}
 @Override
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 @Override
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
 @Override
 public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The event is raised only when a matching sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
   }
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// The item's title is passed as the event sender, with the stored lowercase name plus
			// _click as the event.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Supplies this class wherever a target is needed: StartActivity, HTTP job targets, ad helpers
     * and CallSubDelayed.
     */
    public static Class<?> getObject() {
		return main.class;
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hooks are asked first, and a true result consumes the key.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and up, the back key's event runs in a later message instead of inside
			// onKeyDown. Returning true now consumes the key, so the system does not also close
			// the activity.
			if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys run the event synchronously, so its result can decide whether Android
				// still sees the key.
				if (new HandleKeyDelayed().runDirectly(keyCode))
				    return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress either synchronously through runDirectly, or from a posted message
	 * through run, using kc.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		@Override
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or true result consumes the key, and an explicit false on back finishes the
			// activity. In this class _activity_keypress returns true for back, so finishing
			// happens only through the exit dialog.
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Same convention as key presses: a null or true result means the sub handled the key.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// setIntent makes getIntent return the newest intent instead of the one that first started
		// the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Skipped if create never finished (there is no _activity yet) or if another instance is
        // already current.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Any open message box is dismissed before the pause event runs.
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // A normal pause marks the process paused and clears mostCurrent; isAnyActivityVisible
        // relies on this.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An activity that is only going to the background is remembered, so a recreated instance
        // can finish it in onCreate.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // mostCurrent is restored before posting. ResumeMessage checks it again, so a queued
        // resume for an instance that paused or was replaced meanwhile is dropped.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly, so a queued resume does not keep a destroyed instance alive.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
			main current = mostCurrent;
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    if (current == mostCurrent)
		        processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
		// Forwarded first to processBA. The hooks receive only the request and result codes, not
		// the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, handled by _globals, which creates fresh view wrappers for each
	 * activity instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
        int[] grantResults) {
        // Each permission produces its own activity_permissionresult event, carrying the
        // permission name and a granted flag, in request order.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

    /**
     * True while either this screen or the library screen is current.
     */
    public static boolean isAnyActivityVisible() {
        return mostCurrent != null || library.mostCurrent != null;
    }

/**
 * Request object reused by every download started through _start_download.
 */
public static downloadservice._downloaddata _downloaddata = null;
public static B4XViewWrapper.XUI _xui = null;
public static Phone.ContentChooser _contentchooser = null;
/**
 * The intervals are set in _activity_create: status 10 s, process 2 s, and upload, play and
 * instrumental 1 s each.
 */
public static Timer _statustimer = null;
public static Timer _processtimer = null;
public static Timer _uploadtimer = null;
public static Timer _playtimer = null;
public static Timer _instimer = null;
/**
 * Server-side id of the uploaded file. It is set from the upload response or from saved state and
 * sent as the file_name query parameter in status checks.
 */
public static String _mainid = "";
public static SimpleExoPlayerWrapper _previewplayer = null;
/**
 * Contents of savedstate.map once restored; it holds mainid and filename.
 */
public static Map _savedstate = null;
/**
 * True after the preview was paused, so the next tap resumes playback instead of preparing the
 * source again.
 */
public static boolean _previewpaused = false;
/**
 * Set just before a rewarded ad is shown. The reward callback starts the download only while it is
 * still true.
 */
public static boolean _rewardpending = false;
/**
 * Display name of the chosen file. It is also the name the downloaded instrumental is saved under
 * in the library directory.
 */
public static String _filename = "";
/**
 * Name of the temporary copy in the uploads directory that is posted to the server.
 */
public static String _shortname = "";
/**
 * File size in MB with two decimals; it is the denominator of the upload percentage.
 */
public static double _filesizemb = 0.0;
public static double _uploadedmb = 0.0;
public static long _filesizebytes = 0L;
/**
 * Instrumental location taken from the status response. It is used both to stream the preview and
 * as the download URL.
 */
public static String _accompaniment_url = "";
/**
 * Set only by a successful instrumental download; _download_complete does nothing while it is
 * false.
 */
public static boolean _ins_dwcomplete = false;
public Common __c = null;
public RuntimePermissions _permissions = null;
public LabelWrapper _lblupload = null;
public LabelWrapper _lblupldfilename = null;
public httpjob _uploadjob = null;
public LabelWrapper _lbllibicon = null;
public LabelWrapper _lblmenuicon = null;
public LabelWrapper _lblstatus = null;
public LabelWrapper _lblstatusnote = null;
public PanelWrapper _pnlad = null;
public AdViewWrapper _bannerad = null;
public AdViewWrapper.InterstitialAdWrapper _interstitialad = null;
public adshelper _adshelper = null;
public AnimationWrapper _anim = null;
public WebViewWrapper _webview1 = null;
public WebViewExtras _webviewextras = null;
public ButtonWrapper _btnclose = null;
public ButtonWrapper _btndownload = null;
public LabelWrapper _lbldelete = null;
public LabelWrapper _lblpreview = null;
public LabelWrapper _lblqueue = null;
public LabelWrapper _lblremovetap = null;
public LabelWrapper _lblretry = null;
public LabelWrapper _lblsongname = null;
public PanelWrapper _pnlinprocess = null;
public PanelWrapper _pnlprocessing = null;
public b4xloadingindicator _loadingqueue = null;
public b4xseekbar _previewseekbar = null;
public LabelWrapper _lblstatustap = null;
public ButtonWrapper _btnrestart = null;
public LabelWrapper _lblicon = null;
public LabelWrapper _lblreason = null;
public PanelWrapper _pnlstart = null;
public PanelWrapper _pnlstatus = null;
public ButtonWrapper _btninstrumental = null;
public ButtonWrapper _btnrate = null;
public ButtonWrapper _btnshareapp = null;
public b4xseekbar _inseekbar = null;
public ProgressBarWrapper _insprogress = null;
public LabelWrapper _lblinsprogress = null;
public PanelWrapper _pnldownload = null;
public PanelWrapper _pnlplayer = null;
public PanelWrapper _pnlcontent = null;
public MediaPlayerWrapper _instrumentalplayer = null;
public LabelWrapper _lblbadge = null;
public dateutils _dateutils = null;
public library _library = null;
public downloadservice _downloadservice = null;
public firebasemessaging _firebasemessaging = null;
public httputils2service _httputils2service = null;
public starter _starter = null;
public xuiviewsutils _xuiviewsutils = null;

/**
 * Builds the home screen and starts the first network round trip. Most timers are disabled right
 * after initialization and are switched on later by the upload and playback flows.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("home",mostCurrent.activityBA);
_setstatusbarcolor(-16705401);
// Starts the asynchronous config fetch; its result is handled later in
// ResumableSub_Initialize_App.
_initialize_app();
mostCurrent._adshelper._initialize(processBA);
_previewplayer.Initialize(processBA,"PreviewPlayer");
// A chrome client and a JavaScript interface named APP are attached to webview1's page;
// _runjavascript calls into the page the other way.
WebViewExtras.addWebChromeClient(mostCurrent.activityBA,mostCurrent._webview1.getObject(),"");
WebViewExtras.addJavascriptInterface(mostCurrent.activityBA,mostCurrent._webview1.getObject(),"APP");
_contentchooser.Initialize("ContentChooser");
_statustimer.Initialize(processBA,"statusTimer",10000L);
_statustimer.setEnabled(false);
_processtimer.Initialize(processBA,"processTime",2000L);
_processtimer.setEnabled(false);
_uploadtimer.Initialize(processBA,"uploadTimer",1000L);
_uploadtimer.setEnabled(false);
_playtimer.Initialize(processBA,"playtimer",1000L);
_playtimer.setEnabled(false);
_instimer.Initialize(processBA,"Instimer",1000L);
mostCurrent._instrumentalplayer.Initialize2(processBA,"Insplayer");
// Pulses the upload label by scaling it about its center between full size and 90%, reversing
// every second without end.
mostCurrent._anim.InitializeScaleCenter(mostCurrent.activityBA,"",1.0F,1.0F,0.9F,0.9F,mostCurrent._lblupload.getObject());
mostCurrent._anim.setDuration(1000L);
mostCurrent._anim.setRepeatCount(Animation.INFINITE);
mostCurrent._anim.setRepeatMode(Animation.REVERSE);
mostCurrent._anim.Start(mostCurrent._lblupload.getObject());
mostCurrent._lblupldfilename.setEllipsize("MARQUEE");
_setlabelselected(mostCurrent._lblupldfilename);
return "";
}
/**
 * Back always opens the exit confirmation and returns true, so only the dialog's positive button
 * ends the activity.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==KeyEvent.KEYCODE_BACK) { 
_openmsgbox();
return true;
}else {
return false;
}
}
/**
 * Pausing the activity pauses the preview and records that, so the next preview tap resumes
 * playback. The instrumental player is left as it is.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (_previewplayer.getIsPlaying()) { 
_previewpaused = true;
mostCurrent._lblpreview.setText(BA.ObjectToCharSequence(Character.valueOf(Common.Chr(57399))));
_previewplayer.Pause();
 };
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Shows an interstitial if one is loaded (otherwise requests one), then returns every panel to the
 * idle home state.
 */
public static String  _btnclose_click() throws Exception{
_show_intersad();
_reset_home();
return "";
}
/**
 * The download starts either from the rewarded-ad callback or, when no rewarded ad is ready, at
 * once inside _show_interrewardad.
 */
public static String  _btndownload_click() throws Exception{
_show_interrewardad();
return "";
}
/**
 * Toggles the instrumental player and swaps the button text between two character codes. Starting
 * also enables the position timer and ticks once, so the seek bar updates without waiting a
 * second.
 */
public static String  _btninstrumental_click() throws Exception{
if (mostCurrent._instrumentalplayer.IsPlaying()) { 
_instimer.setEnabled(false);
mostCurrent._instrumentalplayer.Pause();
mostCurrent._btninstrumental.setText(BA.ObjectToCharSequence(Character.valueOf(Common.Chr(61515))));
 }else {
mostCurrent._btninstrumental.setText(BA.ObjectToCharSequence(Character.valueOf(Common.Chr(61516))));
mostCurrent._instrumentalplayer.Play();
_instimer.setEnabled(true);
_instimer_tick();
 };
return "";
}
public static String  _btnrate_click() throws Exception{
_rateapp();
return "";
}
/**
 * Retries the startup config fetch, hides the status panel and brings the start panel back over
 * the whole screen.
 */
public static String  _btnrestart_click() throws Exception{
_initialize_app();
_setstatusvisible(false);
mostCurrent._pnlstart.SetLayout(0,Common.PerYToCurrent(0.0F,mostCurrent.activityBA),Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(100.0F,mostCurrent.activityBA));
return "";
}
public static String  _btnshareapp_click() throws Exception{
_shareapp();
return "";
}
/**
 * Handles the picker result. The chosen audio is copied into the app's external uploads directory
 * under a new short name, checked against the size limit, then handed to the page to begin the
 * upload.
 */
public static String  _contentchooser_result(boolean _success,String _dir,String _filepath) throws Exception{
if (_success) { 
// The display name comes from the content provider, with any folder prefix stripped by
// _filenameonly.
_filename = _filenameonly(_querycolumnvalue("_display_name",_filepath));
// Example: 'evening_song.mp3' has 16 characters, so it keeps 'evening_s' and adds six random
// letters, a 15-character name. Names of 10 characters or fewer get nine random letters instead.
// The random part makes it unlikely that two uploads of one file share a copy name.
if (_filename.length()>10) { 
_shortname = _filename.substring(0,9)+_randomstring("abcdefghijklmnopqrstuvwxyz",6)+"";
 }else {
_shortname = _randomstring("abcdefghijklmnopqrstuvwxyz",9)+"";
 };
// The multipart upload later reads this copy, not the original URI, and the copy is deleted after
// the upload finishes on either outcome.
File.Copy(_dir,_filepath,mostCurrent._permissions.GetSafeDirDefaultExternal("uploads"),_shortname);
_filesizebytes = File.Size(mostCurrent._permissions.GetSafeDirDefaultExternal("uploads"),_shortname);
// files above 10 MB are rejected
if (_filesizebytes>10485760L) { 
// The oversized copy is removed and the upload label is enabled again, so another file can be
// chosen.
Common.ToastMessageShow(BA.ObjectToCharSequence(""),true);
File.Delete(mostCurrent._permissions.GetSafeDirDefaultExternal("uploads"),_shortname);
mostCurrent._lblupload.setEnabled(true);
 }else {
// Converts bytes to MB with two decimals: 5242880 bytes gives 5.0 and 7340032 gives 7.0. The
// multiply and divide by 100000 cancel out before Round2.
_filesizemb = Common.Round2(_filesizebytes/1.048576E06*100000.0/100000.0,2);
Common.LogImpl("",BA.NumberToString(_filesizemb),0);
// Asks the page loaded in webview1 to run its own getSERVERupload function; ResumableSub_startApp
// loads that page.
_runjavascript("getSERVERupload();");
 };
 }else {
// Cancelling the picker also re-enables the upload label that _lblupload_click disabled.
Common.ToastMessageShow(BA.ObjectToCharSequence("No File Selected"),true);
mostCurrent._lblupload.setEnabled(true);
 };
return "";
}
/**
 * Starts one status poll; the request and its result handling are in ResumableSub_check_Status.
 */
public static void  _check_status() throws Exception{
ResumableSub_check_Status rsub = new ResumableSub_check_Status(null);
rsub.resume(processBA, null);
}
/**
 * The resumable subs wait for jobdone on their own job, so this handler has no work to do.
 */
public static void  _jobdone(httpjob _job) throws Exception{
}
/**
 * Called after the page has loaded. It hides the start panel and, if an earlier upload's id was
 * saved, goes straight to the processing view and asks the server for its status again.
 */
public static String  _restoresavedstate() throws Exception{
_hidestartpanel();
if (File.Exists(File.getDirInternal(),"savedstate.map")) { 
_savedstate = File.ReadMap(File.getDirInternal(),"savedstate.map");
_filename = _filenameonly(BA.ObjectToString(_savedstate.Get("filename")));
_mainid = BA.ObjectToString(_savedstate.Get("mainid"));
mostCurrent._lblsongname.setText(BA.ObjectToCharSequence(_filename));
_setprocessinglayout(true);
_lblretry_click();
 };
return "";
}
/**
 * Launches five expanding rings centered at (x, y) on the given parent, each drawn from one circle
 * bitmap; see ResumableSub_CreateHaloEffect.
 */
public static void  _createhaloeffect(B4XViewWrapper _parent,int _x,int _y,int _clr) throws Exception{
ResumableSub_CreateHaloEffect rsub = new ResumableSub_CreateHaloEffect(null,_parent,_x,_y,_clr);
rsub.resume(processBA, null);
}
public static void  _showhaloframe(B4XViewWrapper _parent,B4XViewWrapper.B4XBitmapWrapper _bmp,int _x,int _y,int _clr,int _radius) throws Exception{
ResumableSub_ShowHaloFrame rsub = new ResumableSub_ShowHaloFrame(null,_parent,_bmp,_x,_y,_clr,_radius);
rsub.resume(processBA, null);
}
/**
 * Loads the downloaded file into the instrumental player and swaps the download panel for the
 * player. It shows the close button and library badge and deletes the saved state, since the job
 * is done.
 */
public static String  _download_complete() throws Exception{
if (_ins_dwcomplete) { 
mostCurrent._instrumentalplayer.Load(starter._storage._librarydir,_filename+"");
_setdownloadvisible(false);
_setplayervisible(true);
mostCurrent._btnclose.setVisible(true);
mostCurrent._lblbadge.setVisible(true);
File.Delete(File.getDirInternal(),"savedstate.map");
 };
return "";
}
/**
 * Returns from the download panel to the in-process panel and clears the progress bar and label.
 */
public static String  _downloadfailed() throws Exception{
Common.ToastMessageShow(BA.ObjectToCharSequence("Downloading Failed !!! Try Again"),true);
_setdownloadvisible(false);
_setinprocessvisible(true);
mostCurrent._insprogress.setProgress(0);
mostCurrent._lblinsprogress.setText(BA.ObjectToCharSequence(""));
return "";
}
/**
 * Runs script in webview1's page; nothing waits for a result.
 */
public static String  _runjavascript(String _js) throws Exception{
WebViewExtras.executeJavascript(mostCurrent._webview1.getObject(),_js);
return "";
}
/**
 * Computes an anchored adaptive banner size for 90% of the screen width, in the current
 * orientation.
 */
public static _adsize  _getadsize() throws Exception{
JavaObject _ctxt = new JavaObject();
_ctxt.InitializeContext(processBA);
JavaObject _sz = new JavaObject();
// 90% of the screen width in dip
int _width = (int) ((double) Common.PerXToCurrent(90.0F,mostCurrent.activityBA)/Common.GetDeviceLayoutValues(mostCurrent.activityBA).Scale);
// Example: a 1080-pixel-wide screen gives 972 px, which at scale 3 is 324 dip.
_adsize _res = new _adsize();
// The static AdSize factory of the Google Mobile Ads SDK is called by reflection. Its pixel width
// and height are read back so _setup_ads can size the banner view.
_res.Native = _sz.InitializeStatic("com.google.android.gms.ads.AdSize").RunMethod("getCurrentOrientationAnchoredAdaptiveBannerAdSize",new Object[]{_ctxt.getObject(),_width});
JavaObject _szwrapper = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),_res.Native);
_res.Width = (int) BA.ObjectToNumber(_szwrapper.RunMethod("getWidthInPixels",new Object[]{_ctxt.getObject()}));
_res.Height = (int) BA.ObjectToNumber(_szwrapper.RunMethod("getHeightInPixels",new Object[]{_ctxt.getObject()}));
return _res;
}
/**
 * Looks up one column of the first row a content URI returns. It returns an empty string when
 * there are no rows or no column has that name.
 */
public static String  _querycolumnvalue(String _columnname,String _uripath) throws Exception{
int _i = 0;
String _res = "";
ContentResolverWrapper.UriWrapper _uri = new ContentResolverWrapper.UriWrapper();
ContentResolverWrapper _cr = new ContentResolverWrapper();
_cr.Initialize("");
SQL.CursorWrapper _c;
// For media-store URIs, the last path segment is passed as a selection argument; other URIs are
// queried with no selection at all.
if (_uripath.startsWith("content://media/")) { 
String _uripathid = _uripath.substring(_uripath.lastIndexOf("/")+1);
_uri.Parse(_uripath);
_c = _cr.Query(_uri,(String[]) Common.Null,"",new String[]{_uripathid},BA.ObjectToString(Common.Null));
// The cursor is placed on the first row before any read, and the row-count check below guards that
// read.
_c.setPosition(0);
if (_c.getRowCount()!=0) { 
final int limit = _c.getColumnCount()-1;
while (true) {
if (_i>limit) {
_res = "";
break;
}
// Column names are compared exactly, and the scan stops at the first match.
if (_c.GetColumnName(_i)!= null && _c.GetColumnName(_i).equals(_columnname)) { 
_res = _c.GetString2(_i);
break;
 }
_i++;
}
 }
 }else {
_uri.Parse(_uripath);
_c = _cr.Query(_uri,(String[]) Common.Null,BA.ObjectToString(Common.Null),(String[]) Common.Null,BA.ObjectToString(Common.Null));
_c.setPosition(0);
if (_c.getRowCount()!=0) { 
final int limit = _c.getColumnCount()-1;
for (int _col = 0;_col <= limit;_col++) {
if (_c.GetColumnName(_col)!= null && _c.GetColumnName(_col).equals(_columnname)) { 
_res = _c.GetString2(_col);
break;
 }
 }
 }
 };
// The cursor is closed after both branches.
_c.Close();
return _res;
}
/**
 * Builds a string of the given length from random characters of the alphabet. Rnd's upper bound is
 * exclusive, so each index from 0 to the alphabet length minus 1 can be picked. A length of 0 or
 * less yields an empty string.
 */
public static String  _randomstring(String _alphabet,int _length) throws Exception{
StringBuilderWrapper _sb = new StringBuilderWrapper();
_sb.Initialize();
final int limit = _length-1;
for (int _i = 0;_i <= limit;_i++) {
_sb.Append(BA.ObjectToString(_alphabet.charAt(Common.Rnd(0,_alphabet.length()))));
 }
return _sb.ToString();
}
/**
 * Strips any folder part up to the last slash or backslash. Null gives an empty string, and the
 * names '.' and '..' become '_' and '__'.
 */
private static String  _filenameonly(String _name) {
if (_name == null) {
return "";
}
String _res = _name.substring(Math.max(_name.lastIndexOf('/'),_name.lastIndexOf('\\'))+1);
if (_res.equals(".") || _res.equals("..")) {
_res = _res.replace('.','_');
}
return _res;
}
/**
 * Resets per-activity state and creates fresh view wrappers for this instance. LoadLayout in
 * _activity_create then binds them to the views of the layout.
 */
public static String  _globals() throws Exception{
mostCurrent._permissions = new RuntimePermissions();
_filename = "";
_shortname = "";
_filesizemb = 0.0;
_uploadedmb = 0.0;
_filesizebytes = 0L;
mostCurrent._lblupload = new LabelWrapper();
mostCurrent._lblupldfilename = new LabelWrapper();
mostCurrent._uploadjob = new httpjob();
mostCurrent._lbllibicon = new LabelWrapper();
mostCurrent._lblmenuicon = new LabelWrapper();
mostCurrent._lblstatus = new LabelWrapper();
mostCurrent._lblstatusnote = new LabelWrapper();
mostCurrent._pnlad = new PanelWrapper();
mostCurrent._bannerad = new AdViewWrapper();
mostCurrent._interstitialad = new AdViewWrapper.InterstitialAdWrapper();
mostCurrent._adshelper = new adshelper();
mostCurrent._anim = new AnimationWrapper();
mostCurrent._webview1 = new WebViewWrapper();
mostCurrent._webviewextras = new WebViewExtras();
mostCurrent._btnclose = new ButtonWrapper();
mostCurrent._btndownload = new ButtonWrapper();
mostCurrent._lbldelete = new LabelWrapper();
mostCurrent._lblpreview = new LabelWrapper();
mostCurrent._lblqueue = new LabelWrapper();
mostCurrent._lblremovetap = new LabelWrapper();
mostCurrent._lblretry = new LabelWrapper();
mostCurrent._lblsongname = new LabelWrapper();
mostCurrent._pnlinprocess = new PanelWrapper();
mostCurrent._pnlprocessing = new PanelWrapper();
mostCurrent._loadingqueue = new b4xloadingindicator();
mostCurrent._previewseekbar = new b4xseekbar();
mostCurrent._lblstatustap = new LabelWrapper();
mostCurrent._btnrestart = new ButtonWrapper();
mostCurrent._lblicon = new LabelWrapper();
mostCurrent._lblreason = new LabelWrapper();
mostCurrent._pnlstart = new PanelWrapper();
mostCurrent._pnlstatus = new PanelWrapper();
mostCurrent._btninstrumental = new ButtonWrapper();
mostCurrent._btnrate = new ButtonWrapper();
mostCurrent._btnshareapp = new ButtonWrapper();
mostCurrent._inseekbar = new b4xseekbar();
mostCurrent._insprogress = new ProgressBarWrapper();
mostCurrent._lblinsprogress = new LabelWrapper();
mostCurrent._pnldownload = new PanelWrapper();
mostCurrent._pnlplayer = new PanelWrapper();
mostCurrent._pnlcontent = new PanelWrapper();
_accompaniment_url = "";
_ins_dwcomplete = false;
mostCurrent._instrumentalplayer = new MediaPlayerWrapper();
mostCurrent._lblbadge = new LabelWrapper();
return "";
}
/**
 * Slides the start panel below the screen over half a second, with its top at 120% of the height.
 */
public static String  _hidestartpanel() throws Exception{
mostCurrent._pnlstart.SetLayoutAnimated(500,0,Common.PerYToCurrent(120.0F,mostCurrent.activityBA),Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(100.0F,mostCurrent.activityBA));
return "";
}
public static void  _initialize_app() throws Exception{
ResumableSub_Initialize_App rsub = new ResumableSub_Initialize_App(null);
rsub.resume(processBA, null);
}
/**
 * The seek bar reports 0 to 100, so value 25 on a 200000 ms track seeks to 50000 ms. Seeking also
 * starts playback if it is stopped and updates the bar at once.
 */
public static String  _inseekbar_valuechanged(int _value) throws Exception{
mostCurrent._instrumentalplayer.setPosition((int) (_value/100.0*mostCurrent._instrumentalplayer.getDuration()));
if (!mostCurrent._instrumentalplayer.IsPlaying()) { 
mostCurrent._instrumentalplayer.Play();
 };
_instimer_tick();
return "";
}
/**
 * Maps position to a percentage: 30000 ms of 120000 ms sets the bar to 25. Nothing changes while
 * the player is stopped.
 */
public static String  _instimer_tick() throws Exception{
if (mostCurrent._instrumentalplayer.IsPlaying()) { 
mostCurrent._inseekbar._setvalue((int) ((double) mostCurrent._instrumentalplayer.getPosition()/mostCurrent._instrumentalplayer.getDuration()*100.0));
 };
return "";
}
/**
 * Download callback. On success the job's body overwrites any file of the same name in the library
 * directory, the job is released and the player is shown; on failure the download panel is
 * withdrawn.
 */
public static String  _instrudownloader_complete(httpjob _job) throws Exception{
if (_job._success) { 
_ins_dwcomplete = true;
File.OutputStreamWrapper _out = File.OpenOutput(starter._storage._librarydir,_filename+"",false);
File.Copy2(_job._getinputstream().getObject(),_out.getObject());
// The output stream is closed before _download_complete loads the file into the player.
_out.Close();
_job._release();
_download_complete();
 }else {
_downloadfailed();
 };
return "";
}
public static String  _instrudownloader_progress(long _progress,long _total) throws Exception{
// Example: 512000 of 1024000 bytes sets the bar to 50, and the label shows 500 and 1000 KB,
// rounded to whole numbers.
mostCurrent._insprogress.setProgress((int) ((double) _progress/_total*100.0));
mostCurrent._lblinsprogress.setText(BA.ObjectToCharSequence(Common.NumberFormat(_progress/1024.0,0,0)+""+Common.NumberFormat(_total/1024.0,0,0)+""));
return "";
}
public static String  _intersad_adclosed() throws Exception{
// A fresh interstitial is requested as soon as one closes, so the next _show_intersad has one
// ready.
mostCurrent._interstitialad.LoadAd(mostCurrent.activityBA);
return "";
}
public static String  _intersad_failedtoreceivead(String _errorid) throws Exception{
// Load failures are only logged; _show_intersad requests another ad on its next call.
Common.LogImpl("",_errorid,0);
return "";
}
public static String  _js_error(String _message) throws Exception{
// Resets the home screen first, then shows the given message.
_reset_home();
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(_message),BA.ObjectToCharSequence(""));
return "";
}
/**
 * Starts the upload described by a JSON string; see ResumableSub_Js_uploadData.
 */
public static void  _js_uploaddata(String _jsuploaddata) throws Exception{
ResumableSub_Js_uploadData rsub = new ResumableSub_Js_uploadData(null,_jsuploaddata);
rsub.resume(processBA, null);
}
/**
 * Tapping the badge hides it and acts like tapping the library icon.
 */
public static String  _lblbadge_click() throws Exception{
mostCurrent._lblbadge.setVisible(false);
_lbllibicon_click();
return "";
}
/**
 * Asks for confirmation before dropping the current job; see ResumableSub_lblDelete_Click.
 */
public static void  _lbldelete_click() throws Exception{
ResumableSub_lblDelete_Click rsub = new ResumableSub_lblDelete_Click(null);
rsub.resume(processBA, null);
}
/**
 * The dialog-based resumable subs wait on msgbox_result themselves, so this handler has no work to
 * do.
 */
public static void  _msgbox_result(int _result) throws Exception{
}
/**
 * Opens the library screen only when the library directory holds at least one file; otherwise it
 * shows a toast.
 */
public static String  _lbllibicon_click() throws Exception{
if (File.ListFiles(starter._storage._librarydir).getSize()>0) { 
mostCurrent._lblbadge.setVisible(false);
Common.StartActivity(processBA,library.getObject());
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("Library is empty"),true);
 };
return "";
}
public static String  _lblmenuicon_click() throws Exception{
return "";
}
/**
 * Toggles the preview stream and swaps the label between two character codes. After a pause,
 * playback resumes where it stopped; otherwise the source is first prepared from
 * _accompaniment_url. Starting also enables the timer that moves the preview seek bar.
 */
public static String  _lblpreview_click() throws Exception{
if (_previewplayer.getIsPlaying()) { 
_previewpaused = true;
mostCurrent._lblpreview.setText(BA.ObjectToCharSequence(Character.valueOf(Common.Chr(57399))));
_previewplayer.Pause();
 }else {
if (_previewpaused) { 
_previewplayer.Play();
 }else {
_previewplayer.Prepare(_previewplayer.CreateUriSource(_accompaniment_url));
_previewplayer.Play();
 };
mostCurrent._lblpreview.setText(BA.ObjectToCharSequence(Character.valueOf(Common.Chr(57396))));
_playtimer.setEnabled(true);
 };
return "";
}
public static String  _lblrate_click() throws Exception{
_rateapp();
return "";
}
/**
 * Hides the retry controls, shows the queue indicator and polls the server once.
 */
public static String  _lblretry_click() throws Exception{
_setretryvisible(false);
mostCurrent._lblqueue.setText(BA.ObjectToCharSequence("Removing Vocals . . ."));
_check_status();
return "";
}
public static String  _lblshareapp_click() throws Exception{
_shareapp();
return "";
}
public static String  _lblupload_click() throws Exception{
// Disabled so the picker cannot be opened twice. The result handler or _reset_home enables it
// again, and only audio/mpeg content is offered.
mostCurrent._lblupload.setEnabled(false);
_contentchooser.Show(processBA,"audio/mpeg","Choose audio file");
return "";
}
public static void  _openmsgbox() throws Exception{
ResumableSub_openMsgBox rsub = new ResumableSub_openMsgBox(null);
rsub.resume(processBA, null);
}
/**
 * Opens this package's store page through a VIEW intent; ResumableSub_startApp also uses it as the
 * update action.
 */
public static String  _rateapp() throws Exception{
IntentWrapper _i = new IntentWrapper();
_i.Initialize("android.intent.action.VIEW","market://details?id=com.obrerex.demixer");
Common.StartActivity(processBA,_i.getObject());
return "";
}
/**
 * Reads the upload response. No error flag and a message containing SUCCESS: mean the file was
 * accepted. The server id and display name are then saved to savedstate.map so a restart can
 * resume polling, the upload timers stop and a first status check runs. Anything else shows an
 * error and resets.
 */
public static String  _parse_uploaddata(String _data) throws Exception{
JSONParser _parser = new JSONParser();
_parser.Initialize(_data);
Map _root = _parser.NextObject();
boolean _err = BA.ObjectToBoolean(_root.Get("error"));
String _message = BA.ObjectToString(_root.Get("message"));
if (Common.Not(_err) && _message.contains("SUCCESS:")) { 
_mainid = BA.ObjectToString(_root.Get("file_name"));
Map _state = new Map();
_state.Initialize();
_state.Put("mainid",_mainid);
_state.Put("filename",_filename);
File.WriteMap(File.getDirInternal(),"savedstate.map",_state);
_uploadtimer.setEnabled(false);
_processtimer.setEnabled(false);
mostCurrent._lblsongname.setText(BA.ObjectToCharSequence(_filename));
mostCurrent._lblqueue.setText(BA.ObjectToCharSequence("Removing Vocals !!!"));
_setprocessinglayout(true);
_lblretry_click();
 }else {
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Error occurred while processing your file.Please try again"),BA.ObjectToCharSequence("Error!"));
_reset_home();
 };
return "";
}
/**
 * Same percentage mapping as _instimer_tick, applied to the preview player and its seek bar.
 */
public static String  _playtimer_tick() throws Exception{
if (_previewplayer.getIsPlaying()) { 
mostCurrent._previewseekbar._setvalue((int) ((double) _previewplayer.getPosition()/_previewplayer.getDuration()*100.0));
 };
return "";
}
public static String  _pnldownload_touch(int _action,float _x,float _y) throws Exception{
return "";
}
public static String  _pnlinprocess_touch(int _action,float _x,float _y) throws Exception{
return "";
}
public static String  _pnlplayer_touch(int _action,float _x,float _y) throws Exception{
return "";
}
public static String  _pnlprocessing_touch(int _action,float _x,float _y) throws Exception{
return "";
}
public static String  _pnlstart_touch(int _action,float _x,float _y) throws Exception{
return "";
}
public static String  _pnlstatus_touch(int _action,float _x,float _y) throws Exception{
return "";
}
public static String  _previewseekbar_valuechanged(int _value) throws Exception{
// Same seek mapping as _inseekbar_valuechanged: value 50 on a 180000 ms preview seeks to 90000 ms.
_previewplayer.setPosition((int) (_value/100.0*_previewplayer.getDuration()));
if (!_previewplayer.getIsPlaying()) { 
_previewplayer.Play();
 };
_playtimer_tick();
return "";
}
/**
 * Runs each module's process-global setup once. The flag is set first, so a failing module is not
 * retried, and the failure surfaces as a RuntimeException.
 */
public static void initializeProcessGlobals() {
    if (!processGlobalsRun) {
        processGlobalsRun = true;
        try {
            dateutils._process_globals();
            _process_globals();
            library._process_globals();
            downloadservice._process_globals();
            firebasemessaging._process_globals();
            httputils2service._process_globals();
            starter._process_globals();
            xuiviewsutils._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
// XORs the bytes with the package name, version name, version code and offset, then decodes them as UTF-8
public static String  _xorbytewithappkey(byte[] _b,int _offset) throws Exception{
// The work runs in the instance initializer of an anonymous Runnable whose run method is empty, so
// it executes once while the object is built.
new Runnable() {
{
int _key = _offset / 5 + 279309;
// The package name, version name and version code bytes are read on the first call and kept in bb;
// only the offset-derived key in bb[3] is rebuilt on each call.
if (main.bb == null) {
main.bb = new byte[4][];
main.bb[0] = BA.packageName.getBytes("UTF8");
main.bb[1] = BA.applicationContext.getPackageManager().getPackageInfo(BA.packageName, 0).versionName.getBytes("UTF8");
if (main.bb[1].length == 0) {
main.bb[1] = "".getBytes("UTF8");
}
// Only the low byte of the version code is kept.
main.bb[2] = new byte[]{(byte) BA.applicationContext.getPackageManager().getPackageInfo(BA.packageName, 0).versionCode};
}
// The offset-derived int is split into four bytes, most significant first.
main.bb[3] = new byte[]{(byte) (_key >>> 24), (byte) (_key >>> 16), (byte) (_key >>> 8), (byte) _key};
// The four keys are applied one after another over the whole array, each repeated by position
// modulo its length. The caller's array is changed in place.
for (int _keyindex = 0; _keyindex < 4; _keyindex++) {
int _pos = 0;
try {
for (; _pos < _b.length; _pos++) {
_b[_pos] ^= main.bb[_keyindex][_pos % main.bb[_keyindex].length];
}
} catch (Exception e) {
throw new RuntimeException(e);
}
}
}

@Override
public void run() {}
};
// The XORed bytes are decoded as UTF-8.
return new String(_b, "UTF8");
}
/**
 * Creates the process-wide timers, players and picker once per process. They outlive activity
 * instances, which is why they are tied to processBA.
 */
public static String  _process_globals() throws Exception{
_downloaddata = new downloadservice._downloaddata();
_xui = new B4XViewWrapper.XUI();
_contentchooser = new Phone.ContentChooser();
_statustimer = new Timer();
_processtimer = new Timer();
_uploadtimer = new Timer();
_playtimer = new Timer();
_instimer = new Timer();
_mainid = "";
_previewplayer = new SimpleExoPlayerWrapper();
_savedstate = new Map();
_previewpaused = false;
_rewardpending = false;
return "";
}
/**
 * Each 2-second tick launches another set of rings over the whole activity, centered at half the
 * width and 40% of the height.
 */
public static String  _processtime_tick() throws Exception{
B4XViewWrapper _parent = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),mostCurrent._activity.getObject());
int _x = Common.PerXToCurrent(50.0F,mostCurrent.activityBA);
int _y = Common.PerYToCurrent(40.0F,mostCurrent.activityBA);
_createhaloeffect(_parent,_x,_y,Color.WHITE);
return "";
}
/**
 * Returns the screen to idle: clears the reward flag, stops the instrumental player and both
 * upload timers, clears the upload id and labels, re-enables upload and shows only the in-process
 * panel. savedstate.map is left in place; callers that end the job delete it themselves.
 */
public static String  _reset_home() throws Exception{
_rewardpending = false;
mostCurrent._btnclose.setVisible(false);
_instimer.setEnabled(false);
mostCurrent._instrumentalplayer.Stop();
mostCurrent._inseekbar._setvalue(0);
mostCurrent._btninstrumental.setText(BA.ObjectToCharSequence(Character.valueOf(Common.Chr(61515))));
_uploadtimer.setEnabled(false);
_processtimer.setEnabled(false);
mostCurrent._lblpreview.setVisible(false);
mostCurrent._previewseekbar._pnl.setVisible(false);
mostCurrent._lblretry.setVisible(true);
mostCurrent._lblqueue.setVisible(true);
_mainid = "";
mostCurrent._lblupldfilename.setText(BA.ObjectToCharSequence(""));
mostCurrent._lblsongname.setText(BA.ObjectToCharSequence(""));
mostCurrent._lblqueue.setText(BA.ObjectToCharSequence("Removing Vocals !!!"));
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence(""));
mostCurrent._lblstatustap.setText(BA.ObjectToCharSequence("Tap to check status"));
mostCurrent._lblupload.setEnabled(true);
_previewpaused = false;
mostCurrent._lblinsprogress.setText(BA.ObjectToCharSequence(""));
mostCurrent._insprogress.setProgress(0);
_setplayervisible(false);
_setdownloadvisible(false);
_setinprocessvisible(true);
_setprocessinglayout(false);
mostCurrent._btndownload.setVisible(false);
if (_previewplayer.getIsPlaying()) { 
mostCurrent._lblpreview.setText(BA.ObjectToCharSequence(Character.valueOf(Common.Chr(57399))));
_previewplayer.Pause();
 };
return "";
}
/**
 * Reward callback. It runs _start_download only while a reward is pending and clears the flag
 * first, so one ad starts at most one download.
 */
public static String  _rewardedinterstitialad_rewarded() throws Exception{
if (_rewardpending) { 
_rewardpending = false;
_start_download();
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("Please watch full ad to start download"),true);
 };
return "";
}
public static String  _setlabelselected(LabelWrapper _lbl) throws Exception{
// selecting the label starts the marquee
((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),_lbl.getObject())).RunMethod("setSelected",new Object[]{true});
return "";
}
/**
 * On Android 5.0 and later, system bar backgrounds must be drawn and translucent status cleared
 * for setStatusBarColor to take effect. Earlier versions are left unchanged.
 */
public static String  _setstatusbarcolor(int _color) throws Exception{
if (Phone.getSdkVersion()>=Build.VERSION_CODES.LOLLIPOP) { 
JavaObject _context = new JavaObject();
_context.InitializeContext(processBA);
JavaObject _window = _context.RunMethodJO("getWindow",(Object[]) Common.Null);
_window.RunMethod("addFlags",new Object[]{WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS});
_window.RunMethod("clearFlags",new Object[]{WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS});
_window.RunMethod("setStatusBarColor",new Object[]{_color});
 };
return "";
}
/**
 * Places the adaptive banner inside pnlad at the computed pixel size, then preloads both the
 * interstitial and the rewarded interstitial. It runs after the page has loaded.
 */
public static String  _setup_ads() throws Exception{
_adsize _adsize1 = _getadsize();
mostCurrent._bannerad.Initialize2(mostCurrent.activityBA,"BannerAd","",_adsize1.Native);
mostCurrent._pnlad.AddView(mostCurrent._bannerad.getObject(),0,0,_adsize1.Width,_adsize1.Height);
mostCurrent._bannerad.LoadAd();
mostCurrent._interstitialad.Initialize(mostCurrent.activityBA,"IntersAd","");
mostCurrent._interstitialad.LoadAd(mostCurrent.activityBA);
mostCurrent._adshelper._initrewardedinterstitialad("",getObject(),"RewardedInterstitialAd");
return "";
}
/**
 * Shares a fixed text through the system chooser.
 */
public static String  _shareapp() throws Exception{
IntentWrapper _i = new IntentWrapper();
_i.Initialize("android.intent.action.SEND","");
_i.SetType("text/plain");
_i.PutExtra("android.intent.extra.TEXT","deMixer - AI Vocal Remover,Karaoke and Instrumental Maker\nhttps://play.google.com/store/apps/details?id=com.obrerex.demixer");
_i.WrapAsIntentChooser("Share deMixer");
Common.StartActivity(processBA,_i.getObject());
return "";
}
/**
 * If a rewarded interstitial is ready, it is shown with the reward flag set and the next one is
 * preloaded. Otherwise a new one is requested, a plain interstitial is shown or requested, and the
 * download starts without waiting for a reward.
 */
public static String  _show_interrewardad() throws Exception{
if (mostCurrent._adshelper._isrewardedinterstitialready()) { 
_rewardpending = true;
mostCurrent._adshelper._showrewardedinterstitialad();
mostCurrent._adshelper._initrewardedinterstitialad("",getObject(),"RewardedInterstitialAd");
 }else {
mostCurrent._adshelper._initrewardedinterstitialad("",getObject(),"RewardedInterstitialAd");
_show_intersad();
_start_download();
 };
return "";
}
public static String  _show_intersad() throws Exception{
// A loaded interstitial is shown; if none is ready, one is only requested and nothing appears on
// this call.
if (mostCurrent._interstitialad.getReady()) { 
mostCurrent._interstitialad.Show(mostCurrent.activityBA);
 }else {
mostCurrent._interstitialad.LoadAd(mostCurrent.activityBA);
 };
return "";
}
/**
 * The three content panels slide vertically over 500 ms. Shown, the top sits at 12% of the height
 * with an 80% height; hidden, the top is at 105%, below the screen. On a 2000-px-tall screen that
 * is y = 240 against y = 2100.
 */
public static String  _setinprocessvisible(boolean _show) throws Exception{
if (_show) { 
mostCurrent._pnlinprocess.SetLayoutAnimated(500,0,Common.PerYToCurrent(12.0F,mostCurrent.activityBA),mostCurrent._pnlcontent.getWidth(),Common.PerYToCurrent(80.0F,mostCurrent.activityBA));
 }else {
mostCurrent._pnlinprocess.SetLayoutAnimated(500,0,Common.PerYToCurrent(105.0F,mostCurrent.activityBA),mostCurrent._pnlcontent.getWidth(),Common.PerYToCurrent(80.0F,mostCurrent.activityBA));
 };
return "";
}
public static String  _setdownloadvisible(boolean _show) throws Exception{
if (_show) { 
mostCurrent._pnldownload.SetLayoutAnimated(500,0,Common.PerYToCurrent(12.0F,mostCurrent.activityBA),mostCurrent._pnlcontent.getWidth(),Common.PerYToCurrent(80.0F,mostCurrent.activityBA));
 }else {
mostCurrent._pnldownload.SetLayoutAnimated(500,0,Common.PerYToCurrent(105.0F,mostCurrent.activityBA),mostCurrent._pnlcontent.getWidth(),Common.PerYToCurrent(80.0F,mostCurrent.activityBA));
 };
return "";
}
public static String  _setplayervisible(boolean _show) throws Exception{
if (_show) { 
mostCurrent._pnlplayer.SetLayoutAnimated(500,0,Common.PerYToCurrent(12.0F,mostCurrent.activityBA),mostCurrent._pnlcontent.getWidth(),Common.PerYToCurrent(80.0F,mostCurrent.activityBA));
 }else {
mostCurrent._pnlplayer.SetLayoutAnimated(500,0,Common.PerYToCurrent(105.0F,mostCurrent.activityBA),mostCurrent._pnlcontent.getWidth(),Common.PerYToCurrent(80.0F,mostCurrent.activityBA));
 };
return "";
}
/**
 * Full-screen overlay whose top is at 0 when shown and at 105% of the height when hidden.
 */
public static String  _setprocessinglayout(boolean _show) throws Exception{
if (_show) { 
mostCurrent._pnlprocessing.SetLayoutAnimated(500,Common.PerXToCurrent(0.0F,mostCurrent.activityBA),Common.PerYToCurrent(0.0F,mostCurrent.activityBA),Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(100.0F,mostCurrent.activityBA));
 }else {
mostCurrent._pnlprocessing.SetLayoutAnimated(500,Common.PerXToCurrent(0.0F,mostCurrent.activityBA),Common.PerYToCurrent(105.0F,mostCurrent.activityBA),Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(100.0F,mostCurrent.activityBA));
 };
return "";
}
/**
 * The retry controls and the loading indicator are exclusive: showing one hides the other.
 */
public static String  _setretryvisible(boolean _show) throws Exception{
if (_show) { 
mostCurrent._lblretry.setVisible(true);
mostCurrent._lblstatustap.setVisible(true);
mostCurrent._loadingqueue._hide();
 }else {
mostCurrent._lblretry.setVisible(false);
mostCurrent._lblstatustap.setVisible(false);
mostCurrent._loadingqueue._show();
 };
return "";
}
/**
 * Moves without animation; shown, the status panel starts at 8% of the height and covers the
 * remaining 92%.
 */
public static String  _setstatusvisible(boolean _show) throws Exception{
if (_show) { 
mostCurrent._pnlstatus.SetLayout(0,Common.PerYToCurrent(8.0F,mostCurrent.activityBA),Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(92.0F,mostCurrent.activityBA));
 }else {
mostCurrent._pnlstatus.SetLayout(0,Common.PerYToCurrent(105.0F,mostCurrent.activityBA),Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(92.0F,mostCurrent.activityBA));
 };
return "";
}
/**
 * Hands the download to downloadservice. The preview is paused, the in-process panel is hidden and
 * the download panel is shown while the service works.
 */
public static String  _start_download() throws Exception{
if (_previewplayer.getIsPlaying()) { 
_previewplayer.Pause();
 };
_setinprocessvisible(false);
_downloaddata.url = _accompaniment_url;
// The event prefix matches this activity's _instrudownloader_progress and
// _instrudownloader_complete handlers, with this class as the target.
_downloaddata.EventName = "instrudownloader";
_downloaddata.Target = getObject();
// CallSubDelayed2 starts the service if needed and calls its StartDownload sub once it is running.
Common.CallSubDelayed2(processBA,downloadservice.getObject(),"StartDownload",_downloaddata);
_setdownloadvisible(true);
return "";
}
public static void  _startapp(String _data) throws Exception{
ResumableSub_startApp rsub = new ResumableSub_startApp(null,_data);
rsub.resume(processBA, null);
}
public static String  _statustimer_tick() throws Exception{
_check_status();
return "";
}
public static String  _uploadtimer_tick() throws Exception{
if (mostCurrent._lblstatus.getText().contains("100")) { 
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence("Processing File !!!"));
_uploadtimer.setEnabled(false);
 }else if(mostCurrent._uploadjob._countingstream.IsInitialized()) { 
_uploadedmb = Common.Round2(mostCurrent._uploadjob._countingstream.getCount()/1.048576E06*100000.0/100000.0,2);
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence("Uploading "+BA.NumberToString(Common.Round2(_uploadedmb/_filesizemb*100.0,0))+"%"));
 };
return "";
}
public static String  _webview1_pagefinished(String _url) throws Exception{
// Ads and the saved-state restore both wait until the page has finished loading.
Common.LogImpl("",_url,0);
_setup_ads();
_restoresavedstate();
return "";
}

/**
 * State machine for the config response. Each resume call loops through states until it reaches -1
 * or a wait, where it breaks out and returns; the awaited event later calls resume with its
 * result, continuing at the stored state.
 */
public static class ResumableSub_startApp extends BA.ResumableSub {
public ResumableSub_startApp(main parent,String _data) {
this.parent = parent;
this._data = _data;
}
main parent;
String _data;
JSONParser _parser = null;
Map _root = null;
int _res = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
break;

case 0:
this.state = 1;
_parser = new JSONParser();
_parser.Initialize(_data);
_root = _parser.NextObject();
continue;

case 1:
this.state = 20;
// A status equal to the compared value loads the page and checks for an update. Any other status
// shows the reason panel with the restart button hidden.
if (_root.Get("status").equals("")) { 
this.state = 3;
continue;
}
this.state = 19;
continue;

case 3:
this.state = 4;
main.mostCurrent._webview1.LoadUrl("https://backend.example/api.html");
continue;

case 4:
{
this.state = 17;
// The remote version number is compared with this build's version code; the update dialog appears
// only when the remote value is higher.
double _latest = BA.ObjectToNumber(_root.Get(""));
if (_latest > B4AApplication.getVersionCode()) { 
this.state = 6;
}
continue;
}

case 6:
this.state = 7;
continue;

case 7:
this.state = 12;
// forceupdate shows a dialog with one button; otherwise a second, cancelling button is offered.
if (BA.ObjectToBoolean(_root.Get("forceupdate"))) { 
this.state = 9;
continue;
}
this.state = 11;
continue;

case 9:
this.state = 12;
Common.Msgbox2Async(BA.ObjectToCharSequence(_root.Get("update")),BA.ObjectToCharSequence("Update Required!"),"Install Update","","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),(Bitmap) Common.Null),main.processBA,false);
continue;

case 11:
this.state = 12;
Common.Msgbox2Async(BA.ObjectToCharSequence(_root.Get("update")),BA.ObjectToCharSequence("Update Available!"),"Go to Playstore","Cancel","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),(Bitmap) Common.Null),main.processBA,false);
continue;

case 12:
this.state = 13;
// Both dialogs wait here; state 21 stores the pressed button when msgbox_result arrives.
Common.WaitFor("msgbox_result", main.processBA, this, null);
this.state = 21;
break;

case 13:
this.state = 16;
// The positive button opens the store page; any other answer just ends the sub.
if (_res == DialogInterface.BUTTON_POSITIVE) { 
this.state = 15;
}
continue;

case 15:
this.state = 16;
main._rateapp();
continue;

case 16:
this.state = 17;
continue;

case 17:
this.state = 20;
continue;

case 19:
this.state = 20;
// Shows a character code as the icon and the response's reason text on the status panel.
main.mostCurrent._lblicon.setText(BA.ObjectToCharSequence(Character.valueOf(Common.Chr(59556))));
main.mostCurrent._lblreason.setText(BA.ObjectToCharSequence(_root.Get("reason")));
main.mostCurrent._btnrestart.setVisible(false);
main._hidestartpanel();
main._setstatusvisible(true);
continue;

case 20:
this.state = -1;
continue;

case 21:
this.state = 13;
// The msgbox_result payload is the constant of the button that closed the dialog.
_res = (Integer) result[0];
continue;

default:
continue;
}
return;
        }
    }
}

/**
 * Exit confirmation: waits for the dialog and finishes the activity only on the positive button.
 */
public static class ResumableSub_openMsgBox extends BA.ResumableSub {
public ResumableSub_openMsgBox(main parent) {
this.parent = parent;
}
main parent;
int _res = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
break;

case 0:
this.state = 1;
Common.Msgbox2Async(BA.ObjectToCharSequence("Are you sure want to exit?"),BA.ObjectToCharSequence(""),"Yes","","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),(Bitmap) Common.Null),main.processBA,false);
Common.WaitFor("msgbox_result", main.processBA, this, null);
this.state = 5;
break;

case 1:
this.state = 4;
if (_res == DialogInterface.BUTTON_POSITIVE) { 
this.state = 3;
}
continue;

case 3:
this.state = 4;
main.mostCurrent._activity.Finish();
continue;

case 4:
this.state = -1;
continue;

case 5:
this.state = 1;
_res = (Integer) result[0];
continue;

default:
continue;
}
return;
        }
    }
}

/**
 * Delete confirmation. On the positive button the saved state file is removed and the home screen
 * reset; any other answer leaves everything as it is.
 */
public static class ResumableSub_lblDelete_Click extends BA.ResumableSub {
public ResumableSub_lblDelete_Click(main parent) {
this.parent = parent;
}
main parent;
int _res = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
break;

case 0:
this.state = 1;
Common.Msgbox2Async(BA.ObjectToCharSequence("Are you sure want to delete this file from deMixer server?"),BA.ObjectToCharSequence(""),"Yes","","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),(Bitmap) Common.Null),main.processBA,false);
Common.WaitFor("msgbox_result", main.processBA, this, null);
this.state = 5;
break;

case 1:
this.state = 4;
if (_res == DialogInterface.BUTTON_POSITIVE) { 
this.state = 3;
}
continue;

case 3:
this.state = 4;
File.Delete(File.getDirInternal(),"savedstate.map");
main._reset_home();
continue;

case 4:
this.state = -1;
continue;

case 5:
this.state = 1;
_res = (Integer) result[0];
continue;

default:
continue;
}
return;
        }
    }
}

/**
 * Upload flow. The JSON supplies the file's form field name (filekey), extra form fields
 * (extraparams, a list of key/value maps) and the target url. The temporary copy is posted as
 * multipart data while the upload timer reports progress, and the response is parsed on success.
 * The local copy is deleted and the job released on both outcomes.
 */
public static class ResumableSub_Js_uploadData extends BA.ResumableSub {
public ResumableSub_Js_uploadData(main parent,String _jsuploaddata) {
this.parent = parent;
this._jsuploaddata = _jsuploaddata;
}
BA.IterableList extraParamsGroup;
int extraParamsLen;
int extraParamsIndex;
main parent;
String _jsuploaddata;
httpjob._multipartfiledata _mp = null;
Map _params = null;
JSONParser _parser = null;
Map _root = null;
List _extraparams = null;
Map _param = null;
httpjob _job = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
break;

case 0:
{
this.state = 1;
// Visual feedback starts before the request: an interstitial attempt, one halo burst now, and more
// every 2 s from processtimer.
main._show_intersad();
main.mostCurrent._lblstatus.setText(BA.ObjectToCharSequence("Uploading 0%"));
main.mostCurrent._lblupload.BringToFront();
B4XViewWrapper _haloparent = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),main.mostCurrent._activity.getObject());
int _x = Common.PerXToCurrent(50.0F,main.mostCurrent.activityBA);
int _y = Common.PerYToCurrent(40.0F,main.mostCurrent.activityBA);
main._createhaloeffect(_haloparent,_x,_y,Color.WHITE);
main._processtimer.setEnabled(true);
main.mostCurrent._lblupldfilename.setText(BA.ObjectToCharSequence(main._filename));
main.mostCurrent._uploadjob._initialize(main.processBA,"",main.getObject());
_mp = new httpjob._multipartfiledata();
_mp.Initialize();
_mp.Dir = main.mostCurrent._permissions.GetSafeDirDefaultExternal("uploads");
_mp.FileName = main._shortname;
Common.LogImpl("",main._shortname,0);
_params = new Map();
_params.Initialize();
_parser = new JSONParser();
_parser.Initialize(_jsuploaddata);
_root = _parser.NextObject();
_mp.KeyName = BA.ObjectToString(_root.Get("filekey"));
_extraparams = (List) AbsObjectWrapper.ConvertToWrapper(new List(),(java.util.List) _root.Get("extraparams"));
continue;
}

case 1:
this.state = 8;
// With no extra params, the loop states are skipped and the post goes out with an empty form map.
if (_extraparams.getSize()>0) { 
this.state = 3;
}
continue;

case 3:
this.state = 4;
continue;

case 4:
this.state = 7;
_param = new Map();
// States 15, 6 and 16 form a for-each loop. Its index and length live in fields, as every value in
// a resumable sub does.
extraParamsGroup = _extraparams;
extraParamsIndex = 0;
extraParamsLen = extraParamsGroup.getSize();
this.state = 15;
continue;

case 6:
this.state = 16;
// Each entry adds its key and value to the form fields; a repeated key keeps the last value.
_params.Put(_param.Get("key"),_param.Get("value"));
continue;

case 7:
this.state = 8;
continue;

case 8:
this.state = 9;
main.mostCurrent._uploadjob._postmultipart(BA.ObjectToString(_root.Get("url")),_params,Common.ArrayToList(new Object[]{_mp}));
// Ten-minute request timeout (600000 ms).
main.mostCurrent._uploadjob._getrequest().setTimeout(600000);
main._uploadtimer.setEnabled(true);
// Waits for jobdone from this job only; state 17 stores the finished job.
Common.WaitFor("jobdone", main.processBA, this, main.mostCurrent._uploadjob);
this.state = 17;
break;

case 9:
this.state = 14;
if (_job._success) { 
this.state = 11;
continue;
}
this.state = 13;
continue;

case 11:
this.state = 14;
main.mostCurrent._lblstatus.setText(BA.ObjectToCharSequence("Processing File !!!"));
main._uploadtimer.setEnabled(false);
Common.LogImpl("",_job._getstring(),0);
File.Delete(main.mostCurrent._permissions.GetSafeDirDefaultExternal("uploads"),main._shortname);
// The response body decides, in _parse_uploaddata, whether processing starts.
main._parse_uploaddata(_job._getstring());
continue;

case 13:
this.state = 14;
B4XViewWrapper.XUI.MsgboxAsync(main.processBA,BA.ObjectToCharSequence("Something went wrong while uploading file.Please try again"),BA.ObjectToCharSequence("Error!"));
File.Delete(main.mostCurrent._permissions.GetSafeDirDefaultExternal("uploads"),main._shortname);
main._reset_home();
continue;

case 14:
this.state = -1;
// The shared upload job is released after either outcome.
main.mostCurrent._uploadjob._release();
continue;

case 15:
this.state = 7;
if (extraParamsIndex < extraParamsLen) {
this.state = 6;
_param = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),(Map.MyMap) extraParamsGroup.Get(extraParamsIndex));
}
continue;

case 16:
this.state = 15;
extraParamsIndex++;
continue;

case 17:
this.state = 9;
_job = (httpjob) result[0];
continue;

default:
continue;
}
return;
        }
    }
}

/**
 * Fetches the startup config. A successful body goes to _startapp, a failed request shows the
 * status panel over the start screen, and the job is released either way.
 */
public static class ResumableSub_Initialize_App extends BA.ResumableSub {
public ResumableSub_Initialize_App(main parent) {
this.parent = parent;
}
main parent;
httpjob _job = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
break;

case 0:
this.state = 1;
_job = new httpjob();
_job._initialize(main.processBA,"",main.getObject());
_job._download("https://backend.example");
Common.WaitFor("jobdone", main.processBA, this, _job);
this.state = 7;
break;

case 1:
this.state = 6;
if (_job._success) { 
this.state = 3;
continue;
}
this.state = 5;
continue;

case 3:
this.state = 6;
main._startapp(_job._getstring());
continue;

case 5:
this.state = 6;
main._hidestartpanel();
main._setstatusvisible(true);
continue;

case 6:
this.state = -1;
_job._release();
continue;

case 7:
this.state = 1;
_job = (httpjob) result[0];
continue;

default:
continue;
}
return;
        }
    }
}

/**
 * One ring: an image view holding the circle bitmap starts as a zero-size point at (x, y) and
 * grows over 3 s into a square of side 2 × radius centered there, while fading out. It is removed
 * after a sleep of the same 3 s. With radius 750 and center (540, 800), it ends at left -210, top
 * 50, size 1500.
 */
public static class ResumableSub_ShowHaloFrame extends BA.ResumableSub {
public ResumableSub_ShowHaloFrame(main parent,B4XViewWrapper _parent,B4XViewWrapper.B4XBitmapWrapper _bmp,int _x,int _y,int _clr,int _radius) {
this.parent = parent;
this._parent = _parent;
this._bmp = _bmp;
this._x = _x;
this._y = _y;
this._clr = _clr;
this._radius = _radius;
}
ImageViewWrapper _iv = null;
B4XViewWrapper _p = null;
int _duration = 0;
main parent;
B4XViewWrapper _parent;
B4XViewWrapper.B4XBitmapWrapper _bmp;
int _x;
int _y;
int _clr;
int _radius;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
break;

case 0:
this.state = -1;
_iv = new ImageViewWrapper();
_iv.Initialize(main.mostCurrent.activityBA,"");
_p = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),_iv.getObject());
_p.SetBitmap(_bmp.getObject());
_parent.AddView((View) _p.getObject(),_x,_y,0,0);
_duration = 3000;
// grows from the center point while fading out
_p.SetLayoutAnimated(_duration,_x-_radius,_y-_radius,_radius*2,_radius*2);
_p.SetVisibleAnimated(_duration,false);
Common.Sleep(main.mostCurrent.activityBA,this,_duration);
this.state = 1;
break;

case 1:
this.state = -1;
// Removing the view after its animation keeps spent rings from piling up in the parent.
_p.RemoveViewFromParent();
continue;

default:
continue;
}
return;
        }
    }
}

/**
 * Draws one filled circle and reuses its bitmap for five rings launched 800 ms apart.
 */
public static class ResumableSub_CreateHaloEffect extends BA.ResumableSub {
public ResumableSub_CreateHaloEffect(main parent,B4XViewWrapper _parent,int _x,int _y,int _clr) {
this.parent = parent;
this._parent = _parent;
this._x = _x;
this._y = _y;
this._clr = _clr;
}
int loopLimit;
int loopStep;
B4XCanvas _cvs = null;
B4XViewWrapper _p = null;
int _radius = 0;
B4XViewWrapper.B4XBitmapWrapper _bmp = null;
int _i = 0;
main parent;
B4XViewWrapper _parent;
int _x;
int _y;
int _clr;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
break;

case 0:
this.state = 1;
_cvs = new B4XCanvas();
_p = B4XViewWrapper.XUI.CreatePanel(main.processBA,"");
// The radius is 250 dip, the panel 500 dip square, and the circle's diameter equals the canvas
// width, so it fills the panel.
_radius = Common.DipToCurrent(250);
_p.SetLayoutAnimated(0,0,0,_radius*2,_radius*2);
_cvs.Initialize(_p);
_cvs.DrawCircle(_cvs.getTargetRect().getCenterX(),_cvs.getTargetRect().getCenterY(),(float) (_cvs.getTargetRect().getWidth()/2.0),_clr,true,0.0F);
_bmp = _cvs.CreateBitmap();
continue;

case 1:
this.state = 4;
// Loop over i = 1 to 5 with step 1; the step test in state 5 also handles negative steps.
loopStep = 1;
loopLimit = 5;
_i = 1;
this.state = 5;
continue;

case 3:
this.state = 6;
main._showhaloframe(_parent,_bmp,_x,_y,_clr,_radius);
// The 800 ms sleep staggers the rings: they start at 0, 800, 1600, 2400 and 3200 ms, so the last
// one ends 6200 ms after the first starts.
Common.Sleep(main.mostCurrent.activityBA,this,800);
this.state = 7;
break;

case 4:
this.state = -1;
continue;

case 5:
this.state = 4;
if (loopStep > 0 && _i <= loopLimit || loopStep < 0 && _i >= loopLimit) {
this.state = 3;
}
continue;

case 6:
this.state = 5;
_i = _i + loopStep;
continue;

case 7:
this.state = 6;
continue;

default:
continue;
}
return;
        }
    }
}

/**
 * Single status poll for _mainid. A server-reported failure ends the job, while a failed request
 * leaves it resumable.
 */
public static class ResumableSub_check_Status extends BA.ResumableSub {
public ResumableSub_check_Status(main parent) {
this.parent = parent;
}
httpjob _job = null;
JSONParser _parser = null;
Map _root = null;
boolean _err = false;
String _message = "";
main parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
break;

case 0:
this.state = 1;
_job = new httpjob();
_job._initialize(main.processBA,"",main.getObject());
_job._download("https://aivocalremover.com/ProcessM?file_name="+main._mainid);
// Ten-minute request timeout (600000 ms).
_job._getrequest().setTimeout(600000);
Common.WaitFor("jobdone", main.processBA, this, _job);
this.state = 13;
break;

case 1:
this.state = 12;
if (_job._success) { 
this.state = 3;
continue;
}
this.state = 11;
continue;

case 3:
this.state = 4;
Common.LogImpl("",_job._getstring(),0);
_parser = new JSONParser();
_parser.Initialize(_job._getstring());
_root = _parser.NextObject();
_err = BA.ObjectToBoolean(_root.Get("error"));
_message = BA.ObjectToString(_root.Get("message"));
continue;

case 4:
this.state = 9;
// No error flag plus the expected phrase in the message means the instrumental is ready. The
// preview and download controls appear, and the instrumental path is kept for both.
if (Common.Not(_err) && _message.contains("written succesfully")) { 
this.state = 6;
continue;
}
this.state = 8;
continue;

case 6:
this.state = 9;
main.mostCurrent._lblpreview.setVisible(true);
main.mostCurrent._previewseekbar._pnl.setVisible(true);
main.mostCurrent._lblretry.setVisible(false);
main.mostCurrent._lblqueue.setVisible(false);
main.mostCurrent._loadingqueue._hide();
main.mostCurrent._lblstatustap.setVisible(true);
main.mostCurrent._lblstatustap.setText(BA.ObjectToCharSequence("Tap to Preview"));
main.mostCurrent._btndownload.setVisible(true);
main._accompaniment_url = BA.ObjectToString(_root.Get("instrumental_path"));
continue;

case 8:
this.state = 9;
// A response that reports failure ends the job: the saved state is deleted and the home screen
// reset.
B4XViewWrapper.XUI.MsgboxAsync(main.processBA,BA.ObjectToCharSequence("Error occurred while removing vocals.Please try again"),BA.ObjectToCharSequence("Error!"));
File.Delete(File.getDirInternal(),"savedstate.map");
main._reset_home();
continue;

case 9:
this.state = 12;
continue;

case 11:
this.state = 12;
// A failed request keeps the saved state and shows the retry controls, so the user can poll again.
main.mostCurrent._lblqueue.setText(BA.ObjectToCharSequence("ERROR OCCURED !!!"));
main.mostCurrent._lblqueue.setTextColor(Color.RED);
main._setretryvisible(true);
continue;

case 12:
this.state = -1;
_job._release();
continue;

case 13:
this.state = 1;
_job = (httpjob) result[0];
continue;

default:
continue;
}
return;
        }
    }
}

/**
 * Result of _getadsize: the SDK AdSize object together with its size in pixels.
 */
public static class _adsize{
public boolean IsInitialized;
public Object Native;
public int Width;
public int Height;
/**
 * Resets to an empty size, with Native set to a plain Object until _getadsize fills it.
 */
public void Initialize() {
IsInitialized = true;
Native = new Object();
Width = 0;
Height = 0;
}
@Override
public String toString() {
  return BA.TypeToString(this, false);
}
}
}
