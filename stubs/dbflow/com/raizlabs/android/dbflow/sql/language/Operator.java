// Stand-in for the DBFlow library, which no registry serves: just what this app calls.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * The condition "column = value"; the value is bound as a parameter.
 */
public class Operator<T> implements SQLOperator {

    private final String columnName;

    private final T value;

    /**
     * columnName as it goes into the SQL (quoted).
     */
    public Operator(String columnName, T value) {
        this.columnName = columnName;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        query.append(columnName).append("=?");
        args.add(value != null ? value.toString() : null);
    }
}
