// Stand-in for the DBFlow library, which no registry serves: just what this app calls.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * A column of a model's table, used to build conditions on it.
 */
public class Property<T> implements IProperty {

    private final String columnName;

    /**
     * The table is named by the query's FROM, so only the column name is kept.
     */
    public Property(Class<?> table, String columnName) {
        this.columnName = columnName;
    }

    /**
     * The condition "column = value".
     */
    public Operator<T> eq(T value) {
        return new Operator<>(QueryBuilder.quoteIfNeeded(columnName), value);
    }
}
