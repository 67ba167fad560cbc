/*
 * Asks the user to confirm removing one excluded phone number and, on "yes", deletes that number's
 * row from the EN_DB table and reloads the adapter's lists. The listener is built for one list
 * position and reads the adapter's parallel lists (ids, contactNames, contactNumbers) at that
 * index when clicked. After a delete attempt, a short toast reports the outcome.
 */
package app.calllog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.privaren.activecallrecorder.R;

public final class DeleteClickListener implements View.OnClickListener {
    public final ExcludedNumbersAdapter listAdapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        // The number comes from the adapter at click time, so the dialog text shows whatever sits
        // at this position now.
        String contactNumber = this.listAdapter.contactNumbers.get(this.position);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.listAdapter.context);
        builder.setMessage(this.listAdapter.context.getResources().getString(R.string.confirm_del) + " " + contactNumber);
        // Back presses and outside touches do not close the dialog; only the yes or no buttons do.
        builder.setCancelable(false);
        builder.setPositiveButton(this.listAdapter.context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                boolean deleted;
                String message;
                // The record is chosen by its stored id, not by list position. The id is held as an
                // Integer and read as an int.
                int rowId = DeleteClickListener.this.listAdapter.ids.get(DeleteClickListener.this.position);
                // SQLiteDatabase.delete returns the number of rows removed, so any count above
                // zero counts as success. For example, rowId 7 gives the where clause "id = 7".
                if (DeleteClickListener.this.listAdapter.database.getWritableDatabase().delete("EN_DB", "id = ".concat(String.valueOf(rowId)), null) > 0) {
                    deleted = true;
                } else {
                    deleted = false;
                }
                if (deleted) {
                    // All three lists are emptied together, so they are empty when
                    // loadExcludedNumbers runs and stay the same length, indexed by the same
                    // position.
                    DeleteClickListener.this.listAdapter.ids.clear();
                    DeleteClickListener.this.listAdapter.contactNames.clear();
                    DeleteClickListener.this.listAdapter.contactNumbers.clear();
                    DeleteClickListener.this.listAdapter.loadExcludedNumbers();
                    message = DeleteClickListener.this.listAdapter.context.getResources().getString(R.string.deleted);
                } else {
                    message = DeleteClickListener.this.listAdapter.context.getResources().getString(R.string.error_del);
                }
                Toast.makeText(DeleteClickListener.this.listAdapter.context, message, Toast.LENGTH_SHORT).show();
            }
        });
        // A null listener means "no" simply dismisses the dialog with nothing deleted.
        builder.setNegativeButton(this.listAdapter.context.getResources().getString(R.string.no), null);
        builder.show();
    }

    public DeleteClickListener(ExcludedNumbersAdapter excludedNumbersAdapter, int position) {
        this.listAdapter = excludedNumbersAdapter;
        this.position = position;
    }
}
