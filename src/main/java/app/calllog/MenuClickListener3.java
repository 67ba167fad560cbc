/*
 * Handles a tap on a row's menu button by building a themed PopupMenu for the row fixed by
 * position. The popup is stored in the adapter's popupMenu so the adapter can dismiss it. Delete
 * (after a confirmation dialog), star and unstar change the database and then clear and reload the
 * adapter's lists. Information and share open other screens for the row's file. Before showing the
 * popup, the code picks which star item is visible from the row's flag and forces item icons on
 * through reflection.
 */
package app.calllog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.privaren.activecallrecorder.FileInformation;
import com.privaren.activecallrecorder.R;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

final public class MenuClickListener3 implements View.OnClickListener {
    public final CallListAdapter2 adapter;
    /**
     * Index into the adapter's parallel lists, taken when the row was bound.
     */
    public final int position;

    public MenuClickListener3(CallListAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View paramView) {
        // The wrapper applies popupMenuStyle to the popup without changing the adapter's context.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this.adapter.context,R.style.popupMenuStyle);
        this.adapter.popupMenu = new PopupMenu(contextThemeWrapper, paramView);
        PopupMenu popupMenu = this.adapter.popupMenu;
        popupMenu.inflate(R.menu.popup_menu);
        MenuItem addToStarred = popupMenu.getMenu().findItem(R.id.starFilled);
        MenuItem menuItem = popupMenu.getMenu().findItem(R.id.starBorder);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem paramMenuItem) {
                int i = paramMenuItem.getItemId();
                if (i == R.id.delete) {
                    String str = adapter.contactNames.get(position);
                    new AlertDialog.Builder(adapter.context)
                            .setMessage(adapter.context.getResources().getString(R.string.confirm_del) + " " + str)
                            .setCancelable(false)
                            .setPositiveButton(adapter.context.getResources().getString(R.string.yes),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                            // The stored string id is parsed to an int, and a
                                            // non-numeric id throws NumberFormatException; the
                                            // lists are reloaded and the toast shown only when
                                            // deleteRecording reports success.
                                            if (adapter.dbHelper.deleteRecording(Integer.parseInt(adapter.ids.get(position)), adapter.fileNames.get(position))) {
                                                adapter.clearLists();
                                                adapter.loadCalls();
                                                adapter.notifyDataSetChanged();
                                                Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }).setNegativeButton(adapter.context.getResources().getString(R.string.no), null).show();
                    // Returns true at once; the deletion happens later, only if the dialog's yes
                    // button is pressed.
                    return true;
                }
                if (i == R.id.information) {
                    Intent localIntent = new Intent(adapter.context, FileInformation.class);
                    localIntent.putExtra("fileName", adapter.fileNames.get(position));
                    adapter.context.startActivity(localIntent);
                    return true;
                }
                if (i == R.id.share_file) {
                    // The file is looked up in a fixed folder under the external storage
                    // directory; if no file has the stored name, the same path with ".mp3"
                    // appended is shared without checking that it exists.
                    File file = new File(Environment.getExternalStorageDirectory().toString() + "/ActiveCallRecorder/" + adapter.fileNames.get(position));
                    if (file.exists()) {
                        new AudioSharer().shareAudio(adapter.context, String.valueOf(file));
                    } else {
                        new AudioSharer().shareAudio(adapter.context, file + ".mp3");
                    }
                    return true;
                }
                // starBorder clears the favorite flag with 0 and starFilled sets it with 1; each
                // reloads the lists only when setFavorite reports success.
                if (i == R.id.starBorder) {
                    if (adapter.dbHelper.setFavorite(adapter.ids.get(position), 0)) {
                        adapter.clearLists();
                        adapter.loadCalls();
                        adapter.notifyDataSetChanged();
                    }
                    return true;
                }
                if (i == R.id.starFilled) {
                    if (adapter.dbHelper.setFavorite(adapter.ids.get(position), 1)) {
                        adapter.clearLists();
                        adapter.loadCalls();
                        adapter.notifyDataSetChanged();
                    }
                    return true;
                }
                // False tells PopupMenu that this listener did not handle the item.
                return false;
            }
        });
        // A flag of 0 shows only starFilled and a flag of 1 shows only starBorder; other values
        // leave both items as inflated, and any exception, such as a position no longer in the
        // list, is ignored.
        try {
            Integer starredFlag = this.adapter.starredFlags.get(this.position);
            if (starredFlag != null && starredFlag.intValue() == 0) {
                addToStarred.setVisible(true);
                menuItem.setVisible(false);
            } else if (starredFlag != null && starredFlag.intValue() == 1) {
                addToStarred.setVisible(false);
                menuItem.setVisible(true);
            }
        } catch (Exception ignored) {
        }
        // force the popup menu to show the item icons
        try {
            // Reads PopupMenu's private mPopup field and calls setForceShowIcon(true) on it; this
            // depends on platform internals, so a failure only shows the exception text in a
            // toast.
            Field popup = PopupMenu.class.getDeclaredField("mPopup");
            popup.setAccessible(true);

            Object menuPopupHelper = popup.get(this.adapter.popupMenu);

            Method setForceIcons = menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
            setForceIcons.invoke(menuPopupHelper, true);

        } catch (Exception e) {
            Toast.makeText(this.adapter.context, String.valueOf(e), Toast.LENGTH_LONG).show();
        } finally {
            // In finally so the menu still appears when the reflection step throws.
            popupMenu.show();
        }

    }

}
