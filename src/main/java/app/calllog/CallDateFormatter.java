/*
 * Turns a call's stored date parts into a display label. A call whose dateAllLine equals today's
 * yyyyMMdd string shows the localized "today" text plus the time, and yesterday's shows the
 * "yesterday" text. Any other call shows the time, the day and the localized month name, with the
 * year added only for the current month of an earlier year. Comparisons use the current clock
 * through todayString and currentPartOf.
 */
package app.calllog;

import android.content.Context;

import com.privaren.activecallrecorder.R;

import org.jetbrains.annotations.Nullable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class CallDateFormatter {
    public final String formatCallDate(@Nullable Context context, String dateAllLine, String callTime, String day, String year, String month) {
        String formatted;
        // the calendar day before today, so month and year boundaries are handled
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        String yesterdayString = new SimpleDateFormat("yyyyMMdd", new Locale("EN")).format(yesterday.getTime());

        // dateAllLine must be a yyyyMMdd string; if it is not today's, it is parsed as an int, so
        // a non-numeric value throws NumberFormatException.
        if (dateAllLine.equals(todayString())) {
            formatted = new StringBuilder()
                    .append(context.getString(R.string.today))
                    .append(" ")
                    .append(callTime)
                    .toString();
        } else if (Integer.parseInt(dateAllLine) == Integer.parseInt(yesterdayString)) {
            formatted = new StringBuilder()
                    .append(context.getString(R.string.yesterday))
                    .append(" ")
                    .append(callTime)
                    .toString();
        } else {
            // A call in the current month of this year renders as "time, day Month", for example
            // "10:15, 07 March"; the same month of an earlier year adds the year.
            if (month.equals(currentPartOf("month")) && year.equals(currentPartOf("year"))) {
                formatted = new StringBuilder()
                        .append(callTime)
                        .append(", ")
                        .toString();
            } else if (month.equals(currentPartOf("month"))) {
                if (year.equals(currentPartOf("year"))) {
                    return "????/??/?? ??:?? ??";
                }
                formatted = new StringBuilder()
                        .append(callTime)
                        .append(", ")
                        .append(year)
                        .append(" ")
                        .toString();
            } else {
                // A call from any other month shows no year at all, for example "10:15, 07 March"
                // whatever its year.
                formatted = new StringBuilder().append(callTime).append(", ").toString();
            }

            formatted = new StringBuilder()
                    .append(formatted)
                    .append(day)
                    .append(" ")
                    .append(monthName(context, month))
                    .toString();
        }

        return formatted;
    }

    public final String todayString() {
        // The English locale keeps the digits ASCII, so the result can be compared with stored
        // strings and parsed as an int.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", new Locale("EN"));
        Calendar cal = Calendar.getInstance();
        String str = df.format(cal.getTime());
        return str;
    }

    public final String monthName(Context context, String month) {
        String name;
        // parseInt accepts a leading zero, so "03" gives March. Numbers outside 1 to 12 give "?",
        // and non-numeric text throws.
        switch(Integer.parseInt(month)) {
            case 1:
                name = context.getResources().getString(R.string.January);
                break;
            case 2:
                name = context.getResources().getString(R.string.February);
                break;
            case 3:
                name = context.getResources().getString(R.string.March);
                break;
            case 4:
                name = context.getResources().getString(R.string.April);
                break;
            case 5:
                name = context.getResources().getString(R.string.May);
                break;
            case 6:
                name = context.getResources().getString(R.string.June);
                break;
            case 7:
                name = context.getResources().getString(R.string.July);
                break;
            case 8:
                name = context.getResources().getString(R.string.August);
                break;
            case 9:
                name = context.getResources().getString(R.string.September);
                break;
            case 10:
                name = context.getResources().getString(R.string.October);
                break;
            case 11:
                name = context.getResources().getString(R.string.November);
                break;
            case 12:
                name = context.getResources().getString(R.string.December);
                break;
            default:
                name = "?";
        }

        return name;
    }

    /**
     * Returns the current two-digit month for "month", the four-digit year for "year", and null
     * for any other string.
     */
    public final String currentPartOf(String part) {
        SimpleDateFormat sdf;
        Calendar cal;
        String value;
        switch(part.hashCode()) {
            case 104080000:
                if (part.equals("month")) {
                    sdf = new SimpleDateFormat("MM", new Locale("EN"));
                    cal = Calendar.getInstance();
                    value = sdf.format(cal.getTime());
                    break;
                }
                value = null;
                break;
            case 3704893:
                if (part.equals("year")) {
                    sdf = new SimpleDateFormat("yyyy", new Locale("EN"));
                    cal = Calendar.getInstance();
                    value = sdf.format(cal.getTime());
                    break;
                }
                value = null;
                break;
            default:
                value = null;
        }

        return value;
    }
}
