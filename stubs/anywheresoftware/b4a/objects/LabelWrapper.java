/* Stand-in for the B4A runtime's Label. */
package anywheresoftware.b4a.objects;

import android.text.TextUtils;
import android.widget.TextView;

public class LabelWrapper extends ViewWrapper<TextView> {
	public void setText(CharSequence text) {
		getObject().setText(text);
	}

	public String getText() {
		return getObject().getText().toString();
	}

	public void setTextColor(int color) {
		getObject().setTextColor(color);
	}

	public void setEllipsize(String mode) {
		// "NONE" throws here, while B4A accepts it.
		getObject().setEllipsize(TextUtils.TruncateAt.valueOf(mode));
	}
}
