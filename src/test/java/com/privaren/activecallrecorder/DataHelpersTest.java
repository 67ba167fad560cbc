/*
 * Checks the main list's date labels by writing recordedCalls rows directly and reading the labels
 * that MainActivity shows. It also calls the AppUtils string builders, the checked map put and the
 * exception label directly. record fills each column by name and derives the day, month and year
 * columns from dateAll. day gives dates relative to today, so the Today and Yesterday labels hold
 * on any run date.
 */
package com.privaren.activecallrecorder;

import static com.privaren.activecallrecorder.MainActivityTest.row;
import static com.privaren.activecallrecorder.MainActivityTest.text;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.*;
import androidx.recyclerview.widget.*;
import app.calllog.CallDatabase;
import app.util.AppUtils;
import d.c.b.b.e.a.e12;
import java.text.SimpleDateFormat;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CallDatabase, CallDateFormatter (and ContactDatabase/SettingsDatabase in the other tests) through their callers; AppUtils directly. */
@RunWith(RobolectricTestRunner.class)
public class DataHelpersTest {
    private final Context app = RuntimeEnvironment.getApplication();

    static int count(Activity a, int recyclerId) {
        row(a, recyclerId, 0);
        // The count comes from the adapter, not from the row views laid out on screen.
        return ((RecyclerView) a.findViewById(recyclerId)).getAdapter().getItemCount();
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // An offset of -1 gives yesterday's date, for example 20240101 when today is 20240102.
        return new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(c.getTime());
    }

    /** A recordedCalls row as Recorder writes it, at 10:15 AM on dateAll (yyyyMMdd). */
    private void record(String file, String number, String dateAll, int fav) {
        // Columns are set by name here, unlike the positional insert in AudioMediaPlayerTest; for
        // 20200307 the slices give day 07, month 03 and year 2020.
        ContentValues cv = new ContentValues();
        String[] cols = {"fileName", file, "callType", "Incoming", "phoneNumber", number, "contactName", "Name " + number,
                "audioDuration", "00:05", "dateAll", dateAll, "time", "10:15", "day", dateAll.substring(6),
                "month", dateAll.substring(4, 6), "year", dateAll.substring(0, 4), "amPm", "AM"};
        // cols alternates column name and value, so the loop steps by two.
        for (int i = 0; i < cols.length; i += 2) cv.put(cols[i], cols[i + 1]);
        cv.put("isFav", fav);
        cv.put("isseen", 0);
        new CallDatabase(app).getWritableDatabase().insert("recordedCalls", null, cv);
    }

    @Test
    public void mainListLabelsTodayYesterdayAndMonthNames() {
        record("t", "1", day(0), 0);
        record("y", "2", day(-1), 0);
        // Switching one row to PM shows that the label takes amPm from the row.
        new CallDatabase(app).getWritableDatabase().execSQL("UPDATE recordedCalls SET amPm = 'PM' WHERE fileName = 'y'");
        Set<String> expected = new HashSet<>();
        expected.add(app.getString(R.string.today) + " 10:15 AM");
        expected.add(app.getString(R.string.yesterday) + " 10:15 PM");
        String[] months = {"January", "February", "March", "April", "May", "June", "July", "August",
                "September", "October", "November", "December", "?", "?"};
        int thisMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // m % 14 yields months 01 to 13 and then 00; both 13 and 00 are labelled "?", so the set
        // holds 15 distinct labels for 16 rows.
        for (int m = 1; m <= 14; m++) {
            record("m" + m, "3" + m, String.format(Locale.ENGLISH, "2020%02d07", m % 14), 0);
            // this month of an earlier year shows that year
            expected.add("10:15 AM, " + (m == thisMonth ? "2020 " : "") + "07 " + months[m - 1]);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Set<String> labels = new HashSet<>();
        // 16 rows: today, yesterday and the 14 month rows.
        for (int i = 0; i < 16; i++) labels.add(text(row(main, R.id.recyclerViewRecord, i), R.id.callDate));
        assertEquals(expected, labels);
    }

    @Test
    public void appUtilsBuildersCheckedPutAndExceptionLabel() {
        // All five helper results are joined with single spaces; lengthWithOffset returns 6 even
        // for a null first argument.
        assertEquals("items:3 a1/2 abc abcd 6", AppUtils.buildString(1, "items:", 3) + " " + AppUtils.buildLongString(0, "a", 1, "/", 2)
                + " " + AppUtils.buildStringParts(0, "a", "b", "c") + " " + AppUtils.newStringBuilder(0, "a", "b", "c", "d")
                + " " + AppUtils.lengthWithOffset(null, 2));
        LinkedHashMap<String, e12> map = new LinkedHashMap<>();
        e12 value = new e12();
        for (String s : new String[] {null, "s"}) { // a null s fails the first check, a null input the second
            try {
                AppUtils.putChecked(s, "first", s == null ? value : null, "second", map, "k", value);
                fail();
            } catch (NullPointerException e) {
                // The exception message is the label of whichever check failed.
                assertEquals(s == null ? "first" : "second", e.getMessage());
            }
        }
        // Neither failing call put anything into the map.
        assertTrue(map.isEmpty());
        AppUtils.putChecked("s", "first", new e12(), "second", map, "k", value);
        // The map stores the given instance under "k"; the e12 passed third is not what gets
        // stored.
        assertSame(value, map.get("k"));

        RecyclerView rv = new RecyclerView(app);
        rv.setLayoutManager(new LinearLayoutManager(app));
        // The label appends the RecyclerView, its null adapter, the layout manager and then the
        // context; startsWith is used because the context text follows.
        assertTrue(AppUtils.appendExceptionLabel(rv, new StringBuilder("Boom")).startsWith(
                "Boom " + rv + ", adapter:null, layout:" + rv.getLayoutManager() + ", context:"));
    }
}
