// Stand-in for the DBFlow library, which no registry serves: just what this app calls.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * A condition of a WHERE clause.
 */
public interface SQLOperator {

    /**
     * Appends the condition's SQL with a ? for each value, and the values, in order, to args.
     */
    void appendConditionToQuery(StringBuilder query, List<String> args);
}
