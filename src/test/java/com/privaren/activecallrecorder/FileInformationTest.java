/*
 * Checks the recording details screen against rows written straight to the call database. Each
 * test inserts a recordedCalls row and an empty audio file through MainActivityTest's record
 * helper, then opens the details activity with that row's file name as its only input and reads
 * the resulting view tree. The row must exist before the screen is opened, because the screen is
 * given nothing but the name.
 */
package com.privaren.activecallrecorder;

import static android.view.View.*;
import static com.privaren.activecallrecorder.MainActivityTest.*;
import static org.junit.Assert.assertEquals;

import android.content.*;
import android.view.View;
import app.calllog.ResourceIds;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

/** One recording's details (FileInformation), opened with its fileName. */
@RunWith(RobolectricTestRunner.class)
public class FileInformationTest {
    /**
     * Builds the activity through create, start and resume with the "fileName" extra and returns
     * its decor view, so lookups cover the whole window.
     */
    private static View open(String fileName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileInformation.class).putExtra("fileName", fileName);
        return Robolectric.buildActivity(FileInformation.class, intent).setup().get().getWindow().getDecorView();
    }

    @Test
    public void showsTheRecordingWithItsDirectionAndCopiesItsNumber() throws Exception {
        // One day ago at 15:20. record derives every stored date text from this Calendar, so the
        // expected date is formatted from the same value instead of being written out.
        Calendar when = daysAgo(1, 15, 20);
        View in = open(record("222", "Bob", "Incoming", when, 1));
        assertEquals("Bob", text(in, ResourceIds.contact_name));
        assertEquals("222", text(in, ResourceIds.contact_number));
        assertEquals(fmt("yyyy/MM/dd", when), text(in, ResourceIds.call_date));
        // "00:42" is the fixed audioDuration that record writes for every row.
        assertEquals("00:42", text(in, ResourceIds.a_duration));
        assertEquals(VISIBLE, in.findViewById(ResourceIds.icon_incoming).getVisibility());
        assertEquals(GONE, in.findViewById(ResourceIds.icon_outgoing).getVisibility());
        // Copying should put the number on the clipboard as the first item of the primary clip and
        // show a toast.
        in.findViewById(ResourceIds.copy_number).performClick();
        ClipboardManager clipboard = (ClipboardManager) in.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("222", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Number copied", ShadowToast.getTextOfLatestToast());

        // An outgoing recording flips the two direction icons; record ends its file name in "_o"
        // for Outgoing and "_i" for anything else.
        View out = open(record("111", "Ann", "Outgoing", daysAgo(0, 10, 15), 1));
        assertEquals(VISIBLE, out.findViewById(ResourceIds.icon_outgoing).getVisibility());
        assertEquals(GONE, out.findViewById(ResourceIds.icon_incoming).getVisibility());
    }
}
