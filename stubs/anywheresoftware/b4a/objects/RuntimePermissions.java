/* Stand-in for the B4A RuntimePermissions library: the app's own external folder, which needs no permission. */
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
	public String GetSafeDirDefaultExternal(String subFolder) {
		java.io.File dir = BA.applicationContext.getExternalFilesDir(subFolder);
		dir.mkdirs();
		return dir.getPath();
	}
}
