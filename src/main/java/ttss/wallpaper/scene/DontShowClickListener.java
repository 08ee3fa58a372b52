/*
 * Click handler for a rating dialog button: it stores the "dontshowagain" flag through the given
 * editor, commits it at once, and then closes the dialog.
 */
package ttss.wallpaper.scene;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

final class DontShowClickListener  implements View.OnClickListener{
  private final SharedPreferences.Editor editor;
  private final Dialog dialog;

  DontShowClickListener(SharedPreferences.Editor editor, Dialog dialog)
  {
	this.editor = editor;    
    this.dialog = dialog;
  }

  public final void onClick(View view)
  {
    // A null editor skips the flag, and the click only closes the dialog.
    if (this.editor != null){
      this.editor.putBoolean("dontshowagain", true);
      this.editor.commit();
    }
    this.dialog.dismiss();
  }
}
