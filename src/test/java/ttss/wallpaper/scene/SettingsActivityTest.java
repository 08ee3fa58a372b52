/*
 * Drives the settings screen through the answers its licence check can give and checks what the
 * user then sees. These answers include a refusal, a retry, an allowed check and a check that
 * arrives after the screen is finishing. An allowed check must let the animation checkbox change
 * the live engine's mode. Later checkbox clicks are counted toward the rating prompt, which
 * appears only after enough time has passed since the first counted click. Dialogs and posted work
 * run only when the main looper is idled, so most steps idle after acting.
 */
package ttss.wallpaper.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * One day in milliseconds, 86,400,000, used to move the rating clock back.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static void idle() {
        // Runs everything queued on the main looper, including dialog shows and dismissals posted
        // by the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen as the wallpaper's Settings button does; the check's answer is pending. */
    private static SettingsActivity open() {
        // Only `create()` runs here, so the screen is built without being started or resumed.
        return Robolectric.buildActivity(SettingsActivity.class).create().get();
    }

    /** Begins behind the licence: the stand-in's refusal is dropped and the check allows. */
    private static SettingsActivity licensed() {
        SettingsActivity activity = open();
        // Clearing both handlers drops whatever the checker's answer queued during `create()`,
        // before any of it can show a dialog.
        activity.handler.removeCallbacksAndMessages(null);
        activity.unlicensedHandler.removeCallbacksAndMessages(null);
        // Answering the callback by hand before idling is what puts the screen in the allowed
        // state.
        new DownloadCallback(activity, (byte) 0).a();
        idle();
        return activity;
    }

    /** Clicks the animation checkbox as a user does, and returns it. */
    private static CheckBoxPreference clickCheckbox(SettingsActivity activity) {
        // Position 0 of the preference list is the animation checkbox, so this click toggles it
        // just as a tap would.
        activity.getListView().performItemClick(null, 0, 0);
        idle();
        return (CheckBoxPreference) activity.findPreference("start_animation");
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /** How many progress dialogs were shown; each is closed once the check answers. */
    private static long progressDialogs() {
        // Every shown dialog is kept by the shadow, so filtering on type counts progress dialogs
        // across retries.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog)
                .peek(d -> assertFalse(d.isShowing())).count();
    }

    @Test
    public void aRefusedCheckOffersBuyAndQuitAndRejectsTheCheckbox() {
        SettingsActivity activity = open();
        // The progress dialog is already up straight after `create()`, before any idling.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertTrue(progress.isShowing());
        // Idling delivers the refusal, which closes the progress dialog and opens the unlicensed
        // dialog.
        idle();
        assertFalse(progress.isShowing());
        AlertDialog unlicensed = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(unlicensed.isShowing());
        assertEquals(activity.getString(R.string.unlicensed_dialog_body),
                shadowOf(unlicensed).getMessage());
        assertEquals("Buy", unlicensed.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals("Quit", unlicensed.getButton(DialogInterface.BUTTON_NEGATIVE).getText());

        // The preference is read with a default of true, so reading false proves a false value was
        // actually written, not just left unset.
        assertFalse(clickCheckbox(activity).isChecked());
        assertFalse(activity.getSharedPreferences("WallPaperSettings", 0)
                .getBoolean("start_animation", true));

        // Buy opens the store page for this package but leaves the screen open; only Quit finishes
        // it.
        click(unlicensed, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=ttss.wallpaper.scene", store.getDataString());
        assertFalse(activity.isFinishing());
        click(unlicensed, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRetryAnswerOffersRetryWhichChecksAgain() {
        SettingsActivity activity = open();
        idle();
        // Answering through `b` with code 291 is what brings up the retry form of the dialog, as
        // the checks below show.
        new DownloadCallback(activity, (byte) 0).b(291);
        idle();
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(retry.isShowing());
        assertEquals(activity.getString(R.string.unlicensed_dialog_retry_body),
                shadowOf(retry).getMessage());
        assertEquals("Retry", retry.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // Only the first check's progress dialog has been shown so far, and it is already closed.
        assertEquals(1, progressDialogs());

        // Retry starts a second check with its own progress dialog. That check is refused at once,
        // which leaves the plain unlicensed dialog and starts no activity.
        click(retry, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, progressDialogs());
        AlertDialog unlicensed = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(unlicensed.isShowing());
        assertEquals(activity.getString(R.string.unlicensed_dialog_body),
                shadowOf(unlicensed).getMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anAllowedCheckAcceptsTheCheckboxAndSwitchesTheWallpaper() {
        // The engine starts before the screen, so the checkbox has to reach an engine that is
        // already running.
        SceneEngine engine = WallpaperTest.startEngine();
        SettingsActivity activity = licensed();
        // Only the progress dialog was ever shown, so no refusal dialog followed.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        assertTrue(clickCheckbox(activity).isChecked());
        assertTrue(activity.getSharedPreferences("WallPaperSettings", 0)
                .getBoolean("start_animation", false));
        // The still mode's one-minute frame timer fires here and the engine redraws in animated
        // mode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(WallpaperTest.drawn(engine).endsWith("drawable/background2 at (0,365) with height=105 and width=320"));
    }

    /** The rating dialog's text and its Rate, Remind me later and No thanks buttons. */
    private static TextView[] ratingViews(Dialog dialog) {
        // The dialog's content view holds a group whose first four children are the message and
        // the three buttons.
        ViewGroup list = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        TextView[] views = new TextView[4];
        for (int i = 0; i < 4; i++) {
            views[i] = (TextView) list.getChildAt(i);
        }
        return views;
    }

    @Test
    public void theRatingPromptComesThreeDaysAfterTheFirstCountedChange() {
        SettingsActivity activity = licensed();
        SharedPreferences rater = activity.getSharedPreferences("apprater", 0);
        clickCheckbox(activity);
        // The first counted click records the first-launch time and sets the count to 1.
        long first = rater.getLong("date_firstlaunch", 0);
        assertEquals(1, rater.getLong("launch_count", 0));
        // Backdating by 3 × 86,400,000 − 60,000 = 259,140,000 ms leaves it one minute short of
        // three days, so no prompt appears.
        rater.edit().putLong("date_firstlaunch", first - 3 * DAY + 60000).commit();
        clickCheckbox(activity);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // At exactly three days back, the next click brings up the prompt.
        rater.edit().putLong("date_firstlaunch", first - 3 * DAY).commit();
        clickCheckbox(activity);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        TextView[] views = ratingViews(prompt);
        assertEquals("Remind me later", views[2].getText());
        assertEquals("No, thanks", views[3].getText());
        // Remind me later closes the prompt without setting either stop flag, so the next click
        // prompts again.
        views[2].performClick();
        assertFalse(prompt.isShowing());
        assertFalse(rater.getBoolean("rated", false) || rater.getBoolean("dontshowagain", false));

        clickCheckbox(activity);
        prompt = ShadowDialog.getLatestDialog();
        // Rate sets `rated` and opens a store page for the package name asserted below.
        ratingViews(prompt)[1].performClick();
        assertFalse(prompt.isShowing());
        assertTrue(rater.getBoolean("rated", false));
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=ttss.wallpaper.qmsht2", market.getDataString());

        clickCheckbox(activity);
        prompt = ShadowDialog.getLatestDialog();
        views = ratingViews(prompt);
        // After rating, the prompt still comes up, but its message quotes "Already Rated" and its
        // last button carries that text.
        assertTrue(views[0].getText().toString().contains("\"Already Rated\""));
        assertEquals("Already Rated", views[3].getText());
        // Clicking that button stops the prompting: later clicks show no new dialog and leave
        // `launch_count` unchanged.
        views[3].performClick();
        assertFalse(prompt.isShowing());
        long count = rater.getLong("launch_count", 0);
        clickCheckbox(activity);
        assertSame(prompt, ShadowDialog.getLatestDialog());
        assertEquals(count, rater.getLong("launch_count", 0));
    }

    @Test
    public void aFinishingScreenGetsNoDialogFromTheCheck() {
        // The check is started and idled before `finish()`, so only the answers given afterwards
        // are under test.
        SettingsActivity activity = open();
        idle();
        int shown = ShadowDialog.getShownDialogs().size();
        activity.finish();
        DownloadCallback callback = new DownloadCallback(activity, (byte) 0);
        // All three kinds of answer arrive after `finish()`, and none may add a dialog or make the
        // rating ready.
        callback.a(291);
        callback.b(291);
        callback.a();
        idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertFalse(activity.ratingReady);
    }
}
