// Stand-in for the DBFlow library, which no registry serves: just what this app calls.
package com.raizlabs.android.dbflow.sql;

/**
 * Quoting of table and column names.
 */
public final class QueryBuilder {

    private QueryBuilder() {
    }

    /**
     * Wraps the name in backticks unless it already is.
     */
    public static String quoteIfNeeded(String name) {
        if (name.length() > 1 && name.startsWith("`") && name.endsWith("`")) {
            return name;
        }
        return "`" + name + "`";
    }
}
