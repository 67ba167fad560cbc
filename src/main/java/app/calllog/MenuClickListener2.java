/*
 * Shows a popup menu for one recorded call and carries out the chosen action for the adapter row
 * at a fixed position. The actions are sharing the audio file, deleting after confirmation,
 * opening the file-information screen, and setting or clearing the favorite flag. Changes go
 * through the adapter's CallDatabase and are followed by clearLists and loadCalls, which refreshes
 * the shared lists and the view. Before the menu is shown, starredNumber decides which star item
 * is visible, and reflection forces the item icons to display.
 */
package app.calllog;

import android.app.AlertDialog;
import android.content.Context;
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
import java.lang.reflect.Method;

public final class MenuClickListener2 implements View.OnClickListener {
    public final CallListAdapter adapter;
    /**
     * This is the position captured at bind time. It indexes the adapter's lists when an item is
     * clicked, so it refers to whatever row sits there after any reload.
     */
    public final int position;

    public MenuClickListener2(CallListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(final View v) {
        // Wrapping the context with popupMenuStyle gives the popup that theme.
        Context wrapper = new ContextThemeWrapper(this.adapter.context, R.style.popupMenuStyle);
        PopupMenu menu = new PopupMenu(wrapper, v);
        menu.inflate(R.menu.popup_menu);

        MenuItem addToStarred = menu.getMenu().findItem(R.id.starFilled);
        MenuItem removeFromStarred = menu.getMenu().findItem(R.id.starBorder);

        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                // handled defaults to true, and only the default case reports false so that
                // unknown items are not consumed.
                boolean handled = true;
                switch(item.getItemId()) {
                    case R.id.share_file: {
                        String extStr = Environment.getExternalStorageDirectory().toString();
                        // The path is the external storage root, then "/ActiveCallRecorder/", then
                        // the stored file name. If that exact file is missing, the name with
                        // ".mp3" appended is shared without checking whether it exists; for
                        // example, "rec1" becomes ".../ActiveCallRecorder/rec1.mp3".
                        String recFile = extStr + "/ActiveCallRecorder/" + adapter.fileName.get(position);

                        File file = new File(recFile);
                        if (file.exists()) {
                            AudioSharer sharer = new AudioSharer();
                            Context shareContext = adapter.context;
                            sharer.shareAudio(shareContext, String.valueOf(file));
                        } else {
                            AudioSharer sharer = new AudioSharer();
                            Context shareContext = adapter.context;

                            sharer.shareAudio(shareContext, file + ".mp3");
                        }
                        break;
                    }
                    case R.id.delete: {
                        final String name = adapter.contactName.get(position);

                        Context dialogContext = adapter.context;
                        (new AlertDialog.Builder(dialogContext)).setMessage(adapter.context.getResources().getString(R.string.confirm_del) + " " + name).setCancelable(false).setPositiveButton(adapter.context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int i) {
                                // The stored id is parsed as an int, so a non-numeric id throws
                                // NumberFormatException. The lists are reloaded and the toast is
                                // shown only when deleteRecording reports success.
                                if (adapter.dbHelper.deleteRecording(Integer.parseInt(adapter.id.get(position)), adapter.fileName.get(position))) {
                                    adapter.clearLists();
                                    adapter.loadCalls();
                                    String message = adapter.context.getResources().getString(R.string.deleted);
                                    Toast.makeText(adapter.context, message, Toast.LENGTH_SHORT).show();
                                }

                            }
                        }).setNegativeButton(adapter.context.getResources().getString(R.string.no), null).show();
                        break;
                    }
                    case R.id.information: {
                        Intent infoIntent;
                        Context infoContext = adapter.context;
                        infoIntent = new Intent(infoContext, FileInformation.class);
                        // The information screen receives only the file name, not the row id.
                        infoIntent.putExtra("fileName", adapter.fileName.get(position));

                        Context startContext = adapter.context;
                        startContext.startActivity(infoIntent);
                        break;
                    }
                    case R.id.starBorder: {
                        // starBorder clears the flag to 0 and starFilled below sets it to 1. If
                        // setFavorite returns false, the item counts as handled but the lists are
                        // not reloaded.
                        if (adapter.dbHelper.setFavorite(adapter.id.get(position), 0)) {
                            adapter.clearLists();
                            adapter.loadCalls();
                        } else {
                            return handled;
                        }
                        break;
                    }
                    case R.id.starFilled: {
                        if (adapter.dbHelper.setFavorite(adapter.id.get(position), 1)) {
                            adapter.clearLists();
                            adapter.loadCalls();
                        } else {
                            return handled;
                        }
                        break;
                    }
                    default:
                        handled = false;
                }
                return handled;
            }
        });

        try {
            // A value of 0 shows only "add to starred" and 1 shows only "remove from starred". Any
            // other value leaves both items as the menu resource defines them. Errors such as a
            // stale position are only logged.
            Integer icoInt = adapter.starredNumber.get(position);
            if (icoInt != null && icoInt == 0) {
                addToStarred.setVisible(true);
                removeFromStarred.setVisible(false);
            } else {
                icoInt = adapter.starredNumber.get(position);
                if (icoInt != null && icoInt == 1) {
                    addToStarred.setVisible(false);
                    removeFromStarred.setVisible(true);
                }
            }
        } catch (Exception ex) {
            Log.e("main", "error set star icon");
        }

        try {
            // Reads PopupMenu's private mPopup field and calls its setForceShowIcon(true) so the
            // icons appear. Any reflection failure is shown as a toast, and finally still shows
            // the menu.
            Field mPop = PopupMenu.class.getDeclaredField("mPopup");
            mPop.setAccessible(true);
            Object menuPopupHelper = mPop.get(menu);
            Class classPopupHelper = menuPopupHelper.getClass();
            Method setForceIcons = classPopupHelper.getDeclaredMethod("setForceShowIcon", Boolean.TYPE);
            setForceIcons.invoke(menuPopupHelper, true);
        } catch (Exception e) {
            Toast.makeText(adapter.context, String.valueOf(e), Toast.LENGTH_LONG).show();
        } finally {
            menu.show();
        }

    }
}
