/*
 * Shows favourites from a FavoritesAdapter in a vertical RecyclerView and shows or hides an
 * empty-state layout depending on whether the adapter's id list is empty. Views are fetched
 * through findCachedViewById, which stores the results of findViewById in a map that it creates on
 * first use.
 */
package com.privaren.activecallrecorder;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calllog.FavoritesAdapter;
import app.calllog.ResourceIds;

import java.util.HashMap;

public final class Favorites extends AppCompatActivity {
  /**
   * Built at field initialisation with the activity as its Context, before onCreate.
   */
  public final FavoritesAdapter favoritesAdapter = new FavoritesAdapter(this);
  public HashMap viewCache;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.favorites);
    ActionBar actionBar = this.getSupportActionBar();
    actionBar.setElevation(0);
    FavoritesAdapter adapter = this.favoritesAdapter;
    RecyclerView recyclerView = (RecyclerView)this.findCachedViewById(ResourceIds.recycler_view_fav);
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    // When there are favorites, the placeholder is hidden; otherwise it is shown. This is checked
    // only once, in onCreate.
    if (!adapter.id.isEmpty()) {
      LinearLayout emptyLayout = (LinearLayout)this.findCachedViewById(ResourceIds.emptyLayout);
      emptyLayout.setVisibility(View.GONE);
    } else {
      LinearLayout emptyLayout = (LinearLayout)this.findCachedViewById(ResourceIds.emptyLayout);
      emptyLayout.setVisibility(View.VISIBLE);
    }

  }

  /**
   * Calls findViewById only when the map has no entry for the id. A null result is stored, but
   * null reads as a miss, so the next call looks the view up again.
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
}
