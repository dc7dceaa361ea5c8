// Stand-in for the DBFlow library, which no registry serves: just what this app calls.
package com.raizlabs.android.dbflow.config;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Base of the app's generated holder: knows which database each table belongs to. The generated
 * databases register their tables here from their constructors (see
 * DatabaseDefinition.addModelAdapter).
 */
public abstract class DatabaseHolder {

    private final Map<Class<?>, DatabaseDefinition> databaseForTable = new HashMap<>();

    void putDatabaseForTable(Class<?> table, DatabaseDefinition database) {
        databaseForTable.put(table, database);
    }

    DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseForTable.get(table);
    }

    Collection<DatabaseDefinition> getDatabaseDefinitions() {
        return new LinkedHashSet<>(databaseForTable.values());
    }
}
