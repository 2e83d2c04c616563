/*
 * Builds its screen in code: a ListView whose adapter holds the names listed in starter's library
 * folder, plus one media player. Tapping an item loads that name from the folder and plays it. The
 * list is read once in onCreate, so files added later appear only when the activity is created
 * again. Starter's storage must be set up before this runs.
 */
package com.obrerex.demixer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.streams.File;

/** Lists the instrumentals of the library folder; tapping one plays it. */
public class library extends Activity {
public static library mostCurrent;
public static BA processBA;
public ListView _lvfiles = null;
public MediaPlayerWrapper _player = null;

@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
processBA = new BA(this, null, null, "com.obrerex.demixer", "com.obrerex.demixer.library");
_player = new MediaPlayerWrapper();
_player.Initialize2(processBA, "player");
_lvfiles = new ListView(this);
_lvfiles.setAdapter(new ArrayAdapter<Object>(this, android.R.layout.simple_list_item_1, File.ListFiles(starter._storage._librarydir).getObject()));
_lvfiles.setOnItemClickListener((parent, view, position, id) -> _lvfiles_itemclick(position, parent.getItemAtPosition(position)));
setContentView(_lvfiles);
}
@Override
public void onResume() {
super.onResume();
mostCurrent = this;
}
@Override
public void onPause() {
super.onPause();
mostCurrent = null;
// Playback stops only when the activity is finishing; a pause for another screen leaves it
// playing.
if (isFinishing()) {
_player.Stop();
}
}
public static Class<?> getObject() {
return library.class;
}
public static String _process_globals() throws Exception {
return "";
}
public void _lvfiles_itemclick(int _position, Object _value) {
try {
_player.Load(starter._storage._librarydir, String.valueOf(_value));
} catch (Exception e) {
// A file that fails to load is rethrown unchecked, so Play is never reached.
throw new RuntimeException(e);
}
_player.Play();
}
}
