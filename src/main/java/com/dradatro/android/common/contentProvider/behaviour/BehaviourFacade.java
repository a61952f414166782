/*
 * Describes the single behaviour table to the provider framework. It registers the path
 * "behaviour" under match code 1, builds the content URI from the package-based authority and
 * supplies the table's create statement. It also turns provider calls into Query, Update and
 * Insert objects for that table. The content URI and authority are static fields set by the
 * constructor, so each new facade overwrites them for the whole process.
 */
package com.dradatro.android.common.contentProvider.behaviour;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;
import com.dradatro.android.common.contentProvider.statements.Insert;
import com.dradatro.android.common.contentProvider.statements.Query;
import com.dradatro.android.common.contentProvider.statements.Update;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BehaviourFacade extends ContentProviderFacade {

	public static final String NAME = "Behaviour";
	private static final String PATH_SQL_BEHAVIOUR = "behaviour";
	private static final int CODE_SQL_BEHAVIOUR = 1;

	/**
	 * Static, but the authoriyCreated flag is per instance, so each new facade recomputes the
	 * authority from its own context.
	 */
	private static String AUTHORITY;
	public static Uri CONTENT_URI_BEHAVIOUR;
	boolean authoriyCreated = false;

	public BehaviourFacade(final Context context) {
		super(context);
		// getAuthority must run before the URI can be built; this call is what sets AUTHORITY.
		CONTENT_URI_BEHAVIOUR = Uri.parse("content://" + getAuthority(context) + "/" + PATH_SQL_BEHAVIOUR);

		// Registers the path with code 1, the code that the switch statements below look for.
		addUri(PATH_SQL_BEHAVIOUR, CODE_SQL_BEHAVIOUR);
	}

	@Override
	public List<String> getCreateTableStatements() {
		List<String> statements = new ArrayList<String>();
		// count defaults to 1 when an insert omits it, and _id as integer primary key is the row
		// id.
		statements.add("create table if not exists " + PATH_SQL_BEHAVIOUR + " (_id integer primary key, count integer default 1, updated_at integer);");

		return statements;
	}

	@Override
	public List<String> getCreateIndexStatements() {
		List<String> statements = new ArrayList<String>();

		return statements;
	}

	@Override
	public List<String> getCreateInitialDataStatements() {
		List<String> statements = new LinkedList<String>();

		return statements;
	}

	@Override
	public String getType(final Uri uri) {
		String type = null;
		int match = matchesUri(uri);

		switch (match) {
		case CODE_SQL_BEHAVIOUR:
			// Returns the path string itself as the type, and null for any other code.
			type = PATH_SQL_BEHAVIOUR;
			break;
		}
		return type;
	}

	@Override
	public String getTable(int table) {
		String tableName = null;

		switch (table) {
		case CODE_SQL_BEHAVIOUR:
			tableName = PATH_SQL_BEHAVIOUR;
			break;
		}
		return tableName;
	}

	@Override
	public List<String> onUpgrade(final int oldVersion, final int newVersion) {
		List<String> statements = new ArrayList<String>();

		return statements;
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public int getCurrentVersion() {
		return 1;
	}

	@Override
	public String getAuthority(final Context context) {
		if (!authoriyCreated) {
			AUTHORITY = context.getPackageName() + ".contentProvider.SQLite";

			authoriyCreated = true;
		}
		return AUTHORITY;
	}

	@Override
	public Query query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
		Query query = new Query();
		int match = matchesUri(uri);

		switch (match) {
		case CODE_SQL_BEHAVIOUR:
			// BaseContentProvider.query replaces this table name with getTable(match), so this
			// switch only matters to other callers.
			query.setTableName(PATH_SQL_BEHAVIOUR);
			break;
		}

		query.setColumns(projection);
		query.setOrderBy(sortOrder);
		query.setSelection(selection);
		query.setSelectionArgs(selectionArgs);

		return query;
	}

	@Override
	public Update update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
		Update update = new Update();

		update.setValues(values);
		update.setWhereArgs(selectionArgs);
		update.setWhereClause(selection);
		update.setTableName(PATH_SQL_BEHAVIOUR);

		return update;
	}

	@Override
	public Insert insert(final Uri uri, final ContentValues values) {
		Insert insert = new Insert();
		int match = matchesUri(uri);

		switch (match) {
		case CODE_SQL_BEHAVIOUR:
			insert.setTableName(PATH_SQL_BEHAVIOUR);
			insert.setNullColumnHack(null);
			insert.setValues(values);
			break;
		default:
			// Unlike query and update, an unknown URI is an error here.
			throw new IllegalArgumentException("uri does not match");
		}
		return insert;
	}

	/**
	 * Column names matching the create statement in getCreateTableStatements.
	 */
	public static final class BehaviourTable {
		public static final String TABLE_NAME = "behaviour";
		public static final String ROW_ID = "_id";
		public static final String COUNT = "count";
		public static final String UPDATED_AT = "updated_at";
	}
}
