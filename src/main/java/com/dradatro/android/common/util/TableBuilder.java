/*
 * Builds a CREATE TABLE IF NOT EXISTS statement from chained addColumn calls finished by build.
 * Example: table t with _id INTEGER as an autoincrement primary key, then name TEXT, gives "CREATE
 * TABLE IF NOT EXISTS t (  _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)".
 */
package com.dradatro.android.common.util;

public final class TableBuilder {
    int columnCount = 0;
    StringBuilder sql = new StringBuilder();

    public TableBuilder(String name) {
        this.columnCount = 0;
        this.sql.append("CREATE TABLE IF NOT EXISTS ");
        this.sql.append(name);
        this.sql.append(" ( ");
    }

    public final String build() {
        // Each call appends another closing parenthesis, so call build only once per builder.
        this.sql.append(")");
        return this.sql.toString();
    }

    public final TableBuilder addColumn(String name, String type) {
        return addColumn(name, type, false, false, null);
    }

    public final TableBuilder addColumn(String name, String type, boolean primaryKey, boolean autoIncrement, String defaultValue) {
        if (this.columnCount > 0) {
            this.sql.append(",");
        }
        this.columnCount++;
        this.sql.append(" ");
        this.sql.append(name);
        this.sql.append(" ");
        this.sql.append(type);
        if (primaryKey) {
            this.sql.append(" ");
            this.sql.append("PRIMARY KEY");
        }
        if (autoIncrement) {
            this.sql.append(" ");
            this.sql.append("AUTOINCREMENT");
        }
        if (defaultValue != null) {
            // The default is inserted as raw SQL, so text defaults need their own quotes.
            this.sql.append(" DEFAULT ");
            this.sql.append(defaultValue);
        }
        return this;
    }
}
