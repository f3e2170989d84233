/*
 * Stores frame and background records in a local SQLite database, with one table for each record
 * type. Each table starts with an autoincrement row id followed by its own columns. Readers fetch
 * values by column position, so the column order in onCreate must match the indices used in the
 * getters. Every public read or write opens the database through the helper and closes it before
 * returning. Raising DATABASE_VERSION drops both tables and recreates them empty.
 */
package com.jallato.landscape.casinophotoframes.pv1.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBHandler extends SQLiteOpenHelper
{
    /**
     * Any increase makes onUpgrade run, and that discards every stored record.
     */
    private static final int DATABASE_VERSION = 4;
    private static final String DATABASE_NAME = "DBQuickFrame.db";
    private static final String TABLE_FRAMES = "frame_table";
    private static final String FRAME_ID = "frame_id";
    private static final String THUMB_URL = "thumb_url";
    private static final String FRAME_URL = "frame_url";
    private static final String FRAME_SHAPE = "frame_shape";
    private static final String MASK_X = "mask_x";
    private static final String MASK_Y = "mask_y";
    private static final String TABLE_BG = "bg_table";
    private static final String BG_ID = "bg_id";
    private static final String BG_THUMB = "bg_thumb";
    private static final String BG_FRAME = "bg_frame";

    public DBHandler(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {

        // Column positions are 0 id, 1 frame_id, 2 thumb_url, 3 frame_url, 4 frame_shape, 5 mask_x
        // and 6 mask_y. getAllFrameRecords reads by these numbers.
        String CREATE_FRAMES_TABLE = "create table " + TABLE_FRAMES + " (id integer primary key Autoincrement," +
                FRAME_ID + " integer, " +
                THUMB_URL + " text," +
                FRAME_URL + " text, " +
                FRAME_SHAPE + " text," +
                MASK_X + " integer," +
                MASK_Y + " integer)";
        db.execSQL(CREATE_FRAMES_TABLE);

        // Column positions are 0 id, 1 bg_id, 2 bg_thumb and 3 bg_frame.
        String CREATE_BG_TABLE = "create table " + TABLE_BG + " (id integer primary key Autoincrement," +
                BG_ID + " integer, " +
                BG_THUMB + " text," +
                BG_FRAME + " text)";
        db.execSQL(CREATE_BG_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

        // There is no migration: both tables and their data are dropped before onCreate rebuilds
        // them.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FRAMES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BG);
        onCreate(db);
    }

    public void addFrameRecord(int frameId, String thumb, String frame, String shape, int x, int y)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(FRAME_ID, frameId);
        values.put(THUMB_URL, thumb);
        values.put(FRAME_URL, frame);
        values.put(FRAME_SHAPE, shape);
        values.put(MASK_X, x);
        values.put(MASK_Y, y);
        // Duplicate frame ids are not rejected; every call adds a new row with its own
        // autoincrement id.
        db.insert(TABLE_FRAMES, null, values);
        db.close();
    }

    /**
     * Returns column 1, the stored frame_id itself, of the first row whose frame_id equals index,
     * or 0 when no row matches. A nonzero result therefore means a row exists, but a stored id of
     * 0 cannot be told apart from no row.
     */
    public int getFrameRecord(int index)
    {
        int intData = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_FRAMES + " WHERE " + FRAME_ID + "=" + index, null);
        if (cursor.moveToFirst())
        {
            intData = cursor.getInt(1);
        }
        cursor.close();
        db.close();
        return intData;
    }

    public ArrayList<PIPModel> getAllFrameRecords()
    {
        ArrayList<PIPModel> pipModels = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // There is no ORDER BY, so rows come back in no specified order. On an empty table
        // moveToFirst is false and the list stays empty.
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_FRAMES, null);
        if (cursor.moveToFirst())
        {
            do
            {
                // Indices 1 to 6 skip the row id and feed frame_id, thumb, frame, shape, mask_x
                // and mask_y in PIPModel constructor order.
                PIPModel pipModel = new PIPModel(cursor.getInt(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getInt(5), cursor.getInt(6));

                pipModels.add(pipModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return pipModels;
    }

    public void addBgRecord(int bgId, String thumb, String frame)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(BG_ID, bgId);
        values.put(BG_THUMB, thumb);
        values.put(BG_FRAME, frame);
        db.insert(TABLE_BG, null, values);
        db.close();
    }

    /**
     * Does the same lookup as getFrameRecord on the background table: it returns the bg_id of the
     * first match, or 0.
     */
    public int getBgRecord(int index)
    {
        int intData = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_BG + " WHERE " + BG_ID + "=" + index, null);
        if (cursor.moveToFirst())
        {
            intData = cursor.getInt(1);
        }
        cursor.close();
        db.close();
        return intData;
    }

    public ArrayList<BGModel> getAllBgRecords()
    {
        ArrayList<BGModel> bgModels = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_BG, null);
        if (cursor.moveToFirst())
        {
            do
            {
                // Skips the row id; columns 1 to 3 fill id, thumb and frame.
                BGModel bgModel = new BGModel(cursor.getInt(1), cursor.getString(2), cursor.getString(3));
                bgModels.add(bgModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return bgModels;
    }
}
