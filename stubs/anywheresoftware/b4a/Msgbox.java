/* Stand-in for the B4A runtime's dialog tracker: dialogs are dismissed with their activity. */
package anywheresoftware.b4a;

public class Msgbox {
	public static boolean isDismissing;

	public static void dismiss(boolean force) {
	}
}
