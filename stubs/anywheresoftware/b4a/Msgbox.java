package anywheresoftware.b4a;

/** Stand-in for the B4A runtime's dialog tracker: dialogs are dismissed with their activity. */
public class Msgbox {
	public static boolean isDismissing;

	public static void dismiss(boolean force) {
	}
}
