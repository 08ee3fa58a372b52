/*
 * Handles the rate button: it marks the app as rated, opens its store page and closes the dialog.
 */
package ttss.wallpaper.scene;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

final class RateClickListener implements View.OnClickListener
{
  private final SharedPreferences.Editor editor;
  private final Context context;
  private final Dialog dialog;

  RateClickListener(SharedPreferences.Editor editor, Context context, Dialog dialog)
  {
	this.editor = editor;    
    this.context = context;
    this.dialog = dialog;
  }

  public final void onClick(View view)
  {
    // The "rated" flag changes the rating dialog's wording the next time it appears; a null editor
    // skips the flag.
    if (this.editor != null){this.editor.putBoolean("rated", true);
      this.editor.commit();
    }
    // If no installed app handles the store URI, startActivity throws and the dismiss below is
    // never reached.
    this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ttss.wallpaper.qmsht2")));
    this.dialog.dismiss();
  }
}
