/*
 * Declares the DBFlow database holding the Languages table, with its file name and schema version.
 */
package com.lornevia.db;

import com.raizlabs.android.dbflow.annotation.Database;

@Database(version = DatabaseModule.VERSION, name = DatabaseModule.NAME)
public class DatabaseModule {
    public static final String NAME = "VERSION1";
    public static final int VERSION = 1;
}
