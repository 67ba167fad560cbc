/*
 * Plays one recorded call, chosen by the "fileName" intent extra. onCreate reads the contact name
 * and number for that file from CallDatabase, marks the recording as seen, and shows the contact
 * photo with a blurred copy as a cover. It then opens the audio from external storage and wires
 * the play and pause buttons and the seek bar. Play and pause both go through setPlayState, which
 * shares pausedPositions with finishPlayback so playback resumes where it stopped. The options
 * menu stars or unstars the recording, opens file details or shares the audio. onPause pauses
 * playback, and onDestroy finishes playback and then releases the player.
 */
package com.privaren.activecallrecorder;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.makeramen.roundedimageview.RoundedImageView;

import app.calllog.AudioSharer;
import app.calllog.CallDatabase;
import app.calllog.ProgressUpdater;
import app.calllog.ResourceIds;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public final class AudioMediaPlayer extends AppCompatActivity {
  /**
   * Set in onCreateOptionsMenu; updateStarIcon reads it, so it is only usable once the menu has
   * been created.
   */
  public Menu optionsMenu;
  public String fileName;
  public String contactName;
  public String phoneNumber;
  /**
   * Holds whichever of the two candidate paths opened successfully; the share action sends this
   * path.
   */
  public String audioPath;
  /**
   * Created on first use by findCachedView; maps view ids to views.
   */
  public HashMap viewCache;
  public final CallDatabase dbHelper;
  public final CallDatabase secondaryDbHelper;
  public final Handler handler;
  public final MediaPlayer mediaPlayer;
  /**
   * Here the list is cleared before each add, so after a pause it holds exactly one position in
   * milliseconds, which the next play seeks to.
   */
  public final ArrayList<Integer> pausedPositions;

  /**
   * A null result from findViewById is cached too, but because null is treated as a miss, the next
   * call looks it up again.
   */
  public View findCachedView(int viewId) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View)this.viewCache.get(viewId);
    if (view == null) {
      view = this.findViewById(viewId);
      this.viewCache.put(viewId, view);
    }

    return view;
  }

  @Override
  public void onBackPressed() {
    BackPressTracker.onBack();
    this.finishPlayback();
  }

  /**
   * Static entry point used by PlayPauseClickListener to reach setPlayState.
   */
  public static final void dispatchPlayState(AudioMediaPlayer player, String playState) {
    player.setPlayState(playState);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    try {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.audio_player);
      ActionBar actionBar = this.getSupportActionBar();
      actionBar.setDisplayShowHomeEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setElevation(0);
      AdView adBanner = (AdView)this.findCachedView(ResourceIds.adBannerAudioMedia);
      AdRequest adRequest = new AdRequest.Builder().build();
      adBanner.loadAd(adRequest);
      adBanner.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
          LinearLayout bannerSection = (LinearLayout)AudioMediaPlayer.this.findCachedView(ResourceIds.banner_ad_section);
          bannerSection.setVisibility(View.VISIBLE);
        }
      });
      String extraFileName = this.getIntent().getStringExtra("fileName");
      this.fileName = extraFileName;
      // If several rows match, the loop leaves the name and number from the last one; if none
      // match, both stay null.
      Cursor recordCursor = this.dbHelper.searchByFileName(extraFileName);

      while(recordCursor.moveToNext()) {
        this.contactName = recordCursor.getString(4);
        this.phoneNumber = recordCursor.getString(3);
      }
      recordCursor.close();

      // Sets isseen to 1 on every row with this file name, so the recording counts as seen as soon
      // as it is opened.
      SQLiteDatabase db = this.dbHelper.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("isseen", 1);
      db.update("recordedCalls", values, "fileName = ?", new String[]{this.fileName});
      actionBar.setTitle(this.contactName);

      // Look up the contact's photo by phone number
      Uri photoUri;
      // The labeled block ends in one of two ways: break with photoUri set once a photo URI is
      // parsed, or fall through to the null assignment after any failure or empty result.
      lookup: {
        try {
          Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(this.phoneNumber));
          Cursor phonesCursor = this.getContentResolver().query(uri, new String[]{"photo_uri"}, null, null, null);
          if (phonesCursor != null && phonesCursor.moveToFirst()) {
            String s = phonesCursor.getString(0);

            try {
              photoUri = Uri.parse(s);
              phonesCursor.close();
              break lookup;
            } catch (NullPointerException e) {
              e.printStackTrace();
            }
          }

          if (phonesCursor != null) {
            phonesCursor.close();
          }
        } catch (NullPointerException e) {
          e.printStackTrace();
        } catch (IllegalArgumentException e) {
          e.printStackTrace();
        }

        photoUri = null;
      }

      if (photoUri != null) {
        RoundedImageView contactImage = (RoundedImageView)this.findCachedView(ResourceIds.contactImage);
        contactImage.setImageURI(photoUri);
        // The full-size photo is loaded only to build the blurred cover; the rounded image above
        // uses the URI directly.
        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), photoUri);
        ImageView coverView = (ImageView)this.findCachedView(ResourceIds.contactImageCover);
        // Scales to 60% first, so the blur runs on fewer pixels; for example, 500 by 400 becomes
        // 300 by 240.
        int newWidth = Math.round((float)bitmap.getWidth() * 0.6F);
        int newHeight = Math.round((float)bitmap.getHeight() * 0.6F);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
        // The copy is made mutable because setPixels at the end needs a mutable bitmap.
        Bitmap blurred = scaledBitmap.copy(scaledBitmap.getConfig(), true);

        // Stack blur with a radius of 10 for the cover image
        int width = blurred.getWidth();
        int height = blurred.getHeight();
        int wh = width * height;
        int[] pix = new int[wh];
        Log.e("pix", width + " " + height + " " + wh);
        blurred.getPixels(pix, 0, width, 0, 0, width, height);
        int wm = width - 1;
        int hm = height - 1;
        int[] red = new int[wh];
        int[] green = new int[wh];
        int[] blue = new int[wh];
        // Stores, per column in the first pass and per row in the second, the index of the pixel
        // entering the window, clamped to the image edge.
        int[] vmin = new int[Math.max(width, height)];
        // dv turns a weighted channel sum into an average by dividing by 121, the total weight of
        // the 21 taps (11 + 2 × (10 + 9 + … + 1)). The largest possible sum, 255 × 121 = 30855,
        // stays below the table size.
        int[] dv = new int[30976];
        for (int i = 0; i < 30976; i++) {
          dv[i] = i / 121;
        }

        // Ring buffer of the 21 RGB samples currently inside the window, indexed with stackpointer
        // modulo 21.
        int[][] stack = new int[21][];
        for (int i = 0; i < 21; i++) {
          stack[i] = new int[3];
        }

        int yi = 0;
        int yw = 0;
        // Horizontal pass: blurs each row from pix into the separate red, green and blue arrays.
        for (int y = 0; y < height; y++) {
          int rsum = 0;
          int gsum = 0;
          int bsum = 0;
          int routsum = 0;
          int goutsum = 0;
          int boutsum = 0;
          int rinsum = 0;
          int ginsum = 0;
          int binsum = 0;
          // Fills the window around x = 0; taps left of the image repeat the first pixel, since
          // the index is clamped to 0 and wm.
          for (int i = -10; i <= 10; i++) {
            int p = pix[Math.min(wm, Math.max(i, 0)) + yi];
            int[] sir = stack[i + 10];
            sir[0] = (p & 0xff0000) >> 16;
            sir[1] = (p & 0xff00) >> 8;
            sir[2] = p & 0xff;
            // Triangle weight: 11 for the centre tap, falling to 1 at distance 10. The incoming
            // sum collects the right half and the outgoing sum the left half plus the centre.
            int rbs = 11 - Math.abs(i);
            rsum += sir[0] * rbs;
            gsum += sir[1] * rbs;
            bsum += sir[2] * rbs;
            if (i > 0) {
              rinsum += sir[0];
              ginsum += sir[1];
              binsum += sir[2];
            } else {
              routsum += sir[0];
              goutsum += sir[1];
              boutsum += sir[2];
            }
          }

          int stackpointer = 10;
          for (int x = 0; x < width; x++) {
            red[yi] = dv[rsum];
            green[yi] = dv[gsum];
            blue[yi] = dv[bsum];
            // Moving one step right removes one weight unit from every left-side sample, then
            // drops the sample leaving the window.
            rsum -= routsum;
            gsum -= goutsum;
            bsum -= boutsum;
            int[] sir = stack[(stackpointer - 10 + 21) % 21];
            routsum -= sir[0];
            goutsum -= sir[1];
            boutsum -= sir[2];
            if (y == 0) {
              // Computed only on the first row and reused for every other row, since the clamped
              // column does not depend on y.
              vmin[x] = Math.min(x + 10 + 1, wm);
            }

            int p = pix[vmin[x] + yw];
            sir[0] = (p & 0xff0000) >> 16;
            sir[1] = (p & 0xff00) >> 8;
            sir[2] = p & 0xff;
            rinsum += sir[0];
            ginsum += sir[1];
            binsum += sir[2];
            rsum += rinsum;
            gsum += ginsum;
            bsum += binsum;
            // The new centre sample moves from the incoming sum to the outgoing sum, keeping the
            // triangle weights correct for the next step.
            stackpointer = (stackpointer + 1) % 21;
            sir = stack[stackpointer % 21];
            routsum += sir[0];
            goutsum += sir[1];
            boutsum += sir[2];
            rinsum -= sir[0];
            ginsum -= sir[1];
            binsum -= sir[2];
            yi++;
          }

          yw += width;
        }

        // Vertical pass: blurs the horizontal result down each column and writes it back into pix.
        for (int x = 0; x < width; x++) {
          int yp = -10 * width;
          int rsum = 0;
          int gsum = 0;
          int bsum = 0;
          int routsum = 0;
          int goutsum = 0;
          int boutsum = 0;
          int rinsum = 0;
          int ginsum = 0;
          int binsum = 0;
          for (int i = -10; i <= 10; i++) {
            int index = Math.max(0, yp) + x;
            int[] sir = stack[i + 10];
            sir[0] = red[index];
            sir[1] = green[index];
            sir[2] = blue[index];
            int rbs = 11 - Math.abs(i);
            rsum += red[index] * rbs;
            gsum += green[index] * rbs;
            bsum += blue[index] * rbs;
            if (i > 0) {
              rinsum += sir[0];
              ginsum += sir[1];
              binsum += sir[2];
            } else {
              routsum += sir[0];
              goutsum += sir[1];
              boutsum += sir[2];
            }

            // Advances the start row only while it stays within the image height.
            if (i < hm) {
              yp += width;
            }
          }

          int index = x;
          int stackpointer = 10;
          for (int y = 0; y < height; y++) {
            // Keeps the original alpha and replaces only the colour channels with the averaged
            // values.
            pix[index] = (pix[index] & 0xff000000) | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum];
            rsum -= routsum;
            gsum -= goutsum;
            bsum -= boutsum;
            int[] sir = stack[(stackpointer - 10 + 21) % 21];
            routsum -= sir[0];
            goutsum -= sir[1];
            boutsum -= sir[2];
            if (x == 0) {
              // Stores a row offset (row times width) rather than a row number, so adding x gives
              // the array index directly.
              vmin[y] = Math.min(y + 11, hm) * width;
            }

            int p = vmin[y] + x;
            sir[0] = red[p];
            sir[1] = green[p];
            sir[2] = blue[p];
            rinsum += sir[0];
            ginsum += sir[1];
            binsum += sir[2];
            rsum += rinsum;
            gsum += ginsum;
            bsum += binsum;
            stackpointer = (stackpointer + 1) % 21;
            sir = stack[stackpointer];
            routsum += sir[0];
            goutsum += sir[1];
            boutsum += sir[2];
            rinsum -= sir[0];
            ginsum -= sir[1];
            binsum -= sir[2];
            index += width;
          }
        }

        Log.e("pix", width + " " + height + " " + wh);
        // Writes the blurred pixels into the mutable copy, which then becomes the cover image.
        blurred.setPixels(pix, 0, width, 0, 0, width, height);
        coverView.setImageBitmap(blurred);
    } else {
      ((RoundedImageView)this.findCachedView(ResourceIds.contactImage)).setImageResource(R.drawable.user_max);
      ((ImageView)this.findCachedView(ResourceIds.contactImageCover)).setImageResource(R.drawable.nice);
    }

      // Recordings are stored either without an extension or as .mp3
      FileInputStream audioStream = null;
      try {
        // If the bare file name fails for any reason, its stream is closed and the ".mp3" name is
        // tried. An IOException from the second attempt reaches the outer catch.
        this.audioPath = Environment.getExternalStorageDirectory().toString() + "/ActiveCallRecorder/" + this.fileName;
        audioStream = new FileInputStream(this.audioPath);
        this.mediaPlayer.setDataSource(audioStream.getFD());
        // prepare is synchronous, so the duration is known when formatDuration runs below.
        this.mediaPlayer.prepare();
        audioStream.close();
      } catch (Exception e) {
        if (audioStream != null) {
          audioStream.close();
        }
        this.audioPath = Environment.getExternalStorageDirectory().toString() + "/ActiveCallRecorder/" + this.fileName + ".mp3";
        audioStream = new FileInputStream(this.audioPath);
        this.mediaPlayer.setDataSource(audioStream.getFD());
        this.mediaPlayer.prepare();
        audioStream.close();
      }

      TextView fullDuration = (TextView)this.findCachedView(ResourceIds.full_duration);
      fullDuration.setText(this.formatDuration());
      ((ImageView)this.findCachedView(ResourceIds.play)).setOnClickListener(new PlayPauseClickListener(0, this));
      ((ImageView)this.findCachedView(ResourceIds.pause)).setOnClickListener(new PlayPauseClickListener(1, this));
      ((SeekBar)this.findCachedView(ResourceIds.mProgressBar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
          // Progress is counted in whole seconds. Nothing happens when it matches the current
          // second; for example, at 12,400 ms the current second is 12, so progress 12 is ignored
          // and progress 15 seeks to 15,000 ms.
          int currentSecond = AudioMediaPlayer.this.mediaPlayer.getCurrentPosition() / 1000;
          if (progress > currentSecond) {
            AudioMediaPlayer.this.mediaPlayer.seekTo(progress * 1000);
          } else if (progress < currentSecond) {
            AudioMediaPlayer.this.mediaPlayer.seekTo(progress * 1000);
          }

        }
      });
    } catch (IOException e) {
      // rethrowUnchecked never returns; writing throw here only satisfies the compiler's flow
      // check.
      throw rethrowUnchecked(e);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    this.getMenuInflater().inflate(R.menu.menu, menu);
    Intent intent = this.getIntent();
    // Any value other than 0 or 1 returns early and leaves both star items as the menu defines
    // them.
    int isFavIntent = intent.getIntExtra("isFav", 0);
    this.optionsMenu = menu;
    byte showStar = -1;
    switch(isFavIntent) {
      case 0:
        showStar = 0;
        break;
      case 1:
        showStar = 1;
		break;
      default:
        return super.onCreateOptionsMenu(menu);
    }

    try {
      this.updateStarIcon(showStar);
    } catch (Exception e) {
      Log.e("main", "error set star icon");
    }

    return super.onCreateOptionsMenu(menu);
  }

  /**
   * 0 shows the empty star and 1 the filled star; other values change nothing. optionsMenu must
   * already be set.
   */
  public final void updateStarIcon(int showStar) {
    Menu menu = this.optionsMenu;
    MenuItem starEm = menu.findItem(R.id.starEm);
    MenuItem starFl = menu.findItem(R.id.starFl);

    try {
      if (showStar == 0) {
        starEm.setVisible(true);
        starFl.setVisible(false);
      } else if (showStar == 1) {
        starEm.setVisible(false);
        starFl.setVisible(true);
      }

    } catch (Exception e) {
      Log.e("main", "error set star icon");
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    // starEm stars the recording and starFl unstars it; the row is found by its file name.
    if (itemId == R.id.starEm || itemId == R.id.starFl) {
      int isFav = itemId == R.id.starEm ? 1 : 0;
      Cursor row = this.secondaryDbHelper.searchByFileName(this.fileName);
      // Column 0 of the first matching row identifies the record; the icon only changes when
      // setFavorite reports success.
      if (row.moveToFirst() && this.secondaryDbHelper.setFavorite(row.getString(0), isFav)) {
        this.updateStarIcon(isFav);
      }
      row.close();
    }

    if (itemId == R.id.information) {
      Intent infoIntent = new Intent(this, FileInformation.class);
      infoIntent.putExtra("fileName", this.fileName);
      this.startActivity(infoIntent);
    }

    if (itemId == R.id.shareFile) {
      AudioSharer sharer = new AudioSharer();
      sharer.shareAudio(this, this.audioPath);
    }

    // Every branch falls through to the superclass, including the home-as-up item.
    return super.onOptionsItemSelected(item);
  }

  /**
   * For example, 3725000 ms gives hours 1, minutes 2 and seconds 5, shown as "01:02:05". Under an
   * hour the hours field is left out: 125000 ms shows as "02:05".
   */
  public final String formatDuration() {
    int totalDuration = this.mediaPlayer.getDuration();
    int secs = totalDuration % 3600000 % 60000 / 1000;
    int mins = totalDuration % 3600000 / 60000;
    int hours = totalDuration / 3600000;
    if (totalDuration < 3600000) {
      // The English locale keeps ASCII digits whatever the device locale is.
      String minsStr = String.format(new Locale("en"), "%02d", mins);
      String secsStr = String.format(new Locale("en"), "%02d", secs);
      return minsStr + ":" + secsStr;
    } else if (totalDuration >= 3600000) {
      String hoursStr = String.format(new Locale("en"), "%02d", hours);
      String minsStr = String.format(new Locale("en"), "%02d", mins);
      String secsStr = String.format(new Locale("en"), "%02d", secs);
      return hoursStr + ":" + minsStr + ":" + secsStr;
    } else {
      Toast.makeText(this, "Length is too high!", Toast.LENGTH_SHORT).show();
      return null;
    }
  }

  public final void setPlayState(String playState) {
    // The case is chosen by the string's hash code and then confirmed with equals, so an unknown
    // string or a hash collision does nothing.
    switch(playState.hashCode()) {
      case 3443508:
		if (playState.equals("play")) {
          ImageView playButton = (ImageView)this.findCachedView(ResourceIds.play);
          playButton.setVisibility(View.GONE);
          ImageView pauseButton = (ImageView)this.findCachedView(ResourceIds.pause);
          pauseButton.setVisibility(View.VISIBLE);
          // Resumes from the saved pause position, if any; on the first play the player starts
          // from where it is.
          if (!this.pausedPositions.isEmpty()) {
            this.mediaPlayer.seekTo(this.pausedPositions.get(0));
          }

          this.mediaPlayer.start();
          // ProgressUpdater is given this activity and run at once on the UI thread.
          Runnable progressUpdater = new ProgressUpdater(this);
          this.runOnUiThread(progressUpdater);
        }
		break;
      case 106440182:
		if (playState.equals("pause")) {
          ImageView pauseBtn = (ImageView)this.findCachedView(ResourceIds.pause);
          pauseBtn.setVisibility(View.GONE);
          ImageView playBtn = (ImageView)this.findCachedView(ResourceIds.play);
          playBtn.setVisibility(View.VISIBLE);
          this.mediaPlayer.pause();
          // Saves the position after pausing, replacing any earlier one, so the next play resumes
          // exactly here.
          int currentPosition = this.mediaPlayer.getCurrentPosition();
          this.pausedPositions.clear();
          this.pausedPositions.add(currentPosition);
        }
      default:
    }
  }

  /**
   * Restarts a paused player and then seeks to the end before closing the activity; called from
   * both onBackPressed and onDestroy.
   */
  public final void finishPlayback() {
    if (!this.pausedPositions.isEmpty()) {
      this.mediaPlayer.start();
    }

    this.mediaPlayer.seekTo(this.mediaPlayer.getDuration());
    this.finish();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Runs while the player is still valid, because finishPlayback starts and seeks it.
    this.finishPlayback();
    // The progress loop reads the player, so it is stopped before the player is released.
    this.handler.removeCallbacksAndMessages(null);
    this.mediaPlayer.release();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pausing here also saves the position, so returning to the activity and pressing play resumes
    // at the same point.
    this.setPlayState("pause");
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  public AudioMediaPlayer() {
    // Two separate CallDatabase instances: dbHelper serves the lookup and the seen update, and
    // secondaryDbHelper serves the favourite toggle.
    this.dbHelper = new CallDatabase(this);
    this.secondaryDbHelper = new CallDatabase(this);
    this.handler = new Handler();
    this.mediaPlayer = new MediaPlayer();
    this.pausedPositions = new ArrayList<>();
  }

  public static final class PlayPauseClickListener implements View.OnClickListener {
    /**
     * 0 means play and 1 means pause; any other value makes onClick throw a NullPointerException
     * through throw null.
     */
    public final int action;
    public final Object player;

    public PlayPauseClickListener(int action, Object player) {
      this.action = action;
      this.player = player;
    }

    @Override
    public final void onClick(View v) {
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

  // Lets checked exceptions pass through onCreate unchanged
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the checked exception passes through unwrapped
    // without a throws clause on the caller.
    throw (T) thrown;
  }
}
