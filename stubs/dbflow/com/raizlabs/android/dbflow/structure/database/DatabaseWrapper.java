// Stand-in for the DBFlow library, which no registry serves: just what this app calls.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * An open SQLite database as the adapters, savers and queries use it.
 */
public class DatabaseWrapper {

    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public DatabaseStatement compileStatement(String sql) {
        return new DatabaseStatement(database.compileStatement(sql));
    }

    /**
     * Runs a query; args fill its ? placeholders in order.
     */
    public FlowCursor rawQuery(String sql, String[] args) {
        return new FlowCursor(database.rawQuery(sql, args));
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }
}
