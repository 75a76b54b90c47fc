package com.renrevan.happybirthdaystickers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.renrevan.happybirthdaystickers.stickers.Birth1Set;
import com.renrevan.happybirthdaystickers.stickers.Birth2Set;
import com.renrevan.happybirthdaystickers.stickers.Birth3Set;
import com.renrevan.happybirthdaystickers.stickers.Birth4Set;
import com.renrevan.happybirthdaystickers.stickers.StickerItem;

import java.util.ArrayList;

/**
 * The one screen: a button for each sticker set and a grid that shows the chosen set.
 */
public class MainActivity extends Activity {
    // Read by StickerUtils for resources, the cache dir and analytics events.
    public static Context appContext;
    public static FirebaseAnalytics analytics;

    private GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        analytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_main);

        grid = (GridView) findViewById(R.id.grid);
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

        showStickers(Birth1Set.getInstance(this).getStickers());
    }

    private void showStickers(ArrayList<StickerItem> stickers) {
        grid.setAdapter(new ArrayAdapter<StickerItem>(this, 0, stickers) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView instanceof ImageView
                        ? (ImageView) convertView : new ImageView(getContext());
                image.setImageResource(getItem(position).resId);
                return image;
            }
        });
    }
}
