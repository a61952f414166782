/*
 * Holds the arguments of one database update as mutable fields. A caller sets the table, the new
 * values and the row filter, then passes the object on to be run.
 */
package com.dradatro.android.common.contentProvider.statements;

import android.content.ContentValues;

/**
 * The parts of one SQLiteDatabase.update call, filled by a facade and run by BaseContentProvider.
 */
public class Update {

	private String tableName;
	/**
	 * Column names mapped to their new values.
	 */
	private ContentValues values;
	private String whereClause;
	/**
	 * Values bound in order to the ? placeholders; a null whereClause matches every row.
	 */
	private String[] whereArgs;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(final String tableName) {
		this.tableName = tableName;
	}

	public ContentValues getValues() {
		return values;
	}

	public void setValues(final ContentValues values) {
		this.values = values;
	}

	public String getWhereClause() {
		return whereClause;
	}

	public void setWhereClause(final String whereClause) {
		this.whereClause = whereClause;
	}

	public String[] getWhereArgs() {
		return whereArgs;
	}

	public void setWhereArgs(final String[] whereArgs) {
		this.whereArgs = whereArgs;
	}
}
