// Stand-in for the DBFlow library, which no registry serves: just what this app calls.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of a generated database class: holds its table adapters and opens the SQLite file named by
 * getDatabaseName(), creating every table from its adapter's creation query.
 */
public abstract class DatabaseDefinition {

    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new HashMap<>();

    private OpenHelper openHelper;

    protected <T> void addModelAdapter(ModelAdapter<T> modelAdapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(modelAdapter.getModelClass(), this);
        modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
    }

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract boolean isForeignKeysSupported();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract boolean backupEnabled();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return (ModelAdapter<T>) modelAdapters.get(table);
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (openHelper == null) {
            openHelper = new OpenHelper(FlowManager.getContext(), getDatabaseName(), getDatabaseVersion());
        }
        return new DatabaseWrapper(openHelper.getWritableDatabase());
    }

    synchronized void close() {
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
    }

    private class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        @Override
        public void onConfigure(SQLiteDatabase db) {
            db.setForeignKeyConstraintsEnabled(isForeignKeysSupported());
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // No migrations exist; tables added since the old version are created.
            createTables(db);
        }

        /**
         * Runs every registered adapter's creation query one by one, outside any transaction.
         * DBFlow's helper runs them inside one transaction and skips tables whose adapter asks not
         * to be created with the database.
         */
        private void createTables(SQLiteDatabase db) {
            for (ModelAdapter<?> modelAdapter : modelAdapters.values()) {
                db.execSQL(modelAdapter.getCreationQuery());
            }
        }
    }
}
