/*
 * Drives MainActivity through Robolectric, with a fresh activity for every test. The helpers tap a
 * grid position, pick a dialog item and idle the main looper, so each assert sees the state after
 * the click. The tests cover switching sets, round trips through the favorites, duplicate and
 * blank names in the database, sharing through the FileProvider and through the external fallback,
 * and the rate prompt on back.
 */
package com.renrevan.happybirthdaystickers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.renrevan.happybirthdaystickers.stickers.FavoriteDbHelper;
import com.renrevan.happybirthdaystickers.stickers.StickerItem;
import com.renrevan.happybirthdaystickers.stickers.StickerUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void open() {
        // Already created, started and resumed, so onCreate has filled the static fields and shown
        // set 1.
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private ListAdapter grid() {
        return ((GridView) activity.findViewById(R.id.grid)).getAdapter();
    }

    /** Taps the sticker at position in the grid and returns the shadow of the dialog it opens. */
    private ShadowAlertDialog tap(int position) {
        ((GridView) activity.findViewById(R.id.grid)).performItemClick(null, position, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirms the click opened a dialog right away; otherwise the latest dialog could be one
        // from an earlier tap.
        assertTrue(dialog.isShowing());
        return shadowOf(dialog);
    }

    private void choose(ShadowAlertDialog dialog, int which) {
        dialog.clickOnItem(which);
        // Runs anything the click posted to the main looper before the caller's asserts.
        ShadowLooper.idleMainLooper();
    }

    private String shown(int position) {
        return ((StickerItem) grid().getItem(position)).fileName;
    }

    @Test
    public void opensOnSetOneAndSwitchesSets() {
        assertEquals(18, grid().getCount());
        for (int i = 0; i < grid().getCount(); i++) {
            // Position i holds file number i + 1: position 0 is birth1_1.gif and position 17 is
            // birth1_18.gif.
            assertEquals("birth1_" + (i + 1) + ".gif", shown(i));
            // A non-zero id is what showStickers hands to setImageResource for each cell.
            assertNotEquals(0, ((StickerItem) grid().getItem(i)).resId);
        }

        activity.findViewById(R.id.set3).performClick();
        assertEquals(11, grid().getCount());
        // Set 3 uses the same numbering: position 10 is its eleventh and last file, with a .jpg
        // extension.
        assertEquals("birth3_11.jpg", shown(10));
    }

    @Test
    public void favoritesAreAddedListedAndRemovedThroughTheDialog() {
        activity.findViewById(R.id.set2).performClick();
        ShadowAlertDialog dialog = tap(9);
        // Item 1's label comes from the database; set 2 position 9 is birth2_10.jpg and is not a
        // favorite yet.
        assertEquals("Add to favorites", dialog.getItems()[1].toString());
        choose(dialog, 1);
        activity.findViewById(R.id.set1).performClick();
        // Position 2 of set 1 is birth1_3.gif.
        choose(tap(2), 1);

        activity.findViewById(R.id.favorites).performClick();
        assertEquals(2, grid().getCount());
        // birth1_3.gif is listed first although birth2_10.jpg was added first, so this asserts an
        // order other than insertion order.
        assertEquals("birth1_3.gif", shown(0));
        assertEquals("birth2_10.jpg", shown(1));

        dialog = tap(0);
        assertEquals("Remove from favorites", dialog.getItems()[1].toString());
        // Removing while the favorites grid is shown must reload it, leaving only birth2_10.jpg.
        choose(dialog, 1);
        assertEquals(1, grid().getCount());
        assertEquals("birth2_10.jpg", shown(0));
        // CloseGuard records resources that were never closed; an error that mentions Cursor means
        // a favorites query left its cursor open.
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            assertFalse(open.getMessage(), open.getMessage().contains("Cursor"));
        }
    }

    @Test
    public void addFavoriteKeepsOneRowAndRefusesBlankNames() {
        FavoriteDbHelper favorites = new FavoriteDbHelper(activity);
        assertTrue(favorites.addFavorite("birth4_1.jpg"));
        // A repeated name still reports true but leaves a single row.
        assertTrue(favorites.addFavorite("birth4_1.jpg"));
        assertEquals(1, favorites.loadItems(activity).size());

        // Blank and null names report false and add no row.
        assertFalse(favorites.addFavorite("  "));
        assertFalse(favorites.addFavorite(null));
        assertEquals(1, favorites.loadItems(activity).size());
    }

    /** Shares the set 2 sticker at position and returns the ACTION_SEND intent inside the chooser. */
    private Intent share(int position) {
        activity.findViewById(R.id.set2).performClick();
        // Item 0 is Share.
        choose(tap(position), 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's title is the app's send_dialog_title string.
        assertEquals(activity.getString(R.string.send_dialog_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private byte[] bytes(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    private byte[] sticker(int position) throws Exception {
        // Reads the raw bytes of the sticker at that position in the grid as it is now, so callers
        // rely on share leaving set 2 on screen.
        return bytes(activity.getResources().openRawResource(((StickerItem) grid().getItem(position)).resId));
    }

    @Test
    public void shareSendsTheCacheCopyThroughTheFileProvider() throws Exception {
        Intent send = share(4);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.renrevan.happybirthdaystickers.fileprovider", uri.getAuthority());
        // The content URI always points at a fixed birthday.jpg, not at the sticker's own name,
        // and the flag gives the receiver read permission.
        assertTrue(uri.getPath().endsWith("/birthday.jpg"));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver returns exactly the resource's bytes, so the cache
        // copy is unchanged.
        assertArrayEquals(sticker(4), bytes(activity.getContentResolver().openInputStream(uri)));
    }

    @Test
    public void shareFallsBackToTheExternalCopyWhenTheCacheCopyFails() throws Exception {
        File cache = activity.getCacheDir();
        // A directory can be deleted only when it is empty, so its files go first; a plain file
        // then takes the cache dir's place, so writing the copy there fails.
        for (File file : cache.listFiles()) {
            file.delete();
        }
        assertTrue(cache.delete() && cache.createNewFile());

        Intent send = share(4);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The fallback shares a file URI instead of a content one.
        assertEquals("file", uri.getScheme());
        File copy = new File(uri.getPath());
        // The external copy keeps the sticker's own name: set 2 position 4 is birth2_5.jpg.
        assertEquals(new File(StickerUtils.getSaveDir(), "birth2_5.jpg"), copy);
        assertArrayEquals(sticker(4), Files.readAllBytes(copy.toPath()));
        boolean logged = false;
        // The analytics stub logs each event name under this tag, which is how the test finds the
        // event sent on the fallback path.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            logged |= item.msg.startsWith("clickToSendV5Before");
        }
        assertTrue(logged);
    }

    @Test
    public void backAsksToRateUntilRated() {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Rate this app?", shadowOf(dialog).getTitle().toString());
        // Showing the dialog alone does not finish the activity.
        assertFalse(activity.isFinishing());
        choose(shadowOf(dialog), 0);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store URI is built from the package name.
        assertEquals(Uri.parse("market://details?id=com.renrevan.happybirthdaystickers"), store.getData());
        assertTrue(activity.isFinishing());

        // A new activity sees the rated flag the first one set, so back finishes it and the number
        // of shown dialogs stays the same.
        MainActivity next = Robolectric.setupActivity(MainActivity.class);
        int dialogs = ShadowDialog.getShownDialogs().size();
        next.onBackPressed();
        assertTrue(next.isFinishing());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // With a null context nothing is shown and false is returned, the case in which
        // onBackPressed falls back to the default back action.
        assertFalse(StickerUtils.showChoiceDialog(null, "Rate this app?", new String[]{"Rate now", "Later"}, null, null));
    }
}
