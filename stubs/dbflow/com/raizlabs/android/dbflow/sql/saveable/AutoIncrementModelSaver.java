// Stand-in for the DBFlow library, which no registry serves: just what this app calls.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Saver for a table with an auto-increment key: after an insert the id SQLite assigned is written
 * back into the model.
 */
public class AutoIncrementModelSaver<TModel> extends ModelSaver<TModel> {

    @Override
    public synchronized long insert(TModel model, DatabaseWrapper wrapper) {
        long id = super.insert(model, wrapper);
        if (id > -1) {
            getModelAdapter().updateAutoIncrement(model, id);
        }
        return id;
    }
}
