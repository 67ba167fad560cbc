/*
 * Keeps the player's seek bar and position text in step with playback by reposting itself every
 * 500 ms on the player's handler. Each run also installs a new completion listener. When playback
 * ends, that listener fills the bar, shows the total duration, dispatches a pause state, clears
 * the paused positions and removes this runnable so the loop stops.
 */
package app.calllog;

import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privaren.activecallrecorder.AudioMediaPlayer;

import java.util.Locale;

public final class ProgressUpdater implements Runnable {
    public final AudioMediaPlayer player;

    public ProgressUpdater(AudioMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        // The bar works in whole seconds, truncated, so a 125,900 ms track gives a maximum of 125.
        String durationSeconds = String.valueOf(player.mediaPlayer.getDuration() / 1000);
        String positionSeconds = String.valueOf(player.mediaPlayer.getCurrentPosition() / 1000);
        SeekBar progressBar = (SeekBar)player.findCachedView(ResourceIds.mProgressBar);
        progressBar.setMax(Integer.parseInt(durationSeconds));
        progressBar.setProgress(Integer.parseInt(positionSeconds));
        TextView currentDurationText = (TextView)player.findCachedView(ResourceIds.current_duration);
        int currentPosition = player.mediaPlayer.getCurrentPosition();
        // Example: 3,725,000 ms gives withinHour 125,000, so minutes 2, seconds 5 and hours 1,
        // shown as "01:02:05". Under an hour, 125,000 ms shows "02:05".
        int withinHour = currentPosition % 3600000;
        int seconds = withinHour % 60000 / 1000;
        int minutes = withinHour / 60000;
        int hours = currentPosition / 3600000;
        String positionText;
        if (currentPosition < 3600000) {
            positionText = String.format(new Locale("en"), "%02d", minutes)
                    + ":"
                    + String.format(new Locale("en"), "%02d", seconds);
        } else if (currentPosition < 3600000) {
            Toast.makeText(player, "Length is too high!", Toast.LENGTH_SHORT).show();
            positionText = null;
        } else {
            positionText = String.format(new Locale("en"), "%02d", hours)
                    + ":"
                    + String.format(new Locale("en"), "%02d", minutes)
                    + ":"
                    + String.format(new Locale("en"), "%02d", seconds);
        }
        currentDurationText.setText(positionText);
        player.handler.postDelayed(this, 500L);
        // The listener is replaced on every run and keeps this run's durationSeconds.
        player.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public final void onCompletion(MediaPlayer mp) {
                SeekBar progressBar = (SeekBar)player.findCachedView(ResourceIds.mProgressBar);
                progressBar.setProgress(Integer.parseInt(durationSeconds));
                TextView currentDurationText = (TextView)player.findCachedView(ResourceIds.current_duration);
                currentDurationText.setText(player.formatDuration());
                AudioMediaPlayer.dispatchPlayState(player, "pause");
                player.pausedPositions.clear();
                // ProgressUpdater.this is needed because a bare this here would refer to the
                // listener, not the runnable posted on the handler.
                player.handler.removeCallbacks(ProgressUpdater.this);
            }
        });
    }
}
