/*
 * Holds one shared stateless listener that cancels whichever dialog's button it is attached to,
 * such as the rename dialog's negative button.
 */
package app.calllog;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {

    public static final CancelDialogListener INSTANCE;

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    static {
        INSTANCE = new CancelDialogListener();
    }
}
