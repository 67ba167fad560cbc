/*
 * Manages a list of excluded phone numbers and an on/off switch for ignoring contacts. The list
 * comes from a ContactDatabase through an ExcludedNumbersAdapter, and refreshList shows it in a
 * RecyclerView. A menu action opens the system contact picker for phone entries. onActivityResult
 * takes the picked number and name, strips the spaces and inserts a row in the EN_DB table unless
 * searchByNumber already finds that number, then reports the outcome in a toast. The menu switch
 * shows, and writes back, the status held in column 3 of the first settings row through
 * SettingsDatabase.
 */
package com.privaren.activecallrecorder;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calllog.ExcludedNumbersAdapter;
import app.calllog.ContactDatabase;
import app.calllog.SettingsDatabase;

public final class ExcludedNumbers extends AppCompatActivity {
  public final ContactDatabase dbHelper;
  public final SettingsDatabase settingsStore;
  public final ExcludedNumbersAdapter adapter;

  /**
   * Empties the held adapter's ids, names and numbers lists before loadExcludedNumbers refills
   * them. The RecyclerView is then given a newly built ExcludedNumbersAdapter with a vertical
   * layout manager.
   */
  public final void refreshList() {
    ExcludedNumbersAdapter listAdapter = this.adapter;
    listAdapter.ids.clear();
    listAdapter.contactNames.clear();
    listAdapter.contactNumbers.clear();
    this.adapter.loadExcludedNumbers();
    this.adapter.notifyDataSetChanged();
    RecyclerView rc = (RecyclerView)this.findViewById(R.id.rc_excluded_number);
    rc.setAdapter(new ExcludedNumbersAdapter(this));
    rc.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode != RESULT_CANCELED) {
      Uri contactData = data.getData();
      // Queries the picked phone-data row URI; only the first row is read.
      Cursor c = this.getContentResolver().query(contactData, null, null, null, null);
      if (c.moveToFirst()) {
        // "data1" and "display_name" are the contacts provider's column names for a phone row's
        // number and the contact's display name.
        int contactMust = c.getColumnIndex("data1");
        int displaynameIndex = c.getColumnIndex("display_name");
        String phoneNo = c.getString(contactMust);
        String displayname = c.getString(displaynameIndex);
        // Drop the spaces from the picked number
        String[] parts = phoneNo.split(" ");
        // Joining the split parts removes only spaces: "+1 555 0100" becomes "+15550100", while
        // dashes or brackets stay.
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
          builder.append(part);
        }
        String number = builder.toString();
        ContactDatabase db = this.dbHelper;
        // 1: already excluded, 2: added, 0: insert failed
        int result = 0;
        // The duplicate check uses the space-stripped number, so "555 0100" and "5550100" count as
        // the same entry.
        Cursor duplicates = db.searchByNumber(number);
        if (duplicates.getCount() > 0) {
          result = 1;
        } else {
          SQLiteDatabase writableDatabase = db.getWritableDatabase();
          ContentValues values = new ContentValues();
          values.put("number", number);
          values.put("contactName", displayname);
          // SQLiteDatabase.insert returns the new row id, or -1 on error, so only a positive id
          // counts as added; otherwise result stays 0.
          if (writableDatabase.insert("EN_DB", null, values) > 0L) {
            result = 2;
          }
        }
        // The duplicate cursor is closed on both branches, before any toast is shown.
        duplicates.close();

        String message;
        switch (result) {
          case 0:
            message = this.getString(R.string.somethgingWentWrong);
            this.showToast(message);
            break;
          case 1:
            message = this.getString(R.string.already_in_list);
            this.showToast(message);
            break;
          case 2:
            message = this.getString(R.string.add_to_excluded);
            this.showToast(message);
            // Only a successful insert reloads the list; duplicates and failures leave it as it
            // is.
            this.refreshList();
        }
      }

      // Closed whether or not the picked row was found.
      c.close();
    }

  }

  public final void showToast(String msg) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.excluded_numbers);
    ActionBar actionBar = this.getSupportActionBar();
    actionBar.setElevation(0);
    actionBar.setTitle(this.getString(R.string.excluded_numbers));
    this.refreshList();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    this.getMenuInflater().inflate(R.menu.excluded_numbers_actionbar_menu, menu);
    MenuItem myActionMenuItem = menu.findItem(R.id.exc_switch_id);
    MenuItem myActionMenuItem1 = menu.findItem(R.id.add_number);
    menu.findItem(R.id.cancel);
    myActionMenuItem.setActionView(R.layout.excluded_numbers_switch);
    myActionMenuItem1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
      @Override
      public final boolean onMenuItemClick(MenuItem it) {
        Intent contact_picker_intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
        // The phone_v2 directory type makes the picker return a phone-data row, which carries the
        // data1 and display_name columns read in onActivityResult; the request code is 1.
        contact_picker_intent.setType("vnd.android.cursor.dir/phone_v2");
        ExcludedNumbers.this.startActivityForResult(contact_picker_intent, 1);
        return true;
      }
    });
    // The switch exists only because the action view layout was set on the menu item just above.
    Switch mySwitch = (Switch)myActionMenuItem.getActionView().findViewById(R.id.exclude_status);
    Cursor cursor = this.settingsStore.queryAllSettings();
    // If the settings table is empty, the switch keeps its layout default and gets no listener, so
    // toggling it saves nothing.
    if (cursor.getCount() > 0) {
      cursor.moveToPosition(0);
      final String id = cursor.getString(0);
      String status = cursor.getString(3);
      // Column 3 holds the status as the text "1" or "0"; any other value leaves the switch
      // unchanged.
      if ("1".equals(status)) {
        mySwitch.setChecked(true);
      } else if ("0".equals(status)) {
        mySwitch.setChecked(false);
      }

      // The listener is attached after the initial setChecked, so loading the stored state does
      // not write it back.
      mySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
          if (isChecked) {
            ExcludedNumbers.this.settingsStore.updateIgnoreContacts(id, true);
          } else {
            ExcludedNumbers.this.settingsStore.updateIgnoreContacts(id, false);
          }

        }
      });
    }
    cursor.close();

    return true;
  }

  /**
   * Each helper is built in the constructor with the activity as its Context, before onCreate
   * runs.
   */
  public ExcludedNumbers() {
    this.dbHelper = new ContactDatabase(this);
    this.settingsStore = new SettingsDatabase(this);
    this.adapter = new ExcludedNumbersAdapter(this);
  }
}
