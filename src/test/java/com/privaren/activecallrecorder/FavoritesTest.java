/*
 * Exercises the favourites screen with AudioMediaPlayerTest's helpers. Only rows written with
 * isFav 1 are listed, otherwise an empty layout shows. Tapping a row starts the player, and the
 * recorded intent is replayed to build it. The player's star toggles the isFav column both ways.
 * The row's popup menu opens the file information screen, shares the recording, unstars it and
 * deletes it after a confirmation.
 */
package com.privaren.activecallrecorder;

import static com.privaren.activecallrecorder.AudioMediaPlayerTest.*;
import static com.privaren.activecallrecorder.MainActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import app.calllog.ResourceIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Favorites, the player's star opened from a favourite, and sharing from a favourite's row. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    @Before
    public void host() throws Exception {
        // The same per-test reset as the player tests, so the shared URIs and durations match
        // theirs.
        newProcess();
    }

    private static Favorites favorites() {
        return Robolectric.buildActivity(Favorites.class).setup().get();
    }

    private static AudioMediaPlayer openFirstRow(Favorites favorites) {
        row(favorites, ResourceIds.recycler_view_fav, 0).performClick();
        // Robolectric only records started activities, so the recorded intent is used to build the
        // player.
        return open(shadowOf(favorites).getNextStartedActivity());
    }

    @Test
    public void listsStarredOrPlaceholderAndRowOpensPlayer() throws Exception {
        // A row with isFav 0 is not listed: the empty layout shows and the adapter has no items.
        record("Bob", "5551234", 0, "");
        Favorites none = favorites();
        assertEquals(View.VISIBLE, none.findViewById(ResourceIds.emptyLayout).getVisibility());
        assertEquals(0, none.favoritesAdapter.getItemCount());

        String alice = record("Alice", "5559876", 1, "");
        // Registered after the first screen is built, so only cursors opened for the second screen
        // are checked.
        contacts();
        Favorites favorites = favorites();
        assertEquals(View.GONE, favorites.findViewById(ResourceIds.emptyLayout).getVisibility());
        assertEquals(1, favorites.favoritesAdapter.getItemCount());
        // Binding row 0 runs its contact lookups before their cursors are checked.
        row(favorites, ResourceIds.recycler_view_fav, 0);
        assertContactsClosed();
        AudioMediaPlayer player = openFirstRow(favorites);
        assertEquals(alice, player.fileName);
        assertEquals("Alice", player.getSupportActionBar().getTitle());
        // Opened on a favourite, the filled star shows and the empty star is hidden.
        assertTrue(star(player, R.id.starFl));
        assertFalse(star(player, R.id.starEm));
    }

    @Test
    public void playerStarTogglesFavouriteBothWays() throws Exception {
        String file = record("Alice", "5559876", 1, "");
        AudioMediaPlayer player = openFirstRow(favorites());
        Menu menu = shadowOf(player).getOptionsMenu();

        // Unstarring writes isFav 0 and swaps which star is visible; the second toggle restores
        // both.
        player.onOptionsItemSelected(menu.findItem(R.id.starFl));
        assertEquals(0, column(file, "isFav"));
        assertTrue(star(player, R.id.starEm));
        assertFalse(star(player, R.id.starFl));

        player.onOptionsItemSelected(menu.findItem(R.id.starEm));
        assertEquals(1, column(file, "isFav"));
        assertFalse(star(player, R.id.starEm));
        assertTrue(star(player, R.id.starFl));
    }

    @Test
    public void rowMenuInformsSharesUnstarsAndDeletesAfterAsking() throws Exception {
        // Bob gets an .mp3 file and Alice an extensionless one; row 0 is Alice's.
        String bob = record("Bob", "5551234", 1, ".mp3");
        String alice = record("Alice", "5559876", 1, "");
        Favorites favorites = favorites();

        PopupMenu menu = rowMenu(row(favorites, ResourceIds.recycler_view_fav, 0));
        // The filled-star item is hidden in a favourite's row menu.
        assertFalse(menu.getMenu().findItem(R.id.starFilled).isVisible());
        pick(menu, R.id.information);
        assertOpened(favorites, FileInformation.class, alice);
        // The same popup serves several picks, each one checked against the next started activity.
        pick(menu, R.id.share_file);
        assertShared(favorites, alice);

        // Unstarring clears isFav and drops Alice from the list at once, leaving Bob at index 0.
        pick(menu, R.id.starBorder);
        assertEquals(0, column(alice, "isFav"));
        assertEquals(1, favorites.favoritesAdapter.getItemCount());
        assertEquals(bob, favorites.favoritesAdapter.fileName.get(0));

        pick(rowMenu(row(favorites, ResourceIds.recycler_view_fav, 0)), R.id.delete);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete Bob", shadowOf(ask).getMessage().toString());
        // Nothing changes until the dialog is confirmed.
        assertEquals(1, column(bob, "isFav"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A zero-length idle runs the tasks posted by the confirmation.
        idle(0);
        // -1 means Bob's row is gone; his audio file is deleted and the list is empty.
        assertEquals(-1, column(bob, "ID"));
        assertFalse(audio(bob + ".mp3").exists());
        assertEquals(0, favorites.favoritesAdapter.getItemCount());
    }
}
