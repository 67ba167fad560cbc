/*
 * Robolectric tests of one number's recordings screen, opened with the phoneNm and contactName
 * extras. They check the header, the row contents and order, playback on row click, the row popup
 * menu (information, share, star and unstar) and deletion behind a confirm dialog. The fixture,
 * row, choose, click, count, dir, text and drawableId helpers come from MainActivityTest. Each
 * test first calls openAnn, which fills the three fields.
 */
package com.privaren.activecallrecorder;

import static android.view.View.*;
import static com.privaren.activecallrecorder.MainActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.net.Uri;
import android.view.View;
import android.widget.PopupMenu;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.calllog.ResourceIds;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** One number's recordings (ViewRecords, CallListAdapter2, MenuClickListener3, PlayClickListener2). */
@RunWith(RobolectricTestRunner.class)
public class ViewRecordsTest {
    /**
     * Set by openAnn; pick and menu always act on this screen's row 0.
     */
    private ViewRecords records;
    private RecyclerView list;
    private String[] files;

    /** Ann's screen, opened with the extras OpenRecordsClickListener passes. */
    private void openAnn() throws Exception {
        AudioMediaPlayerTest.newProcess();
        // As the tests below show, files[2] is the newest recording (row 0) and files[1] is the
        // next one (row 1).
        files = fixture();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewRecords.class)
                .putExtra("phoneNm", "111").putExtra("contactName", "Ann");
        records = Robolectric.buildActivity(ViewRecords.class, intent).setup().get();
        // The list rebuilt on reopening is looked up again, since this field keeps the first
        // screen's view.
        list = records.findViewById(ResourceIds.recyclerViewRecord);
    }

    private PopupMenu menu() {
        // Clicking row 0's menu button opens its popup, which ShadowPopupMenu then returns as the
        // latest one.
        row(list, 0).findViewById(R.id.main_list_menu).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private Intent pick(int itemId) {
        // Returns the activity the chosen item started, or null when it starts none, as for the
        // star items.
        choose(menu(), itemId);
        return shadowOf(records).getNextStartedActivity();
    }

    @Test
    public void listsTheNumbersRecordingsNewestFirstAndPlaysOne() throws Exception {
        openAnn();
        // The header shows the passed contact name and the ghost_person image.
        assertEquals("Ann", text(records.getWindow().getDecorView(), ResourceIds.contact_id));
        assertEquals(R.drawable.ghost_person, drawableId(records.getWindow().getDecorView(), ResourceIds.contactImage));
        View today = row(list, 0);
        // Dates read "Today" or "Yesterday" followed by a 12-hour time with AM/PM.
        assertEquals("Today 10:15 AM", text(today, R.id.callDate));
        assertEquals("00:42", text(today, R.id.audio_duration));
        assertEquals(R.drawable.ic_call_made, drawableId(today, R.id.call_type));
        // The seen icon is hidden on today's row and visible on yesterday's; neither row starts as
        // a favourite.
        assertEquals(GONE, today.findViewById(R.id.seen_status_icon).getVisibility());
        assertEquals(GONE, today.findViewById(R.id.isFavTrue).getVisibility());
        View yesterday = row(list, 1);
        assertEquals("Yesterday 03:20 PM", text(yesterday, R.id.callDate));
        assertEquals(R.drawable.ic_call_received, drawableId(yesterday, R.id.call_type));
        assertEquals(VISIBLE, yesterday.findViewById(R.id.seen_status_icon).getVisibility());

        // The row shows the second underscore-separated field of the file name, e.g. "a_b_c" gives
        // "b".
        assertEquals(files[2].split("_")[1], text(today, R.id.contactName));

        // A row click starts AudioMediaPlayer with the full file name as the fileName extra.
        today.performClick();
        Intent play = shadowOf(records).getNextStartedActivity();
        assertEquals(AudioMediaPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(files[2], play.getStringExtra("fileName"));

        // a name with a single underscore is shown whole
        new app.calllog.CallDatabase(records).getWritableDatabase().execSQL(
                "UPDATE recordedCalls SET fileName = '111_x' WHERE fileName = ?", new Object[] {files[1]});
        // Rebuilding with the same intent reloads the rows from the changed database.
        records = Robolectric.buildActivity(ViewRecords.class, records.getIntent()).setup().get();
        assertEquals("111_x", text(row((RecyclerView) records.findViewById(ResourceIds.recyclerViewRecord), 1), R.id.contactName));
    }

    @Test
    public void rowMenuInformationShareAndStar() throws Exception {
        openAnn();
        // Information opens FileInformation for row 0's file.
        Intent info = pick(R.id.information);
        assertEquals(FileInformation.class.getName(), info.getComponent().getClassName());
        assertEquals(files[2], info.getStringExtra("fileName"));

        // Share sends a chooser; its inner intent carries the audio type and a stream URI whose
        // authority is the app's package name.
        Intent send = pick(R.id.share_file).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/mpeg3", send.getType());
        assertEquals("com.privaren.activecallrecorder", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // Starring sets isFav = 1 on exactly row 0's file and shows the filled star on that row.
        pick(R.id.starFilled);
        assertEquals(1, count("isFav = 1 AND fileName = '" + files[2] + "'"));
        assertEquals(VISIBLE, row(list, 0).findViewById(R.id.isFavTrue).getVisibility());
        // The menu shows only the action for the opposite state: once starred, starBorder is
        // visible and starFilled hidden.
        PopupMenu popup = menu();
        assertFalse(popup.getMenu().findItem(R.id.starFilled).isVisible());
        assertTrue(popup.getMenu().findItem(R.id.starBorder).isVisible());
        // Unstarring clears every favourite and brings back the empty star and the starFilled
        // item.
        choose(popup, R.id.starBorder);
        assertEquals(0, count("isFav = 1"));
        assertEquals(VISIBLE, row(list, 0).findViewById(R.id.isFavFalse).getVisibility());
        assertTrue(menu().getMenu().findItem(R.id.starFilled).isVisible());
    }

    @Test
    public void deleteAsksThenRemovesTheRowAndItsAudioFile() throws Exception {
        openAnn();
        // Delete starts no activity; it only opens the confirm dialog.
        pick(R.id.delete);
        assertEquals("Delete " + files[2], click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE));
        // After confirming, one row is left, and both the database entry and the audio file of row
        // 0 are gone while the other file stays.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(0, count("fileName = '" + files[2] + "'"));
        assertFalse(new File(dir() + files[2]).exists());
        assertTrue(new File(dir() + files[1]).exists());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
    }
}
