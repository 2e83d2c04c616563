package anywheresoftware.b4a.objects;

import android.view.ViewGroup;

/** Stand-in for the B4A runtime's Panel. */
public class PanelWrapper extends ViewWrapper<ViewGroup> {
}
