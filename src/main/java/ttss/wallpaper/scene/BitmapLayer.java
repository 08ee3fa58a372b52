/*
 * Draws one bitmap as a sprite, stretched into a fixed rectangle on each draw call.
 */
package ttss.wallpaper.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class BitmapLayer implements Sprite {
	private Bitmap image;
	private Rect bounds;

	/**
	 * Arguments come as top, bottom, width, left, and the right edge is left + width, so left 10
	 * and width 50 give columns 10..60.
	 */
	BitmapLayer(Bitmap image, int top, int bottom, int width, int left) {
		this.image = image;
		this.bounds = new Rect(left, top, left + width, bottom);
	}

	@Override
	public final void draw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(this.image, null, this.bounds, paint);
	}
}
