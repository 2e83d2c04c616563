/*
 * Fills a panel that the layout hands over with one indeterminate ProgressBar, which starts
 * hidden. _show and _hide then only switch its visibility. The order must be _initialize, then
 * _designercreateview, then _show or _hide, because each step uses the field the step before it
 * set.
 */
package com.obrerex.demixer;

import android.view.View;
import android.widget.ProgressBar;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.PanelWrapper;

/** Custom view made by the layout: a spinning indicator that shows and hides. */
public class b4xloadingindicator {
public PanelWrapper _base = null;
public ProgressBar _spinner = null;

public String _initialize(BA _ba, Object _callback, String _eventname) throws Exception {
_base = new PanelWrapper();
return "";
}
public String _designercreateview(Object _view) throws Exception {
_base.setObject((android.view.ViewGroup) _view);
_spinner = new ProgressBar(_base.getObject().getContext());
_spinner.setIndeterminate(true);
_spinner.setVisibility(View.GONE);
_base.AddView(_spinner, 0, 0, -1, -1);
return "";
}
public String _show() throws Exception {
_spinner.setVisibility(View.VISIBLE);
return "";
}
public String _hide() throws Exception {
_spinner.setVisibility(View.GONE);
return "";
}
}
