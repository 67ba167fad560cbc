/*
 * Opens the ViewRecords screen for a tapped row, passing the row's phone number as phoneNm,
 * together with its contact name and id. These are read from the owner adapter's lists at the
 * position stored when the row was bound.
 */
package app.calllog;

import android.content.Intent;
import android.view.View;

import com.privaren.activecallrecorder.ViewRecords;

public final class OpenRecordsClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(owner.context, ViewRecords.class);
        intent.putExtra("phoneNm", owner.phoneNumbers.get(position));
        intent.putExtra("contactName", owner.contactNames.get(position));
        intent.putExtra("id", owner.ids.get(position));
        owner.context.startActivity(intent);
    }

    public OpenRecordsClickListener(CallLogAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public final CallLogAdapter owner;
    public final int position;
}
