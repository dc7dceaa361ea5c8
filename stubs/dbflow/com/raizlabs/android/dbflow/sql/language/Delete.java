// Stand-in for the DBFlow library, which no registry serves: just what this app calls.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Deletes rows.
 */
public final class Delete {

    private Delete() {
    }

    /**
     * Deletes every row of the model's table.
     */
    public static void table(Class<?> table) {
        FlowManager.getDatabaseForTable(table).getWritableDatabase()
                .execSQL("DELETE FROM " + FlowManager.getModelAdapter(table).getTableName());
    }
}
