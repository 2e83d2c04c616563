/*
 * Keeps one ad together with the target and event prefix given when it is set up. _initialize must
 * run first because the ad calls use ba. _initrewardedinterstitialad then starts loading the ad.
 * _isrewardedinterstitialready stays false until that call has made the ad and the ad reports
 * ready.
 */
package com.obrerex.demixer;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.keywords.Common;

/** Loads and shows the rewarded interstitial ad; EVENT_Rewarded is raised on the target once it was shown. */
public class adshelper {
public BA ba;
public AdViewWrapper.InterstitialAdWrapper _rewardedad = null;
public Object _target = null;
public String _event = "";

public String _initialize(BA _ba) throws Exception {
ba = _ba;
return "";
}
public String _initrewardedinterstitialad(String _unitid, Object _target, String _event) throws Exception {
this._target = _target;
this._event = _event;
_rewardedad = new AdViewWrapper.InterstitialAdWrapper();
_rewardedad.Initialize(ba, "rewarded", _unitid);
_rewardedad.LoadAd(ba);
return "";
}
public boolean _isrewardedinterstitialready() throws Exception {
return _rewardedad != null && _rewardedad.getReady();
}
public String _showrewardedinterstitialad() throws Exception {
// Needs _initrewardedinterstitialad to have run first; before that _rewardedad is null.
_rewardedad.Show(ba);
// The event is queued through CallSubDelayed right after Show is called, so the target's sub runs
// on a later message.
Common.CallSubDelayed(ba, _target, _event + "_Rewarded");
return "";
}
}
