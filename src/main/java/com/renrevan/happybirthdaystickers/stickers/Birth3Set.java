/*
 * Builds a list of 11 stickers named birth3_1.jpg through birth3_11.jpg. Each entry is paired with
 * the drawable id that StickerUtils.getResourceId finds for it. The list is shared through one
 * instance that is created on first use.
 */
package com.renrevan.happybirthdaystickers.stickers;

import android.content.Context;

import java.util.ArrayList;

public class Birth3Set {
    private static Birth3Set instance;
    private Context context;
    public ArrayList<StickerItem> stickers;

    public Birth3Set(Context context) {
        this.context = context;
        this.stickers = new ArrayList<StickerItem>();
        final int NUM_RESOURCES = 11;

        // The names are 1-based: i = 0 gives birth3_1.jpg and i = 10 gives birth3_11.jpg.
        for(int i = 0; i < NUM_RESOURCES; i++) {
            String fName = "birth3_"+(i+1)+".jpg";
            StickerItem sticker = new StickerItem(
                    StickerUtils.getResourceId(context, fName),
                    fName
            );
            this.stickers.add(sticker);
        }
    }

    /**
     * Only the first call builds the set; later calls return that instance and ignore the context
     * they pass.
     */
    public static Birth3Set getInstance(Context context){
        if(instance == null){
            instance = new Birth3Set(context);
        }
        return instance;
    }

    public ArrayList<StickerItem> getStickers() {
        return stickers;
    }
}
