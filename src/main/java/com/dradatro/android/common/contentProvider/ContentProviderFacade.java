package com.dradatro.android.common.contentProvider;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.statements.Delete;
import com.dradatro.android.common.contentProvider.statements.Insert;
import com.dradatro.android.common.contentProvider.statements.Query;
import com.dradatro.android.common.contentProvider.statements.Update;

import java.util.List;

/**
 * One group of tables served by BaseContentProvider. A facade names its URIs, maps their codes to
 * tables, builds the statements for each call and supplies its create and upgrade SQL, which
 * VersioningContentProviderManager runs per facade version.
 */
public abstract class ContentProviderFacade {

	protected final Context context;
	private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	public ContentProviderFacade(final Context context) {
		this.context = context;
	}

	/**
	 * Registers path under this facade's authority with the given code (0 or more).
	 */
	protected void addUri(final String path, final int code) {
		uriMatcher.addURI(getAuthority(context), path, code);
	}

	/**
	 * @return the code the uri was added with, or -1 when this facade does not serve it
	 */
	public int matchesUri(final Uri uri) {
		return uriMatcher.match(uri);
	}

	public abstract String getTable(int code);

	public abstract String getType(Uri uri);

	public abstract String getName();

	public abstract int getCurrentVersion();

	public abstract String getAuthority(Context context);

	public abstract List<String> getCreateTableStatements();

	public abstract List<String> getCreateIndexStatements();

	public abstract List<String> getCreateInitialDataStatements();

	public abstract List<String> onUpgrade(int oldVersion, int newVersion);

	public Query query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
		Query query = new Query();
		query.setTableName(getTable(matchesUri(uri)));
		query.setColumns(projection);
		query.setSelection(selection);
		query.setSelectionArgs(selectionArgs);
		query.setOrderBy(sortOrder);
		return query;
	}

	public Insert insert(final Uri uri, final ContentValues values) {
		Insert insert = new Insert();
		insert.setTableName(getTable(matchesUri(uri)));
		insert.setNullColumnHack(null);
		insert.setValues(values);
		return insert;
	}

	public Update update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
		Update update = new Update();
		update.setTableName(getTable(matchesUri(uri)));
		update.setValues(values);
		update.setWhereClause(selection);
		update.setWhereArgs(selectionArgs);
		return update;
	}

	public Delete delete(final Uri uri, final String selection, final String[] selectionArgs) {
		Delete delete = new Delete();
		delete.setTableName(getTable(matchesUri(uri)));
		delete.setWhereClause(selection);
		delete.setWhereArgs(selectionArgs);
		return delete;
	}

	/**
	 * Inserts all values into the uri's table in one transaction.
	 *
	 * @return true when every row was inserted; otherwise nothing is kept
	 */
	public boolean bulkInsert(final Uri uri, final ContentValues[] values, final SQLiteDatabase db) {
		String table = getTable(matchesUri(uri));
		boolean success = true;
		db.beginTransaction();
		try {
			for (ContentValues value : values) {
				if (db.insert(table, null, value) < 0) {
					success = false;
					break;
				}
			}
			if (success) {
				db.setTransactionSuccessful();
			}
		} finally {
			db.endTransaction();
		}
		return success;
	}

	/**
	 * Called after a change to the table of the given code. By default no other data depends on a
	 * facade's tables.
	 */
	public void notifyDependencies(final int code) {
	}
}
