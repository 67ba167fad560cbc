/*
 * Shows the recorded calls for one contact. onCreate reads the phone number and contact name from
 * the launching intent, titles the screen, builds a CallListAdapter2 for that number and sets the
 * contact's photo or a placeholder. onResume then empties and reloads the adapter's lists and
 * attaches the adapter to the recycler view with a vertical layout manager, so the list is
 * reloaded each time the screen returns to the front.
 */
package com.privaren.activecallrecorder;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calllog.CallListAdapter2;
import app.calllog.ResourceIds;

import de.hdodenhof.circleimageview.CircleImageView;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class ViewRecords extends AppCompatActivity {
    /**
     * Created once in onCreate for the intent's number and reused by every onResume.
     */
    public CallListAdapter2 adapter;
    /**
     * Id-to-view map filled lazily by findViewCached; ids that resolved to null are looked up
     * again on the next call.
     */
    public HashMap viewCache;

    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.view_records);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        actionBar.setElevation(0);
        actionBar.setHomeButtonEnabled(true);
        // The extras are read under the keys "phoneNm" and "contactName". A missing number stops
        // onCreate with a NullPointerException below, while the name is passed on as it is.
        String phoneNumber = this.getIntent().getStringExtra("phoneNm");
        String contactName = this.getIntent().getStringExtra("contactName");
        actionBar.setTitle(contactName);
        TextView contactLabel = (TextView) this.findViewCached(ResourceIds.contact_id);
        Intrinsics.checkNotNullExpressionValue(contactLabel, "contact_id");
        contactLabel.setText(contactName);
        if (phoneNumber == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        this.adapter = new CallListAdapter2(this, phoneNumber);
        Uri photoUri = null;

        try {
            // Uri.encode escapes the number before it is appended to the phone lookup URI, and
            // only the photo thumbnail column is requested.
            Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            Cursor cursor = this.getContentResolver().query(lookupUri, new String[]{"photo_thumb_uri"}, null, null, null);
            // Only the first matching contact is used. With no match, photoUri stays null; a
            // contact without a thumbnail yields a null string, and Uri.parse throws the
            // NullPointerException caught just below.
            if (cursor != null && cursor.moveToFirst()) {
                String thumbnail = cursor.getString(0);

                try {
                    photoUri = Uri.parse(thumbnail);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        CircleImageView contactImage = (CircleImageView) this.findViewCached(ResourceIds.contactImage);
        if (photoUri != null) {
            contactImage.setImageURI(photoUri);
        } else {
            contactImage.setImageResource(R.drawable.ghost_person);
        }

    }

    /**
     * Each resume runs clearLists, then loadCalls, then notifyDataSetChanged on the one adapter
     * built in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        adapter.clearLists();
        if (adapter == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        adapter.loadCalls();
        if (adapter == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        adapter.notifyDataSetChanged();
        RecyclerView recycler = (RecyclerView) findViewCached(ResourceIds.recyclerViewRecord);
        Intrinsics.checkNotNullExpressionValue(recycler, "recyclerViewRecord");
        // The same adapter instance and a new vertical LinearLayoutManager are set on the recycler
        // on every resume.
        recycler.setAdapter(adapter);
        recycler = (RecyclerView) findViewCached(ResourceIds.recyclerViewRecord);
        Intrinsics.checkNotNullExpressionValue(recycler, "recyclerViewRecord");
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu show in the action bar.
        this.getMenuInflater().inflate(R.menu.view_records_actionbar_menu, menu);
        return true;
    }
}
