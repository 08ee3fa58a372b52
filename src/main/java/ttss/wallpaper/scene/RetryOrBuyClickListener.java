package ttss.wallpaper.scene;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Positive button of the unlicensed dialog: Retry runs the licence check again, Buy opens this
 * app's store page.
 */
final class RetryOrBuyClickListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;
    private final boolean retry;

    RetryOrBuyClickListener(SettingsActivity activity, boolean retry) {
        this.activity = activity;
        this.retry = retry;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.retry) {
            this.activity.checkLicense();
        } else {
            this.activity.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("market://details?id=" + this.activity.getPackageName())));
        }
    }
}
