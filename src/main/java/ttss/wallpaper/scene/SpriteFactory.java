package ttss.wallpaper.scene;

import android.graphics.Bitmap;

/**
 * スプライトのファクトリ
 */
public final class SpriteFactory {
	/**
	 * Both are 0 until setScale is called. Sprites created before that collapse to zero size at
	 * position 0.
	 */
	private static int scaleWidth = 0;
    private static int scaleHeight = 0;

	public static Sprite createSimple(
			final Bitmap bitmap,
			final int _top,
			final int _bottom,
			final int _leftX,
			final int _width
	) {
		// Vertical values scale by scaleWidth/400 and horizontal ones by scaleHeight/240. For
		// example, with scaleWidth 800, a top of 100 becomes 200.
		return new BitmapLayer(
				bitmap,
				(scaleWidth * _top) / 400,
				(scaleWidth * _bottom) / 400,
				(scaleHeight * _leftX) / 240,
				(scaleHeight * _width) / 240
		);
	}
	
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
				(scaleWidth * top) / 400,
				(scaleWidth * bottom) / 400,
				(scaleHeight * width) / 240,
				(scaleHeight * leftLimit) / 240,
				(scaleHeight * rightLimit) / 240,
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
			final float _lengthX,
			final float _speedX,
			final float _Angle,
			final int _tag
	) {
		final int bodyTop = (scaleWidth * _bodyTop) / 400;
		final int bodyBottom = (scaleWidth * _bodyBottom) / 400;

		final int newWidth = (scaleHeight * width) / 240;
	    final int wingTop = (scaleWidth * _wingTop) / 400;
	    final int wingBottom = (scaleWidth * _wingBottom) / 400;
	    // The wing width is fixed at 5 design units, not taken from a parameter.
	    final int wingWidth = (scaleHeight * 5) / 240;
	    // wingRatio is a fraction of the body width and is passed through unscaled.
	    final float ratio = wingRatio;
		final int startX = (scaleHeight * _leftX) / 240;
		final int turnX = (scaleHeight * _turnX) / 240;
		final int endX = (scaleHeight * _rightX) / 240;
		final int resetX = (scaleHeight * _resetX) / 240;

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
	    		ratio,
	    		startX,
	    		turnX,
	    		endX,
	    		resetX,
	    		speed,
	    		_lengthX,
	    		_speedX,
	    		_Angle,
	    		_tag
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
			final int _tag
	) {
		final int bodyTop = (scaleWidth * _bodyTop) / 400;
		final int bodyBottom = (scaleWidth * _bodyBottom) / 400;
		final int newWidth = (scaleHeight * width) / 240;

	    final int birdTop = (scaleWidth * _birdTop) / 400;
	    final int birdBottom = (scaleWidth * _birdBottom) / 400;
	    final int birdWidth = (scaleHeight * _birdWidth) / 240;

		final int leftX = (scaleHeight * _leftX) / 240;
		final int turnX = (scaleHeight * _turnX) / 240;
		final int rightX = (scaleHeight * _rightX) / 240;
		final int resetX = (scaleHeight * _resetX) / 240;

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
	    		_tag
	    );
	}

	public static Sprite createSixFrameWalker(
			final Bitmap leftBodyBitmap,
			final Bitmap rightBodyBitmap,
			final Bitmap leftBiglBitmap,
			final Bitmap rightBirdBitmap,
			final Bitmap leftWingBitmap,
			final Bitmap rightWingBitmap,

			final int _bodyTop,
			final int _bodyBottom,
			final int width,
			final int _birdTop,
			final int _birdBottom,
			final int birdWidth,
			final float leftRatio,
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
			final int _tag) {
		final int bodyTop = (scaleWidth * _bodyTop) / 400;
		final int bodyBottom = (scaleWidth * _bodyBottom) / 400;

		final int newWidth = (scaleHeight * width) / 240;
	    final int birdTop = (scaleWidth * _birdTop) / 400;
	    final int birdBottom = (scaleWidth * _birdBottom) / 400;
	    final int newBirdWidth = (scaleHeight * birdWidth) / 240;
	    // leftRatio is passed through unscaled.
	    final float ratio = leftRatio;
	    final int wingTop = (scaleWidth * _wingTop) / 400;
	    final int wingBottom = (scaleWidth * _wingBottom) / 400;

	    final int newWingWidth = (scaleHeight * wingWidth) / 240;
	    // Like leftRatio, wingRatio is a fraction of the body width and is passed through unscaled.
	    final float newWingRatio = wingRatio;
		final int newStartX = (scaleHeight * startX) / 240;
		final int newTurnX = (scaleHeight * turnX) / 240;
		final int newEndX = (scaleHeight * endX) / 240;
		final int newResetX = (scaleHeight * resetX) / 240;

		return new DualSwingSprite(
				leftBodyBitmap,
				rightBodyBitmap,
				leftBiglBitmap,
				rightBirdBitmap,
				leftWingBitmap,
				rightWingBitmap,
				bodyTop,
				bodyBottom,
				newWidth,
				birdTop,
				birdBottom,
				newBirdWidth,
				ratio,
				wingTop,
				wingBottom,
				newWingWidth,
				newWingRatio,
				newStartX,
				newTurnX,
				newEndX,
				newResetX,
				_maxAngle,
				_angleStep,
				_angleOffset,
				_tag
		);
	}

	/**
	 * Must be called before any create method, with the surface size, for the scaling above to
	 * take effect.
	 */
	public static void setScale (int width, int height) {
        scaleWidth = width;
        scaleHeight = height;
    }
}
