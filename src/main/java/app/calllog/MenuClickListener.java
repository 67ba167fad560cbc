/*
 * Drives the per-row popup of CallLogAdapter. A click builds a themed PopupMenu, stores it on the
 * adapter, shows either the add-star or the remove-star item from the row's starred flag, and
 * forces icons through reflection before showing it. Menu choices open file details, ask to delete
 * every recording of the number, or ask for a new contact name. The delete and rename dialog
 * listeners write to CallDatabase, then clear and reload the adapter's lists, because loadCalls
 * ignores calls while rows are present.
 */
package app.calllog;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.privaren.activecallrecorder.FileInformation;
import com.privaren.activecallrecorder.R;

import java.lang.reflect.Field;

public final class MenuClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View itemRoot) {
        // Wrapping the adapter's context with popupMenuStyle themes only this popup.
        Context popupContext = new ContextThemeWrapper(this.owner.context, R.style.popupMenuStyle);
        // Stored on the adapter before it is shown, so onAttached and onDetached can dismiss it
        // later.
        this.owner.popupMenu = new PopupMenu(popupContext, itemRoot);
        PopupMenu popupMenu = this.owner.popupMenu;

        popupMenu.inflate(R.menu.popup_menu_main);

        MenuItem addToStarred = popupMenu.getMenu().findItem(R.id.starFilled);

        MenuItem removeFromStarred = popupMenu.getMenu().findItem(R.id.starBorder);

        popupMenu.setOnMenuItemClickListener(new GroupInfoClickListener());

        try {
            // Values other than 0 or 1, or a failed lookup, leave both star items as the menu
            // resource defines them.
            Integer isFavorite = this.owner.starredFlags.get(this.position);

            if (isFavorite != null && isFavorite == 0) {
                addToStarred.setVisible(true);
                removeFromStarred.setVisible(false);
            } else if (isFavorite != null && isFavorite == 1) {
                addToStarred.setVisible(false);
                removeFromStarred.setVisible(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Forces the popup to show menu icons through the hidden helper
        try {
            // Reads PopupMenu's private mPopup helper and calls its setForceShowIcon(true) through
            // reflection. Any failure only shows a toast, and the finally block still shows the
            // menu.
            Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
            mPopup.setAccessible(true);
            Object menuHelper = mPopup.get(this.owner.popupMenu);
            menuHelper.getClass().getDeclaredMethod("setForceShowIcon", new Class[]{Boolean.TYPE}).invoke(menuHelper, true);
        } catch (Exception e) {
            Toast.makeText(this.owner.context, "ERROR#1", Toast.LENGTH_LONG).show();
        } finally {
            popupMenu.show();
        }
    }

    /**
     * The position and count come from CallLogAdapter.onBindViewHolder; count is used only in the
     * delete confirmation text.
     */
    public MenuClickListener(CallLogAdapter owner, int position, int count) {
        this.owner = owner;
        this.position = position;
        this.count = count;
    }

    public final CallLogAdapter owner;
    public final int position;
    public final int count;

    /**
     * Deletes every recording whose phoneNumber equals this number by file path (column 1), then
     * reloads the list.
     */
    final class DeleteDialogListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // Deletes row by row using the file path in column 1, through
            // CallDatabase.deleteByFileName.
            CallDatabase db = MenuClickListener.this.owner.callDatabase;
            String phoneNumber = MenuClickListener.this.owner.phoneNumbers.get(MenuClickListener.this.position);
            Cursor allFiles = db.getReadableDatabase().rawQuery("SELECT * FROM recordedCalls WHERE phoneNumber = ? ", new String[]{phoneNumber});

            // An exception stops the loop, and files not yet reached stay in the table. The cursor
            // is still closed in finally, and the list is reloaded afterwards.
            try {
                while (allFiles.moveToNext()) {
                    db.deleteByFileName(allFiles.getString(1));
                }
            } catch (Exception e) {
                Toast.makeText(db.context, "ERROR#2", Toast.LENGTH_SHORT).show();
            } finally {
                allFiles.close();
            }

            // clearLists must come first, because loadCalls returns at once while ids is
            // non-empty.
            MenuClickListener.this.owner.clearLists();
            MenuClickListener.this.owner.loadCalls();
            MenuClickListener.this.owner.notifyDataSetChanged();

            String deletedText = MenuClickListener.this.owner.context.getResources().getString(R.string.deleted);
            Toast.makeText(MenuClickListener.this.owner.context, deletedText, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the edited text as contactName on every recording of the row's number.
     */
    final class RenameDialogListener implements DialogInterface.OnClickListener {
        private final EditText nameInput;

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            CharSequence text = nameInput.getText().toString();
            // Trims leading and trailing characters up to ' '
            boolean startFound = false;
            int startIndex = 0;
            int endIndex = text.length() - 1;

            // Moves startIndex right past characters up to ' ', then moves endIndex left the same
            // way. For "  Ann " this ends with startIndex 2 and endIndex 4, giving "Ann". Input
            // that is all blank, or empty, yields "".
            while (startIndex <= endIndex) {
                int index = !startFound ? startIndex : endIndex;
                boolean isBlank = text.charAt(index) <= ' ';
                if (!startFound) {
                    if (!isBlank) {
                        startFound = true;
                    } else {
                        startIndex++;
                    }
                } else {
                    if (!isBlank) {
                        break;
                    }

                    --endIndex;
                }
            }

            String name = text.subSequence(startIndex, endIndex + 1).toString();
            SQLiteOpenHelper database = MenuClickListener.this.owner.callDatabase;
            String phoneNumber = MenuClickListener.this.owner.phoneNumbers.get(MenuClickListener.this.position);

            SQLiteDatabase db = database.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("contactName", name);
            // The update matches on phoneNumber, so every grouped recording of the number gets the
            // new name. Reload and toast happen only if at least one row changed.
            boolean isUpdated = db.update("recordedCalls", cv, "phoneNumber = ?", new String[]{phoneNumber}) > 0;
            if (isUpdated) {
                Context context = MenuClickListener.this.owner.context;
                String msg = context.getString(R.string.updated_name_to) + " " + name;
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                MenuClickListener.this.owner.clearLists();
                MenuClickListener.this.owner.loadCalls();
                MenuClickListener.this.owner.notifyDataSetChanged();
            }
        }

        RenameDialogListener(EditText nameInput) {
            this.nameInput = nameInput;
        }
    }

    /**
     * Handles the choices of the popup inflated in onClick, reading the row's data from the owner
     * lists at the stored position.
     */
    final class GroupInfoClickListener implements PopupMenu.OnMenuItemClickListener {
        @Override
        public final boolean onMenuItemClick(MenuItem item) {
            Intent intent;
            switch (item.getItemId()) {
                case R.id.add_to_excluded:
                case R.id.share_file:
                    return true;
                // Opens FileInformation with is_group set to 1 and the grouped row's file path,
                // name, number, date, type and duration.
                case R.id.group_info:
                    intent = new Intent(MenuClickListener.this.owner.context, FileInformation.class);
                    intent.putExtra("is_group", 1);
                    intent.putExtra("fileName", MenuClickListener.this.owner.filePaths.get(MenuClickListener.this.position));
                    intent.putExtra("contactName", MenuClickListener.this.owner.contactNames.get(MenuClickListener.this.position));
                    intent.putExtra("contactNumber", MenuClickListener.this.owner.phoneNumbers.get(MenuClickListener.this.position));
                    intent.putExtra("callDate", MenuClickListener.this.owner.callDates.get(MenuClickListener.this.position));
                    intent.putExtra("callType", MenuClickListener.this.owner.callTypes.get(MenuClickListener.this.position));
                    intent.putExtra("audioDuration", MenuClickListener.this.owner.durations.get(MenuClickListener.this.position));
                    MenuClickListener.this.owner.context.startActivity(intent);
                    return true;
                // Builds the prompt from confirm_del, the count, the file and from strings, and
                // the contact name, joined by spaces. For a count of 3 and the name "Ann", it
                // reads confirm_del 3 file from Ann.
                case R.id.remove_group:
                    String contactName = MenuClickListener.this.owner.contactNames.get(MenuClickListener.this.position);
                    AlertDialog.Builder confirmAlert = new AlertDialog.Builder(MenuClickListener.this.owner.context);
                    String msg = MenuClickListener.this.owner.context.getResources().getString(R.string.confirm_del) + ' ' + MenuClickListener.this.count + ' ' + MenuClickListener.this.owner.context.getString(R.string.file) + ' ' + MenuClickListener.this.owner.context.getString(R.string.from) + ' ' + contactName;
                    // The dialog is not cancelable, so only the yes or no button closes it. Yes
                    // runs DeleteDialogListener, and no has no listener, so it only dismisses.
                    confirmAlert.setMessage(msg).setCancelable(false).setPositiveButton(MenuClickListener.this.owner.context.getResources().getString(R.string.yes), new DeleteDialogListener()).setNegativeButton(MenuClickListener.this.owner.context.getResources().getString(R.string.no), null).show();
                    return true;
                case R.id.rename:
                    AlertDialog.Builder nameAlert = new AlertDialog.Builder(MenuClickListener.this.owner.context);
                    nameAlert.setMessage(MenuClickListener.this.owner.context.getString(R.string.rename_title));
                    // The input is prefilled with the current name, and RenameDialogListener reads
                    // its text only when save is pressed.
                    EditText nameInput = new EditText(MenuClickListener.this.owner.context);
                    nameInput.setText(MenuClickListener.this.owner.contactNames.get(MenuClickListener.this.position));
                    nameAlert.setView(nameInput).setPositiveButton(MenuClickListener.this.owner.context.getString(R.string.save), new RenameDialogListener(nameInput)).setNegativeButton(MenuClickListener.this.owner.context.getString(R.string.cancel), CancelDialogListener.INSTANCE).show();
                    return true;
                default:
                    return false;
            }
        }
    }
}
