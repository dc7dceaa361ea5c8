// Stand-in for the DBFlow library, which no registry serves: just what this app calls.
package com.raizlabs.android.dbflow.sql.language;

/**
 * SELECT ... FROM a model's table; where() adds the condition.
 */
public class From<T> {

    private final String columns;

    private final Class<T> table;

    From(String columns, Class<T> table) {
        this.columns = columns;
        this.table = table;
    }

    public Where<T> where(SQLOperator condition) {
        return new Where<>(columns, table, condition);
    }
}
