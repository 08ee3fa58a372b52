/*
 * Shows one of two dialogs when run: dialog 1 if ratingReady was set at construction, otherwise
 * dialog 0.
 */
package ttss.wallpaper.scene;

final class DialogRunnable implements Runnable {
    final SettingsActivity activity;
    private final boolean ratingReady;

    DialogRunnable(SettingsActivity activity, boolean ratingReady) {
        this.activity = activity;
        this.ratingReady = ratingReady;
    }

    @Override
    public final void run() {
        int dialogId;
        if (this.ratingReady) {
            dialogId = 1;
        } else {
            dialogId = 0;
        }
        this.activity.showDialog(dialogId);
    }
}
