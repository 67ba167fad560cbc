/*
 * Shows the recorded calls marked as favorites, newest id first, in a RecyclerView. Each database
 * row is spread across fifteen parallel lists that share one index. loadFavorites appends one
 * value per list for each row, and clearLists empties them all. Attaching the adapter loads the
 * data and detaching clears it. Binding also looks up the caller's contact photo and attaches the
 * per-row menu and player listeners. The popupMenu field is set by ItemMenuClickListener, and the
 * adapter dismisses it on attach and detach.
 */
package app.calllog;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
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

public final class FavoritesAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final CallDatabase dbHelper;
    public final CallDateFormatter formatter;
    public final ArrayList<String> id;
    /**
     * Holds the menu most recently opened from a row, or null if none has been opened, so the
     * adapter can close it.
     */
    public PopupMenu popupMenu;

    public FavoritesAdapter(Context context) {
        this.context = context;
        this.dbHelper = new CallDatabase(this.context);
        this.id = new ArrayList<>();
        this.formatter = new CallDateFormatter();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Any popup left open from an earlier click is closed before the rows it points at are
        // reloaded.
        PopupMenu currentMenu = this.popupMenu;
        if (currentMenu != null) {
            currentMenu.dismiss();
        }
        // loadFavorites only appends, so a clean load depends on the lists being empty, which
        // detach ensures through clearLists.
        loadFavorites();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        PopupMenu currentMenu = this.popupMenu;
        if (currentMenu != null) {
            currentMenu.dismiss();
        }
        // After detach the item count drops to zero until the next attach loads the data again.
        clearLists();
    }

    public final ArrayList<String> fileName = new ArrayList<>();
    public final ArrayList<String> date = new ArrayList<>();
    public final ArrayList<String> time = new ArrayList<>();
    public final ArrayList<String> day = new ArrayList<>();
    public final ArrayList<String> month = new ArrayList<>();
    public final ArrayList<String> year = new ArrayList<>();
    public final ArrayList<String> amPm = new ArrayList<>();
    public final ArrayList<String> contactName = new ArrayList<>();
    public final ArrayList<String> callDate = new ArrayList<>();
    public final ArrayList<String> phoneNumber = new ArrayList<>();
    public final ArrayList<String> callType = new ArrayList<>();
    public final ArrayList<String> callTime = new ArrayList<>();
    public final ArrayList<Integer> isFavorite = new ArrayList<>();
    public final ArrayList<String> audioDuration = new ArrayList<>();

    public final void loadFavorites() {
        // Columns are read by index, so the column order of recordedCalls must match the indexes 0
        // to 14 below. Only rows whose isFav equals '1' are returned.
        Cursor rawQuery = this.dbHelper.getReadableDatabase().rawQuery("SELECT * FROM recordedCalls WHERE isFav ='1' ORDER BY id DESC ", null);
        while (rawQuery.moveToNext()) {
            this.id.add(rawQuery.getString(0));
            this.fileName.add(rawQuery.getString(1));
            this.callType.add(rawQuery.getString(2));
            this.phoneNumber.add(rawQuery.getString(3));
            this.contactName.add(rawQuery.getString(4));
            this.callDate.add(rawQuery.getString(5));
            this.callTime.add(rawQuery.getString(6));
            // Column 7 is read as an int and boxed, unlike the other columns, which are kept as
            // strings.
            this.isFavorite.add(Integer.valueOf(rawQuery.getInt(7)));
            this.audioDuration.add(rawQuery.getString(8));
            this.date.add(rawQuery.getString(9));
            this.time.add(rawQuery.getString(10));
            this.day.add(rawQuery.getString(11));
            this.month.add(rawQuery.getString(12));
            this.year.add(rawQuery.getString(13));
            this.amPm.add(rawQuery.getString(14));
        }
        rawQuery.close();
        // notify the adapter's observers that the data set changed
        notifyDataSetChanged();
        // The helper is closed right after each load, and getReadableDatabase reopens it on the
        // next call.
        this.dbHelper.close();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_fav_layout, viewGroup, false);
        return new CallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        CallViewHolder callViewHolder = (CallViewHolder) holder;
        ImageView callTypeIcon = callViewHolder.callTypeIcon;
        // "Outgoing" and "Incoming" pick arrow icons, and any other call type shows a question
        // mark.
        if ("Outgoing".equals(this.callType.get(i))) {
            callTypeIcon.setImageResource(R.drawable.ic_call_made);
        } else if ("Incoming".equals(this.callType.get(i))) {
            callTypeIcon.setImageResource(R.drawable.ic_call_received);
        } else {
            callTypeIcon.setImageResource(R.drawable.ic_question_mark);
        }
        // Only "AM" and "PM" are handled; for any other value the date text is not set here. For
        // example, time "10:30" with AM is passed as "10:30" plus a space plus the localized AM
        // string, along with date, day, year and month in that argument order.
        if ("AM".equals(this.amPm.get(i))) {
            TextView callDateView = callViewHolder.callDateView;
            CallDateFormatter dateFormatter = this.formatter;
            Context itemContext = this.context;
            String dateAll = this.date.get(i);
            callDateView.setText(dateFormatter.formatCallDate(itemContext, dateAll, this.time.get(i) + " " + this.context.getResources().getString(R.string.am), this.day.get(i), this.year.get(i), this.month.get(i)));
        } else if ("PM".equals(this.amPm.get(i))) {
            TextView callDateView = callViewHolder.callDateView;
            CallDateFormatter dateFormatter = this.formatter;
            Context itemContext = this.context;
            String dateAll = this.date.get(i);
            callDateView.setText(dateFormatter.formatCallDate(itemContext, dateAll, this.time.get(i) + " " + this.context.getResources().getString(R.string.pm), this.day.get(i), this.year.get(i), this.month.get(i)));
        }
        String number = this.phoneNumber.get(i);
        Uri uri = null;
        Context lookupContext = this.context;
        try {
            // The number is URI-encoded and matched through the contacts PhoneLookup filter,
            // asking only for the photo_thumb_uri column.
            Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            Cursor query = lookupContext.getContentResolver().query(lookupUri, new String[]{"photo_thumb_uri"}, null, null, null);
            // With no matching contact, uri stays null and the placeholder user image is shown
            // below.
            if (query == null || !query.moveToFirst()) {
                Log.e("no contact ", "============");
            } else {
                String photoUri = query.getString(0);
                try {
                    // A contact without a thumbnail gives a null string here, and Uri.parse throws
                    // NullPointerException on it, which is caught so uri stays null.
                    uri = Uri.parse(photoUri);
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
        if (uri != null) {
            callViewHolder.contactImage.setImageURI(uri);
        } else {
            callViewHolder.contactImage.setImageResource(R.drawable.user);
        }
        callViewHolder.contactNameView.setText(this.contactName.get(i));
        callViewHolder.durationView.setText(this.audioDuration.get(i));
        // Both listeners capture the position i at bind time and read the adapter's lists at that
        // index when clicked.
        callViewHolder.menuButton.setOnClickListener(new ItemMenuClickListener(this, i));
        callViewHolder.parentLayout.setOnClickListener(new OpenPlayerClickListener(this, i));
    }

    @Override
    public int getItemCount() {
        // The id list sets the count; the other lists match its size because loadFavorites adds
        // one entry to each per row.
        return this.id.size();
    }

    /**
     * No change notification is sent here; each caller follows with loadFavorites, which calls
     * notifyDataSetChanged.
     */
    public final void clearLists() {
        this.id.clear();
        this.fileName.clear();
        this.callType.clear();
        this.phoneNumber.clear();
        this.contactName.clear();
        this.callDate.clear();
        this.callTime.clear();
        this.isFavorite.clear();
        this.audioDuration.clear();
        this.date.clear();
        this.time.clear();
        this.day.clear();
        this.month.clear();
        this.year.clear();
        this.amPm.clear();
    }

    /**
     * Looks up the row's child views from list_item_fav_layout once and keeps them for later
     * binds.
     */
    public final class CallViewHolder extends RecyclerView.ViewHolder {
        public TextView durationView;
        public TextView callDateView;
        public TextView contactNameView;
        public LinearLayout parentLayout;
        public ImageView contactImage;
        public ImageView menuButton;
        public ImageView callTypeIcon;

        public CallViewHolder(View view) {
            super(view);
            View parentLayoutView = view.findViewById(R.id.parentLayout_view);
            this.parentLayout = (LinearLayout) parentLayoutView;
            View contactNameText = view.findViewById(R.id.contactName);
            this.contactNameView = (TextView) contactNameText;
            View callDateText = view.findViewById(R.id.callDate);
            this.callDateView = (TextView) callDateText;
            View menuView = view.findViewById(R.id.main_list_menu);
            this.menuButton = (ImageView) menuView;
            View durationText = view.findViewById(R.id.audio_duration);
            this.durationView = (TextView) durationText;
            View callTypeView = view.findViewById(R.id.call_type);
            this.callTypeIcon = (ImageView) callTypeView;
            View contactImageView = view.findViewById(R.id.contactImageMain);
            this.contactImage = (ImageView) contactImageView;
        }
    }
}
