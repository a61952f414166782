/*
 * Routes content-provider calls to SQLite through a list of facades. Each operation asks every
 * facade in turn whether it matches the URI and takes the first non-negative match code. That
 * facade builds a statement object, and the statement's table name is then set from getTable(code)
 * before the call runs on the database from the subclass's getDbHelper(). The facade list is held
 * in a static field shared by all instances; onCreate fills it, and getFacades reloads it whenever
 * it is null or empty. A URI that no facade matches raises IllegalArgumentException.
 */
package com.dradatro.android.common.contentProvider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.statements.Delete;
import com.dradatro.android.common.contentProvider.statements.Insert;
import com.dradatro.android.common.contentProvider.statements.Query;
import com.dradatro.android.common.contentProvider.statements.Update;

import java.util.List;

public abstract class BaseContentProvider extends ContentProvider {

	/**
	 * Static, so every provider instance in the process sees the same list, and each onCreate
	 * overwrites it.
	 */
	private static List<ContentProviderFacade> facades = null;

	@Override
	public boolean onCreate() {
		facades = FacadeUtils.getFacades(getContext());
		return true;
	}

	/**
	 * Not an override of ContentProvider.bulkInsert: the caller passes the database in, and the
	 * first matching facade does all the work and returns its result.
	 */
	public boolean bulkInsert(final Uri uri, final ContentValues[] values, final SQLiteDatabase db) {
		List<ContentProviderFacade> facades = getFacades();
		// The list order decides the winner when more than one facade would match the same URI.
		for (ContentProviderFacade facade : facades) {
			int match = facade.matchesUri(uri);
			if (match >= 0) {
				return facade.bulkInsert(uri, values, db);
			}
		}
		throw new IllegalArgumentException("uri does not match");
	}

	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		// Returns -1 when the subclass has no helper; otherwise returns the row count reported by
		// SQLiteDatabase.delete.
		SQLiteOpenHelper dbHelper = getDbHelper();
		if (dbHelper != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Delete delete = null;
			boolean match = false;
			List<ContentProviderFacade> facades = getFacades();
			for (ContentProviderFacade facade : facades) {
				int result = facade.matchesUri(uri);
				if (result >= 0) {
					match = true;
					delete = facade.delete(uri, selection, selectionArgs);
					// The table name comes from the match code and replaces whatever table the
					// facade put in the statement.
					delete.setTableName(facade.getTable(result));
					break;
				}
			}
			if (!match) {
				throw new IllegalArgumentException("uri does not match");
			}
			else {
				int count = db.delete(delete.getTableName(), delete.getWhereClause(), delete.getWhereArgs());
				return count;
			}
		}
		return -1;
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		// There are three outcomes: a Uri parsed from the new row id, which SQLiteDatabase.insert
		// gives as -1 when no row was written; a Uri parsed from a message text when values is
		// null; or a Uri parsed from a message text when there is no helper.
		SQLiteOpenHelper dbHelper = getDbHelper();
		if (dbHelper != null) {
			if (values != null) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				Insert insert = null;
				long id = 0;
				boolean match = false;
				List<ContentProviderFacade> facades = getFacades();
				for (ContentProviderFacade facade : facades) {
					int result = facade.matchesUri(uri);
					if (result >= 0) {
						match = true;
						insert = facade.insert(uri, values);
						insert.setTableName(facade.getTable(result));
						id = db.insert(insert.getTableName(), insert.getNullColumnHack(), insert.getValues());
						break;
					}
				}
				if (!match) {
					throw new IllegalArgumentException("uri does not match");
				}
				else {
					return Uri.parse(String.valueOf(id));
				}
			}
			else {
				return Uri.parse("no values to insert");
			}
		}
		else {
			return Uri.parse("Open database first!");
		}
	}
	
	/**
	 * Works like insert, but calls SQLiteDatabase.replace directly with the matched table and the
	 * caller's values, so the facade's insert statement and its null-column hack are not
	 * consulted.
	 */
	public Uri replace(final Uri uri, final ContentValues values) {
		SQLiteOpenHelper dbHelper = getDbHelper();
		if (dbHelper != null) {
			if (values != null) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				long id = 0;
				boolean match = false;
				List<ContentProviderFacade> facades = getFacades();
				for (ContentProviderFacade facade : facades) {
					int result = facade.matchesUri(uri);
					if (result >= 0) {
						match = true;
						String table = facade.getTable(result);
						id = db.replace(table, null, values);
						break;
					}
				}
				if (!match) {
					throw new IllegalArgumentException("uri does not match");
				}
				else {
					return Uri.parse(String.valueOf(id));
				}
			}
			else {
				return Uri.parse("no values to insert");
			}
		}
		else {
			return Uri.parse("Open database first!");
		}
	}

	/**
	 * Only the first facade that matches the URI is told, and it receives its match code through
	 * notifyDependencies.
	 */
	protected void notify(final Uri uri) {
		List<ContentProviderFacade> facades = getFacades();
		for (ContentProviderFacade facade : facades) {
			int result = facade.matchesUri(uri);
			if (result >= 0) {
				facade.notifyDependencies(result);
				break;
			}
		}
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
		SQLiteOpenHelper dbHelper = getDbHelper();
		if (dbHelper != null) {
		    // The writable database is opened even for reads.
		    SQLiteDatabase db = dbHelper.getWritableDatabase();
		    Cursor cursor = null;
			boolean match = false;
			List<ContentProviderFacade> facades = getFacades();
			for (ContentProviderFacade facade : facades) {
				int result = facade.matchesUri(uri);
				if (result >= 0) {
					match = true;
					Query query = facade.query(uri, projection, selection, selectionArgs, sortOrder);
					query.setTableName(facade.getTable(result));
					cursor = db.query(query.isDistinct(), query.getTableName(), query.getColumns(), query.getSelection(), query.getSelectionArgs(), query.getGroupBy(), query.getHaving(), query.getOrderBy(), query.getLimit());
			        // Registers the URI on the cursor so that later notifyChange calls for it
			        // through the content resolver reach the cursor's observers.
			        cursor.setNotificationUri(getContext().getContentResolver(), uri);
					break;
				}
			}
			if (!match) {
				throw new IllegalArgumentException("uri does not match");
			}
			return cursor;
		}
		// Null without a helper; with a matching facade, the result is the cursor from
		// SQLiteDatabase.query.
		return null;
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
		SQLiteOpenHelper dbHelper = getDbHelper();
		// A null values argument also takes the -1 path, without the URI being checked.
		if (dbHelper != null && values != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Update update = null;
			int count = -1;
			boolean match = false;
			List<ContentProviderFacade> facades = getFacades();
			for (ContentProviderFacade facade : facades) {
				int result = facade.matchesUri(uri);
				if (result >= 0) {
					match = true;
					update = facade.update(uri, values, selection, selectionArgs);
					update.setTableName(facade.getTable(result));
					count = db.update(update.getTableName(), update.getValues(), update.getWhereClause(), update.getWhereArgs());
					break;
				}
			}
			if (!match) {
				throw new IllegalArgumentException("uri does not match");
			}
			else {
				return count;
			}
		}
		return -1;
	}

	@Override
	public String getType(final Uri uri) {
		boolean match = false;
		String type = null;
		List<ContentProviderFacade> facades = getFacades();
		for (ContentProviderFacade facade : facades) {
			int result = facade.matchesUri(uri);
			if (result >= 0) {
				match = true;
				type = facade.getType(uri);
				break;
			}
		}
		if (!match) {
			throw new IllegalArgumentException("uri does not match");
		}
		else {
			return type;
		}
	}

	/**
	 * The lazy reload covers calls made before onCreate or after an empty load, and each call
	 * returns the shared static list itself.
	 */
	public List<ContentProviderFacade> getFacades() {
		if (facades == null || facades.isEmpty()) {
			facades = FacadeUtils.getFacades(getContext());
		}
		return facades;
	}
	
	/**
	 * Supplied by the subclass; returning null makes delete and update return -1 and query return
	 * null without touching a database.
	 */
	public abstract SQLiteOpenHelper getDbHelper();
}
