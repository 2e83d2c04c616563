/*
 * Wraps the layout's panel and fills it with a SeekBar. The event is raised with that panel as
 * sender. _initialize must come first because _designercreateview needs the ba and event name it
 * stores.
 */
package com.obrerex.demixer;

import android.widget.SeekBar;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

/** Custom view made by the layout: a seek bar from 0 to 100; a user's drag raises EVENTNAME_ValueChanged(value). */
public class b4xseekbar {
public BA ba;
public String _eventname = "";
public B4XViewWrapper _pnl = null;
public SeekBar _bar = null;

public String _initialize(BA _ba, Object _callback, String _eventname) throws Exception {
ba = _ba;
this._eventname = _eventname;
return "";
}
public String _designercreateview(Object _view) throws Exception {
_pnl = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _view);
_bar = new SeekBar(ba.context);
// The range is 0 to 100; SeekBar clamps any value given to _setvalue into it.
_bar.setMax(100);
_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
public void onProgressChanged(SeekBar s, int value, boolean fromUser) {
// Progress set from code through _setvalue arrives with fromUser false and is dropped, so only a
// drag raises the event.
if (fromUser) {
ba.raiseEvent(_pnl, _eventname + "_valuechanged", value);
}
}
public void onStartTrackingTouch(SeekBar s) {
}
public void onStopTrackingTouch(SeekBar s) {
}
});
_pnl.AddView(_bar, 0, 0, -1, -1);
return "";
}
public String _setvalue(int _value) throws Exception {
_bar.setProgress(_value);
return "";
}
}
