/*
 * Drives an Android live wallpaper that either shows an hourly still picture or animates a layered
 * scene of sprites. The constructor reads the start_animation preference and keeps listening for
 * changes. onCreate measures the display, decodes every bitmap and fills the sprite map in
 * back-to-front order, and onSurfaceChanged and onVisibilityChanged start drawing. drawFrame
 * paints one frame and then reposts frameTask on the service's handler while the wallpaper is
 * visible, so drawing continues as a chain of delayed posts rather than on a thread. The visible
 * and animating flags, shared by these callbacks, decide whether a frame is drawn from sprites and
 * how soon the next one is scheduled.
 */
package ttss.wallpaper.scene;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import dalvik.system.VMRuntime;

import java.util.HashMap;

/**
 * Engine and preference listener in one object, so a preference change switches the drawing mode
 * without recreating the engine.
 */
final class SceneEngine extends WallpaperService.Engine implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Outer service whose handler, time, displayMetrics and resources this engine uses; onCreate
	 * writes displayMetrics back into it.
	 */
	final WallpaperQMSHT service;

	public SceneEngine(WallpaperQMSHT service) {
		// Qualified superclass call: Engine is an inner class of WallpaperService, so the
		// enclosing service instance must be given explicitly.
		service.super();
		this.service = service;
		this.paint.setAntiAlias(true);
		this.paint.setStrokeWidth(1);

		// Private preferences file; whatever writes start_animation must use this same file name,
		// or this engine never sees the change.
		this.prefs = service.getSharedPreferences("WallPaperSettings",
				Context.MODE_PRIVATE);
		this.prefs.registerOnSharedPreferenceChangeListener(this);
		// Called once by hand with a null key to load the initial animating value, because the
		// listener fires only on later changes; the handler ignores the key anyway.
		onSharedPreferenceChanged(prefs, null);
	}

	/**
	 * Locks the surface, paints one frame in the current mode, posts it, and schedules frameTask
	 * for the next frame. It may be called at any time, because each post is preceded by
	 * removeCallbacks, which keeps at most one frameTask pending; calls from onSurfaceChanged or
	 * onVisibilityChanged therefore never start a second loop.
	 */
	final void drawFrame() {
		SurfaceHolder holder = getSurfaceHolder();
		Canvas canvas = holder.lockCanvas();
		// lockCanvas can return null, for example while no surface is available; nothing is drawn
		// then, but the code below still reschedules, using the animation delays even in still
		// mode.
		if (canvas != null) {
			if (!animating) {
				// without animation, show a still image picked by the current hour
				this.service.time.setToNow();
				// The hour, 0 to 23, is added to hour0's drawable id, so this relies on 24
				// consecutive resource ids, one per hour; at hour 14 it reads the base id plus 14.
				// The bitmap is decoded anew on every still frame.
				Bitmap img = BitmapFactory.decodeResource(
						this.service.getResources(), R.drawable.hour0 + this.service.time.hour);
				// A null source rect draws the whole bitmap, stretched to the size held in the width
				// and height fields.
				canvas.drawBitmap(img, null, new Rect(0, 0, width, height),
						paint);

				holder.unlockCanvasAndPost(canvas);
				// Recycled only after the canvas has been posted, because drawing must be finished
				// with it; it is not cached, so every still frame costs one decode.
				img.recycle();
				this.service.handler.removeCallbacks(frameTask);
				if (visible) {
					// Still mode redraws once a minute, so an hour change shows up within 60
					// seconds.
					this.service.handler.postDelayed(frameTask, 60000);
				}
				return;
			}

			// Draw order is key order. The keys are the Integers 0 to spriteCount-1 assigned in
			// onCreate, so get(i) autoboxes i to find each sprite, and earlier entries are painted
			// first, underneath later ones. A gap in the keys would return null and throw here.
			for (int i = 0; i < this.sprites.size(); ++i) {
				this.sprites.get(i).draw(canvas, paint);
			}

			holder.unlockCanvasAndPost(canvas);
		}

		// Clears any pending frameTask before posting, so repeated drawFrame calls never leave two
		// chains running.
		this.service.handler.removeCallbacks(frameTask);
		if (visible) {
			if (this.service.displayMetrics != null) {
				// Avoids dividing by zero when the metrics report no width.
				if (this.service.displayMetrics.widthPixels <= 0) {
					this.service.handler.postDelayed(frameTask, 20);
				} else {
					// The frame delay in milliseconds shrinks as the screen widens: a width of 480
					// gives 10080/480 = 21 ms and a width of 720 gives 14 ms; integer division
					// yields 0 for widths above 10080.
					this.service.handler.postDelayed(frameTask,
							10080 / this.service.displayMetrics.widthPixels);
				}
			} else {
				// displayMetrics is set only at the end of onCreate; until then a fixed 14 ms
				// delay is used.
				this.service.handler.postDelayed(frameTask, 14);
			}
		}
	}

	@Override
	public final Bundle onCommand(String action, int x, int y, int z,
			Bundle extras, boolean resultRequested) {
		return super.onCommand(action, x, y, z, extras, resultRequested);
	}

	@Override
	public final void onCreate(SurfaceHolder surfaceHolder) {

		// Raises the VM's minimum heap hint before the many bitmap decodes below; VMRuntime is a
		// Dalvik runtime class, so this line depends on that runtime.
		VMRuntime.getRuntime().setMinimumHeapSize(7340032);

		// Map keyed by the Integer spriteCount; every put below must use spriteCount++ so the
		// keys stay consecutive for the get(i) loop in drawFrame.
		sprites = new HashMap<>();

		// Full display size from the window manager, used for the sprite scale and for the
		// still-image rectangle until onSurfaceChanged gives the surface's size.
		height = ((WindowManager) this.service
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getHeight();
		width = ((WindowManager) this.service
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();

		// Sets the factory's scale from the display size before any of the create calls below.
		SpriteFactory.setScale(height, width);
		// background
		Bitmap bg = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.background);
		// First entry, key 0, so the background is painted beneath everything else.
		sprites.put(spriteCount++, SpriteFactory.createSimple(bg, 0, 400, 240,
				0));

		Bitmap gated = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.static2);
		sprites.put(spriteCount++, SpriteFactory.createSimple(gated, 230, 245,
				20, 55));

		// cloud
		Bitmap cloud = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.cloud1);
		// Three scrolling clouds; cloud2 is decoded twice, so its two copies are separate Bitmap
		// objects.
		sprites.put(spriteCount++, SpriteFactory.createScrolling(cloud, 100,
				150, 90, -90, 240, 2));
		cloud = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.cloud2);
		sprites.put(spriteCount++, SpriteFactory.createScrolling(cloud, 80,
				130, 120, -120, 360, 1));
		cloud = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.cloud2);
		sprites.put(spriteCount++, SpriteFactory.createScrolling(cloud, 80,
				130, 120, -240, 240, 1));

		Bitmap tc20 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.tc2c);
		Bitmap tc21 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.tc2a);
		Bitmap tc22 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.tc2d);
		Bitmap tc23 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.tc2b);
		// From here the mover and walker entries are added in roughly increasing order of their
		// vertical values, and since key order is draw order, figures later in the list overlap
		// those added earlier.
		sprites.put(spriteCount++, SpriteFactory.createMover(tc20, tc21, tc22,
				tc23, 233, 250, 25, 240, 250, 0.1F, -80, 350, 350, -80, 1,
				30.0F, 4.0F, 0.0F, 1));

		tc20 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man16c);
		tc21 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man16a);
		tc22 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man16d);
		tc23 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man16b);
		// createWalker takes four frame bitmaps and then the numeric settings. The frame order
		// passed varies between figures (c, a, d, b here; a, c, b, d for man3, man2, man1 and
		// others), so the argument position, not the file suffix, decides how each frame is used.
		sprites.put(spriteCount++, SpriteFactory.createWalker(tc20, tc21, tc22,
				tc23, 220, 249, 25, 247, 255, 6, 0.3F, -100, 560, 560, -100, 1,
				30.0F, 4.0F, 10.0F, 0));

		tc20 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man11c);
		tc21 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man11a);
		tc22 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man11d);
		tc23 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man11b);
		sprites.put(spriteCount++, SpriteFactory.createWalker(tc20, tc21, tc22,
				tc23, 230, 250, 10, 248, 256, 4, 0.5F, -90, 340, 360, -90, 1,
				30.0F, 4.0F, 5.0F, 0));

		tc20 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man10c);
		tc21 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man10a);
		tc22 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man10d);
		tc23 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man10b);
		sprites.put(spriteCount++, SpriteFactory.createWalker(tc20, tc21, tc22,
				tc23, 237, 250, 9, 249, 257, 6, 0.3F, -140, 450, 450, -140, 1,
				40.0F, 4.0F, 0.0F, 1));

		tc20 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.jz5a);
		tc21 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.jz5b);
		tc22 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.jz5c);
		Bitmap tc24 = BitmapFactory.decodeResource(
				this.service.getResources(), R.drawable.jz5d);
		Bitmap tc25 = BitmapFactory.decodeResource(
				this.service.getResources(), R.drawable.jz5e);
		Bitmap tc26 = BitmapFactory.decodeResource(
				this.service.getResources(), R.drawable.jz5f);
		// createSixFrameWalker receives its bitmaps interleaved as tc20, tc24, tc21, tc25, tc22,
		// tc26, which for jz5 are the a, d, b, e, c, f files. Its parameter list differs from
		// createWalker's, so values cannot be copied between the two forms.
		sprites.put(spriteCount++, SpriteFactory.createSixFrameWalker(tc20,
				tc24, tc21, tc25, tc22, tc26, 238, 255, 23, 253, 260, 5, 0.6F,
				253, 260, 5, 0.05F, -160, 580, 580, -160, 35.0F, 5.0F, 0.0F, 1));

		tc20 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man9c);
		tc21 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man9a);
		tc22 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man9d);
		tc23 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man9b);
		sprites.put(spriteCount++, SpriteFactory.createWalker(tc20, tc21, tc22,
				tc23, 245, 260, 20, 253, 263, 6, 0.4F, -190, 400, 400, -190, 1,
				25.0F, 4.0F, 0.0F, 1));

		tc20 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man17c);
		tc21 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man17a);
		tc22 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man17d);
		tc23 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man17b);
		sprites.put(spriteCount++, SpriteFactory.createWalker(tc20, tc21, tc22,
				tc23, 245, 265, 20, 264, 272, 5, 0.13F, -75, 500, 600, -75, 1,
				30.0F, 4.0F, 0.0F, 0));

		tc20 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.jz1d);
		tc21 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.jz1e);
		tc22 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.jz1f);
		tc24 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.jz1a);
		tc25 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.jz1b);
		tc26 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.jz1c);
		// jz1 loads d, e and f into tc20 to tc22 and a, b and c into tc24 to tc26, so with the
		// same interleaving the factory receives d, a, e, b, f, c, unlike jz5.
		sprites.put(spriteCount++, SpriteFactory.createSixFrameWalker(tc20,
				tc24, tc21, tc25, tc22, tc26, 250, 270, 40, 265, 273, 5, 0.8F,
				265, 273, 5, 0.01F, -250, 550, 550, -250, 30.0F, 4.0F, 5.0F, 1));

		tc20 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man5c);
		tc21 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man5a);
		tc22 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man5d);
		tc23 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man5b);
		sprites.put(spriteCount++, SpriteFactory.createWalker(tc20, tc21, tc22,
				tc23, 258, 270, 12, 269, 276, 4, 0.32F, -320, 450, 650, -420, 2,
				45.0F, 6.0F, 0.0F, 0));

		tc20 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man3a);
		tc21 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man3c);
		tc22 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man3b);
		tc23 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man3d);
		sprites.put(spriteCount++, SpriteFactory.createWalker(tc20, tc21, tc22,
				tc23, 260, 275, 20, 270, 277, 4, 0.4F, -150, 380, 380, -150, 1,
				30.0F, 4.0F, 20.0F, 1));

		tc20 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man18c);
		tc21 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man18a);
		tc22 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man18d);
		tc23 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man18b);
		sprites.put(spriteCount++, SpriteFactory.createWalker(tc20, tc21, tc22,
				tc23, 263, 275, 15, 274, 280, 4, 0.5F, -200, 800, 800, -200, 2,
				40.0F, 5.0F, 10.0F, 1));

		tc20 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man22c);
		tc21 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man22a);
		tc22 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man22b);
		tc23 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man22d);
		sprites.put(spriteCount++, SpriteFactory.createWalker(tc20, tc21, tc22,
				tc23, 267, 285, 20, 277, 286, 6, 0.4F, -80, 400, 405, -90, 1,
				40.0F, 4.0F, 10.0F, 0));

		tc20 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man2a);
		tc21 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man2c);
		tc22 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man2b);
		tc23 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man2d);
		sprites.put(spriteCount++, SpriteFactory.createWalker(tc20, tc21, tc22,
				tc23, 276, 295, 20, 285, 293, 4, 0.45F, -100, 450, 370, -100, 1,
				30.0F, 4.0F, 0.0F, 0));

		tc20 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.jz3a);
		tc21 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.jz3b);
		tc22 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.jz3c);
		tc24 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.jz3d);
		tc25 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.jz3e);
		tc26 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.jz3f);
		sprites.put(spriteCount++, SpriteFactory.createSixFrameWalker(tc20,
				tc24, tc21, tc25, tc22, tc26, 270, 290, 40, 288, 296, 4, 0.75F,
				288, 296, 4, 0.01F, -150, 600, 600, -150, 30.0F, 4.0F, 30.0F, 0));

		tc20 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man1a);
		tc21 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man1c);
		tc22 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man1b);
		tc23 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man1d);
		sprites.put(spriteCount++, SpriteFactory.createWalker(tc20, tc21, tc22,
				tc23, 276, 295, 18, 288, 298, 5, 0.44F, -70, 570, 570, -70, 1,
				40.0F, 4.0F, 0.0F, 1));

		tc20 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.tc1c);
		tc21 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.tc1a);
		tc22 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.tc1b);
		tc23 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.tc1d);
		sprites.put(spriteCount++, SpriteFactory.createMover(tc20, tc21, tc22,
				tc23, 282, 300, 18, 291, 298, 0.15F, -330, 320, 680, -70, 2,
				35.0F, 6.0F, -15.0F, 0));

		tc20 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man13c);
		tc21 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man13a);
		tc22 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man13d);
		tc23 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man13b);
		sprites.put(spriteCount++, SpriteFactory.createWalker(tc20, tc21, tc22,
				tc23, 288, 300, 20, 298, 305, 5, 0.4F, -90, 450, 450, -90, 1,
				40.0F, 4.0F, 0.0F, 1));

		tc20 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man12c);
		tc21 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man12a);
		tc22 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man12d);
		tc23 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man12b);
		sprites.put(spriteCount++, SpriteFactory.createWalker(tc20, tc21, tc22,
				tc23, 280, 300, 8, 298, 306, 6, 0.26F, -180, 800, 800, -180, 1,
				35.0F, 4.0F, 0.0F, 0));

		tc20 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man20c);
		tc21 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man20a);
		tc22 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man20d);
		tc23 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man20b);
		sprites.put(spriteCount++, SpriteFactory.createWalker(tc20, tc21, tc22,
				tc23, 290, 307, 28, 301, 308, 6, 0.42F, -250, 430, 640, -290, 1,
				40.0F, 4.0F, 0.0F, 0));

		tc20 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man14a);
		tc21 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man14c);
		tc22 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man14b);
		tc23 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man14d);
		sprites.put(spriteCount++, SpriteFactory.createWalker(tc20, tc21, tc22,
				tc23, 292, 303, 10, 302, 310, 5, 0.21F, -40, 400, 470, -80, 1,
				40.0F, 4.0F, 20.0F, 0));

		tc20 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man15a);
		tc21 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man15c);
		// man15 takes the man13b and man13d files for its last two frames; they are decoded again
		// here, giving new Bitmap objects separate from man13's.
		tc22 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man13b);
		tc23 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man13d);
		sprites.put(spriteCount++, SpriteFactory.createWalker(tc20, tc21, tc22,
				tc23, 297, 310, 10, 308, 315, 4, 0.3F, -300, 550, 750, -280, 1,
				25.0F, 4.0F, 0.0F, 1));

		tc20 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.jz4a);
		tc21 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.jz4b);
		tc22 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.jz4c);
		tc24 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.jz4d);
		tc25 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.jz4e);
		tc26 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.jz4f);
		sprites.put(spriteCount++, SpriteFactory.createSixFrameWalker(tc20,
				tc24, tc21, tc25, tc22, tc26, 305, 320, 30, 315, 322, 5, 0.65F,
				315, 322, 5, 0.01F, -170, 500, 500, -470, 40.0F, 4.0F, 0.0F, 1));

		tc20 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.static1);
		// Static overlays added after the walkers above, so they are drawn on top of them.
		sprites.put(spriteCount++, SpriteFactory.createSimple(tc20, 295, 330,
				60, 15));
		tc20 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.static3);
		sprites.put(spriteCount++, SpriteFactory.createSimple(tc20, 305, 330,
				25, 80));

		tc20 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man21a);
		tc21 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man21c);
		// man21 takes the man22b and man22d files for its last two frames, decoded again as
		// separate bitmaps.
		tc22 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man22b);
		tc23 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man22d);
		sprites.put(spriteCount++, SpriteFactory.createWalker(tc20, tc21, tc22,
				tc23, 310, 328, 20, 324, 330, 5, 0.43F, -330, 450, 550, -310, 1,
				35.0F, 4.0F, 0.0F, 1));

		tc20 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.jz2a);
		tc21 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.jz2b);
		tc22 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.jz2c);
		tc24 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.jz2d);
		tc25 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.jz2e);
		tc26 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.jz2f);
		sprites.put(spriteCount++, SpriteFactory.createSixFrameWalker(tc20,
				tc24, tc21, tc25, tc22, tc26, 315, 330, 25, 325, 332, 5, 0.7F,
				325, 332, 5, 0.05F, -250, 650, 690, -250, 40.0F, 4.0F, 0.0F, 0));

		tc20 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man7c);
		tc21 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man7a);
		tc22 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man7d);
		tc23 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.man7b);
		sprites.put(spriteCount++, SpriteFactory.createWalker(tc20, tc21, tc22,
				tc23, 312, 330, 25, 328, 336, 6, 0.45F, -190, 350, 300, -190, 1,
				30.0F, 4.0F, 0.0F, 0));

		tc20 = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.static4);
		sprites.put(
				spriteCount++,
				SpriteFactory.createSimple(tc20, 330, 353, 100,
						10));
		// background
		bg = BitmapFactory.decodeResource(this.service.getResources(),
				R.drawable.background2);
		// Added last, so this second background layer is painted over every earlier sprite
		// wherever they overlap.
		sprites.put(spriteCount++, SpriteFactory.createSimple(bg, 311, 400,
				240, 0));

		// Set only after all sprites exist; drawFrame reads it to choose its frame delay and falls
		// back to 14 ms while it is null.
		this.service.displayMetrics = this.service.getResources()
				.getDisplayMetrics();

		// With touch events off, onTouchEvent is not delivered; the override below only forwards
		// to super.
		setTouchEventsEnabled(false);
		super.onCreate(surfaceHolder);
	}

	@Override
	public final void onDestroy() {
		// Drops any pending frameTask so the handler does not run it after the engine is gone.
		this.service.handler.removeCallbacks(this.frameTask);
		super.onDestroy();
	}

	@Override
	public final void onOffsetsChanged(float xOffset, float yOffset,
			float xOffsetStep, float yOffsetStep, int xPixelOffset,
			int yPixelOffset) {
		// The offsets are not used, so the scene does not shift when home screens are swiped.
		super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
				xPixelOffset, yPixelOffset);
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences prefs,
			String key) {
		// A change to any key rereads start_animation; the default of false selects the hourly
		// still picture. The new mode appears at the next drawFrame call, which in still mode can
		// be up to a minute away.
		if (prefs != null) {
			this.animating = prefs.getBoolean("start_animation", false);
		}
	}

	@Override
	public final void onSurfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {
		// Centre of the new surface: 480 by 800 gives 240 and 400. The still picture is stretched
		// over the new size.
		centerX = width / 2.0f;
		centerY = height / 2.0f;
		this.width = width;
		this.height = height;
		// Draws at once on every surface change and, if visible, restarts the frame chain.
		drawFrame();
		super.onSurfaceChanged(holder, format, width, height);
	}

	@Override
	public final void onTouchEvent(MotionEvent motionEvent) {
		super.onTouchEvent(motionEvent);
	}

	@Override
	public final void onVisibilityChanged(boolean visible) {
		// Stored before drawFrame runs, because drawFrame reads it to decide whether to schedule
		// the next frame.
		this.visible = visible;
		if (visible) {
			drawFrame();
		} else {
			// Stops the chain while hidden; a later call with visible true restarts it through
			// drawFrame.
			this.service.handler.removeCallbacks(this.frameTask);
		}
		super.onVisibilityChanged(visible);
	}

	float centerX;
	float centerY;
	private final Paint paint = new Paint();
	int height;
	/**
	 * Filled in onCreate and null until then, so animated drawing needs onCreate to have run
	 * first.
	 */
	HashMap<Integer, Sprite> sprites = null;
	/**
	 * Next key for sprites; after onCreate it equals the number of entries.
	 */
	private int spriteCount = 0;
	private SharedPreferences prefs;
	private boolean visible;
	/**
	 * Copy of the start_animation preference; false draws the hourly still image instead of the
	 * sprites.
	 */
	private boolean animating = false;
	int width;

	/**
	 * The single Runnable that is posted and removed everywhere; removeCallbacks matches this
	 * exact instance, so it must stay one final object.
	 */
	private final Runnable frameTask = new WorkerRunnable(this);

}
