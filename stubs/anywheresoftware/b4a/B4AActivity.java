package anywheresoftware.b4a;

/** Stand-in for the B4A runtime's activity interface. */
public interface B4AActivity {
	void addMenuItem(B4AMenuItem item);
}
