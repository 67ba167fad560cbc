/*
 * Shows the recorded calls from the recordedCalls table as rows in a RecyclerView. When it is
 * attached, the adapter reads every row, newest id first, into fifteen parallel lists, and index i
 * of each list describes the same recording. onBindViewHolder builds a row from those lists: it
 * picks an icon for the call type, formats the date through CallDateFormatter, and looks up the
 * contact's thumbnail by phone number through the contacts provider. Tapping a row hands off to
 * PlayClickListener and the menu button to MenuClickListener2. Both read the lists back by
 * position, and the menu calls clearLists and loadCalls again after a delete or a favorite change.
 */
package app.calllog;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privaren.activecallrecorder.R;

import java.util.ArrayList;

public final class CallListAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final CallDatabase dbHelper;
    public final CallDateFormatter dateFormatter;
    /**
     * loadCalls fills these lists one column per list, appending to every list once per row, so
     * the same index in each list is one recording. They must always be cleared and filled
     * together, because adapter positions and the click listeners index into all of them.
     */
    public final ArrayList<String> id;
    public final ArrayList<String> fileName;
    public final ArrayList<String> callType;
    public final ArrayList<String> phoneNumber;
    public final ArrayList<String> contactName;
    public final ArrayList<String> callDate;
    public final ArrayList<String> callTime;
    /**
     * Holds column 7 as an int, and MenuClickListener2 uses 0 or 1 to decide which star menu item
     * to show.
     */
    public final ArrayList<Integer> starredNumber;
    public final ArrayList<String> audioDuration;

    /**
     * Columns 9 to 14 are read only to build the date label in onBindViewHolder.
     */
    public final ArrayList<String> dateAll;
    public final ArrayList<String> hours;
    public final ArrayList<String> day;
    public final ArrayList<String> month;
    public final ArrayList<String> year;
    public final ArrayList<String> am_pm;

    /**
     * The lists start empty and nothing is queried here, so the count is 0 until
     * onAttachedToRecyclerView runs loadCalls.
     */
    public CallListAdapter(Context context) {
        super();
        this.context =context;

        dbHelper = new CallDatabase(this.context);
        dateFormatter = new CallDateFormatter();

        id = new ArrayList<String>();
        fileName = new ArrayList<String>();
        callType = new ArrayList<String>();
        phoneNumber = new ArrayList<String>();
        contactName = new ArrayList<String>();
        callDate = new ArrayList<String>();
        callTime = new ArrayList<String>();
        starredNumber = new ArrayList<Integer>();
        audioDuration = new ArrayList<String>();
        dateAll = new ArrayList<String>();
        hours = new ArrayList<String>();
        day = new ArrayList<String>();
        month = new ArrayList<String>();
        year = new ArrayList<String>();
        am_pm = new ArrayList<String>();
    }


    @Override
    public int getItemCount() {
        // The count comes from the id list alone, which relies on every parallel list having the
        // same length.
        return id.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        clearLists();
        loadCalls();
    }

    public final void clearLists () {
        id.clear();
        fileName.clear();
        callType.clear();
        phoneNumber.clear();
        contactName.clear();
        callDate.clear();
        callTime.clear();
        starredNumber.clear();
        audioDuration.clear();
        dateAll.clear();
        hours.clear();
        day.clear();
        month.clear();
        year.clear();
        am_pm.clear();
    }

    public final void loadCalls() {
        // SELECT * is read by column index 0 to 14 below, so the table's column order must match
        // that mapping.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
                "SELECT * FROM recordedCalls ORDER BY id DESC ",
                null
        );
        // Checking id alone is enough, because every list grows in step: an empty id list means
        // all of them are empty.
        if (!id.isEmpty()) {
            id.clear();
            fileName.clear();
            callType.clear();
            phoneNumber.clear();
            contactName.clear();
            callDate.clear();
            callTime.clear();
            starredNumber.clear();
            audioDuration.clear();
            dateAll.clear();
            hours.clear();
            day.clear();
            month.clear();
            year.clear();
            am_pm.clear();
        }
        while (cursor.moveToNext()) {
            id.add(cursor.getString(0));
            fileName.add(cursor.getString(1));
            callType.add(cursor.getString(2));
            phoneNumber.add(cursor.getString(3));
            contactName.add(cursor.getString(4));
            callDate.add(cursor.getString(5));
            callTime.add(cursor.getString(6));
            starredNumber.add(cursor.getInt(7));
            audioDuration.add(cursor.getString(8));
            dateAll.add(cursor.getString(9));
            hours.add(cursor.getString(10));
            day.add(cursor.getString(11));
            month.add(cursor.getString(12));
            year.add(cursor.getString(13));
            am_pm.add(cursor.getString(14));
        }
        // Closing the cursor right after the loop releases it before the view is refreshed.
        cursor.close();
        // Tells the RecyclerView that every row may have changed, so each visible row is rebound
        // from the new lists.
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_list_item_search, parent, false);
        return new CallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CallViewHolder holder = (CallViewHolder) viewHolder;

        // Only the exact strings "Outgoing" and "Incoming" get direction icons, and any other
        // value, including null, shows the question-mark icon.
        if ("Outgoing".equals(callType.get(position))) {
            holder.callTypeIcon.setImageResource(R.drawable.ic_call_made);
        } else if ("Incoming".equals(callType.get(position))) {
            holder.callTypeIcon.setImageResource(R.drawable.ic_call_received);
        } else {
            holder.callTypeIcon.setImageResource(R.drawable.ic_question_mark);
        }

        if (!id.isEmpty()) {
            // The time label is the hours value, a space, and the localized am or pm string. If
            // am_pm is neither "AM" nor "PM", the date text is not set and a recycled holder keeps
            // its earlier text.
            if ("AM".equals(am_pm.get(position))) {
                TextView textView = holder.callDateView;
                CallDateFormatter dateFormatter = this.dateFormatter;
                Context context = this.context;
                String date = this.dateAll.get(position);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(hours.get(position)).append(" ");
                stringBuilder.append(context.getResources().getString(R.string.am));
                String callDay = day.get(position);
                String callYear = year.get(position);
                String callMonth = month.get(position);
                textView.setText(dateFormatter.formatCallDate(context, date, stringBuilder.toString(), callDay, callYear, callMonth));
            } else if ("PM".equals(am_pm.get(position))) {
                TextView textView = holder.callDateView;
                CallDateFormatter dateFormatter = this.dateFormatter;
                Context context = this.context;
                String date = this.dateAll.get(position);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(hours.get(position)).append(" ");
                stringBuilder.append(context.getResources().getString(R.string.pm));
                String callDay = day.get(position);
                String callYear = year.get(position);
                String callMonth = month.get(position);
                textView.setText(dateFormatter.formatCallDate(context, date, stringBuilder.toString(), callDay, callYear, callMonth));
            }

            holder.contactNameView.setText(contactName.get(position));
            holder.durationView.setText(audioDuration.get(position));
            // A new listener is made on each bind and captures this position, which
            // PlayClickListener later uses to index the lists.
            holder.parentLayout.setOnClickListener(new PlayClickListener(this, position));

            String number = phoneNumber.get(position);
            Context context = this.context;
            // Look up the contact's thumbnail photo by phone number
            Uri photoUri = null;
            // Any failure while building the lookup or querying the provider ends in the default
            // image instead of breaking the bind.
            try {
                // The number is URI-encoded and appended to the PhoneLookup filter URI, and only
                // the photo_thumb_uri column is requested.
                Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
                Cursor query = context.getContentResolver().query(contactUri, new String[] {"photo_thumb_uri"},
                        null, null,
                        null
                );
                // Only the first matching contact is used. A null cursor or no match leaves
                // photoUri null, so the default image is shown.
                if (query != null && query.moveToFirst()) {
                    String uriString = query.getString(0);
                    try {
                        // A contact without a thumbnail gives a null string, and Uri.parse rejects
                        // null with a NullPointerException. The exception is caught so that
                        // photoUri stays null.
                        photoUri = Uri.parse(uriString);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                if (query != null) {
                    query.close();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            if (photoUri != null) {
                holder.contactImage.setImageURI(photoUri);
            } else {
                holder.contactImage.setImageResource(R.drawable.user);
            }
        }
        // This is set outside the id check, so every bound row gets a menu listener for its
        // position.
        holder.menuButton.setOnClickListener(new MenuClickListener2(this, position));
    }

    /**
     * Looks up the row's child views once per inflated layout, so that binds only set content.
     * Each view is cast to the type the layout ids are expected to hold.
     */
    public final class CallViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout parentLayout;
        public TextView contactNameView;
        public TextView callDateView;
        public ImageView menuButton;
        public TextView durationView;
        public ImageView contactImage;
        public ImageView callTypeIcon;

        public CallViewHolder(View itemView) {
            super(itemView);

            View parentView = itemView.findViewById(R.id.parentLayout_view);
            this.parentLayout = (LinearLayout)parentView;
            View nameView = itemView.findViewById(R.id.contactName);
            this.contactNameView = (TextView)nameView;
            View dateView = itemView.findViewById(R.id.callDate);
            this.callDateView = (TextView)dateView;
            View menuView = itemView.findViewById(R.id.main_list_menu);
            this.menuButton = (ImageView)menuView;
            View audioDurationView = itemView.findViewById(R.id.audio_duration);
            this.durationView = (TextView)audioDurationView;
            View imageView = itemView.findViewById(R.id.contactImageMain);
            this.contactImage = (ImageView)imageView;
            View typeView = itemView.findViewById(R.id.call_type);
            this.callTypeIcon = (ImageView)typeView;
        }
    }
}
