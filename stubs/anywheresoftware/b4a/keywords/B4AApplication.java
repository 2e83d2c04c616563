/* Stand-in for the B4A runtime's Application keyword: the app's version from its package. */
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.BA;

public class B4AApplication {
	@SuppressWarnings("deprecation")
	public static int getVersionCode() throws Exception {
		return BA.applicationContext.getPackageManager().getPackageInfo(BA.packageName, 0).versionCode;
	}
}
