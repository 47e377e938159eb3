/*
 * Click handler that dismisses the AlertDialog passed to its constructor; it ignores which view
 * was clicked, and the activity is only kept as a stored reference.
 */
package cc.qx.melretor.wz;

import android.app.AlertDialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener
{
    final WzSearchActivity activity;
    private final AlertDialog dialog;

    DismissDialogListener(WzSearchActivity activity, AlertDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        this.dialog.dismiss();
    }
}
