/*
 * Animates two mirrored sets in turn, each a frame bitmap plus two swinging copies of a sprite. In
 * mode 1 the left set slides right from leftStart until it passes leftEnd. Then the mode flips,
 * and the right set slides left from rightStart until it drops below rightEnd, and back again.
 * Each draw call paints one step and moves the rectangles by speed, so the rectangles, angle,
 * angleStep and mode are state advanced by every call.
 */
package ttss.wallpaper.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class SplitScroller implements Sprite {
    Bitmap leftBitmap = null;
    Bitmap rightBitmap = null;
    Bitmap leftSprite = null;
    Bitmap rightSprite = null;
    Rect leftSpriteRect = null;
    Rect rightSpriteRect = null;
    Rect leftHalfA = null;
    Rect rightHalfA = null;
    Rect leftHalfB = null;
    Rect rightHalfB = null;
    int frameTop = 0;
    int frameBottom = 0;
    int frameWidth = 0;
    int spriteTop = 0;
    int spriteBottom = 0;
    int spriteWidth = 0;
    float spriteRatio = 0.0F;
    int leftStart = 0, leftEnd = 0;
    int rightStart = 0, rightEnd = 0;
    int speed = 0;
    float maxAngle = 0.0F;
    /**
     * Swing in degrees: it rises from 0 in mode 1, falls from 0 otherwise, and is reset to 0 at
     * each switch.
     */
    float angle = 0.0F;
    float angleStep = 0.0F;
    float baseAngle = 0.0F;
    /**
     * 1 runs the left-to-right pass; any other value runs the right-to-left pass.
     */
    int mode = 0;
    Rect leftFrame;
    Rect rightFrame;

    SplitScroller(Bitmap leftBitmap, Bitmap rightBitmap, Bitmap leftSprite, Bitmap rightSprite,
            int frameTop, int frameBottom, int frameWidth,
            int spriteTop, int spriteBottom, int spriteWidth, float spriteRatio,
            int leftStart, int leftEnd, int rightStart, int rightEnd, int speed,
            float maxAngle, float angleStep, float baseAngle, int initialMode) {
        this.leftBitmap = leftBitmap;
        leftFrame = new Rect(leftStart, frameTop, leftStart + frameWidth, frameBottom);
        // Integer halves: a bitmap 101 px wide gives 0..50 and 50..101, so the right half is one
        // pixel wider.
        this.leftHalfA = new Rect(0, 0, leftBitmap.getWidth() / 2, leftBitmap.getHeight());
        this.rightHalfA = new Rect(leftBitmap.getWidth() / 2, 0, leftBitmap.getWidth(), leftBitmap
                .getHeight());

        this.rightBitmap = rightBitmap;
        rightFrame = new Rect(rightStart, frameTop, rightStart + frameWidth, frameBottom);
        this.leftHalfB = new Rect(0, 0, rightBitmap.getWidth() / 2, rightBitmap.getHeight());
        this.rightHalfB = new Rect(rightBitmap.getWidth() / 2, 0, rightBitmap.getWidth(), rightBitmap
                .getHeight());

        this.leftSprite = leftSprite;
        // Sprite sits spriteRatio into the left frame: leftStart 0, frameWidth 200, ratio 0.25 and
        // spriteWidth 30 give 50..80.
        leftSpriteRect = new Rect(leftStart + (int) (spriteRatio * frameWidth),
                spriteTop, leftStart + (int) (spriteRatio * frameWidth)
                + spriteWidth, spriteBottom);
        this.rightSprite = rightSprite;
        // Mirror placement: the right edge is (1 - spriteRatio) of the frame past rightStart, so
        // rightStart 500 with the same numbers gives 620..650.
        rightSpriteRect = new Rect(rightStart + (int) ((1 - spriteRatio) * frameWidth)
                - spriteWidth,
                spriteTop, rightStart + (int) ((1 - spriteRatio) * frameWidth), spriteBottom);

        this.frameTop = frameTop;
        this.frameBottom = frameBottom;
        this.frameWidth = frameWidth;
        this.spriteTop = spriteTop;
        this.spriteBottom = spriteBottom;
        this.spriteWidth = spriteWidth;
        this.leftStart = leftStart;
        this.leftEnd = leftEnd;
        this.rightStart = rightStart;
        this.rightEnd = rightEnd;

        this.spriteRatio = spriteRatio;
        this.speed = speed;
        this.maxAngle = maxAngle;
        this.angleStep = angleStep;
        this.baseAngle = baseAngle;
        this.mode = initialMode;
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        // In both branches the sprite copies are drawn before the frame bitmap, so the frame
        // paints over any overlap.
        if (mode == 1) {
            // save and restore keep each rotation out of later draws; the pivot is 3 px right of
            // the sprite's top-left corner.
            canvas.save();
            canvas.rotate(angle - baseAngle, leftSpriteRect.left + 3, leftSpriteRect.top);
            canvas.drawBitmap(this.leftSprite, null, leftSpriteRect, paint);
            canvas.restore();
            canvas.save();
            // As angle rises, the first copy turns one way and this one turns back by the same
            // amount.
            canvas.rotate(Math.abs(maxAngle) - angle - baseAngle, leftSpriteRect.left + 3,
                    leftSpriteRect.top);
            canvas.drawBitmap(this.leftSprite, null, leftSpriteRect, paint);
            canvas.restore();
            // The sprite moves by the same speed as the frame, so it keeps its offset inside the
            // frame.
            leftSpriteRect.left += speed;
            leftSpriteRect.right += speed;
            angle += angleStep;
            // The step reverses only after a bound is passed, so angle overshoots by one step:
            // maxAngle 10 and step 4 give 0, 4, 8, 12, 8, 4, 0, -4, 0.
            if (angle > maxAngle || angle < 0)
                angleStep = -angleStep;
            // alternate between the two halves of the bitmap as the frame moves
            if (leftFrame.left % 2 == 0)
                canvas.drawBitmap(this.leftBitmap, leftHalfA, leftFrame, paint);
            else
                canvas.drawBitmap(this.leftBitmap, rightHalfA, leftFrame, paint);
            // This changes the parity tested above: speed 3 from 0 gives 0, 3, 6, alternating the
            // halves, while an even speed keeps leftStart's parity and one half.
            leftFrame.left += speed;
            leftFrame.right += speed;

            // Ends the left pass: the mode switches and the left frame and sprite return to their
            // constructor positions; angleStep keeps its sign.
            if (leftFrame.left > leftEnd) {
                mode = 0;
                leftFrame.left = leftStart;
                leftFrame.right = leftStart + frameWidth;
                leftSpriteRect.left = leftStart + (int) (spriteRatio * frameWidth);
                leftSpriteRect.right = leftSpriteRect.left + spriteWidth;
                angle = 0;
            }
        } else {
            canvas.save();
            canvas.rotate(angle + baseAngle, rightSpriteRect.left + 3, rightSpriteRect.top);
            canvas.drawBitmap(this.rightSprite, null, rightSpriteRect, paint);
            canvas.restore();
            canvas.save();
            canvas.rotate(-Math.abs(maxAngle) - angle + baseAngle, rightSpriteRect.left + 3,
                    rightSpriteRect.top);
            canvas.drawBitmap(this.rightSprite, null, rightSpriteRect, paint);
            canvas.restore();
            rightSpriteRect.left -= speed;
            rightSpriteRect.right -= speed;

            // Here angle counts down, reversing once it drops below -maxAngle or rises above 0.
            angle -= angleStep;
            if (angle < -maxAngle || angle > 0)
                angleStep = -angleStep;
            if (rightFrame.left % 2 == 0)
                canvas.drawBitmap(this.rightBitmap, leftHalfB, rightFrame, paint);
            else
                canvas.drawBitmap(this.rightBitmap, rightHalfB, rightFrame, paint);
            rightFrame.left -= speed;
            rightFrame.right -= speed;

            // Below rightEnd, mode 1 resumes and the right set is reset to its constructor
            // positions.
            if (rightFrame.left < rightEnd) {
                mode = 1;
                rightFrame.left = rightStart;
                rightFrame.right = rightStart + frameWidth;
                rightSpriteRect.left = rightStart - spriteWidth
                        + (int) ((1 - spriteRatio) * frameWidth);
                rightSpriteRect.right = rightSpriteRect.left + spriteWidth;
                angle = 0;
            }
        }
    }

}
