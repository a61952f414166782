/*
 * Holds the arguments of one database query as mutable fields: table, columns, selection with its
 * arguments, order, distinct, grouping, having and limit. A caller sets the parts it needs and
 * hands the object on; parts left unset stay null, and distinct, groupBy, having and limit have
 * getters only, so they keep false and null.
 */
package com.dradatro.android.common.contentProvider.statements;

/**
 * The parts of one SQLiteDatabase.query call, filled by a facade and run by BaseContentProvider.
 */
public class Query {

	private String tableName;
	/**
	 * A null array asks the query for every column.
	 */
	private String[] columns;
	private String selection;
	/**
	 * Values bound in order to the ? placeholders in selection.
	 */
	private String[] selectionArgs;
	private String orderBy;
	private boolean distinct = false;
	private String groupBy;
	private String having;
	private String limit;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(final String tableName) {
		this.tableName = tableName;
	}

	public String[] getColumns() {
		return columns;
	}

	public void setColumns(final String[] columns) {
		this.columns = columns;
	}

	public String getSelection() {
		return selection;
	}

	public void setSelection(final String selection) {
		this.selection = selection;
	}

	public String[] getSelectionArgs() {
		return selectionArgs;
	}

	public void setSelectionArgs(final String[] selectionArgs) {
		this.selectionArgs = selectionArgs;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(final String orderBy) {
		this.orderBy = orderBy;
	}

	public boolean isDistinct() {
		return distinct;
	}

	public String getGroupBy() {
		return groupBy;
	}

	public String getHaving() {
		return having;
	}

	public String getLimit() {
		return limit;
	}
}
