/*
 * Animates a body with a flapping bird that moves right from leftX to turnX, then left from rightX
 * to resetX, and repeats. Each draw paints the active pass's bird twice at mirrored angles, then
 * the body, moves both by speed pixels and steps the swing angle. When a pass ends, state flips
 * and that same pass's rectangles go back to their start, so its next run begins from the
 * constructor's layout.
 */
package ttss.wallpaper.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * スクロールスイングスプライト
 */
public final class ScrollSwingSprite implements Sprite {
	Bitmap bodyBitmap = null;
	Bitmap bodyBitmapRight = null;
	Bitmap birdBitmap = null;
	Bitmap birdBitmapRight = null;
	Rect birdRect = null;
	Rect birdRectRight = null;
	int top = 0;
	int bottom = 0;
	int width = 0;
	int birdTop = 0;
	int birdBottom = 0;
	int birdWidth = 0;
	float ratio = 0.0F;
	int leftX = 0;
	int turnX = 0;
	int rightX = 0;
	int resetX = 0;
	int speed = 0;
	float maxAngle = 0.0F;
	float angle = 0.0F;
	float angleStep = 0.0F;
	float angleOffset = 0.0F;
	/**
	 * 1 runs the rightward pass; any other value runs the leftward pass.
	 */
	int state = 0;
	Rect bodyRect;
	Rect bodyRectRight;

	ScrollSwingSprite(
			final Bitmap bodyBitmap,
			final Bitmap bodyBitmapRight,
			final Bitmap birdBitmap,
			final Bitmap birdBitmapRight,
			final int top,
			final int bottom,
			final int width,
			final int birdTop,
			final int birdBottom,
			final int birdWidth,
			final float ratio,
			final int leftX,
			final int turnX,
			final int rightX,
			final int resetX,
			final int speed,
			final float maxAngle,
			final float angleStep,
			final float angleOffset,
			final int state
	) {
		this.bodyBitmap = bodyBitmap;

		this.bodyRect = new Rect(
				leftX,
				top,
				leftX + width,
				bottom
		);

		this.bodyBitmapRight = bodyBitmapRight;

		this.bodyRectRight = new Rect(
				rightX,
				top,
				rightX + width,
				bottom
		);

		this.birdBitmap = birdBitmap;

		final int birdStartX = (int) (width * ratio) + leftX;

		this.birdRect = new Rect(
				birdStartX,
				birdTop,
				birdStartX + birdWidth,
				birdBottom
		);

		this.birdBitmapRight = birdBitmapRight;

		// The right-facing bird sits width*ratio in from the right body's right edge: width 60,
		// ratio 0.5 and rightX 200 give 230, so the bird spans 230 - birdWidth to 230.
		final int birdStartXRight = (int) (width * (1.0F - ratio)) + rightX;

		this.birdRectRight = new Rect(
				birdStartXRight - birdWidth,
				birdTop,
				birdStartXRight,
				birdBottom
		);

		this.top = top;
		this.bottom = bottom;
		this.width = width;
		this.birdTop = birdTop;
		this.birdBottom = birdBottom;
		this.birdWidth = birdWidth;
		this.ratio = ratio;
		this.leftX = leftX;
		this.turnX = turnX;
		this.rightX = rightX;
		this.resetX = resetX;
		this.speed = speed;
		this.maxAngle = maxAngle;
		this.angleStep = angleStep;
		this.angleOffset = angleOffset;
		this.state = state;
	}

	@Override
	public final void draw(final Canvas canvas, final Paint paint) {
		if (this.state == 1) {
			canvas.save();
			// The two copies rotate about a point 3 px right of the bird's top-left corner, by
			// angle and by |maxAngle| - angle, so they swing in opposite directions; save and
			// restore limit each rotation to one draw.
			canvas.rotate(this.angle - this.angleOffset, this.birdRect.left + 3, this.birdRect.top);
			canvas.drawBitmap(this.birdBitmap, null, this.birdRect, paint);
			canvas.restore();

			canvas.save();
			canvas.rotate(Math.abs(this.maxAngle) - this.angle - this.angleOffset, this.birdRect.left + 3, this.birdRect.top);
			canvas.drawBitmap(this.birdBitmap, null, this.birdRect, paint);
			canvas.restore();

			this.birdRect.left += this.speed;
			this.birdRect.right += this.speed;

			// angle bounces within 0..maxAngle, and angleStep flips once angle leaves that range,
			// so it can overshoot by up to one step.
			this.angle += this.angleStep;

			if (this.angle > this.maxAngle || this.angle < 0.0F) {
				this.angleStep = -this.angleStep;
			}

			canvas.drawBitmap(this.bodyBitmap, null, this.bodyRect, paint);

			this.bodyRect.left += this.speed;
			this.bodyRect.right += this.speed;

			// Ending the rightward pass resets this pass's own rectangles: the body and the bird
			// go back to leftX for their next run, and the angle restarts at 0.
			if (this.bodyRect.left > this.turnX) {
				this.state = 0;

				this.bodyRect.left = this.leftX;
				this.bodyRect.right = this.leftX + this.width;

				final int leftBirdStartX = (int) (this.width * this.ratio) + this.leftX;

				this.birdRect.left = leftBirdStartX;
				this.birdRect.right = leftBirdStartX + this.birdWidth;

				this.angle = 0.0F;
			}
		} else {
			canvas.save();
			// Mirror rotations for the right-facing bird, with angle moving within -maxAngle..0.
			canvas.rotate(this.angle + this.angleOffset, this.birdRectRight.left + 3, this.birdRectRight.top);
			canvas.drawBitmap(this.birdBitmapRight, null, this.birdRectRight, paint);
			canvas.restore();

			canvas.save();
			canvas.rotate(-Math.abs(this.maxAngle) - this.angle + this.angleOffset, this.birdRectRight.left + 3, this.birdRectRight.top);
			canvas.drawBitmap(this.birdBitmapRight, null, this.birdRectRight, paint);
			canvas.restore(); this.birdRectRight.left -= this.speed;
			this.birdRectRight.right -= this.speed;

			this.angle -= this.angleStep;

			if (this.angle < -this.maxAngle || this.angle > 0.0F) {
				this.angleStep = -this.angleStep;
			}

			canvas.drawBitmap(this.bodyBitmapRight, null, this.bodyRectRight, paint);
			this.bodyRectRight.left -= this.speed;
			this.bodyRectRight.right -= this.speed;

			// Crossing left of resetX flips back to the rightward pass and returns the right body
			// and bird to rightX for their next run.
			if (this.bodyRectRight.left < this.resetX) {
				this.state = 1;

				this.bodyRectRight.left = this.rightX;
				this.bodyRectRight.right = this.rightX + this.width;

				final int rightBirdStartX = (int) (this.width * (1.0F - this.ratio)) + this.rightX;

				this.birdRectRight.left = rightBirdStartX - this.birdWidth;
				this.birdRectRight.right = rightBirdStartX;

				this.angle = 0.0F;
			}
		}
	}
}
