package com.jallato.landscape.casinophotoframes.pv1.rest.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jallato.landscape.casinophotoframes.pv1.rest.model.StickerData;

import java.util.ArrayList;

/**
 * The stickers saved from the server, in the order they were saved.
 */
public class Stickers {

    private static final String TABLE_STICKERS = "sticker_table";
    private static final String STICKER_ID = "sticker_id";
    private static final String STICKER_IMAGE = "sticker_image";

    public ArrayList<StickerData.NormalStickerSub.SubStickerData> getAllImagesData(Context context) {
        ArrayList<StickerData.NormalStickerSub.SubStickerData> stickers = new ArrayList<>();
        SQLiteDatabase db = new StickerDBHelper(context).getReadableDatabase();
        Cursor cursor = db.query(TABLE_STICKERS, null, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            StickerData.NormalStickerSub.SubStickerData sticker = new StickerData.NormalStickerSub.SubStickerData();
            sticker.setTableId(cursor.getInt(0));
            sticker.setStickerId(cursor.getInt(1));
            sticker.setStickerImage(cursor.getString(2));
            stickers.add(sticker);
        }
        cursor.close();
        db.close();
        return stickers;
    }

    public void insert(Context context, StickerData.NormalStickerSub.SubStickerData sticker) {
        SQLiteDatabase db = new StickerDBHelper(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(STICKER_ID, sticker.getStickerId());
        values.put(STICKER_IMAGE, sticker.getStickerImage());
        db.insert(TABLE_STICKERS, null, values);
        db.close();
    }

    private static class StickerDBHelper extends SQLiteOpenHelper {

        StickerDBHelper(Context context) {
            super(context, "DBStickers.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table " + TABLE_STICKERS + " (id integer primary key Autoincrement, "
                    + STICKER_ID + " integer, " + STICKER_IMAGE + " text)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
