package cc.qx.melretor.wz;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the dialog it was built with when the bound view is clicked.
 */
final class DialogDismissListener implements View.OnClickListener {
    private final AlertDialog dialog;

    final WzSearchActivity activity;

    DialogDismissListener(final WzSearchActivity wzjtbsearchactivity, final AlertDialog alertDialog) {
        activity = wzjtbsearchactivity;
        dialog = alertDialog;
    }

    @Override
    public final void onClick(final View v) {
        dialog.dismiss();
    }
}
