package ttss.wallpaper.scene;

import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.text.format.Time;
import android.util.DisplayMetrics;

/**
 * アニメーション壁紙
 */
public class WallpaperQMSHT extends WallpaperService {
	DisplayMetrics displayMetrics;
	final Handler handler = new Handler();
	Time time;

	public WallpaperQMSHT() {
		// The Time is built for the GMT+8 zone, not the device's default zone; the zone database
		// names it Etc/GMT-8, as POSIX inverts the sign.
		this.time = new Time("Etc/GMT-8");
	}

	@Override
	public Engine onCreateEngine() {
		return new SceneEngine(this);
	}
}
