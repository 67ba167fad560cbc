/*
 * Opens the AudioMediaPlayer screen when a row is tapped, passing the row's file name as
 * "fileName" and its starred flag as "isFav". The position is fixed when the adapter binds the
 * row.
 */
package app.calllog;

import android.content.Intent;
import android.view.View;

import com.privaren.activecallrecorder.AudioMediaPlayer;

final public class PlayClickListener2 implements View.OnClickListener {
    public final CallListAdapter2 adapter;
    public final int position;

    public PlayClickListener2(CallListAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    final public void onClick(View paramView)
    {
        Intent intent = new Intent(adapter.context, AudioMediaPlayer.class);
        intent.putExtra("fileName", adapter.fileNames.get(position));
        intent.putExtra("isFav", adapter.starredFlags.get(position).intValue());
        adapter.context.startActivity(intent);
    }
}
