/*
 * Builds the scene's sprites from layout values given on a 240 by 400 design grid, scaling each
 * one to the size stored by setScale. Vertical values become scaleHeight * v / 400 and horizontal
 * values scaleWidth * h / 240, and integer division truncates them: with scaleHeight 750, a top of
 * 1 becomes 1, not 1.875. setScale must run before any create method, because until then both
 * scales are 0 and every scaled position and size comes out 0. Speeds, ratios and angles pass
 * through unscaled, so the same speed covers a smaller share of a wider screen.
 */
package ttss.wallpaper.scene;

import android.graphics.Bitmap;

/**
 * スプライトのファクトリ
 */
public final class SpriteFactory {
	/**
	 * Target height that 400 design units map to; shared by every factory call.
	 */
	private static int scaleHeight = 0;
    private static int scaleWidth = 0;

	public static Sprite createSimple(
			final Bitmap bitmap,
			final int _top,
			final int _bottom,
			final int _width,
			final int _leftX
	) {
		// Vertical values scale by scaleHeight/400 and horizontal ones by scaleWidth/240. For
		// example, with scaleHeight 800, a top of 100 becomes 200.
		return new BitmapLayer(
				bitmap,
				(scaleHeight * _top) / 400,
				(scaleHeight * _bottom) / 400,
				(scaleWidth * _width) / 240,
				(scaleWidth * _leftX) / 240
		);
	}
	
	/**
	 * With scaleWidth 480, a rightLimit of 240 becomes 480, which is where the scrolling image
	 * starts.
	 */
	public static Sprite createScrolling(
			final Bitmap bitmap,
			final int top,
			final int bottom,
			final int width,
			final int leftLimit,
			final int rightLimit,
			final int speed
	) {
		return new ScrollingImageSprite(
				bitmap,
				(scaleHeight * top) / 400,
				(scaleHeight * bottom) / 400,
				(scaleWidth * width) / 240,
				(scaleWidth * leftLimit) / 240,
				(scaleWidth * rightLimit) / 240,
				speed
		);
	}

	/**
	 * スプライトを生成する。
	 * @param leftBodyBitmap 左図形
	 * @param rightBodyBitmap 右図形
	 * @param leftWingBitmap  左翼画像
	 * @param rightWingBitmap 右翼画像
	 * @param _bodyTop  左右図形の上限
	 * @param _bodyBottom 左右図形の下限
	 * @param width        図形の幅
	 * @param _wingTop  翼の上限
	 * @param _wingBottom  翼の下限
	 */
	public static Sprite createMover(
			final Bitmap leftBodyBitmap,
			final Bitmap rightBodyBitmap,
			final Bitmap leftWingBitmap,
			final Bitmap rightWingBitmap,

			final int _bodyTop,
			final int _bodyBottom,
			final int width,
			final int _wingTop,
			final int _wingBottom,
			final float wingRatio,

			final int _leftX,
			final int _turnX,
			final int _rightX,
			final int _resetX,
			final int speed,
			final float _maxAngle,
			final float _angleStep,
			final float _angleOffset,
			final int _initialMode
	) {
		final int bodyTop = (scaleHeight * _bodyTop) / 400;
		final int bodyBottom = (scaleHeight * _bodyBottom) / 400;

		final int newWidth = (scaleWidth * width) / 240;
	    final int wingTop = (scaleHeight * _wingTop) / 400;
	    final int wingBottom = (scaleHeight * _wingBottom) / 400;
	    // The wing width is fixed at 5 design units, not taken from a parameter; for example it
	    // becomes 10 when scaleWidth is 480.
	    final int wingWidth = (scaleWidth * 5) / 240;
		final int startX = (scaleWidth * _leftX) / 240;
		final int turnX = (scaleWidth * _turnX) / 240;
		final int endX = (scaleWidth * _rightX) / 240;
		final int resetX = (scaleWidth * _resetX) / 240;

	    // speed, the angles, wingRatio and _initialMode are passed to SplitScroller unchanged.
	    return new SplitScroller(
	    		leftBodyBitmap,
	    		rightBodyBitmap,
	    		leftWingBitmap,
	    		rightWingBitmap,
	    		bodyTop,
	    		bodyBottom,
	    		newWidth,
	    		wingTop,
	    		wingBottom,
	    		wingWidth,
	    		wingRatio,
	    		startX,
	    		turnX,
	    		endX,
	    		resetX,
	    		speed,
	    		_maxAngle,
	    		_angleStep,
	    		_angleOffset,
	    		_initialMode
	    );
	}

	public static Sprite createWalker(
			final Bitmap bodyBitmap,
			final Bitmap bodyBitmapRight,
			final Bitmap birdBitmap,
			final Bitmap birdBitmapRight,
			final int _bodyTop,
			final int _bodyBottom,
			final int width,
			final int _birdTop,
			final int _birdBottom,
			final int _birdWidth,
			final float birdRatio,
			final int _leftX,
			final int _turnX,
			final int _rightX,
			final int _resetX,
			final int speed,
			final float _maxAngle,
			final float _angleStep,
			final float _angleOffset,
			final int _initialMode
	) {
		final int bodyTop = (scaleHeight * _bodyTop) / 400;
		final int bodyBottom = (scaleHeight * _bodyBottom) / 400;
		final int newWidth = (scaleWidth * width) / 240;

	    final int birdTop = (scaleHeight * _birdTop) / 400;
	    final int birdBottom = (scaleHeight * _birdBottom) / 400;
	    final int birdWidth = (scaleWidth * _birdWidth) / 240;

		// Path points on the horizontal axis: with scaleWidth 720, an _leftX of 120 becomes 360
		// and a _turnX of 200 becomes 600.
		final int leftX = (scaleWidth * _leftX) / 240;
		final int turnX = (scaleWidth * _turnX) / 240;
		final int rightX = (scaleWidth * _rightX) / 240;
		final int resetX = (scaleWidth * _resetX) / 240;

		// ScrollSwingSprite moves by the unscaled speed on each frame between these scaled points.
		return new ScrollSwingSprite(
				bodyBitmap,
				bodyBitmapRight,
				birdBitmap,
				birdBitmapRight,
				bodyTop,
				bodyBottom,
				newWidth,
				birdTop,
				birdBottom,
				birdWidth,
				birdRatio,
	    		leftX,
	    		turnX,
	    		rightX,
	    		resetX,
	    		speed,
	    		_maxAngle,
	    		_angleStep,
	    		_angleOffset,
	    		_initialMode
	    );
	}

	public static Sprite createSixFrameWalker(
			final Bitmap leftBodyBitmap,
			final Bitmap rightBodyBitmap,
			final Bitmap leftBirdBitmap,
			final Bitmap rightBirdBitmap,
			final Bitmap leftWingBitmap,
			final Bitmap rightWingBitmap,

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
			final float _maxAngle,
			final float _angleStep,
			final float _angleOffset,
			final int _initialMode) {
		final int bodyTop = (scaleHeight * _bodyTop) / 400;
		final int bodyBottom = (scaleHeight * _bodyBottom) / 400;

		final int newWidth = (scaleWidth * width) / 240;
	    final int birdTop = (scaleHeight * _birdTop) / 400;
	    final int birdBottom = (scaleHeight * _birdBottom) / 400;
	    // Unlike createMover, the bird and wing widths here come from parameters and are scaled.
	    final int newBirdWidth = (scaleWidth * birdWidth) / 240;
	    final int wingTop = (scaleHeight * _wingTop) / 400;
	    final int wingBottom = (scaleHeight * _wingBottom) / 400;

	    final int newWingWidth = (scaleWidth * wingWidth) / 240;
		final int newStartX = (scaleWidth * startX) / 240;
		final int newTurnX = (scaleWidth * turnX) / 240;
		final int newEndX = (scaleWidth * endX) / 240;
		final int newResetX = (scaleWidth * resetX) / 240;

		// There is no speed parameter: DualSwingSprite moves one pixel per frame, so its trips
		// take longer on wider screens.
		return new DualSwingSprite(
				leftBodyBitmap,
				rightBodyBitmap,
				leftBirdBitmap,
				rightBirdBitmap,
				leftWingBitmap,
				rightWingBitmap,
				bodyTop,
				bodyBottom,
				newWidth,
				birdTop,
				birdBottom,
				newBirdWidth,
				// Both ratios are fractions of the body width and are passed through unscaled.
				birdRatio,
				wingTop,
				wingBottom,
				newWingWidth,
				wingRatio,
				newStartX,
				newTurnX,
				newEndX,
				newResetX,
				_maxAngle,
				_angleStep,
				_angleOffset,
				_initialMode
		);
	}

	/**
	 * Call this before creating sprites; sprites already created keep the integer sizes they were
	 * built with.
	 */
	public static void setScale (int height, int width) {
        scaleHeight = height;
        scaleWidth = width;
    }
}
