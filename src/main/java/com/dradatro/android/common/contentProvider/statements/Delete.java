package com.dradatro.android.common.contentProvider.statements;

/**
 * The parts of one SQLiteDatabase.delete call, filled by a facade and run by BaseContentProvider.
 */
public class Delete {

	private String tableName;
	private String whereClause;
	private String[] whereArgs;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(final String tableName) {
		this.tableName = tableName;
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
