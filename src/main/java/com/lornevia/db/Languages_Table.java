/*
 * Maps Languages objects to the SQLite table `Languages` for DBFlow. It supplies the table's SQL
 * text, binds model fields to statement parameters, reads rows back from cursors and reports the
 * auto-increment id. The saver returned by createSingleModelSaver relies on exists, the insert
 * query and updateAutoIncrement to insert new rows and write the assigned id back into the model.
 */
package com.lornevia.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class Languages_Table extends ModelAdapter<Languages> {
    /**
     * Typed column references used in queries; ALL_COLUMN_PROPERTIES lists them in the table's
     * column order.
     */
    public static final Property<Long> idM = new Property<>(Languages.class, "idM");

    public static final Property<String> description = new Property<>(Languages.class, "description");

    public static final Property<String> label = new Property<>(Languages.class, "label");

    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{idM, description, label};

    public Languages_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Languages> getModelClass() {
        return Languages.class;
    }

    @Override
    public final Languages newInstance() {
        return new Languages();
    }

    @Override
    public final Property getProperty(String columnName) {
        String name = QueryBuilder.quoteIfNeeded(columnName);
        // Callers may pass the name with or without backticks.
        switch (name) {
            case "`label`":
                return label;
            case "`description`":
                return description;
            case "`idM`":
                return idM;
        }
        // Any name other than the three columns throws, for example `labels`.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }

    /**
     * Stores the id SQLite assigned on insert; once idM is above 0, exists can find the row for
     * later saves of the same object.
     */
    @Override
    public final void updateAutoIncrement(Languages model, Number id) {
        model.idM = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(Languages model) {
        return model.idM;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "idM";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves out idM so SQLite assigns the next id; the parameters are 1 for description and 2
        // for label.
        return "INSERT INTO `Languages`(`description`,`label`) VALUES (?,?)";
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Languages model) {
        values.put("`description`", model.description != null ? model.description : null);
        values.put("`label`", model.label != null ? model.label : null);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Languages model, int start) {
        statement.bindStringOrNull(1 + start, model.description);
        statement.bindStringOrNull(2 + start, model.label);
    }

    /**
     * idM binds twice: position 1 sets the column to its current value and position 4 selects the
     * row in the WHERE clause.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Languages model) {
        statement.bindLong(1, model.idM);
        statement.bindStringOrNull(2, model.description);
        statement.bindStringOrNull(3, model.label);
        statement.bindLong(4, model.idM);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Languages oldModel) {
        statement.bindLong(1, oldModel.idM);
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `Languages` SET `idM`=?,`description`=?,`label`=? WHERE `idM`=?";
    }

    /**
     * Full values including idM, reusing bindToInsertValues for the other two columns.
     */
    @Override
    public final void bindToContentValues(ContentValues contentValues, Languages model) {
        contentValues.put("`idM`", model.idM);
        bindToInsertValues(contentValues, model);
    }

    /**
     * Binds idM at 1 and, by passing start 1, description at 2 and label at 3, matching
     * getCompiledStatementQuery.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, Languages model) {
        statement.bindLong(1, model.idM);
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * AUTOINCREMENT keeps ids rising, so ids freed by deletes such as Delete.table are not handed
     * out again.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `Languages`(`idM` INTEGER PRIMARY KEY AUTOINCREMENT, `description` TEXT, `label` TEXT)";
    }

    @Override
    public final String getTableName() {
        return "`Languages`";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Languages` WHERE `idM`=?";
    }

    /**
     * Columns that are missing or null fall back to the OrDefault getters' defaults instead of
     * failing.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, Languages model) {
        model.idM = cursor.getLongOrDefault("idM");
        model.description = cursor.getStringOrDefault("description");
        model.label = cursor.getStringOrDefault("label");
    }

    /**
     * An id of 0 or less, as on a model never saved, counts as absent without a query; otherwise a
     * count by primary key decides.
     */
    @Override
    public final boolean exists(Languages model, DatabaseWrapper wrapper) {
        return model.idM > 0 && SQLite.selectCountOf()
                .from(Languages.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Languages model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(idM.eq(model.idM));
        return clause;
    }

    @Override
    public final ModelSaver<Languages> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Languages`(`idM`,`description`,`label`) VALUES (?,?,?)";
    }
}
