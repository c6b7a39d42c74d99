/*
 * Keeps filter rows in one SQLite table and serves them through the ContentProvider calls. Every
 * call first checks its URI against the single registered path, so it fails before the database is
 * touched. DatabaseHelper builds the table the first time the database is opened. Insert, update
 * and delete notify the URI's observers, which reaches cursors that query tied to that URI.
 */
package com.telvorix.mars.ui.view.business.filter.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Content provider of UniversalStore's filter table (authority
 * UniversalStore.UNIVERSAL_FILTER_AUTHORITY), kept in a SQLite database. Rows come back in
 * UniversalStore.Filter.DEFAULT_SORT_ORDER unless the query names another order.
 */
public class UniversalProvider extends ContentProvider {
    private static final String DATABASE_NAME = "universal_filter.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which leaves the existing table
     * unchanged.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_FILTER = "filter";

    private static final int FILTERS = 1;
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only the bare table path matches; a URI with an id appended, such as one ending in
        // filter/7, makes checkUri throw.
        URI_MATCHER.addURI(UniversalStore.UNIVERSAL_FILTER_AUTHORITY, TABLE_FILTER, FILTERS);
    }

    private DatabaseHelper mDatabaseHelper;

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens or creates the database only on the first getReadableDatabase or
        // getWritableDatabase, so onCreate stays cheap.
        mDatabaseHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        checkUri(uri);
        // TextUtils.isEmpty treats both null and "" as no order given.
        String orderBy = TextUtils.isEmpty(sortOrder) ? UniversalStore.Filter.DEFAULT_SORT_ORDER : sortOrder;
        Cursor cursor = mDatabaseHelper.getReadableDatabase().query(TABLE_FILTER, projection, selection,
                selectionArgs, null, null, orderBy);
        // Ties the cursor to this URI, so notifyChange from the write methods below marks it as
        // changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        // Runs the query now, as the platform's ContentResolver.query does for every provider:
        // FilterManager reads two cursors before it updates any row.
        cursor.getCount();
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        checkUri(uri);
        return UniversalStore.Filter.Media.CONTENT_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        checkUri(uri);
        long id = mDatabaseHelper.getWritableDatabase().insert(TABLE_FILTER, null, values);
        // SQLiteDatabase.insert returns -1 on failure; no observer is notified then.
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // A new row with id 7 comes back as the request URI with /7 appended.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        checkUri(uri);
        int count = mDatabaseHelper.getWritableDatabase().delete(TABLE_FILTER, selection, selectionArgs);
        // Observers are notified even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        checkUri(uri);
        int count = mDatabaseHelper.getWritableDatabase().update(TABLE_FILTER, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    private static void checkUri(Uri uri) {
        // UriMatcher.match returns NO_MATCH for any other authority or path.
        if (URI_MATCHER.match(uri) != FILTERS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row.
            db.execSQL("CREATE TABLE " + TABLE_FILTER + " ("
                    + UniversalStore.Filter.FilterColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + UniversalStore.Filter.FilterColumns.DRAWABLE_NAME + " TEXT, "
                    + UniversalStore.Filter.FilterColumns.TEXT_NAME + " TEXT, "
                    + UniversalStore.Filter.FilterColumns.ENUM_NAME + " TEXT, "
                    + UniversalStore.Filter.FilterColumns.ORDER + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
