/*
 * Settings screen for the wallpaper that also shows a rating prompt and blocks on a progress
 * dialog at start. onCreate binds the preference screen to the "WallPaperSettings" file and
 * listens for changes. It then builds licenseChecker from the package name, a device identifier
 * and the salt, and calls checkLicense, which shows an uncancelable progress dialog and passes
 * policy to licenseChecker. The static helpers take the activity as an argument: showResultDialog
 * posts a DialogRunnable carrying the result to the main-thread handler, and enableRating sets
 * ratingReady. Until ratingReady is set, onPreferenceChange rejects every toggle of the
 * start_animation checkbox.
 */
package ttss.wallpaper.scene;

import a.a.a.a.a.t;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SettingsActivity extends PreferenceActivity 
	implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener {

	/**
	 * The start_animation checkbox; this activity is its change listener, so onPreferenceChange
	 * can refuse toggles.
	 */
	private CheckBoxPreference animationPreference = null;

    private a.a.a.a.a.i licenseChecker;
    private String deviceId;
    private a.a.a.a.a.m policy;
    /**
     * Created in onCreate on the main thread, so runnables posted to it run there.
     */
    Handler handler;
    Handler unlicensedHandler;
    
    // Replace with the app's own random 20-byte salt.
    private static final byte[] salt = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
    	   0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    ProgressDialog progressDialog = null;
    /**
     * Stays false until enableRating is called; while it is false, every checkbox change is
     * rejected.
     */
    boolean ratingReady = false;
    
    /**
     * 初期化処理。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before addPreferencesFromResource so the preferences bind to the
        // "WallPaperSettings" file that the wallpaper reads.
        getPreferenceManager().setSharedPreferencesName("WallPaperSettings");
        addPreferencesFromResource(R.xml.wallpapersettings);
        // Registered here and unregistered in onDestroy, so the listener does not outlive the
        // activity.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        this.animationPreference = (CheckBoxPreference) findPreference("start_animation");

        this.animationPreference.setOnPreferenceChangeListener(this);
        this.handler = new Handler();
        TelephonyManager mTelephonyManager = (TelephonyManager)getSystemService("phone");
        // Joins the telephony device id and the Secure android_id into one string, which is passed
        // on together with the salt and the package name.
        this.deviceId = (mTelephonyManager.getDeviceId() + Settings.Secure.getString(getContentResolver(), "android_id"));
        this.policy = new DownloadCallback(this, (byte) 0);
        this.licenseChecker = new a.a.a.a.a.i(this,
        		new t(this, new a.a.a.a.a.a_2(salt, getPackageName() , deviceId )),
        		"YOUR_BASE64_PUBLIC_KEY"
        );
        this.unlicensedHandler = new SettingsHandler(this);
        // checkLicense uses licenseChecker and policy directly, so both must be built before this
        // call.
        checkLicense();
    }
    
    final void checkLicense () {
       	this.progressDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled, so it stays up until other code dismisses it.
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage("Processing...");
        this.progressDialog.setTitle("Checking License");
        this.progressDialog.show();
        this.licenseChecker.a(this.policy);
    }

    static void showResultDialog(SettingsActivity activity, boolean result) {
        // Posting moves the work onto the thread that created handler, so this method can be
        // called from any thread.
        activity.handler.post(new DialogRunnable(activity, result));
    }

    static void enableRating(SettingsActivity activity) {
        activity.ratingReady = true;
    }
    
    protected Dialog onCreateDialog(int id) {
      boolean retry = true;

      // id 1 gives the retry version, with the retry message and a Retry button; any other id
      // gives the buy version. Both versions have a Quit button.
      if (id != 1) {
        retry = false;
      }
      return new AlertDialog.Builder(this).setTitle(R.string.unlicensed_dialog_title).setMessage(retry ? R.string.unlicensed_dialog_retry_body : R.string.unlicensed_dialog_body).setPositiveButton(retry ? R.string.retry_button : R.string.buy_button, new RetryOrBuyClickListener(this, retry)).setNegativeButton(R.string.quit_button, new FinishClickListener(this)).create();
    }
    
    protected void onDestroy()
    {
      getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
      super.onDestroy();
      this.licenseChecker.a();
    }
    
    public boolean onPreferenceChange(Preference preference, Object newValue) {
    	boolean res = true;
    	// The rating bookkeeping runs only once ratingReady is set. Otherwise false is returned,
    	// which tells the preference framework not to store the new value.
    	if (ratingReady) {
            SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
            // Once "dontshowagain" is set, nothing is counted or shown, and the change is still
            // accepted.
            if(!prefs.getBoolean("dontshowagain", false)){ 
            	SharedPreferences.Editor editor = prefs.edit();      
            	// Each accepted toggle counts as one launch, and the first toggle also records the
            	// current time as the first-launch date.
            	long launch_count = prefs.getLong("launch_count", 0) + 1;
            	editor.putLong("launch_count", launch_count);
            	Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
            	if (date_firstLaunch == 0L) {
            		date_firstLaunch = System.currentTimeMillis();
            		editor.putLong("date_firstlaunch", date_firstLaunch);
            	}
            	
            	//第一次開啟app後到現在使用超過3天才可以
            	if (launch_count >= 1 && System.currentTimeMillis() >= date_firstLaunch + 3*24*60*60*1000L) {              
            		// The dialog appears only once 3 days (259,200,000 ms) have passed since the
            		// first recorded toggle. From then on it appears on every toggle until the
            		// third button sets "dontshowagain"; Rate and Remind me later do not stop it.
            		final Dialog dialog = new Dialog(this);
            		SharedPreferences RateThisItPrefs = getSharedPreferences("apprater", MODE_PRIVATE);     
            		dialog.setTitle("Rate Chinese Painting Live Wallpaper");      
            		LinearLayout ll = new LinearLayout(this);
            		ll.setOrientation(LinearLayout.VERTICAL);

            		TextView tv = new TextView(this);
            		// The "rated" flag switches the message and the third button between a first
            		// request and a reminder for users who already pressed Rate.
            		if(!RateThisItPrefs.getBoolean("rated", false))
            			tv.setText("If you enjoy using Chinese Painting Live Wallpaper, please take a moment to rate it. Thanks for your support!");
            		else
            			tv.setText("If you have already rated Chinese Painting Live Wallpaper, please click \"Already Rated\". Thanks for your support!");
            		tv.setWidth(240);
            		tv.setPadding(4, 0, 4, 10);
            		ll.addView(tv);

            		Button b1 = new Button(this);
            		b1.setText("Rate Chinese Painting Live Wallpaper");
            		// All three buttons share this one editor; each button commits its own flag
            		// when pressed.
            		b1.setOnClickListener(new RateClickListener(editor,this,dialog));
            		ll.addView(b1);

            		Button b2 = new Button(this);
            		b2.setText("Remind me later");
            		b2.setOnClickListener(new DismissClickListener(dialog));
            		ll.addView(b2);     	

            		Button b3 = new Button(this);
            		if(!RateThisItPrefs.getBoolean("rated", false))
            			b3.setText("No, thanks");
            		else
            			b3.setText("Already Rated");
            		b3.setOnClickListener(new DontShowClickListener(editor,dialog));
            		ll.addView(b3);

            		dialog.setContentView(ll);        
            		dialog.show();        
            	}
            	// Committed whether or not the dialog is shown, so the count and the first-launch
            	// date persist across toggles.
            	editor.commit();
            }
    	} else {
    		res = false;
    	}
		return res;
    }
    
    /**
     * 設定が変更されたとき
     * @see android.content.SharedPreferences.OnSharedPreferenceChangeListener#onSharedPreferenceChanged(android.content.SharedPreferences, java.lang.String)
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    	sharedPreferences.edit().putBoolean("start_animation", false);
    	sharedPreferences.edit().commit();
    }

}
