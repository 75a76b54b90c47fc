/*
 * Stores favorite sticker file names in the SQLite table T_BR_EMO_STAR inside giflove.db.
 * addFavorite creates the table if it is missing, skips names that are already stored and inserts
 * new ones together with their character length. isFavorite and removeFavorite look up or delete
 * rows by the context column, and loadItems turns the stored names back into StickerItem objects
 * through StickerUtils.getResourceId. Every method opens its own database handle and closes it in
 * finally, so no connection stays open between calls. Exceptions are caught and turned into
 * default return values.
 */
package com.renrevan.happybirthdaystickers.stickers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class FavoriteDbHelper extends SQLiteOpenHelper {
    /**
     * Database file name passed to SQLiteOpenHelper together with schema version 1.
     */
    public static String databaseName = "giflove.db";
    private Context context;

    public FavoriteDbHelper(Context context) {
        super(context, databaseName, null, 1);
        this.context = context;
    }

    /**
     * Reads every stored name, ordered by the length column with the shortest first. For example,
     * birth1_2.gif (12 characters) comes before birth2_10.jpg (13 characters). If the query fails
     * partway through, the items read so far are returned, which may be an empty list.
     */
    public ArrayList<StickerItem> loadItems(Context context) {
        ArrayList<StickerItem> stickerItems = new ArrayList<StickerItem>();

        SQLiteDatabase db = getReadableDatabase();
        try {
            Cursor c = db.rawQuery("SELECT context,source_id FROM T_BR_EMO_STAR ORDER BY length ASC", new String[]{});
            while (c.moveToNext()) {
                String imageName = c.getString(0);
                StickerItem stickerItem = new StickerItem(
                        StickerUtils.getResourceId(context, imageName),
                        imageName
                );
                stickerItems.add(stickerItem);
            }
            c.close();
        } catch (Exception ex) {

        } finally {
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception ex2) {

            }
        }

        return stickerItems;
    }
    
    /**
     * Runs the same statement as onCreate. Because of IF NOT EXISTS, repeated calls leave an
     * existing table unchanged, and any error is swallowed.
     */
    public void createTable() {
        SQLiteDatabase db = getReadableDatabase();
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS T_BR_EMO_STAR (id INTEGER PRIMARY KEY AUTOINCREMENT,context TEXT NOT NULL,category TEXT,source_id INTEGER,length INTEGER,other TEXT,updateTEXT) ");
        } catch(Exception ex) {

        } finally {
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception ex2) {

            }
        }
    }

    /**
     * Returns true when at least one row holds this exact name. Returns false when no row matches
     * or when the query throws; in that case the stack trace is printed.
     */
    public boolean isFavorite(String sticker) {
        boolean ret = false;
        SQLiteDatabase db = getReadableDatabase();
        int cnt = 0;
        try {
            Cursor c = db.rawQuery("SELECT source_id FROM T_BR_EMO_STAR WHERE context = ?", new String[]{sticker});
            cnt = c.getCount();
            c.close();
            if (cnt > 0) {
                ret = true;
            } else {
                ret = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * Returns false for a null or blank name. Returns true without inserting when the name is
     * already stored, so no duplicate rows are added. Otherwise it returns true unless insert
     * reports -1.
     */
    public boolean addFavorite(String sticker) {
        boolean ret = false;

        if (sticker == null || "".equals(sticker.trim())) {
            return false;
        }

        SQLiteDatabase db = null;

        int cnt = 0;
        try {
            // tableExists and createTable each open and close their own handle before this method
            // obtains the writable one.
            if (!tableExists("T_BR_EMO_STAR")) {
                createTable();
            }

            db = getWritableDatabase();
            Cursor c = db.rawQuery("select context from T_BR_EMO_STAR where context = ? ", new String[]{sticker});
            cnt = c.getCount();
            if (cnt > 0) {
                c.close();
                return true;
            } else {
                c.close();
                ContentValues contentValues = new ContentValues();
                contentValues.put("context",    sticker);
                // The stored character count drives the sort order in loadItems; for example,
                // birth3_7.jpg stores 12.
                contentValues.put("length",     sticker.length());
                contentValues.put("other",      "");
                long rowId = db.insert("T_BR_EMO_STAR", null, contentValues);

                if (rowId != -1) {
                    ret = true;
                } else {
                    ret = false;
                }
            }

        } catch (Exception e) {
            ret = false;
            e.printStackTrace();
        } finally {
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception e) {
            }
        }

        return ret;
    }

    /**
     * db.delete returns the number of rows removed, so the method returns true even when no row
     * matched. It returns false only when delete threw and ret stayed -1.
     */
    public boolean removeFavorite(String sticker) {
        int ret = -1;
        SQLiteDatabase db = getWritableDatabase();
        try {
            ret = db.delete("T_BR_EMO_STAR", "context=?", new String[]{sticker});
        } catch (Exception e) {
        } finally {
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception e) {
            }
        }
        if (ret < 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Counts sqlite_master entries of type 'table' whose name matches the trimmed argument. A null
     * argument or any query error gives false.
     */
    public boolean tableExists(String table) {
        boolean isExists = false;
        if (table == null) {
            return false;
        } else {
            SQLiteDatabase db = getReadableDatabase();
            try {
                Cursor c = db.rawQuery("select count(*) as c from sqlite_master where type ='table' and name = ? ", new String[]{table.trim()});
                if (c.moveToNext()) {
                    int count = c.getInt(0);
                    if (count > 0) {
                        isExists = true;
                    }
                }
                c.close();
            } catch (Exception e) {

            } finally {
                try {
                    if (db != null) {
                        db.close();
                    }
                } catch (Exception e) {

                }
            }
        }
        return isExists;
    }

    /**
     * SQLiteOpenHelper calls this only when it creates the database file for the first time. It
     * runs the same statement as createTable.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS T_BR_EMO_STAR (id INTEGER PRIMARY KEY AUTOINCREMENT,context TEXT NOT NULL,category TEXT,source_id INTEGER,length INTEGER,other TEXT,updateTEXT) ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
