/*
 * Filters the stored recordings as the user types. Each text change runs a LIKE query on contact
 * name or phone number against recordedCalls, newest id first, and refills the parallel lists of
 * the shared CallListAdapter. When the field becomes blank, afterTextChanged, which runs after
 * onTextChanged, reloads the full list instead. findCachedViewById keeps view lookups in
 * viewCache.
 */
package com.privaren.activecallrecorder;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calllog.CallListAdapter;
import app.calllog.CallDatabase;
import app.calllog.ResourceIds;

import java.util.HashMap;

public final class Search extends AppCompatActivity {
    /**
     * One adapter serves the whole screen; both listeners clear and refill its lists in place
     * rather than replacing it.
     */
    public final CallListAdapter adapter = new CallListAdapter(this);
    /**
     * Created on first lookup; maps a view id to its view, and a null result is stored too.
     */
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            throw new NullPointerException();
        }
        actionBar.setElevation(0);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.search));

        ((EditText) findCachedViewById(ResourceIds.search_field)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // An empty or blank query reloads the full list
                String text = String.valueOf(editable);
                // A character counts as non-blank only if both Java whitespace tests reject it, so
                // a field holding only tabs or non-breaking spaces is still blank.
                boolean blank = true;
                for (int index = 0; index < text.length(); index++) {
                    char ch = text.charAt(index);
                    if (!Character.isWhitespace(ch) && !Character.isSpaceChar(ch)) {
                        blank = false;
                        break;
                    }
                }
                if (blank) {
                    adapter.clearLists();
                    adapter.loadCalls();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                CallListAdapter cla = adapter;
                String query = String.valueOf(charSequence);

                CallDatabase db = cla.dbHelper;
                SQLiteDatabase db_ = db.getReadableDatabase();
                String que = "SELECT * FROM recordedCalls WHERE contactName LIKE ? " +
                        "OR phoneNumber LIKE ? " +
                        "ORDER BY id DESC ";
                // Example: typing "55" gives "%55%", which matches 5551234 in either column; any %
                // or _ in the query also acts as a wildcard.
                String pattern = "%" + query + "%";

                // The pattern is bound twice, once for each LIKE placeholder, rather than spliced
                // into the SQL.
                Cursor res = db_.rawQuery(que, new String[]{pattern, pattern});

                // Clearing first keeps the adapter's lists parallel: each row adds one entry to
                // every list at the same index.
                cla.clearLists();
                if (res.getCount() > 0) {
                    boolean moveFlag = true;
                    while (moveFlag) {
                        boolean data = true;
                        if (res.moveToNext()) {
                            // Positions 0 to 14 follow the table's column order, since the query
                            // selects all columns.
                            cla.id.add(res.getString(0));
                            cla.fileName.add(res.getString(1));
                            cla.callType.add(res.getString(2));
                            cla.phoneNumber.add(res.getString(3));
                            cla.contactName.add(res.getString(4));
                            cla.callDate.add(res.getString(5));
                            cla.callTime.add(res.getString(6));
                            cla.starredNumber.add(Integer.valueOf(res.getInt(7)));
                            cla.audioDuration.add(res.getString(8));
                            cla.dateAll.add(res.getString(9));
                            cla.hours.add(res.getString(10));
                            cla.day.add(res.getString(11));
                            cla.month.add(res.getString(12));
                            cla.year.add(res.getString(13));
                            cla.am_pm.add(res.getString(14));
                        }
                        else {
                            data = false;
                        }
                        moveFlag = data;
                    }
                    cla.notifyDataSetChanged();
                }
                res.close();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        // The adapter is attached before the vertical layout manager; the same cached RecyclerView
        // is fetched both times.
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(ResourceIds.s_rc);
        recyclerView.setAdapter(adapter);

        recyclerView = (RecyclerView) findCachedViewById(ResourceIds.s_rc);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Calls findViewById once per id and serves later calls for that id from viewCache.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }
}
