/* Stand-in for the B4A runtime's Button. */
package anywheresoftware.b4a.objects;

public class ButtonWrapper extends LabelWrapper {
}
