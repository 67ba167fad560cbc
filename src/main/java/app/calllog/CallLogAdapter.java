/*
 * Shows one row per phone number from the recordedCalls table in a RecyclerView. loadCalls copies
 * the sixteen columns of each grouped row into sixteen parallel lists, so index i of every list
 * describes the same row. onBindViewHolder reads those lists by position, runs a count query for
 * the row's number and looks up a contact thumbnail. Attaching loads the lists and detaching
 * empties them; loadCalls does nothing while ids is non-empty, so clearLists must run before any
 * reload. Row clicks open the recordings screen, and the menu button opens a per-row popup handled
 * by MenuClickListener.
 */
package app.calllog;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privaren.activecallrecorder.R;

import java.util.ArrayList;

public final class CallLogAdapter extends RecyclerView.Adapter<CallLogAdapter.CallViewHolder> {
    public final Context context;
    public final CallDatabase callDatabase;
    /**
     * These sixteen lists hold columns 0 to 15 in the declared order. loadCalls adds to all of
     * them for each row and clearLists clears all of them, so their sizes stay equal and
     * getItemCount can rely on ids alone.
     */
    public final ArrayList<String> ids;
    public final ArrayList<String> filePaths;
    public final ArrayList<String> callTypes;
    public final ArrayList<String> phoneNumbers;
    public final ArrayList<String> contactNames;
    public final ArrayList<String> callDates;
    public final ArrayList<String> extraInfo;
    /**
     * Column 7 is read with getInt; MenuClickListener treats 0 as not starred and 1 as starred.
     */
    public final ArrayList<Integer> starredFlags;
    public final ArrayList<String> durations;
    public final ArrayList<String> dates;
    public final ArrayList<String> times;
    public final ArrayList<String> days;
    public final ArrayList<String> months;
    public final ArrayList<String> years;
    public final ArrayList<String> amPms;
    public final ArrayList<String> seenStatuses;
    public final CallDateFormatter dateFormatter;
    /**
     * Holds the popup most recently opened by MenuClickListener, so that attach and detach can
     * dismiss a menu still on screen.
     */
    public PopupMenu popupMenu;

    /**
     * Looks up the row's views by id once per inflated item, so binding only sets their contents.
     */
    public final class CallViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout parentLayout;
        public TextView contactNameView;
        public TextView dateView;
        public ImageView menuButton;
        public ImageView contactImageView;
        public TextView recordsCountView;
        public ImageView seenStatusIcon;

        public CallViewHolder(View itemView) {
            super(itemView);
            this.parentLayout = (LinearLayout) itemView.findViewById(R.id.parentLayout_view);
            this.contactNameView = (TextView) itemView.findViewById(R.id.contactName);
            this.dateView = (TextView) itemView.findViewById(R.id.callDate);
            this.menuButton = (ImageView) itemView.findViewById(R.id.main_list_menu);
            this.contactImageView = (ImageView) itemView.findViewById(R.id.contactImageMain);
            this.recordsCountView = (TextView) itemView.findViewById(R.id.records_counter);
            this.seenStatusIcon = (ImageView) itemView.findViewById(R.id.seen_status_icon);
        }
    }

    /**
     * Creates its own CallDatabase for the context. The lists start empty, so the first attach
     * runs the query.
     */
    public CallLogAdapter(Context context) {
        super();
        this.context = context;
        this.callDatabase = new CallDatabase(this.context);
        this.ids = new ArrayList<String>();
        this.filePaths = new ArrayList<String>();
        this.callTypes = new ArrayList<String>();
        this.phoneNumbers = new ArrayList<String>();
        this.contactNames = new ArrayList<String>();
        this.callDates = new ArrayList<String>();
        this.extraInfo = new ArrayList<String>();
        this.starredFlags = new ArrayList<Integer>();
        this.durations = new ArrayList<String>();
        this.dates = new ArrayList<String>();
        this.times = new ArrayList<String>();
        this.days = new ArrayList<String>();
        this.months = new ArrayList<String>();
        this.years = new ArrayList<String>();
        this.amPms = new ArrayList<String>();
        this.seenStatuses = new ArrayList<String>();
        this.dateFormatter = new CallDateFormatter();
    }

    /**
     * Dismisses any popup left open, then loads; the load is skipped if the lists already hold
     * rows.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (this.popupMenu != null) {
            this.popupMenu.dismiss();
        }
        this.loadCalls();
    }

    /**
     * Emptying the lists here makes the next attach query the database again instead of showing
     * stale rows.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (this.popupMenu != null) {
            this.popupMenu.dismiss();
        }
        this.clearLists();
    }

    /**
     * The empty check stops a second attach, or a stray call, from appending duplicate rows;
     * callers that want fresh data call clearLists first.
     */
    public final void loadCalls() {
        if (this.ids.isEmpty()) {
            // GROUP BY phoneNumber yields one row per number, listed by descending id. SELECT *
            // means the getString indexes below depend on the table's column order.
            Cursor allCalls = this.callDatabase.getReadableDatabase().rawQuery("SELECT * FROM recordedCalls GROUP BY phoneNumber ORDER BY id DESC ", null);

            while (allCalls.moveToNext()) {
                this.ids.add(allCalls.getString(0));
                this.filePaths.add(allCalls.getString(1));
                this.callTypes.add(allCalls.getString(2));
                this.phoneNumbers.add(allCalls.getString(3));
                this.contactNames.add(allCalls.getString(4));
                this.callDates.add(allCalls.getString(5));
                this.extraInfo.add(allCalls.getString(6));
                this.starredFlags.add(allCalls.getInt(7));
                this.durations.add(allCalls.getString(8));
                this.dates.add(allCalls.getString(9));
                this.times.add(allCalls.getString(10));
                this.days.add(allCalls.getString(11));
                this.months.add(allCalls.getString(12));
                this.years.add(allCalls.getString(13));
                this.amPms.add(allCalls.getString(14));
                this.seenStatuses.add(allCalls.getString(15));
            }
            allCalls.close();

            // Notifies only after the whole cursor is copied, so the view never sees lists of
            // unequal length.
            this.notifyDataSetChanged();
        }

    }

    /**
     * Each bind issues two queries: a count over recordedCalls and a contacts lookup for the
     * thumbnail.
     */
    @Override
    public void onBindViewHolder(CallViewHolder holder, int position) {
        TextView dateView;
        // The stored marker picks the localized suffix. For example, times "10:30" with "AM"
        // becomes "10:30", a space, then the am string, and that is passed to the formatter with
        // the row's date, day, year and month. A marker that is neither "AM" nor "PM" skips both
        // branches.
        if ("AM".equals(this.amPms.get(position))) {
            dateView = holder.dateView;
            CallDateFormatter dateFormatter = this.dateFormatter;
            Context context = this.context;
            String date = this.dates.get(position);
            StringBuilder sb1 = new StringBuilder();
            sb1.append(this.times.get(position));
            sb1.append(" ");
            String amPm = sb1.append(this.context.getResources().getString(R.string.am)).toString();
            String day = this.days.get(position);
            String year = this.years.get(position);
            String month = this.months.get(position);
            dateView.setText(dateFormatter.formatCallDate(context, date, amPm, day, year, month));
        } else if ("PM".equals(this.amPms.get(position))) {
            dateView = holder.dateView;
            CallDateFormatter dateFormatter = this.dateFormatter;
            Context context = this.context;
            String date = this.dates.get(position);
            StringBuilder sb1 = new StringBuilder();
            sb1.append(this.times.get(position));
            sb1.append(" ");
            String amPm = sb1.append(this.context.getResources().getString(R.string.pm)).toString();
            String day = this.days.get(position);
            String year = this.years.get(position);
            String month = this.months.get(position);
            dateView.setText(dateFormatter.formatCallDate(context, date, amPm, day, year, month));
        }

        SQLiteOpenHelper db = this.callDatabase;
        String phoneNumber = this.phoneNumbers.get(position);
        // Counts recordings whose phoneNumber equals this number. The count is shown in the row and
        // passed on for the delete confirmation.
        Cursor cursor = db.getReadableDatabase().rawQuery("SELECT phoneNumber FROM recordedCalls WHERE phoneNumber = ? ORDER BY id DESC ", new String[]{phoneNumber});
        // The row count is the number of recordings for this number, for example 3. It is captured
        // in the MenuClickListener below for the delete prompt.
        int recordCount = cursor.getCount();
        cursor.close();
        holder.recordsCountView.setText(String.valueOf(recordCount));
        // "0" shows the unseen icon. Any other value hides it.
        if ("0".equals(this.seenStatuses.get(position))) {
            holder.seenStatusIcon.setVisibility(View.VISIBLE);
        } else {
            holder.seenStatusIcon.setVisibility(View.GONE);
        }

        String lookupNumber = this.phoneNumbers.get(position);

        // Stays null when the number has no contact, when the contact has no thumbnail, or when
        // the lookup throws, and in each case the default user image is shown.
        Uri contactUri = null;
        Context ctx = this.context;

        try {
            // PhoneLookup matches the encoded number against contacts; only the first match's
            // photo_thumb_uri column is read.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(lookupNumber));
            Cursor contactCursor = ctx.getContentResolver().query(uri, new String[]{"photo_thumb_uri"}, null, null, null);
            // The resolver may return no cursor at all, so the close is inside this check.
            if (contactCursor != null) {
                if (contactCursor.moveToFirst()) {
                    String uriString = contactCursor.getString(0);
                    try {
                        contactUri = Uri.parse(uriString);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                contactCursor.close();
            }
        } catch (NullPointerException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        if (contactUri != null) {
            holder.contactImageView.setImageURI(contactUri);
        } else {
            holder.contactImageView.setImageResource(R.drawable.user);
        }

        holder.contactNameView.setText(this.contactNames.get(position));
        // Both listeners capture the position and count of this bind, so a click acts on the row
        // as it was when last bound.
        holder.menuButton.setOnClickListener(new MenuClickListener(this, position, recordCount));
        holder.parentLayout.setOnClickListener(new OpenRecordsClickListener(this, position));
    }

    @Override
    public CallLogAdapter.CallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context v = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(v);

        // Inflates with attachToRoot false, because RecyclerView adds the item view itself.
        View view = inflater.inflate(R.layout.layout_list_item_main, parent, false);
        return new CallViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // All lists share one length, so ids stands for the row count; it is 0 before loading and
        // after detaching.
        return this.ids.size();
    }

    /**
     * Must clear every list together to keep them index-aligned, and must run before loadCalls
     * when a refresh is wanted.
     */
    public final void clearLists() {
        this.ids.clear();
        this.filePaths.clear();
        this.callTypes.clear();
        this.phoneNumbers.clear();
        this.contactNames.clear();
        this.callDates.clear();
        this.extraInfo.clear();
        this.starredFlags.clear();
        this.durations.clear();
        this.dates.clear();
        this.times.clear();
        this.days.clear();
        this.months.clear();
        this.years.clear();
        this.amPms.clear();
        this.seenStatuses.clear();
    }
}
