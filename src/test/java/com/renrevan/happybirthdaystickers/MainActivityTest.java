package com.renrevan.happybirthdaystickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.GridView;
import android.widget.ListAdapter;

import com.renrevan.happybirthdaystickers.stickers.StickerItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void open() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private ListAdapter grid() {
        return ((GridView) activity.findViewById(R.id.grid)).getAdapter();
    }

    @Test
    public void opensOnSetOneAndSwitchesSets() {
        assertEquals(18, grid().getCount());
        for (int i = 0; i < grid().getCount(); i++) {
            StickerItem sticker = (StickerItem) grid().getItem(i);
            assertEquals("birth1_" + (i + 1) + ".gif", sticker.fileName);
            assertNotEquals(0, sticker.resId);
        }

        activity.findViewById(R.id.set3).performClick();
        assertEquals(11, grid().getCount());
        assertEquals("birth3_11.jpg", ((StickerItem) grid().getItem(10)).fileName);
    }
}
