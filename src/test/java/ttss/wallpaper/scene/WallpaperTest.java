/*
 * Plays the wallpaper host against the real service and engine, then reads back what each frame
 * drew from Robolectric's canvas descriptions. In still mode the engine draws one full-screen hour
 * image in UTC+8 and schedules the next frame a minute later. In animated mode it draws the
 * sprites back to front about every 31 ms. Hiding or destroying the engine leaves no frame
 * pending, and the mode can change while the engine runs. Sprite tests build sprites through the
 * factory after setting its scale, then follow each body bitmap's left edge frame by frame.
 */
package ttss.wallpaper.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /** 2030-01-01 05:59:30 UTC, which is 13:59:30 at UTC+8. */
    private static final long BEFORE_SIX_UTC = 1893477570000L;
    /**
     * Robolectric describes each drawn bitmap with this prefix, followed by the drawable's name.
     */
    private static final String RES = "Bitmap for resource:ttss.wallpaper.scene:drawable/";
    /**
     * Captures the drawable name and the left edge, which may be negative, from each drawn line.
     */
    private static final Pattern DRAWN = Pattern.compile("drawable/(\\w+) at \\((-?\\d+),");

    /**
     * Plays the wallpaper host: the service makes the engine, which is created, given a surface
     * that may be drawn on, and shown. The default display is 320 by 470.
     */
    static SceneEngine startEngine() {
        WallpaperQMSHT service = Robolectric.buildService(WallpaperQMSHT.class).create().get();
        SceneEngine engine = (SceneEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        // No real wallpaper host runs here, so the flag that lets the engine lock its surface is
        // set directly.
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        engine.onVisibilityChanged(true);
        return engine;
    }

    /** Everything the frames so far drew on the engine's surface, a line a bitmap. */
    static String drawn(SceneEngine engine) {
        // Locking and posting without drawing adds nothing; it only gives access to the canvas
        // whose description holds every earlier draw.
        Canvas canvas = engine.getSurfaceHolder().lockCanvas();
        engine.getSurfaceHolder().unlockCanvasAndPost(canvas);
        return shadowOf(canvas).getDescription();
    }

    /** Milliseconds until the next pending frame, or -1 when none is pending. */
    static long nextFrameDelay() {
        // A zero duration is how the shadow reports an empty queue; otherwise the value is an
        // uptime, so subtracting the current uptime gives the delay.
        Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
        return next.isZero() ? -1 : next.toMillis() - SystemClock.uptimeMillis();
    }

    private static void setAnimation(boolean on) {
        // `commit()` writes synchronously, so the engine sees the new mode on its very next frame.
        RuntimeEnvironment.getApplication().getSharedPreferences("WallPaperSettings",
                Context.MODE_PRIVATE).edit().putBoolean("start_animation", on).commit();
    }

    @Test
    public void stillModeShowsTheUtcPlus8HourEveryMinuteWhileVisible() {
        // The clock starts 30 seconds before the hour turns at UTC+8, so one minute later the
        // hour14 image is due.
        SystemClock.setCurrentTimeMillis(BEFORE_SIX_UTC);
        SceneEngine engine = startEngine();
        assertEquals(RES + "hour13 at (0,0) with height=470 and width=320", drawn(engine));
        assertEquals(60000, nextFrameDelay());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(drawn(engine).endsWith("\n" + RES + "hour14 at (0,0) with height=470 and width=320"));

        engine.onVisibilityChanged(false);
        assertEquals(-1, nextFrameDelay());
        // A surface change while hidden schedules no frame, and the last drawn image is still
        // hour14.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 320, 470);
        assertTrue(drawn(engine).endsWith("\n" + RES + "hour14 at (0,0) with height=470 and width=320"));
        assertEquals(-1, nextFrameDelay());
    }

    @Test
    public void animatedModeDrawsTheSpritesBackToFront() {
        setAnimation(true);
        SceneEngine engine = startEngine();
        // Animated mode builds 34 sprites, and 32 of them have a body named in the list below
        // between the two backgrounds.
        assertEquals(34, engine.sprites.size());
        String frame = drawn(engine);
        assertTrue(frame.startsWith(RES + "background at (0,0) with height=470 and width=320\n"));
        // The front strip is 105 px high at y = 365, so it ends at 365 + 105 = 470, the bottom of
        // the display.
        assertTrue(frame.endsWith("\n" + RES + "background2 at (0,365) with height=105 and width=320"));
        // Each sprite draws its body last; the bodies come in the order the sprites were added.
        String bodies = "background static2 cloud1 cloud2 cloud2 tc2c man16a man11a man10c jz5a man9c"
                + " man17a jz1d man5a man3a man18c man22a man2c jz3d man1a tc1a man13c man12a man20a"
                + " man14c man15a jz4a static1 static3 man21a jz2d man7a static4 background2";
        int at = -1;
        for (String body : bodies.split(" ")) {
            // Searching from `at + 1` enforces the order and lets the repeated cloud2 match twice.
            // The trailing space stops "background" from matching "background2".
            at = frame.indexOf(RES + body + " ", at + 1);
            assertTrue(body, at >= 0);
        }
        // Integer division gives 10080 / 320 = 31, since 31.5 is truncated.
        assertEquals(10080 / 320, nextFrameDelay());
    }

    @Test
    public void aRunningEngineSwitchesModeAndStopsWhenHiddenOrDestroyed() {
        SceneEngine engine = startEngine();
        assertEquals(60000, nextFrameDelay());
        setAnimation(true);
        // The pending still-mode frame fires after a minute, and the engine switches to the 31 ms
        // animated delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(drawn(engine).endsWith("background2 at (0,365) with height=105 and width=320"));
        assertEquals(31, nextFrameDelay());

        engine.onVisibilityChanged(false);
        assertEquals(-1, nextFrameDelay());
        // Showing the engine again resumes the animated delay, and `onDestroy` then cancels it.
        engine.onVisibilityChanged(true);
        assertEquals(31, nextFrameDelay());
        engine.onDestroy();
        assertEquals(-1, nextFrameDelay());
    }

    private static Bitmap bitmap(int id) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id);
    }

    /** Draws frames of a sprite; for each, the last bitmap drawn (the body) and its left edge. */
    private static String track(Sprite sprite, int frames) {
        StringBuilder track = new StringBuilder();
        for (int f = 0; f < frames; f++) {
            // A fresh canvas each time means its description holds only that frame's draws.
            Canvas canvas = new Canvas();
            sprite.draw(canvas, new Paint());
            Matcher m = DRAWN.matcher(shadowOf(canvas).getDescription());
            String last = null;
            // Only the last match is kept, which is the body bitmap and its left edge.
            while (m.find()) {
                last = m.group(1) + "@" + m.group(2);
            }
            track.append(f == 0 ? "" : " ").append(last);
        }
        return track.toString();
    }

    @Test
    public void spritesScaleFromDesignUnitsAndCloudsWrap() {
        // The scale is set before each factory call because the sizes asserted below depend on it.
        SpriteFactory.setScale(800, 480);
        Sprite layer = SpriteFactory.createSimple(bitmap(R.drawable.static1), 100, 200, 60, 30);
        Canvas canvas = new Canvas();
        layer.draw(canvas, new Paint());
        assertEquals(RES + "static1 at (60,200) with height=200 and width=120",
                shadowOf(canvas).getDescription());

        SpriteFactory.setScale(400, 240);
        Sprite cloud = SpriteFactory.createScrolling(bitmap(R.drawable.cloud1), 0, 10, 5, 0, 4, 3);
        // The cloud moves from 4 to 1 and then jumps back to 4, showing the wrap.
        assertEquals("cloud1@4 cloud1@1 cloud1@4", track(cloud, 3));
    }

    @Test
    public void swingingSpritesTurnAtTheirBoundsAndReverseTheirAngle() {
        SpriteFactory.setScale(400, 240);
        ScrollSwingSprite walker = (ScrollSwingSprite) SpriteFactory.createWalker(
                bitmap(R.drawable.man1a), bitmap(R.drawable.man1b), bitmap(R.drawable.man1c),
                bitmap(R.drawable.man1d), 0, 10, 10, 0, 5, 2, 0.5F, 0, 4, 20, 16, 2, 3F, 2F, 0F, 1);
        // After two frames the angle step has already turned to −2.
        assertEquals("man1a@0 man1a@2", track(walker, 2));
        assertEquals(-2F, walker.angleStep, 0F);
        // The walker reaches 4 and then switches to its b frame at 20. It moves back by 2 each
        // frame to 16 and returns to its a frame at 0.
        assertEquals("man1a@4 man1b@20 man1b@18 man1b@16 man1a@0", track(walker, 5));

        SplitScroller mover = (SplitScroller) SpriteFactory.createMover(
                bitmap(R.drawable.tc1a), bitmap(R.drawable.tc1b), bitmap(R.drawable.tc1c),
                bitmap(R.drawable.tc1d), 0, 10, 10, 0, 5, 0.5F, 0, 4, 20, 16, 2, 3F, 2F, 0F, 1);
        assertEquals("tc1a@0 tc1a@2", track(mover, 2));
        assertEquals(-2F, mover.angleStep, 0F);
        assertEquals("tc1a@4 tc1b@20 tc1b@18 tc1b@16 tc1a@0", track(mover, 5));

        DualSwingSprite sedan = (DualSwingSprite) SpriteFactory.createSixFrameWalker(
                bitmap(R.drawable.jz1a), bitmap(R.drawable.jz1b), bitmap(R.drawable.jz1c),
                bitmap(R.drawable.jz1d), bitmap(R.drawable.jz1e), bitmap(R.drawable.jz1f),
                0, 10, 10, 0, 5, 2, 0.5F, 0, 5, 2, 0.5F, 0, 1, 20, 19, 3F, 2F, 0F, 1);
        // The six-frame sprite moves one pixel per frame, then turns to its b frame at 20, steps
        // to 19, and restarts at 0.
        assertEquals("jz1a@0 jz1a@1", track(sedan, 2));
        assertEquals(-2F, sedan.angleStep, 0F);
        assertEquals("jz1b@20 jz1b@19 jz1a@0", track(sedan, 3));

        // The bird and wing ratios are fractions of the scaled body width, 20 px here.
        SpriteFactory.setScale(400, 480);
        Canvas canvas = new Canvas();
        SpriteFactory.createSixFrameWalker(bitmap(R.drawable.jz1a), bitmap(R.drawable.jz1b),
                bitmap(R.drawable.jz1c), bitmap(R.drawable.jz1d), bitmap(R.drawable.jz1e),
                bitmap(R.drawable.jz1f), 0, 10, 10, 0, 5, 2, 0.5F, 0, 5, 2, 0.5F, 0, 1, 20, 19,
                3F, 2F, 0F, 1).draw(canvas, new Paint());
        String frame = shadowOf(canvas).getDescription();
        // Both jz1c and jz1e are drawn at the same left edge as the body.
        assertTrue(frame, frame.contains(RES + "jz1c at (10,0)") && frame.contains(RES + "jz1e at (10,0)"));
    }
}
