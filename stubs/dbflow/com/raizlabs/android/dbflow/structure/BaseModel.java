// Stand-in for the DBFlow library, which no registry serves: just what this app calls.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Base of a model class: save() stores the row through the table's generated adapter.
 */
public class BaseModel {

    /**
     * Inserts the row, or updates it when it already exists. Returns whether a row was written.
     */
    @SuppressWarnings("unchecked")
    public boolean save() {
        ModelAdapter<BaseModel> modelAdapter = (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
        return modelAdapter.save(this);
    }
}
