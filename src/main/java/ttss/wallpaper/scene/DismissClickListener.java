/*
 * Click listener that closes the dialog it was given, whatever view was clicked.
 */
package ttss.wallpaper.scene;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener  implements View.OnClickListener{
  private final Dialog dialog;

  DismissClickListener(Dialog dialog)
  {
    this.dialog = dialog;
  }

  public final void onClick(View view) {
    this.dialog.dismiss();
  }
}
