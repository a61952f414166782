/*
 * Holds one insert's table name, null-column hack and values; it runs no SQL itself.
 */
package com.dradatro.android.common.contentProvider.statements;

import android.content.ContentValues;

/**
 * The parts of one SQLiteDatabase.insert call, filled by a facade and run by BaseContentProvider.
 */
public class Insert {

	private String tableName;
	/**
	 * Passed as SQLiteDatabase.insert's nullColumnHack. ContentProviderFacade.insert sets it to
	 * null, so an empty ContentValues leaves no column to fill with NULL and the insert fails.
	 */
	private String nullColumnHack;
	private ContentValues values;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(final String tableName) {
		this.tableName = tableName;
	}

	public String getNullColumnHack() {
		return nullColumnHack;
	}

	public void setNullColumnHack(final String nullColumnHack) {
		this.nullColumnHack = nullColumnHack;
	}

	public ContentValues getValues() {
		return values;
	}

	public void setValues(final ContentValues values) {
		this.values = values;
	}
}
