/*
 * Closes the settings activity by calling finish, whichever dialog button was clicked.
 */
package ttss.wallpaper.scene;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    FinishClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finish();
    }
}
