/*
 * Opens the overflow menu for one row of the favorites list and acts on the chosen item. It can
 * delete the recording after a confirm dialog, open file information, share the audio file, or set
 * or clear the favorite flag. The menu is stored in the adapter's popupMenu field so the adapter
 * can dismiss it. Before showing, it sets which star item is visible from the row's isFavorite
 * value and uses reflection to make item icons appear. Actions that change data clear and reload
 * the adapter's lists.
 */
package app.calllog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.privaren.activecallrecorder.FileInformation;
import com.privaren.activecallrecorder.R;

import java.io.File;
import java.lang.reflect.Field;

public final class ItemMenuClickListener implements View.OnClickListener {
    public final FavoritesAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        // ContextThemeWrapper applies popupMenuStyle to the menu without changing the adapter's
        // context.
        this.adapter.popupMenu = new PopupMenu(new ContextThemeWrapper(this.adapter.context, R.style.popupMenuStyle), view);
        this.adapter.popupMenu.inflate(R.menu.popup_menu);
        MenuItem addToStarred = this.adapter.popupMenu.getMenu().findItem(R.id.starFilled);
        MenuItem removeFromStarred = this.adapter.popupMenu.getMenu().findItem(R.id.starBorder);
        this.adapter.popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.delete:
                        String name = adapter.contactName.get(position);
                        new AlertDialog.Builder(adapter.context).setMessage(adapter.context.getResources().getString(R.string.confirm_del) + " " + name).setCancelable(false).setPositiveButton(adapter.context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int which) {
                                CallDatabase database = adapter.dbHelper;
                                // Ids are stored as strings and parsed here; the database call
                                // needs both the numeric id and the file name.
                                int parseInt = Integer.parseInt(adapter.id.get(position));
                                String recordingFile = adapter.fileName.get(position);
                                // If deleteRecording returns false, the lists are left as they are
                                // and no message is shown.
                                if (database.deleteRecording(parseInt, recordingFile)) {
                                    adapter.clearLists();
                                    adapter.loadFavorites();
                                    String string = adapter.context.getResources().getString(R.string.deleted);
                                    Toast.makeText(adapter.context, string, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).setNegativeButton(adapter.context.getResources().getString(R.string.no), null).show();
                        return true;
                    case R.id.information:
                        Intent intent = new Intent(adapter.context, FileInformation.class);
                        intent.putExtra("fileName", adapter.fileName.get(position));
                        adapter.context.startActivity(intent);
                        return true;
                    case R.id.share_file:
                        // For example, fileName "rec1" gives the file "rec1" in the
                        // ActiveCallRecorder folder of external storage. If that file does not
                        // exist, the same path with ".mp3" added is shared without checking that
                        // it exists.
                        File file = new File(Environment.getExternalStorageDirectory().toString() + "/ActiveCallRecorder/" + adapter.fileName.get(position));
                        if (file.exists()) {
                            new AudioSharer().shareAudio(adapter.context, String.valueOf(file));
                        } else {
                            new AudioSharer().shareAudio(adapter.context, file + ".mp3");
                        }
                        return true;
                    case R.id.starBorder:
                        // Setting the flag to 0 and reloading drops this row from the list, since
                        // the query keeps only rows with isFav '1'.
                        if (adapter.dbHelper.setFavorite(adapter.id.get(position), 0)) {
                            adapter.clearLists();
                            adapter.loadFavorites();
                        }
                        return true;
                    case R.id.starFilled:
                        if (adapter.dbHelper.setFavorite(adapter.id.get(position), 1)) {
                            adapter.clearLists();
                            adapter.loadFavorites();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
        try {
            // A value of 0 shows the item that sets the flag and hides the one that clears it, and
            // 1 does the opposite. Null or any other value leaves the menu's default visibility.
            Integer num = this.adapter.isFavorite.get(this.position);
            if (num == null || num.intValue() != 0) {
                Integer num2 = this.adapter.isFavorite.get(this.position);
                if (num2 != null && num2.intValue() == 1) {
                    addToStarred.setVisible(false);
                    removeFromStarred.setVisible(true);
                }
            } else {
                addToStarred.setVisible(true);
                removeFromStarred.setVisible(false);
            }
        } catch (Exception e) {
            Log.e("main", "error set star icon");
        }
        // Force the popup menu to show its item icons
        try {
            // Reads PopupMenu's private mPopup field and calls setForceShowIcon(true) on the
            // object it holds. If either lookup fails, the exception text is shown in a long
            // toast.
            Field declaredField = PopupMenu.class.getDeclaredField("mPopup");
            declaredField.setAccessible(true);
            Object popupHelper = declaredField.get(this.adapter.popupMenu);
            popupHelper.getClass().getDeclaredMethod("setForceShowIcon", Boolean.TYPE).invoke(popupHelper, true);
        } catch (Exception e) {
            Toast.makeText(this.adapter.context, String.valueOf(e), Toast.LENGTH_LONG).show();
        } finally {
            // Placed in finally so the menu opens even when forcing icons fails.
            this.adapter.popupMenu.show();
        }
    }

    public ItemMenuClickListener(FavoritesAdapter favoritesAdapter, int position) {
        this.adapter = favoritesAdapter;
        this.position = position;
    }
}
