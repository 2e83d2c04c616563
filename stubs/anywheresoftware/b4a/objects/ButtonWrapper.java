package anywheresoftware.b4a.objects;

/** Stand-in for the B4A runtime's Button. */
public class ButtonWrapper extends LabelWrapper {
}
