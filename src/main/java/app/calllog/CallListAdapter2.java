/*
 * Lists the recordings stored for one phone number in the recordedCalls table as RecyclerView
 * rows. Each table row is copied into a set of parallel lists that are all indexed by adapter
 * position, and the row count comes from ids, so every list must gain and lose entries together.
 * Attaching or detaching the adapter dismisses any open popup, clears the lists and reloads them.
 * loadCalls queries only when the lists are empty, so a refresh must call clearLists first. Each
 * bound row gets a PlayClickListener2 and a MenuClickListener3 that hold its position, and the
 * menu listener stores its popup in the shared popupMenu field.
 */
package app.calllog;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privaren.activecallrecorder.R;

import java.util.ArrayList;

final public class CallListAdapter2 extends RecyclerView.Adapter<CallListAdapter2.CallViewHolder> {
    /**
     * Looks up each child view once per inflated row so binding does not repeat findViewById; a
     * view whose type does not match its cast throws ClassCastException when the row is created.
     */
    public final class CallViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView contactNameView;
        public TextView dateView;
        public ImageView menuButton;
        /**
         * After binding, exactly one of favTrueIcon and favFalseIcon is visible.
         */
        public ImageView favTrueIcon;
        public ImageView favFalseIcon;
        public TextView durationView;
        public ImageView callTypeIcon;
        /**
         * Shown only for rows whose seen flag is not 1.
         */
        public ImageView seenStatusIcon;

        public CallViewHolder(View view) {
            super(view);

            View view2 = view.findViewById(R.id.parentLayout_view);
            this.container = (LinearLayout) view2;

            View view3 = view.findViewById(R.id.contactName);
            this.contactNameView = (TextView)view3;

            View view4 = view.findViewById(R.id.callDate);
            this.dateView = (TextView)view4;

            View view5 = view.findViewById(R.id.main_list_menu);
            this.menuButton = (ImageView) view5;

            View view6 = view.findViewById(R.id.isFavTrue);
            this.favTrueIcon = (ImageView) view6;


            View view7 = view.findViewById(R.id.isFavFalse);
            this.favFalseIcon = (ImageView) view7;

            View view8 = view.findViewById(R.id.audio_duration);
            this.durationView = (TextView) view8;

            View view9 = view.findViewById(R.id.call_type);
            this.callTypeIcon = (ImageView) view9;

            View view10 = view.findViewById(R.id.seen_status_icon);
            this.seenStatusIcon = (ImageView) view10;



        }
    }


    public final CallDatabase dbHelper;
    /**
     * Database ids kept as strings; their count is the item count, and every other list must have
     * the same length so one position means the same row in each.
     */
    public final ArrayList<String> ids = new ArrayList<>();
    /**
     * Null until a row menu is first opened; it holds the most recent popup so attach and detach
     * can dismiss it.
     */
    public PopupMenu popupMenu;
    public final ArrayList<String> fileNames;
    public final CallDateFormatter dateFormatter = new CallDateFormatter();
    public final Context context;
    public final ArrayList<String> contactNames;
    public final ArrayList<String> days;
    public final ArrayList<String> months;
    public final ArrayList<String> years;
    public final ArrayList<String> dates;
    public final ArrayList<String> times;
    public final ArrayList<String> amPmValues;
    /**
     * Only recordings whose phoneNumber column equals this value are loaded.
     */
    public final String phoneNumber;
    public final ArrayList<String> callDateTimes;
    public final ArrayList<String> callDates;
    public final ArrayList<String> phoneNumbers;
    public final ArrayList<String> directions;
    /**
     * A value of 1 marks a starred row; any other value, including null, is shown as not starred.
     */
    public final ArrayList<Integer> starredFlags = new ArrayList();
    public final ArrayList<String> durationTexts;
    public final ArrayList<Integer> seenFlags = new ArrayList();

    /**
     * phoneNumber is the number whose recordings are listed. Nothing is queried until the
     * adapter is attached to a RecyclerView.
     */
    public CallListAdapter2(Context context, String phoneNumber) {
        this.context = context;
        this.phoneNumber = phoneNumber;
        this.dbHelper = new CallDatabase(context);
        this.fileNames = new ArrayList();
        this.directions = new ArrayList();
        this.phoneNumbers = new ArrayList();
        this.contactNames = new ArrayList();
        this.callDateTimes = new ArrayList();
        this.callDates = new ArrayList();


        this.durationTexts = new ArrayList();

        this.dates = new ArrayList();
        this.times = new ArrayList();
        this.days = new ArrayList();
        this.months = new ArrayList();
        this.years = new ArrayList();
        this.amPmValues = new ArrayList();

    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView paramRecyclerView) {
        // Dismissed first because an open popup's actions read the lists by a position that is
        // about to be cleared and reloaded.
        if (this.popupMenu != null) {
            this.popupMenu.dismiss();
        }
        // Clearing is needed before loading, since loadCalls does nothing while ids still holds
        // entries.
        clearLists();
        loadCalls();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView paramRecyclerView) {
        if (this.popupMenu != null) {
            this.popupMenu.dismiss();
        }
        clearLists();
        loadCalls();
    }

    public final void loadCalls() {
        // A second call without clearLists is a no-op, so rows are never appended twice.
        if (ids.isEmpty()) {
            String number = this.phoneNumber;
            // The number is passed as a bound argument, and rows come newest id first; columns are
            // then read by index, so this code depends on the table's column order.
            Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM recordedCalls WHERE phoneNumber = ? ORDER BY id DESC ", new String[]{number});
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
                fileNames.add(cursor.getString(1));
                directions.add(cursor.getString(2));
                phoneNumbers.add(cursor.getString(3));
                // The displayed name comes from column 1, the same value kept in fileNames;
                // binding trims it to the text between underscores.
                contactNames.add(cursor.getString(1));
                callDateTimes.add(cursor.getString(5));
                callDates.add(cursor.getString(6));
                starredFlags.add(cursor.getInt(7));
                durationTexts.add(cursor.getString(8));
                dates.add(cursor.getString(9));
                times.add(cursor.getString(10));
                days.add(cursor.getString(11));
                months.add(cursor.getString(12));
                years.add(cursor.getString(13));
                amPmValues.add(cursor.getString(14));
                seenFlags.add(cursor.getInt(15));
            }
            // Closing releases the cursor; notifyDataSetChanged then redraws every row from the
            // refilled lists.
            cursor.close();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(final CallListAdapter2.CallViewHolder callViewHolder, int pos) {
        Integer integer = this.starredFlags.get(pos);
        if (integer != null && integer.intValue() == 1) {
            callViewHolder.favTrueIcon.setVisibility(View.VISIBLE);
            callViewHolder.favFalseIcon.setVisibility(View.GONE);
        } else {
            callViewHolder.favTrueIcon.setVisibility(View.GONE);
            callViewHolder.favFalseIcon.setVisibility(View.VISIBLE);
        }


        Integer seenStatus = this.seenFlags.get(pos);
        if (seenStatus != null && seenStatus.intValue() == 1) {
            callViewHolder.seenStatusIcon.setVisibility(View.GONE);
        } else {
            callViewHolder.seenStatusIcon.setVisibility(View.VISIBLE);
        }


        // The date text is set only for "AM" or "PM"; any other value leaves dateView as it was.
        if ("AM".equals(this.amPmValues.get(pos))) {
            TextView textView = callViewHolder.dateView;
            CallDateFormatter dateFormatter = this.dateFormatter;
            Context context = this.context;
            String str1 = this.dates.get(pos);
            String value = this.times.get(pos);
            String str2 = this.context.getResources().getString(R.string.am);
            // The arguments go in the order date, time with the localized suffix, day, year,
            // month; for example a time of "10:30" is passed as "10:30" followed by a space and
            // the am string.
            str1 = dateFormatter.formatCallDate(context, str1, value + " " + str2, this.days.get(pos), this.years.get(pos), this.months.get(pos));
            textView.setText(str1);
        } else {
            if ("PM".equals(this.amPmValues.get(pos))) {
                TextView textView = callViewHolder.dateView;
                CallDateFormatter dateFormatter = this.dateFormatter;
                Context context = this.context;
                String str1 = this.dates.get(pos);
                String value = this.times.get(pos);
                String str2 = this.context.getResources().getString(R.string.pm);
                str1 = dateFormatter.formatCallDate(context, str1, value + " " + str2, this.days.get(pos), this.years.get(pos), this.months.get(pos));
                textView.setText(str1);


            }
        }
        // Only "Outgoing" and "Incoming" set an icon; any other direction leaves the icon
        // unchanged.
        if ("Outgoing".equals(this.directions.get(pos))) {
            callViewHolder.callTypeIcon.setImageResource(R.drawable.ic_call_made);
        } else {
            if ("Incoming".equals(this.directions.get(pos))) {
                callViewHolder.callTypeIcon.setImageResource(R.drawable.ic_call_received);
            }
        }
        // A new listener is made on every bind, so the position it holds is the one this row had
        // at bind time.
        callViewHolder.container.setOnClickListener(new PlayClickListener2(this, pos));
        String str = this.contactNames.get(pos);
        // A name with two or more underscores shows the part between the first and the last. For
        // example, "call_Jane Doe_0412" is shown as "Jane Doe"; a single underscore keeps the name.
        boolean hasUnderscore = str.indexOf("_") < str.lastIndexOf("_");
        if (hasUnderscore) {
            // keep only the part between the first and the last underscore
            str = str.substring(str.indexOf("_") + 1, str.lastIndexOf("_"));
        }
        callViewHolder.contactNameView.setText(str);
        callViewHolder.durationView.setText(this.durationTexts.get(pos));
        callViewHolder.menuButton.setOnClickListener(new MenuClickListener3(this, pos));
    }

    @NonNull
    @Override
    public CallViewHolder onCreateViewHolder(@NonNull ViewGroup paramViewGroup, int paramInt) {
        // The parent supplies layout parameters, but attachToRoot is false because RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.layout_listitem, paramViewGroup, false);
        return new CallViewHolder(view);
    }
    
    @Override
    public int getItemCount() {
        return this.ids.size();
    }

    /**
     * Empties every list together so they stay the same length; it does not notify, so callers
     * follow it with loadCalls, which notifies after it reloads.
     */
    public final void clearLists() {
        this.ids.clear();
        this.fileNames.clear();
        this.directions.clear();
        this.phoneNumbers.clear();
        this.contactNames.clear();
        this.callDateTimes.clear();
        this.callDates.clear();
        this.starredFlags.clear();
        this.durationTexts.clear();
        this.dates.clear();
        this.times.clear();
        this.days.clear();
        this.months.clear();
        this.years.clear();
        this.amPmValues.clear();
        this.seenFlags.clear();
    }


}
