/*
 * Exercises the search screen and the popup menu on its rows. Each test begins with
 * AudioMediaPlayerTest.newProcess and writes recordings through that class's record helper. It
 * then builds Search and drives it by setting text in the search field and reading the file names
 * the adapter holds. Rows are laid out through MainActivityTest.row before they are clicked, since
 * an unbound row can't be found. Player opening, starring, information, deletion and sharing are
 * each checked through the intents, database columns, files and toasts they leave behind.
 */
package com.privaren.activecallrecorder;

import static com.privaren.activecallrecorder.AudioMediaPlayerTest.*;
import static com.privaren.activecallrecorder.MainActivityTest.row;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.PopupMenu;

import app.calllog.ResourceIds;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Search, and sharing a recording through its rows. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Before
    public void host() throws Exception {
        newProcess();
    }

    private static Search search() {
        return Robolectric.buildActivity(Search.class).setup().get();
    }

    private static List<String> type(Search search, String text) {
        ((EditText) search.findViewById(ResourceIds.search_field)).setText(text);
        return search.adapter.fileName;
    }

    @Test
    public void typedNameListsMatchesNewestFirstAndRowOpensPlayer() throws Exception {
        // bob2 is recorded with 1 where the others have 0, and the player opened from it shows the
        // filled star.
        String bob1 = record("Bob", "5551234", 0, "");
        record("Alice", "5559876", 0, "");
        String bob2 = record("Bob", "5554321", 1, "");
        Search search = search();

        // Newest first: bob2 was written last, so it comes ahead of bob1, and Alice is filtered
        // out.
        assertEquals(asList(bob2, bob1), type(search, "Bob"));
        row(search, ResourceIds.s_rc, 0).performClick();
        AudioMediaPlayer player = open(shadowOf(search).getNextStartedActivity());
        assertEquals(bob2, player.fileName);
        assertEquals("Bob", player.getSupportActionBar().getTitle());
        assertTrue(star(player, R.id.starFl));
        assertFalse(star(player, R.id.starEm));
    }

    @Test
    public void partOfNumberFiltersAndBlankListsAll() throws Exception {
        String bob = record("Bob", "5551234", 0, null);
        String alice = record("Alice", "5559876", 0, null);
        Search search = search();
        assertEquals(asList(alice, bob), search.adapter.fileName);
        // A fragment of a number matches, so "987" finds only Alice's 5559876.
        assertEquals(asList(alice), type(search, "987"));
        assertEquals(asList(), type(search, "Carol"));
        // Empty text and whitespace-only text both list every recording again.
        assertEquals(asList(alice, bob), type(search, ""));
        assertEquals(asList(alice, bob), type(search, "  "));
    }

    @Test
    public void rowMenuStarsUnstarsInformsAndDeletesAfterAsking() throws Exception {
        String file = record("Bob", "5551234", 0, "");
        Search search = search();

        PopupMenu menu = rowMenu(row(search, ResourceIds.s_rc, 0));
        // The menu shows only the star action that applies: add when unstarred, remove when
        // starred.
        assertFalse(menu.getMenu().findItem(R.id.starBorder).isVisible());
        pick(menu, R.id.starFilled);
        assertEquals(1, column(file, "isFav"));
        menu = rowMenu(row(search, ResourceIds.s_rc, 0));
        assertFalse(menu.getMenu().findItem(R.id.starFilled).isVisible());
        pick(menu, R.id.starBorder);
        assertEquals(0, column(file, "isFav"));

        // The popup object from the unstar step is reused to open information and then delete.
        pick(menu, R.id.information);
        assertOpened(search, FileInformation.class, file);

        pick(menu, R.id.delete);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete Bob", shadowOf(ask).getMessage().toString());
        assertEquals(1, search.adapter.getItemCount());
        // After confirmation, the row, its audio file and the adapter entry are all gone, and a
        // toast confirms the deletion.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(-1, column(file, "ID"));
        assertFalse(audio(file).exists());
        assertEquals(0, search.adapter.getItemCount());
        assertEquals(search.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowMenuSharesRecordingOrMp3AndToastsMissingFile() throws Exception {
        // Carol's recording has no audio file under either name. Rows are listed newest first, so
        // position 0 is bare, 1 is mp3 and 2 is missing.
        String missing = record("Carol", "5550001", 0, null);
        String mp3 = record("Alice", "5559876", 0, ".mp3");
        String bare = record("Bob", "5551234", 0, "");
        Search search = search();

        pick(rowMenu(row(search, ResourceIds.s_rc, 0)), R.id.share_file);
        assertShared(search, bare);
        pick(rowMenu(row(search, ResourceIds.s_rc, 1)), R.id.share_file);
        assertShared(search, mp3);
        pick(rowMenu(row(search, ResourceIds.s_rc, 2)), R.id.share_file);
        assertNull(shadowOf(search).getNextStartedActivity());
        String toast = ShadowToast.getTextOfLatestToast();
        // The failed share starts nothing and toasts the FileNotFoundException, whose text names
        // the file with ".mp3" appended.
        assertTrue(toast, toast.startsWith("java.io.FileNotFoundException: ") && toast.contains(missing + ".mp3"));
    }
}
