/*
 * Shows one sticker set at a time in a grid, starting with set 1, and swaps the grid's adapter
 * when a set button or the favorites button is tapped. A tapped grid item opens a two-item choice
 * dialog: the first listener shares the sticker and the second adds it to or removes it from the
 * favorites database. After that change the grid is reloaded only while it shows the favorites.
 * The static fields are filled in onCreate, so any StickerUtils code reading them depends on
 * onCreate having run. Back closes the activity at once when the rated flag is set, and otherwise
 * offers the store page first.
 */
package com.renrevan.happybirthdaystickers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.renrevan.happybirthdaystickers.stickers.Birth1Set;
import com.renrevan.happybirthdaystickers.stickers.Birth2Set;
import com.renrevan.happybirthdaystickers.stickers.Birth3Set;
import com.renrevan.happybirthdaystickers.stickers.Birth4Set;
import com.renrevan.happybirthdaystickers.stickers.FavoriteDbHelper;
import com.renrevan.happybirthdaystickers.stickers.StickerItem;
import com.renrevan.happybirthdaystickers.stickers.StickerUtils;

import java.util.ArrayList;

/**
 * The one screen: a button for each sticker set and one for the favorites, and a grid that shows
 * the chosen stickers. Tapping a sticker offers to share it or to add it to or remove it from the
 * favorites. Back asks once to rate the app.
 */
public class MainActivity extends Activity {
    // Read by StickerUtils for resources, the cache dir and analytics events.
    public static Context appContext;
    public static FirebaseAnalytics analytics;

    private GridView grid;
    /**
     * True only while the grid holds the favorites list; showChoices checks it to decide whether a
     * change must reload the grid.
     */
    private boolean showingFavorites;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored first so the listeners below can rely on it; it is the application context rather
        // than the activity, so the static field does not keep this activity alive after it is
        // destroyed.
        appContext = getApplicationContext();
        analytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_main);

        grid = findViewById(R.id.grid);
        findViewById(R.id.set1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStickers(Birth1Set.getInstance(MainActivity.this).getStickers());
            }
        });
        findViewById(R.id.set2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStickers(Birth2Set.getInstance(MainActivity.this).getStickers());
            }
        });
        findViewById(R.id.set3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStickers(Birth3Set.getInstance(MainActivity.this).getStickers());
            }
        });
        findViewById(R.id.set4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStickers(Birth4Set.getInstance(MainActivity.this).getStickers());
            }
        });
        findViewById(R.id.favorites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFavorites();
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is the StickerItem from the list given to showStickers, so the cast
                // holds for a set and for the favorites alike.
                showChoices((StickerItem) parent.getItemAtPosition(position));
            }
        });

        // Set 1 is always the starting grid, also when the activity is recreated, because
        // savedInstanceState is not read.
        showStickers(Birth1Set.getInstance(this).getStickers());
    }

    @Override
    public void onBackPressed() {
        // Once rated, back behaves as usual and shows no dialog.
        if (StickerUtils.isRated(this)) {
            super.onBackPressed();
            return;
        }
        // The first listener serves item 0 and the second item 1; "Later" only finishes without
        // setting the rated flag, so a later back press asks again.
        boolean asked = StickerUtils.showChoiceDialog(this, "Rate this app?", new String[]{"Rate now", "Later"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set before leaving, so the next back press, even in a new activity,
                        // skips the dialog.
                        StickerUtils.setRated(MainActivity.this, true);
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + getPackageName())));
                        finish();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        // showChoiceDialog returns false when it shows nothing, as with a null context, and back
        // must then still close the activity.
        if (!asked) {
            super.onBackPressed();
        }
    }

    private void showChoices(final StickerItem sticker) {
        final FavoriteDbHelper favorites = new FavoriteDbHelper(this);
        // Read once when the dialog opens; the toggle below acts on this snapshot, so it adds when
        // the label said add and removes when it said remove.
        final boolean favorite = favorites.isFavorite(sticker.fileName);
        String[] choices = {"Share", favorite ? "Remove from favorites" : "Add to favorites"};

        StickerUtils.showChoiceDialog(this, sticker.fileName, choices,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StickerUtils.shareImageWithFallback(MainActivity.this, sticker.resId, sticker.fileName);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (favorite) {
                            favorites.removeFavorite(sticker.fileName);
                        } else {
                            favorites.addFavorite(sticker.fileName);
                        }
                        // Only the favorites grid changes when a favorite is added or removed;
                        // removing birth1_3.gif from two shown favorites reloads the grid with
                        // one.
                        if (showingFavorites) {
                            showFavorites();
                        }
                    }
                });
    }

    private void showFavorites() {
        // showStickers clears showingFavorites, so the flag must be set after it returns; swapping
        // these two lines would leave it false.
        showStickers(new FavoriteDbHelper(this).loadItems(this));
        showingFavorites = true;
    }

    private void showStickers(ArrayList<StickerItem> stickers) {
        showingFavorites = false;
        // Resource 0 is never inflated, because getView is overridden and builds each view itself.
        grid.setAdapter(new ArrayAdapter<StickerItem>(this, 0, stickers) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused only when it is an ImageView, which every view this
                // adapter returns is.
                ImageView image = convertView instanceof ImageView
                        ? (ImageView) convertView : new ImageView(getContext());
                image.setImageResource(getItem(position).resId);
                return image;
            }
        });
    }
}
