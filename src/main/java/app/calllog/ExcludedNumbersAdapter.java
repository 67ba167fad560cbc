/*
 * Lists the numbers stored in the EN_DB table of ContactDatabase. loadExcludedNumbers reads each
 * row into three parallel lists (id, number and name) on attach. Each bound row shows the name and
 * number, a contact thumbnail found through PhoneLookup or a default image, and a remove button.
 * The remove button is handed this adapter and the row position.
 */
package app.calllog;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privaren.activecallrecorder.R;

import java.util.ArrayList;

public final class ExcludedNumbersAdapter extends RecyclerView.Adapter<ExcludedNumbersAdapter.ExcludedViewHolder> {

    public final Context context;
    public final ArrayList<Integer> ids;
    public final ArrayList<String> contactNames;
    public final ArrayList<String> contactNumbers;
    /**
     * Opened from the same context passed to the constructor; all reads go through
     * getReadableDatabase.
     */
    public final ContactDatabase database;

    public final class ExcludedViewHolder extends RecyclerView.ViewHolder {

        public TextView contactNameView;
        public TextView contactNumberView;
        public ImageView contactImageView;
        public Button removeButton;

        public ExcludedViewHolder(View itemView) {
            super(itemView);

            this.contactNameView = (TextView) itemView.findViewById(R.id.contactName);
            this.contactNumberView = (TextView) itemView.findViewById(R.id.contactNumber);
            this.contactImageView = (ImageView) itemView.findViewById(R.id.contactImageMain);
            this.removeButton = (Button) itemView.findViewById(R.id.remove_number);
        }
    }

    /**
     * Rejects a null context up front, before a ContactDatabase is built from it.
     */
    public ExcludedNumbersAdapter(Context context) {
        this.context = context;
        if (this.context == null) {
            throw new NullPointerException();
        }
        this.database = new ContactDatabase(this.context);
        this.ids = new ArrayList<>();
        this.contactNames = new ArrayList<>();
        this.contactNumbers = new ArrayList<>();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Loading happens only when attached, so the lists stay empty until the adapter is set on
        // a RecyclerView.
        loadExcludedNumbers();
    }

    public final void loadExcludedNumbers() {
        // Column order is assumed: index 0 is an int id, 1 is the number and 2 is the name.
        Cursor allData = database.getReadableDatabase().rawQuery("SELECT * FROM EN_DB", null);
        while (allData.moveToNext()) {
            ids.add(allData.getInt(0));
            contactNumbers.add(allData.getString(1));
            contactNames.add(allData.getString(2));
        }
        allData.close();
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(final ExcludedViewHolder holder, final int position) {
        holder.contactNameView.setText(contactNames.get(position));
        holder.contactNumberView.setText(contactNumbers.get(position));

        // The contact photo is found by phone number, not by the stored name.
        String phoneNumber = contactNumbers.get(position);
        Uri contactImageUri = null;
        Context ctx = context;
        if (ctx == null) {
            throw new NullPointerException();
        }
        // If the lookup or parse throws, the exception is printed and contactImageUri stays null,
        // which selects the default drawable below.
        try {
            Uri uri1 = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            Cursor cursor = ctx.getContentResolver().query(uri1, new String[] {"photo_thumb_uri"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String contactImageStringUri = cursor.getString(0);
                    try {
                        contactImageUri = Uri.parse(contactImageStringUri);
                    } catch (NullPointerException nullException) {
                        nullException.printStackTrace();
                    }
                }
                cursor.close();
            }
        } catch (NullPointerException nullException) {
            nullException.printStackTrace();
        }catch (IllegalArgumentException illegalException) {
            illegalException.printStackTrace();
        }

        if (contactImageUri != null) {
            holder.contactImageView.setImageURI(contactImageUri);
        } else {
            holder.contactImageView.setImageResource(R.drawable.user);
        }
        // The click listener receives the position from bind time together with this adapter.
        holder.removeButton.setOnClickListener(new DeleteClickListener(this, position));
    }

    @Override
    public ExcludedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context v = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(v);

        View view = inflater.inflate(R.layout.layout_listitem_excluded_numbers, parent, false);
        return new ExcludedViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // contactNumbers is filled in step with ids and contactNames, so any of the three gives
        // the row count.
        return contactNumbers.size();
    }


}
