/*
 * Animates a figure that crosses the scene to the right and then back to the left, drawing a body
 * bitmap plus a bird and a wing bitmap that flap as two mirrored copies. The constructor lays out
 * one set of rectangles for the rightward pass, starting at startX, and a mirrored set for the
 * leftward pass, starting at endX. Each draw call paints only the active set, moves it by step,
 * advances the swing angle and, once the body passes turnX or resetX, flips direction and puts the
 * other set back at its start.
 */
package ttss.wallpaper.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * ダブルスイングスプライト
 */
public final class DualSwingSprite implements Sprite {
	/**
	 * Pixels moved per draw call; the constructor sets it to 1.
	 */
	int step = 0;
	/**
	 * Swing angle in degrees, the unit Canvas.rotate takes; it restarts at 0 whenever the
	 * direction flips.
	 */
	float angle = 0.0F;
	float angleStep = 0.0F;
	/**
	 * 1 selects the rightward pass, drawn in the left rectangles; any other value selects the
	 * leftward pass, drawn in the right rectangles.
	 */
	int direction;
	int turnX;
	int resetX;
	float maxAngle;

	private Rect leftBody = null;
	private Rect rightBody = null;
	private Rect leftBird = null;
	private Rect rightBird = null;
	private Rect leftWing = null;
	private Rect rightWing = null;

	private Bitmap bodyBitmap = null;
	private Bitmap bodyBitmapRight = null;
	private Bitmap birdBitmap = null;
	private Bitmap birdBitmapRight = null;
	private Bitmap wingBitmap = null;
	private Bitmap wingBitmapRight = null;

	int width = 0;
	int birdWidth = 0;
	int wingWidth = 0;

	int startX = 0;
	int endX = 0;

	float birdRatio = 0.0F;
	float wingRatio = 0.0F;
	float angleOffset = 0.0F;

	DualSwingSprite(
			final Bitmap bodyBitmap,
			final Bitmap bodyBitmapRight,
			final Bitmap birdBitmap,
			final Bitmap birdBitmapRight,
			final Bitmap wingBitmap,
			final Bitmap wingBitmapRight,

			final int _bodyTop,
			final int _bodyBottom,
			final int width,
			final int _birdTop,
			final int _birdBottom,
			final int birdWidth,
			final float birdRatio,
			final int _wingTop,
			final int _wingBottom,
			final int wingWidth,
			final float wingRatio,
			final int startX,
			final int turnX,
			final int endX,
			final int resetX,
			final float maxAngle,
			final float angleStep,
			final float angleOffset,
			final int initialPosition
	) {
		this.bodyBitmap = bodyBitmap;

		this.leftBody = new Rect(
				startX,
				_bodyTop,
				startX + width,
				_bodyBottom
		);

		this.bodyBitmapRight = bodyBitmapRight;

		this.rightBody = new Rect(
				endX,
				_bodyTop,
				endX + width,
				_bodyBottom
		);

		this.birdBitmap = birdBitmap;

		// The left bird is offset from the body by width*birdRatio. For example, width 80 and
		// ratio 0.25 puts it 20 px after startX.
		final int leftBirdStartX = (int) (width * birdRatio) + startX;

		this.leftBird = new Rect(
				leftBirdStartX,
				_birdTop,
				leftBirdStartX + birdWidth,
				_birdBottom
		);

		this.birdBitmapRight = birdBitmapRight;
		// Mirrors the left offset, measured from the body's right edge: width 80, ratio 0.25 and
		// endX 300 give 360, which is 20 px in from the right edge at 380, and the bird ends
		// there.
		final int rightBirdStartX = (int) (width * (1.0F - birdRatio)) + endX;

		this.rightBird = new Rect(
				rightBirdStartX - birdWidth,
				_birdTop,
				rightBirdStartX,
				_birdBottom
		);

		this.wingBitmap = wingBitmap;

		// The wing uses the same offset rule, with wingRatio and its own width.
		final int leftWingStartX = (int) (width * wingRatio) + startX;

		this.leftWing = new Rect(
				leftWingStartX ,
				_wingTop,
				leftWingStartX + wingWidth,
				_wingBottom
		);

		this.wingBitmapRight = wingBitmapRight;
		final int rightWingStartX = (int) (width * (1.0F - wingRatio)) + endX;
		this.rightWing = new Rect(
				rightWingStartX - wingWidth,
				_wingTop,
				rightWingStartX,
				_wingBottom
		);

		this.step = 1;
		// Both sets already sit at their home positions, so either initialPosition value starts a
		// clean pass.
		this.direction = initialPosition;

		this.turnX = turnX;
		this.resetX = resetX;
		this.maxAngle = maxAngle;
		this.angleStep = angleStep;

		this.width = width;
		this.birdWidth = birdWidth;
		this.wingWidth = wingWidth;
		this.startX = startX;
		this.endX = endX;
		this.birdRatio = birdRatio;
		this.wingRatio = wingRatio;
		this.angleOffset = angleOffset;
	}

	@Override
	public final void draw(final Canvas canvas, final Paint paint) {
		if (this.direction == 1) {
			canvas.save();
			// The bird and the wing are each drawn twice, rotated about a point 3 px in from their
			// top-left corner: once by angle and once by |maxAngle| - angle, so the two copies
			// swing in opposite directions. save and restore stop each rotation from affecting
			// later draws.
			canvas.rotate(this.angle - this.angleOffset, this.leftBird.left + 3, this.leftBird.top);
			canvas.drawBitmap(this.birdBitmap, null, this.leftBird, paint);
			canvas.restore();

			canvas.save();
			canvas.rotate(Math.abs(this.maxAngle) - this.angle - this.angleOffset, this.leftBird.left + 3, this.leftBird.top);
			canvas.drawBitmap(this.birdBitmap, null, this.leftBird, paint);
			canvas.restore();

			canvas.save();
			canvas.rotate(this.angle - this.angleOffset, this.leftWing.left + 3, this.leftWing.top);
			canvas.drawBitmap(this.wingBitmap, null, this.leftWing, paint);
			canvas.restore();

			canvas.save();
			canvas.rotate(Math.abs(this.maxAngle) - this.angle - this.angleOffset, this.leftWing.left + 3, this.leftWing.top);
			canvas.drawBitmap(this.wingBitmap, null, this.leftWing, paint);
			canvas.restore();

			this.leftBird.left += this.step;
			this.leftBird.right += this.step;

			this.leftWing.left += this.step;
			this.leftWing.right += this.step;

			// The swing bounces: with maxAngle 30 and angleStep 4, angle goes 0, 4, ..., 28, 32;
			// 32 exceeds 30, so the step flips and angle falls back to 28. The test comes after
			// the add, so angle can pass a bound by up to one step.
			this.angle += this.angleStep;

			if (this.angle > this.maxAngle || this.angle < 0.0F) {
				this.angleStep = -this.angleStep;
			}

			// The body is drawn after the bird and the wing, so it paints over them.
			canvas.drawBitmap(this.bodyBitmap, null, this.leftBody, paint);
			this.leftBody.left += this.step;
			this.leftBody.right += this.step;

			// Past turnX the rightward pass ends: the right set is rebuilt at endX with the
			// constructor's offsets and the angle restarts at 0. The left set stays where it
			// stopped until the return pass resets it.
			if (this.leftBody.left > this.turnX) {
				this.direction = 0;

				this.rightBody.left = this.endX;
				this.rightBody.right = this.endX + this.width;

				final int rightBirdStartX = (int) (this.width * (1.0F - this.birdRatio)) + this.endX;

				this.rightBird.left = rightBirdStartX - this.birdWidth;
				this.rightBird.right = rightBirdStartX;

				final int rightWingStartX = (int) (this.width * (1.0F - this.wingRatio)) + this.endX;

				this.rightWing.left = rightWingStartX - this.wingWidth;
				this.rightWing.right = rightWingStartX;

				this.angle = 0.0F;
			}
		} else {
			canvas.save();
			// Mirror of the rightward pass: the right-facing copies rotate by angle + angleOffset
			// and by -|maxAngle| - angle + angleOffset.
			canvas.rotate(this.angle + this.angleOffset, this.rightBird.left + 3, this.rightBird.top);
			canvas.drawBitmap(this.birdBitmapRight, null, this.rightBird, paint);
			canvas.restore();

			canvas.save();
			canvas.rotate(-Math.abs(this.maxAngle) - this.angle + this.angleOffset, this.rightBird.left + 3, this.rightBird.top);
			canvas.drawBitmap(this.birdBitmapRight, null, this.rightBird, paint);
			canvas.restore();

			canvas.save();
			canvas.rotate(this.angle + this.angleOffset, this.rightWing.left + 3, this.rightWing.top);
			canvas.drawBitmap(this.wingBitmapRight, null, this.rightWing, paint);
			canvas.restore();

			canvas.save();
			canvas.rotate(-Math.abs(this.maxAngle) - this.angle + this.angleOffset, this.rightWing.left + 3, this.rightWing.top);
			canvas.drawBitmap(this.wingBitmapRight, null, this.rightWing, paint);
			canvas.restore();

			this.rightBird.left -= this.step;
			this.rightBird.right -= this.step;

			this.rightWing.left -= this.step;
			this.rightWing.right -= this.step;

			// Subtracting drives angle toward -maxAngle, and leaving the range -maxAngle..0 flips
			// the step.
			this.angle -= this.angleStep;

			if (this.angle < -this.maxAngle || this.angle > 0.0F) {
				this.angleStep = -this.angleStep;
			}

			canvas.drawBitmap(this.bodyBitmapRight, null, this.rightBody, paint);
			this.rightBody.left -= this.step;
			this.rightBody.right -= this.step;

			// Crossing left of resetX ends the return pass and rebuilds the left set at startX, so
			// every rightward pass starts from the constructor's layout.
			if (this.rightBody.left < this.resetX) {
				this.direction = 1;

				this.leftBody.left = this.startX;
				this.leftBody.right = this.startX + this.width;

				final int leftBirdStartX = (int) (this.width * this.birdRatio) + this.startX;

				this.leftBird.left = leftBirdStartX;
				this.leftBird.right = leftBirdStartX + this.birdWidth;

				final int leftWingStartX = (int) (this.width * this.wingRatio) + this.startX;

				this.leftWing.left = leftWingStartX;
				this.leftWing.right = leftWingStartX + this.wingWidth;

				this.angle = 0.0F;
			}
		}
	}
}
