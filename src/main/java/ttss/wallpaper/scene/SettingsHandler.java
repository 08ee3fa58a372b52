/*
 * Dismisses the settings activity's progress dialog on every message, and calls enableRating only
 * when the message code is 0.
 */
package ttss.wallpaper.scene;

import android.os.Handler;
import android.os.Message;

final class SettingsHandler extends Handler {
    final SettingsActivity activity;

    SettingsHandler(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        this.activity.progressDialog.dismiss();
        if (message.what == 0)
            SettingsActivity.enableRating(this.activity);
    }
}
