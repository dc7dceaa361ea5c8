// Stand-in for the DBFlow library, which no registry serves: just what this app calls.
package com.raizlabs.android.dbflow.sql.language;

/**
 * Starts a query.
 */
public final class SQLite {

    private SQLite() {
    }

    /**
     * SELECT * ...: whole rows, loaded into models.
     */
    public static Select select() {
        return new Select("*");
    }

    /**
     * SELECT COUNT(*) ...
     */
    public static Select selectCountOf() {
        return new Select("COUNT(*)");
    }
}
