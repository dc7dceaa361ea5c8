// Stand-in for the DBFlow library, which no registry serves: just what this app calls.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * A whole query, SELECT ... FROM table WHERE condition, run against the table's database with the
 * condition's values bound as parameters.
 */
public class Where<T> {

    private final String columns;

    private final Class<T> table;

    private final SQLOperator condition;

    Where(String columns, Class<T> table, SQLOperator condition) {
        this.columns = columns;
        this.table = table;
        this.condition = condition;
    }

    /**
     * Every matching row as a model.
     */
    public List<T> queryList() {
        return query("");
    }

    /**
     * The first matching row as a model, or null when none matches.
     */
    public T querySingle() {
        List<T> models = query(" LIMIT 1");
        return models.isEmpty() ? null : models.get(0);
    }

    /**
     * Whether any row matches, asked of the given database.
     */
    public boolean hasData(DatabaseWrapper wrapper) {
        List<String> args = new ArrayList<>();
        String sql = buildQuery("COUNT(*)", args, "");
        FlowCursor cursor = wrapper.rawQuery(sql, args.toArray(new String[args.size()]));
        try {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private List<T> query(String suffix) {
        ModelAdapter<T> modelAdapter = FlowManager.getModelAdapter(table);
        DatabaseWrapper wrapper = FlowManager.getDatabaseForTable(table).getWritableDatabase();
        List<String> args = new ArrayList<>();
        String sql = buildQuery(columns, args, suffix);
        List<T> models = new ArrayList<>();
        FlowCursor cursor = wrapper.rawQuery(sql, args.toArray(new String[args.size()]));
        try {
            while (cursor.moveToNext()) {
                T model = modelAdapter.newInstance();
                modelAdapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    private String buildQuery(String selectColumns, List<String> args, String suffix) {
        StringBuilder sql = new StringBuilder("SELECT ").append(selectColumns).append(" FROM ")
                .append(FlowManager.getModelAdapter(table).getTableName()).append(" WHERE ");
        condition.appendConditionToQuery(sql, args);
        return sql.append(suffix).toString();
    }
}
