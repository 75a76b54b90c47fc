/*
 * Builds a list of 18 stickers named birth1_1.gif through birth1_18.gif. Each entry is paired with
 * the drawable id that StickerUtils.getResourceId finds for it. The list is shared through one
 * instance that is created on first use.
 */
package com.renrevan.happybirthdaystickers.stickers;

import android.content.Context;

import java.util.ArrayList;

public class Birth1Set {
    private static Birth1Set instance;
    private Context context;
    public ArrayList<StickerItem> stickers;

    public Birth1Set(Context context) {
        this.context = context;
        this.stickers = new ArrayList<StickerItem>();
        final int NUM_RESOURCES = 18;

        // The names are 1-based: i = 0 gives birth1_1.gif and i = 17 gives birth1_18.gif.
        for(int i = 0; i < NUM_RESOURCES; i++) {
            String fName = "birth1_"+(i+1)+".gif";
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
    public static Birth1Set getInstance(Context context){
        if(instance == null){
            instance = new Birth1Set(context);
        }
        return instance;
    }

    public ArrayList<StickerItem> getStickers() {
        return stickers;
    }
}
