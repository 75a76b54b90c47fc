/*
 * Holds one sticker: its drawable resource id, its file name with extension, and an optional label
 * that the two-argument constructor leaves null. Being Serializable, it can be stored in a Bundle
 * or Intent extra.
 */
package com.renrevan.happybirthdaystickers.stickers;

import java.io.Serializable;

public class StickerItem implements Serializable {
    public int resId;
    public String fileName;
    public String label;

    public StickerItem(int resId, String fileName) {
        this.resId = resId;
        this.fileName = fileName;
    }

    public StickerItem(int resId, String fileName, String label) {
        this.resId = resId;
        this.fileName = fileName;
        this.label = label;
    }
}
