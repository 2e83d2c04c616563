/* Stand-in for the B4A runtime's B4XCanvas: draws on a bitmap of the panel's size. */
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4XCanvas {
	private Bitmap bitmap;
	private Canvas canvas;
	private B4XRect rect;

	public static class B4XRect {
		float width, height;

		public float getCenterX() {
			return width / 2;
		}

		public float getCenterY() {
			return height / 2;
		}

		public float getWidth() {
			return width;
		}
	}

	/**
	 * Drawing goes only to an offscreen bitmap of the view's layout size. Unlike B4A, nothing
	 * appears on the view itself.
	 */
	public void Initialize(B4XViewWrapper view) {
		ViewGroup.LayoutParams lp = view.getObject().getLayoutParams();
		bitmap = Bitmap.createBitmap(lp.width, lp.height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		rect = new B4XRect();
		rect.width = lp.width;
		rect.height = lp.height;
	}

	public B4XRect getTargetRect() {
		return rect;
	}

	public void DrawCircle(float x, float y, float radius, int color, boolean filled, float strokeWidth) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(color);
		p.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
		p.setStrokeWidth(strokeWidth);
		canvas.drawCircle(x, y, radius, p);
	}

	public B4XViewWrapper.B4XBitmapWrapper CreateBitmap() {
		return (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(),
				bitmap.copy(Bitmap.Config.ARGB_8888, false));
	}
}
