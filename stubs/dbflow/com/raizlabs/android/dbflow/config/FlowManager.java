// Stand-in for the DBFlow library, which no registry serves: just what this app calls.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Entry point: init loads the app's generated database holder by name, and the query and save
 * code asks here for a table's database and adapter.
 */
public final class FlowManager {

    private static final String GENERATED_HOLDER = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static FlowConfig config;

    private static DatabaseHolder holder;

    private FlowManager() {
    }

    /**
     * Screens call this every time they start. Called again with the same application context it
     * does nothing; with another one (a new application) the old databases are closed and the
     * holder is loaded afresh, so they reopen under the new context.
     */
    public static synchronized void init(FlowConfig flowConfig) {
        if (config != null && config.getContext() == flowConfig.getContext()) {
            return;
        }
        if (holder != null) {
            for (DatabaseDefinition database : holder.getDatabaseDefinitions()) {
                database.close();
            }
        }
        try {
            holder = (DatabaseHolder) Class.forName(GENERATED_HOLDER).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + GENERATED_HOLDER, e);
        }
        config = flowConfig;
    }

    static synchronized Context getContext() {
        if (config == null) {
            throw new IllegalStateException("FlowManager.init has not been called");
        }
        return config.getContext();
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        if (holder == null) {
            throw new IllegalStateException("FlowManager.init has not been called");
        }
        DatabaseDefinition database = holder.getDatabaseForTable(table);
        if (database == null) {
            throw new IllegalArgumentException("No database holds the table " + table.getName());
        }
        return database;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }
}
