package com.privaren.activecallrecorder;

import android.view.View;

/**
 * Click handler for the play and pause buttons.
 */
public final class AudioMediaPlayer$PlayPauseClickListener implements View.OnClickListener {
  public final int action;
  public final Object player;

  public AudioMediaPlayer$PlayPauseClickListener(int action, Object player) {
    this.action = action;
    this.player = player;
  }

  @Override
  public final void onClick(View v) {
    // Action 0 plays and 1 pauses. Any other value throws a NullPointerException.
    switch(action) {
      case 0:
	  AudioMediaPlayer.dispatchPlayState((AudioMediaPlayer)player, "play");
        break;
      case 1:
	  AudioMediaPlayer.dispatchPlayState((AudioMediaPlayer)player, "pause");
        break;
      default:
        throw null;
    }
  }
}
