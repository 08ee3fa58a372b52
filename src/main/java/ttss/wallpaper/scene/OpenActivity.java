/*
 * Opens the system live wallpaper chooser, with a centred hint toast, and closes itself when the
 * chooser returns.
 */
package ttss.wallpaper.scene;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

public class OpenActivity extends Activity {
    private int requestCode = 1;

    /**
     * Finishes on any result for the chooser request, whether the user picked a wallpaper or
     * backed out, because resultCode is not checked.
     */
    protected void onActivityResult (int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (reqCode == this.requestCode) {
            finish();
        }
    }

    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent();
        // A long, centred toast, so the hint stays visible over the chooser.
        Toast toast = Toast.makeText(this, "Please select 'Chinese Painting'", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        // Starting the chooser for a result, not with startActivity, is what lets onActivityResult
        // close this activity afterwards.
        startActivityForResult(intent, this.requestCode);
    }
}
