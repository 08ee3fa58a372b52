package ttss.wallpaper.scene;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * ビットマップ画像のインターフェース
 */
public interface Sprite {
    /**
     * ビットマップを描画する
     * @param canvas 描画するキャンバス
     * @param paint  描画に利用するペイント
     */
    void draw(final Canvas canvas, final Paint paint);
}
