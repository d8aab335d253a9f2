/*
 * Stores radio stations in a single SQLite table and reads them back, either as RadioInfo objects
 * or as open Cursors that the caller must close. onCreate builds the schema, and onUpgrade
 * discards the table and rebuilds it. setFavorite changes the stored flag and then queues a
 * network request on AppController's shared queue. Every method catches its exceptions and prints
 * the stack trace. It then returns an empty list, null or false instead of throwing.
 */
package org.soldenex.radio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.soldenex.radio.AppController;
import org.soldenex.radio.model.RadioInfo;
import org.soldenex.radio.network.EmptyErrorListener;
import org.soldenex.radio.network.IdJsonRequest;
import org.soldenex.radio.network.IdJsonRequestAlt;
import org.soldenex.radio.network.IgnoringSuccessListener;
import org.soldenex.radio.network.QuietSuccessListener;
import org.soldenex.radio.network.SilentErrorListener;

public final class RadioDatabase extends SQLiteOpenHelper {

    /**
     * Raising this version makes SQLiteOpenHelper call onUpgrade the next time the database is
     * opened, and onUpgrade deletes every stored row.
     */
    private static String DATABASE_NAME = "Radio_DB";
    private static int DATABASE_VERSION = 1;
    public static String TABLE_NAME = "radios";
    public static String COLUMN_ID = "_id";
    public static String COLUMN_TITLE = "title";
    public static String COLUMN_GENRE = "genre";
    public static String COLUMN_URL = "url";
    public static String COLUMN_LOGO_URL = "logo_url";
    public static String COLUMN_FAV = "fav";
    public static String COLUMN_PLAY_COUNT = "play_count";
    public static String COLUMN_FAV_AVG = "fav_avg";
    public static String COLUMN_COUNTRY_CODE = "country_code";

    public RadioDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // _id INTEGER PRIMARY KEY is SQLite's rowid alias, so ids must be unique whole numbers.
        // fav holds 1 or 0 and is read back as a boolean.
        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ( ";

        CREATE_TABLE += COLUMN_ID + " INTEGER PRIMARY KEY, ";

        CREATE_TABLE += COLUMN_TITLE + " TEXT, ";

        CREATE_TABLE += COLUMN_GENRE + " TEXT, ";

        CREATE_TABLE += COLUMN_URL + " TEXT, ";

        CREATE_TABLE += COLUMN_LOGO_URL + " TEXT, ";

        CREATE_TABLE += COLUMN_FAV + " INTEGER, ";

        CREATE_TABLE += COLUMN_PLAY_COUNT + " INTEGER, ";

        CREATE_TABLE += COLUMN_FAV_AVG + " INTEGER, ";

        CREATE_TABLE += COLUMN_COUNTRY_CODE + " TEXT ";

        CREATE_TABLE += " ) ";

        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // The table is dropped whatever the two version numbers are, so favorites and play counts
        // are lost before onCreate rebuilds it.
        db.execSQL("DROP TABLE IF EXISTS "
                + TABLE_NAME);

        onCreate(db);

    }

    /**
     * Builds a RadioInfo for every row, most played first. It returns an empty list when the table
     * is empty or any step throws.
     */
    public List getAllRadios() {

        List radios = new ArrayList();

        try {

            String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME;

            SELECT_QUERY += " ORDER BY " + COLUMN_PLAY_COUNT + " DESC";

            SQLiteDatabase db = this.getWritableDatabase();

            Cursor cursor = db.rawQuery(SELECT_QUERY, null);

            if (cursor.moveToFirst()) {

                do {

                    String title = cursor.getString(cursor.getColumnIndex(COLUMN_TITLE));

                    String genre = cursor.getString(cursor.getColumnIndex(COLUMN_GENRE));

                    String id = cursor.getString(cursor.getColumnIndex(COLUMN_ID));

                    String url = cursor.getString(cursor.getColumnIndex(COLUMN_URL));

                    String logoUrl = cursor.getString(cursor.getColumnIndex(COLUMN_LOGO_URL));

                    // Any non-zero value counts as a favorite, but addRadio and setFavorite only
                    // ever write 1 or 0.
                    boolean fav = (cursor.getInt(cursor.getColumnIndex(COLUMN_FAV)) != 0);

                    int playCount = cursor.getInt(cursor.getColumnIndex(COLUMN_PLAY_COUNT));

                    int favAvg = cursor.getInt(cursor.getColumnIndex(COLUMN_FAV_AVG));

                    String countryCode = cursor.getString(cursor.getColumnIndex(COLUMN_COUNTRY_CODE));

                    RadioInfo item = new RadioInfo(id, title, genre, url, logoUrl, fav, playCount, favAvg, countryCode);

                    radios.add(item);

                } while (cursor.moveToNext());
            }

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return radios;

    }

    /**
     * Counts the rows in each genre that contains the text, largest count first. The caller must
     * close the returned Cursor, which is null if the query throws.
     */
    public Cursor getGenreCounts(String query_genre) {
        Cursor item = null;
        try {
            // _id is not grouped, so SQLite takes it from one row of each group. The count column
            // is named literally count(genre).
            String SELECT_QUERY = "SELECT " + COLUMN_ID + ", " + COLUMN_GENRE + ", count(" + COLUMN_GENRE + ")  FROM " + TABLE_NAME;

            SELECT_QUERY += " WHERE " + COLUMN_GENRE + " LIKE ?";

            SELECT_QUERY += " GROUP BY " + COLUMN_GENRE;

            SELECT_QUERY += " ORDER BY count(" + COLUMN_GENRE + ") DESC";

            SQLiteDatabase db = this.getWritableDatabase();

            // For example, genres Rock, Rock, Classic Rock and Pop with the query "rock" give
            // (Rock, 2) and then (Classic Rock, 1), because LIKE ignores ASCII case. An empty
            // query matches every non-null genre.
            Cursor cursor = db.rawQuery(SELECT_QUERY, new String[]{"%" + query_genre + "%"});

            item = cursor;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return item;
    }

    /**
     * Returns the row with that id, or null when there is none or the query throws. Because _id is
     * unique, the loop assigns item at most once.
     */
    public RadioInfo getRadioById(String query_id) {

        RadioInfo item = null;

        try {

            String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME;

            SELECT_QUERY += " WHERE " + COLUMN_ID + " = ?";

            SELECT_QUERY += " ORDER BY " + COLUMN_ID + " DESC";

            SQLiteDatabase db = this.getWritableDatabase();

            // The id is bound as text against an INTEGER column, and SQLite applies the column's
            // affinity, so "42" matches row 42.
            Cursor cursor = db.rawQuery(SELECT_QUERY, new String[]{String.valueOf(query_id)});

            if (cursor.moveToFirst()) {

                do {

                    String title = cursor.getString(cursor.getColumnIndex(COLUMN_TITLE));

                    String genre = cursor.getString(cursor.getColumnIndex(COLUMN_GENRE));

                    String id = cursor.getString(cursor.getColumnIndex(COLUMN_ID));

                    String url = cursor.getString(cursor.getColumnIndex(COLUMN_URL));

                    String logoUrl = cursor.getString(cursor.getColumnIndex(COLUMN_LOGO_URL));

                    boolean fav = (cursor.getInt(cursor.getColumnIndex(COLUMN_FAV)) != 0);

                    int playCount = cursor.getInt(cursor.getColumnIndex(COLUMN_PLAY_COUNT));

                    int favAvg = cursor.getInt(cursor.getColumnIndex(COLUMN_FAV_AVG));

                    String countryCode = cursor.getString(cursor.getColumnIndex(COLUMN_COUNTRY_CODE));

                    RadioInfo item2 = new RadioInfo(id, title, genre, url, logoUrl, fav, playCount, favAvg, countryCode);

                    item = item2;

                } while (cursor.moveToNext());
            }

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
            item = null;
        }

        return item;
    }

    /**
     * The title must contain query_title and the genre must equal query_genre exactly, highest id
     * first. A null argument becomes the text "null". The caller closes the Cursor, which is null
     * on failure.
     */
    public Cursor searchByTitleAndGenre(String query_title, String query_genre) {

        Cursor item = null;

        try {

            String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME;
            SELECT_QUERY += " WHERE " + COLUMN_TITLE + " LIKE ?" +
                    " AND " + COLUMN_GENRE + " = ?";
            SELECT_QUERY += " ORDER BY " + COLUMN_ID + " DESC";

            SQLiteDatabase db = this.getWritableDatabase();

            Cursor cursor = db.rawQuery(SELECT_QUERY, new String[]{"%" + query_title + "%", String.valueOf(query_genre)});

            item = cursor;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return item;
    }

    /**
     * Searches titles for a substring, most played first, which is the same order as getAllRadios.
     * An empty title returns every row. The Cursor is null if the query throws.
     */
    public Cursor searchByTitle(String query_title) {

        Cursor item = null;

        try {

            String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME;

            SELECT_QUERY += " WHERE " + COLUMN_TITLE + " LIKE ?";

            SELECT_QUERY += " ORDER BY " + COLUMN_PLAY_COUNT + " DESC";

            SQLiteDatabase db = this.getWritableDatabase();

            Cursor cursor = db.rawQuery(SELECT_QUERY, new String[]{"%" + query_title + "%"});

            item = cursor;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return item;
    }

    /**
     * Only rows whose fav is exactly 1 are searched, highest id first. The caller closes the
     * Cursor.
     */
    public Cursor searchFavorites(String query_title) {

        Cursor item = null;

        try {

            String SELECT_QUERY = "SELECT * FROM " + TABLE_NAME;
            SELECT_QUERY += " WHERE " + COLUMN_TITLE + " LIKE ?" +
                    " AND " + COLUMN_FAV + " = 1";
            SELECT_QUERY += " ORDER BY " + COLUMN_ID + " DESC";

            SQLiteDatabase db = this.getWritableDatabase();

            Cursor cursor = db.rawQuery(SELECT_QUERY, new String[]{"%" + query_title + "%"});

            item = cursor;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return item;
    }

    /**
     * Sets the favorite value of a row and stores the value at the db.
     */
    public void setFavorite(String id, boolean isFavorite) {

        try {

            // An unknown id, or a lookup that throws, returns before any update or network
            // request.
            if (!hasRadio(id)) {
                return;
            }

            SQLiteDatabase db = this.getWritableDatabase();

            String strFilter = COLUMN_ID + "=?";

            ContentValues args = new ContentValues();
            args.put(COLUMN_FAV, isFavorite ? 1 : 0);

            db.update(TABLE_NAME, args, strFilter, new String[]{id});

            // The new flag decides which of two request types carrying the id is queued. The
            // request runs asynchronously, so its outcome never reaches the caller and cannot undo
            // the local update.
            if (isFavorite) {
                IdJsonRequest req = new IdJsonRequest("", new IgnoringSuccessListener(), new EmptyErrorListener(), id);
                AppController.getInstance().getRequestQueue().add(req);
            } else {
                IdJsonRequestAlt req = new IdJsonRequestAlt("", new QuietSuccessListener(), new SilentErrorListener(), id);
                AppController.getInstance().getRequestQueue().add(req);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true when a row has this _id. Any exception gives false.
     */
    private boolean hasRadio(String id) {

        boolean exists = false;

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            String selectQuery = "SELECT " + COLUMN_ID + " FROM " + TABLE_NAME + " WHERE " + COLUMN_ID + " = ?";

            Cursor c = db.rawQuery(selectQuery, new String[]{id});

            if (c != null && c.getCount() > 0) {
                exists = true;
            }

            c.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return exists;
    }

    public boolean addRadio(RadioInfo item) {

        boolean createSuccessful = false;

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put(COLUMN_ID, item.id);

            values.put(COLUMN_TITLE, item.title);

            values.put(COLUMN_GENRE, item.genre);

            values.put(COLUMN_URL, item.streamUrl);

            values.put(COLUMN_LOGO_URL, item.logoUrl);

            values.put(COLUMN_FAV, (item.favorite ? 1 : 0));

            values.put(COLUMN_PLAY_COUNT, item.playCount);

            values.put(COLUMN_FAV_AVG, item.favAvg);

            values.put(COLUMN_COUNTRY_CODE, item.countryCode);

            // insert returns -1 on failure, such as a duplicate _id, so the method returns false
            // instead of throwing. Since _id is the rowid, a row stored with id 0 also reports
            // false.
            createSuccessful = db.insert(TABLE_NAME, null, values) > 0;

            if (createSuccessful) {

                String msg = item + " created.";

                Log.d("DatabaseHandler.java", msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return createSuccessful;
    }

}
