/*
 * Main screen: it lists call records from a CallLogAdapter, shows an empty-state layout when there
 * are none, and rebuilds that list on every onResume. onCreate also sets up a rewarded video ad,
 * initialises the Mobile Ads SDK and loads a banner whose section becomes visible once the banner
 * loads. A navigation drawer, toggled from the action bar, sends its items to other activities,
 * store pages, a social page or share intents. Back asks for confirmation, shows the rewarded ad
 * if it has loaded, then finishes.
 */
package com.privaren.activecallrecorder;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calllog.CallLogAdapter;
import app.calllog.ResourceIds;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.navigation.NavigationView;

import java.util.HashMap;

public final class MainActivity extends AppCompatActivity {
  /**
   * Receives rewarded-ad events; it is built in the constructor and all of its callbacks are
   * empty.
   */
  public final MainActivity.RewardListener rewardListener;
  /**
   * Assigned in onCreate, so it is null before then.
   */
  public RewardedVideoAd mRewardedVideoAd;
  public final CallLogAdapter recordAdapter;
  public HashMap viewCache;

  /**
   * Starts a plain-text send intent carrying the app's store link and lets the system pick the
   * target; any exception, such as no app able to handle it, is only printed.
   */
  public final void shareApp(Context context) {
    try {
      String packageName = context.getPackageName();
      Intent intent = new Intent("android.intent.action.SEND");
      intent.setType("text/plain");
      intent.putExtra("android.intent.extra.TEXT",
          "Check out the App at: https://play.google.com/store/apps/details?id=" + packageName);
      context.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Sends the share text straight to the first Facebook activity that can take it
  public final void shareToFacebook(Context context) {
    String packageName = context.getPackageName();
    Intent intent = new Intent("android.intent.action.SEND");
    intent.setType("text/plain");
    intent.putExtra("android.intent.extra.TEXT",
        "Check out the App at: https://play.google.com/store/apps/details?id=" + packageName);
    // Walks the activities that can take the send intent and uses the first whose class name
    // contains the matched text; if none matches, nothing is started.
    for (ResolveInfo app : context.getPackageManager().queryIntentActivities(intent, 0)) {
      String name = app.activityInfo.name;
      if (!name.contains("facebook")) {
        continue;
      }
      ActivityInfo activityInfo = app.activityInfo;
      ComponentName component = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
      // The intent is pinned to that component and started in a new task, because the Context may
      // not be an activity.
      intent.addCategory("android.intent.category.LAUNCHER");
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
      intent.setComponent(component);
      context.startActivity(intent);
      break;
    }
  }

  /**
   * Binds recordAdapter to the list and shows the empty layout only when its ids list is empty. It
   * runs from both onCreate and onResume, so the placeholder follows the adapter's current ids
   * count.
   */
  public final void refreshRecords() {
    CallLogAdapter adapter = this.recordAdapter;
    RecyclerView recyclerView = (RecyclerView)this.findCachedViewById(ResourceIds.recyclerViewRecord);
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    boolean hasRecords = adapter.ids.size() > 0;
    LinearLayout emptyLayout = (LinearLayout)this.findCachedViewById(ResourceIds.emptyLayout);
    if (hasRecords) {
      emptyLayout.setVisibility(View.GONE);
    } else {
      emptyLayout.setVisibility(View.VISIBLE);
    }

  }

  @Override
  public void onBackPressed() {
    // The dialog is not cancelable, so it closes only through a button; the No button has no
    // listener and just dismisses it.
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(this.getString(R.string.confirm_exit));
    builder.setCancelable(false);
    builder.setPositiveButton(
        this.getString(R.string.yes),
        new DialogInterface.OnClickListener() {
          @Override
          public final void onClick(DialogInterface dialog, int which) {
            // The ad is shown only if it has loaded, and finish runs right after show either way.
            if (getRewardedVideoAd(MainActivity.this).isLoaded()) {
              getRewardedVideoAd(MainActivity.this).show();
            }

            MainActivity.this.finish();
          }
        }
    );
    builder.setNegativeButton(this.getString(R.string.no), null);
    builder.show();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_main);
    ActionBar actionBar = this.getSupportActionBar();
    actionBar.setElevation(0);
    MainActivity.RewardListener listener = this.rewardListener;
    // The ad instance is built from the listener's context, which is this activity. It must exist
    // before the getRewardedVideoAd calls below, because they read mRewardedVideoAd.
    this.mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(listener.context);
    getRewardedVideoAd(this).setRewardedVideoAdListener(listener);
    AdRequest request = new AdRequest.Builder().build();
    RewardedVideoAd rewardedAd = getRewardedVideoAd(this);
    // Loading starts here so the ad can be ready when the exit dialog checks isLoaded.
    rewardedAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", request);
    MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
    AdView adBanner = (AdView)this.findCachedViewById(ResourceIds.adBannerMain);
    adBanner.loadAd(new AdRequest.Builder().build());
    // Only a successful banner load changes the section's visibility, setting it to VISIBLE.
    adBanner.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
        LinearLayout banner_ad_section = (LinearLayout)MainActivity.this.findCachedViewById(ResourceIds.banner_ad_section);
        banner_ad_section.setVisibility(View.VISIBLE);
      }
    });
    this.refreshRecords();
    ((NavigationView)this.findCachedViewById(ResourceIds.nav_view))
        .setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
          @Override
          public final boolean onNavigationItemSelected(MenuItem item) {
            // Cases that start their own intent break out of openScreen and skip the shared
            // startActivity below. Only the cases that assign intent reach it.
            openScreen: {
              Intent intent;
              switch (item.getItemId()) {
                case R.id.about:
                  intent = new Intent(MainActivity.this, About.class);
                  break;
                case R.id.excluded_numbers_section:
                  intent = new Intent(MainActivity.this, ExcludedNumbers.class);
                  break;
                // The page deep link is tried first. If starting it throws, the web URL is used
                // instead, and an exception from that is swallowed.
                case R.id.fb:
                  try {
                    Intent fbIntent = new Intent("android.intent.action.VIEW", Uri.parse("fb://page/000000000000000"));
                    MainActivity.this.startActivity(fbIntent);
                    break openScreen;
                  } catch (Exception fbError) {
                    try {
                      Intent e = new Intent(
                          "android.intent.action.VIEW", Uri.parse("http://www.facebook.com/examplepage")
                      );
                      MainActivity.this.startActivity(e);
                    } catch (Exception browserError) {
                    }
                    break openScreen;
                  }
                case R.id.five_start:
                  Uri uri = Uri.parse("market://details?id=" + MainActivity.this.getPackageName());
                  Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
                  // NO_HISTORY keeps the store screen out of the history once the user leaves it.
                  goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                  try {
                    MainActivity.this.startActivity(goToMarket);
                  } catch (Exception marketError) {
                    MainActivity.this.startActivity(
                        new Intent("android.intent.action.VIEW",
                            Uri.parse("http://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName()))
                    );
                  }
                  break openScreen;
                case R.id.go_favorite:
                  intent = new Intent(MainActivity.this, Favorites.class);
                  break;
                case R.id.more_apps:
                  Uri url = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
                  Intent openMarket = new Intent("android.intent.action.VIEW", url);
                  openMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                  // An exception here is only printed, and no fallback is tried.
                  try {
                    MainActivity.this.startActivity(openMarket);
                  } catch (Exception exception) {
                    exception.printStackTrace();
                  }
                  break openScreen;
                case R.id.search:
                  intent = new Intent(MainActivity.this, Search.class);
                  break;
                case R.id.setting:
                  intent = new Intent(MainActivity.this, Setting.class);
                  break;
                case R.id.share_app_fb_messenger:
                  // The messenger item uses the system-resolved share, while the post item goes
                  // straight to the matched activity.
                  MainActivity.this.shareApp(MainActivity.this);
                  break openScreen;
                case R.id.share_app_fb_post:
                  MainActivity.this.shareToFacebook(MainActivity.this);
                  break openScreen;
                default:
                  break openScreen;
              }

              MainActivity.this.startActivity(intent);
            }

            return true;
          }
        });
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    this.getMenuInflater().inflate(R.menu.mainmenu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // nav_menu toggles the drawer on the start edge, nav_search opens Search, and any other item
    // goes to the superclass.
    int itemId = item.getItemId();
    if (itemId == R.id.nav_menu) {
      DrawerLayout drawer = (DrawerLayout)this.findCachedViewById(ResourceIds.relativeLayout);
      if (drawer.isDrawerOpen(Gravity.START)) {
        drawer.closeDrawer(Gravity.START);
      } else {
        drawer.openDrawer(Gravity.START);
      }

      return true;
    }
    if (itemId == R.id.nav_search) {
      this.startActivity(new Intent(this, Search.class));
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * RewardListener is an inner class, so it holds this activity both as its outer instance and as
   * the Context it is given.
   */
  public MainActivity() {
    this.rewardListener = new MainActivity.RewardListener(this);
    this.recordAdapter = new CallLogAdapter(this);
  }

  /**
   * Static accessor for mRewardedVideoAd, called from the dialog listener through
   * MainActivity.this.
   */
  public static final RewardedVideoAd getRewardedVideoAd(MainActivity activity) {
    return activity.mRewardedVideoAd;
  }

  /**
   * Looks a view up with findViewById once and reuses it afterwards; a null lookup is stored but
   * repeated on the next call.
   */
  public View findCachedViewById(int viewId) {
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
  public void onResume() {
    super.onResume();
    this.refreshRecords();
  }

  public final class RewardListener implements RewardedVideoAdListener {
    public final Context context;

    public RewardListener(Context context) {
      this.context = context;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewarded(RewardItem reward) {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }
  }
}
