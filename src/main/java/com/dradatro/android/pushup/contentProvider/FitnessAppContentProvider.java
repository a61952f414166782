/*
 * Serves the voiceFeedback table through a content provider, and hands any URI it does not match
 * to BaseContentProvider. One static DatabaseHelper is shared by all instances. onCreate must run
 * first: it registers the URIs, fills the public URI fields and opens the helper. Until then,
 * delete and update return -1, insert returns a message Uri and query returns null. The static
 * statement methods supply the table schema, the per-version upgrade steps and the seed rows. The
 * transaction URI lets callers begin, commit or roll back a database transaction by passing a
 * command word as the first query selection argument.
 */
package com.dradatro.android.pushup.contentProvider;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.dradatro.android.common.contentProvider.BaseContentProvider;
import com.dradatro.android.pushup.progf.R;

import java.util.LinkedList;
import java.util.List;

public class FitnessAppContentProvider extends BaseContentProvider {

    /**
     * Public content URIs built in onCreate from the flavor authority; they stay null until the
     * provider has been created.
     */
    public static Uri voiceFeedbackUri;
    public static Uri transactionUri;

    /**
     * Shared by every method here; a null value means the database is not open, and each CRUD
     * method checks it first.
     */
    private static DatabaseHelper dbHelper = null;
    /* package */ static List<String> createStatements = new LinkedList<>();
    /* package */ static List<String> upgradeStatements = new LinkedList<>();
    /* package */ static List<String> seedStatements = new LinkedList<>();

    /**
     * Maps a URI path to one of the codes below; URIs are added in onCreate, and paths that are
     * not added yield NO_MATCH, which routes the call to the base class.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int VOICE_FEEDBACK = 9;
    private static final int TRANSACTION = 15;

    /**
     * Statements creating the tables of this provider.
     */
    /* package */ static List<String> getCreateTableStatements() {

        List<String> statements = new LinkedList<>();
        statements.add("create table if not exists voiceFeedback (_ID integer primary key autoincrement, language text, version integer, isAvailable integer, isBuiltIn integer, name text, systemLanguageName text, gender integer default 1);");
        return statements;
    }

    /**
     * Applies the schema change belonging to the given database version.
     */
    /* package */ static void upgradeTables(SQLiteDatabase db, int version) {

        // Only version 3 has a step (it adds the gender column); any other version does nothing.
        switch (version) {

            case 3:
                db.beginTransaction();
                try {
                    db.execSQL("alter table voiceFeedback ADD COLUMN gender integer default 1;");
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    // a failed upgrade step is ignored
                } finally {
                    db.endTransaction();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Additional create statements; there are none.
     */
    /* package */ static List<String> getAdditionalCreateStatements() {
        return new LinkedList<>();
    }

    /**
     * Statements inserting the default voice feedback entries.
     */
    /* package */ static List<String> getInitialDataStatements() {

        List<String> statements = new LinkedList<>();
        // The English entry is the only one marked built-in and available; the other four
        // languages start with isBuiltIn 0, isAvailable 0 and version 0.
        statements.add("INSERT INTO voiceFeedback (name, isBuiltIn, isAvailable, version, language, systemLanguageName, gender) VALUES ('Julia', 1, 1, '_v2', 'en', 'en1', 1);");
        statements.add("INSERT INTO voiceFeedback (name, isBuiltIn, isAvailable, version, language, systemLanguageName, gender) VALUES ('Vanessa', 0, 0, 0, 'de', 'de1', 1);");
        statements.add("INSERT INTO voiceFeedback (name, isBuiltIn, isAvailable, version, language, systemLanguageName, gender) VALUES ('Penelope', 0, 0, 0, 'es', 'es1', 1);");
        statements.add("INSERT INTO voiceFeedback (name, isBuiltIn, isAvailable, version, language, systemLanguageName, gender) VALUES ('Giulia', 0, 0, 0, 'it', 'it1', 1);");
        statements.add("INSERT INTO voiceFeedback (name, isBuiltIn, isAvailable, version, language, systemLanguageName, gender) VALUES ('Am\u00e9lie', 0, 0, 0, 'fr', 'fr1', 1);");
        return statements;
    }

    /**
     * Opens the database by creating a new db helper.
     *
     * @return {@code false} if the database could not be opened, {@code true} otherwise
     */
    private boolean openDatabase() {

        boolean ret = true;

        // An existing helper is kept as is and the method returns true; a new helper is built and
        // opened only when none exists.
        if (dbHelper == null) {

            closeDatabase();
            dbHelper = new DatabaseHelper(this, getContext());

            try {
                // Opening the writable database here makes a failure show up during onCreate
                // rather than on the first query.
                if (dbHelper.getWritableDatabase() == null)
                    ret = false;
            } catch (SQLiteException se) {
                Log.d("rtContentProvider", "openDatabaseFile - catch", se);
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Closes the database.
     */
    private static void closeDatabase() {

        if (dbHelper != null) {
            // The database obtained from the helper is closed before the helper itself; clearing
            // the field afterwards makes the next openDatabase build a new helper.
            dbHelper.getWritableDatabase().close();
            dbHelper.close();
            dbHelper = null;
        }
    }

    @Override
    public int delete(Uri url, String where, String[] whereArgs) {

        int count = -1;
        int match = -1;

        if (dbHelper != null) {

            SQLiteDatabase db = dbHelper.getWritableDatabase();

            final long startTime = System.currentTimeMillis();

            // Only the voiceFeedback URI deletes directly; every other URI goes to the base class,
            // so match stays -1 in the log line for those.
            switch (uriMatcher.match(url)) {

                case VOICE_FEEDBACK:
                    match = VOICE_FEEDBACK;
                    count = db.delete("voiceFeedback", where, whereArgs);
                    break;

                default:
                    count = super.delete(url, where, whereArgs);
            }

            final long endTime = System.currentTimeMillis();

            Log.d("rtContentProvider", "delete, uri: " + url.getPath() + "/" + match + ", time needed: " + (endTime - startTime));

            // Observers of the URI are notified after every delete, including ones handled by the
            // base class.
            getContext().getContentResolver().notifyChange(url, null);
        }

        return count;
    }

    @Override
    public String getType(Uri url) {

        // The voiceFeedback URI reports the table name as its type; the transaction URI has no
        // case here, so it falls through to the base class.
        String type = null;
        switch (uriMatcher.match(url)) {

            case VOICE_FEEDBACK:
                type = "voiceFeedback";
                break;

            default:
                type = super.getType(url);
        }
        return type;
    }

    @Override
    public SQLiteOpenHelper getDbHelper() {
        return dbHelper;
    }

    @Override
    public Uri insert(Uri url, ContentValues values) {

        Uri result = null;

        // Errors are returned as a Uri parsed from a message text, not as null, so callers get
        // that text in place of a row id.
        if (dbHelper == null) {
            result = Uri.parse("Open database first!");
        }

        else if (values == null) {
            result = Uri.parse("no values to insert");
        }

        else {

            SQLiteDatabase db = dbHelper.getWritableDatabase();

            long rowId = -1;

            long startTime = System.currentTimeMillis();
            int match = -1;

            switch (uriMatcher.match(url)) {

                case VOICE_FEEDBACK:
                    match = VOICE_FEEDBACK;
                    rowId = db.insert("voiceFeedback", null, values);
                    break;

                default:
                    result = super.insert(url, values);
                    break;
            }

            long endTime = System.currentTimeMillis();
            Log.d("rtContentProvider", "insert, uri: " + url.getPath() + "/" + match + ", time needed: " + (endTime - startTime));

            getContext().getContentResolver().notifyChange(url, null);

            // Result is still null after a voiceFeedback insert, so the row id becomes the Uri
            // text; for example, row 7 gives "7", and a failed insert gives "-1".
            if (result == null)
                result = Uri.parse(String.valueOf(rowId));
        }

        return result;
    }

    @Override
    public boolean onCreate() {

        super.onCreate();

        // The authority comes from a string resource, so the URIs below and the matcher entries
        // follow the build flavor.
        String authority = getContext().getString(R.string.flavor_contentprovider_sqlite);

        voiceFeedbackUri = Uri.parse(String.format("content://%s/voiceFeedback", authority));
        transactionUri = Uri.parse(String.format("content://%s/transaction", authority));

        uriMatcher.addURI(authority, "voiceFeedback", VOICE_FEEDBACK);
        uriMatcher.addURI(authority, "transaction", TRANSACTION);

        // Dropping any helper left from an earlier instance makes openDatabase create a fresh one,
        // because it skips opening while a helper exists.
        closeDatabase();

        return openDatabase();
    }

    @Override
    public Cursor query(Uri url, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        Cursor c = null;

        if (dbHelper == null) {
            c = null;
        }

        else {

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int match = -1;

            final long startTime = System.currentTimeMillis();

            // If the first selection argument is "rawQuery", the selection text is run as raw SQL
            // for any URI. The URI matcher is skipped, and match stays -1 in the log.
            if (selectionArgs != null && selectionArgs.length > 0 && selectionArgs[0].equals("rawQuery")) {
                Log.d("rtContentProvider", "raw: " + selection);
                c = db.rawQuery(selection, null);
            }
            else {

                switch (uriMatcher.match(url)) {

                    case VOICE_FEEDBACK:
                        match = VOICE_FEEDBACK;
                        c = db.query("voiceFeedback", projection, selection, selectionArgs, null, null, sortOrder);
                        break;

                    // Transaction commands return no cursor, so c stays null. An unknown command,
                    // or no selection arguments, does nothing.
                    case TRANSACTION:
                        match = TRANSACTION;
                        if (selectionArgs != null && selectionArgs.length > 0) {
                            if ("beginTransaction".equalsIgnoreCase(selectionArgs[0])) {
                                db.beginTransaction();
                            }
                            else if ("commit".equalsIgnoreCase(selectionArgs[0])) {
                                // Commit marks the open transaction successful before ending it.
                                // If no transaction is open, the command is ignored.
                                if (db.inTransaction()) {
                                    db.setTransactionSuccessful();
                                    db.endTransaction();
                                }
                            }
                            else if ("rollbackTransaction".equalsIgnoreCase(selectionArgs[0])) {
                                // Ending a transaction without marking it successful rolls back
                                // every change made since beginTransaction.
                                if (db.inTransaction()) {
                                    db.endTransaction();
                                }
                            }
                        }
                        break;

                    default:
                        c = super.query(url, projection, selection, selectionArgs, sortOrder);
                        break;
                }
            }

            final long endTime = System.currentTimeMillis();
            Log.d("rtContentProvider", "qry, uri: " + url.getPath() + "/" + match + ", time needed: " + (endTime - startTime));
        }

        return c;
    }

    @Override
    public int update(Uri url, ContentValues values, String where, String[] whereArgs) {

        int count = -1;
        int match = -1;

        // A missing helper or null values only logs and returns -1, without notifying observers.
        if (dbHelper == null || values == null) {
            Log.d("rtContentProvider", "update: dbHelper == null || values == null");
        }

        else {

            SQLiteDatabase db = dbHelper.getWritableDatabase();

            final long startTime = System.currentTimeMillis();

            switch (uriMatcher.match(url)) {

                case VOICE_FEEDBACK:
                    match = VOICE_FEEDBACK;
                    count = db.update("voiceFeedback", values, where, whereArgs);
                    break;

                default:
                    count = super.update(url, values, where, whereArgs);
            }

            final long endTime = System.currentTimeMillis();
            Log.d("rtContentProvider", "update, uri: " + url.getPath() + "/" + match + ", time needed: " + (endTime - startTime));

            // Observers are notified after each update, including updates handled by the base
            // class.
            getContext().getContentResolver().notifyChange(url, null);
        }

        return count;
    }
}
