// Stand-in for the DBFlow library, which no registry serves: just what this app calls.
package com.raizlabs.android.dbflow.sql.language.property;

/**
 * A column of a table (the generated adapters list them in ALL_COLUMN_PROPERTIES).
 */
public interface IProperty {
}
