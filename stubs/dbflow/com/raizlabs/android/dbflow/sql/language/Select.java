// Stand-in for the DBFlow library, which no registry serves: just what this app calls.
package com.raizlabs.android.dbflow.sql.language;

/**
 * The SELECT part of a query; from() names the table.
 */
public class Select {

    private final String columns;

    Select(String columns) {
        this.columns = columns;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(columns, table);
    }
}
