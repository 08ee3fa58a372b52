/*
 * Implements callback interface m for a SettingsActivity. Each of its three methods posts its own
 * empty message code (0, 1 or 2) to the activity's unlicensedHandler, and the two methods that
 * take a code also open the result dialog.
 */
package ttss.wallpaper.scene;

import a.a.a.a.a.m;

final class DownloadCallback implements m {
    final SettingsActivity activity;

    private DownloadCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    DownloadCallback(SettingsActivity activity, byte marker) {
        this(activity);
    }

    @Override
    public final void a() {
        // Does nothing once the activity is finishing; a null handler only skips the message.
        if ((!this.activity.isFinishing()) && (this.activity.unlicensedHandler != null))
            this.activity.unlicensedHandler.sendEmptyMessage(0);
    }

    @Override
    public final void a(int error) {
        if (!this.activity.isFinishing()) {
            if (this.activity.unlicensedHandler != null)
                this.activity.unlicensedHandler.sendEmptyMessage(1);
            // The flag passed is true only when the code equals 291.
            SettingsActivity.showResultDialog(this.activity, error == 291);
        }
    }

    @Override
    public final void b(int reason) {
        if (!this.activity.isFinishing()) {
            if (this.activity.unlicensedHandler != null)
                this.activity.unlicensedHandler.sendEmptyMessage(2);

            SettingsActivity.showResultDialog(this.activity, reason == 291);
        }
    }
}
