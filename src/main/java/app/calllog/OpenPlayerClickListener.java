/*
 * Opens the AudioMediaPlayer activity for one favorites row, passing that row's values from the
 * adapter's parallel lists as intent extras. The position is fixed when the adapter binds the row
 * and is read when the row is tapped.
 */
package app.calllog;

import android.content.Intent;
import android.view.View;

import com.privaren.activecallrecorder.AudioMediaPlayer;

public final class OpenPlayerClickListener implements View.OnClickListener {
    public final FavoritesAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, AudioMediaPlayer.class);
        intent.putExtra("id", this.adapter.id.get(this.position));
        intent.putExtra("fileName", this.adapter.fileName.get(this.position));
        intent.putExtra("phoneNumber", this.adapter.phoneNumber.get(this.position));
        intent.putExtra("contactName", this.adapter.contactName.get(this.position));
        intent.putExtra("call_date", this.adapter.callDate.get(this.position));
        intent.putExtra("call_type", this.adapter.callType.get(this.position));
        intent.putExtra("audioDuration", this.adapter.audioDuration.get(this.position));
        // isFav is unboxed to an int extra, while id and the other values are passed as strings.
        intent.putExtra("isFav", this.adapter.isFavorite.get(this.position).intValue());
        this.adapter.context.startActivity(intent);
    }

    public OpenPlayerClickListener(FavoritesAdapter favoritesAdapter, int position) {
        this.adapter = favoritesAdapter;
        this.position = position;
    }
}
