/*
 * Draws one bitmap that slides sideways between two limits and wraps around, starting at
 * rightLimit and moving by speed pixels on each draw.
 */
package ttss.wallpaper.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

/**
 * 繰り返して、スクロール運動・画像
 */
public final class ScrollingImageSprite implements Sprite {
	Bitmap bitmap = null;
	int width = 0;
	int direction = 0;
	int leftLimit = 0;
	int rightLimit = 0;
	int speed = 0;
	private Rect area;

	ScrollingImageSprite(
			final Bitmap bitmap,
			final int top,
			final int bottom,
			final int width,
			final int leftLimit,
			final int rightLimit,
			final int speed
	) {
		this.bitmap = bitmap;
		this.width = width;

		this.area = new Rect(
				rightLimit,
				top,
				rightLimit + width,
				bottom
		);

		this.leftLimit = leftLimit;
		this.rightLimit = rightLimit;
		this.speed = speed;

		// The constructor always starts in direction 0, the leftward scroll.
		this.direction = 0;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		// Direction 1 moves right and wraps back to leftLimit once the left edge passes
		// rightLimit.
		if (this.direction == 1) {
			// 前にスクロール
			canvas.drawBitmap(this.bitmap, null, this.area, paint);
			this.area.left += this.speed;
			this.area.right += this.speed;

			if (this.area.left > this.rightLimit) {
				this.area.left = this.leftLimit;
				this.area.right = this.leftLimit + this.width;
			}
		} else {
			// バックスクロール
			Log.d("bodyImage", String.valueOf(this.bitmap));
			Log.d("nextBodyArea.left", String.valueOf(this.area.left));
			// 描画
			canvas.drawBitmap(this.bitmap, null, this.area, paint);
			// The rectangle moves after it is drawn: with leftLimit 0, rightLimit 240 and speed 2
			// it starts at 240, and on the 121st draw, when left reaches -2, it jumps back to 240.
			this.area.left -= this.speed;
			this.area.right -= this.speed;

			// set limit
			if (this.area.left < this.leftLimit) {
				this.area.left = this.rightLimit;
				this.area.right = this.rightLimit + this.width;
			}
		}
	}
}
