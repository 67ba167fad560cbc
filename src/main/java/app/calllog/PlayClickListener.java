/*
 * Opens the AudioMediaPlayer activity for one recording, copying that row's fields from the
 * adapter's parallel lists into intent extras under fixed keys.
 */
package app.calllog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.privaren.activecallrecorder.AudioMediaPlayer;

public final class PlayClickListener implements View.OnClickListener {
    public final CallListAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View p1) {
        Intent playInt = new Intent(this.adapter.context, AudioMediaPlayer.class);
        // The position was fixed at bind time, so these reads reflect the lists as they are at
        // click time.
        playInt.putExtra("id", this.adapter.id.get(this.position));
        playInt.putExtra("fileName", this.adapter.fileName.get(this.position));
        playInt.putExtra("phoneNumber", this.adapter.phoneNumber.get(this.position));
        playInt.putExtra("contactName", this.adapter.contactName.get(this.position));
        // Sends the callDate column (5), not the dateAll value used for the row's date label.
        playInt.putExtra("call_date", this.adapter.callDate.get(this.position));
        playInt.putExtra("call_type", this.adapter.callType.get(this.position));
        playInt.putExtra("audioDuration", this.adapter.audioDuration.get(this.position));
        // isFav is sent as a primitive int, unboxed from starredNumber.
        playInt.putExtra("isFav", this.adapter.starredNumber.get(this.position).intValue());
        Context context = this.adapter.context;
        context.startActivity(playInt);
    }

    /**
     * Stores the adapter and the row position that onClick reads from.
     */
    public PlayClickListener(CallListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

}
