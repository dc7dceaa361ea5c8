// Stand-in for the DBFlow library, which no registry serves: just what this app calls.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Base of a generated table adapter: the generated subclass supplies the table's SQL and the
 * mapping between model fields and columns; saving goes through its model saver.
 */
public abstract class ModelAdapter<TModel> {

    private final DatabaseDefinition databaseDefinition;

    private ModelSaver<TModel> modelSaver;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    /**
     * Saves through the writable database of the definition given to the constructor. DBFlow's
     * ModelAdapter also offers insert, update, delete and load calls, which this stub does not
     * have.
     */
    public boolean save(TModel model) {
        return getModelSaver().save(model, databaseDefinition.getWritableDatabase());
    }

    private synchronized ModelSaver<TModel> getModelSaver() {
        if (modelSaver == null) {
            modelSaver = createSingleModelSaver();
            modelSaver.setModelAdapter(this);
        }
        return modelSaver;
    }

    public abstract Class<TModel> getModelClass();

    public abstract TModel newInstance();

    public abstract Property getProperty(String columnName);

    public abstract void updateAutoIncrement(TModel model, Number id);

    public abstract Number getAutoIncrementingId(TModel model);

    public abstract String getAutoIncrementingColumnName();

    public abstract IProperty[] getAllColumnProperties();

    public abstract String getInsertStatementQuery();

    public abstract void bindToInsertValues(ContentValues values, TModel model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, TModel model, int start);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, TModel model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, TModel model);

    public abstract String getUpdateStatementQuery();

    public abstract void bindToContentValues(ContentValues contentValues, TModel model);

    public abstract void bindToStatement(DatabaseStatement statement, TModel model);

    public abstract String getCreationQuery();

    public abstract String getTableName();

    public abstract String getDeleteStatementQuery();

    public abstract void loadFromCursor(FlowCursor cursor, TModel model);

    public abstract boolean exists(TModel model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(TModel model);

    public abstract ModelSaver<TModel> createSingleModelSaver();

    public abstract String getCompiledStatementQuery();
}
