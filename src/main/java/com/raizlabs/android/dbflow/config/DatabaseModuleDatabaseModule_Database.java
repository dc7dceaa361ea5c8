package com.raizlabs.android.dbflow.config;

import com.lornevia.db.DatabaseModule;
import com.lornevia.db.Languages_Table;

/**
 * This is generated code. Please do not modify and instead configure in the
 * {@link Database} annotation.
 * <p>
 * This is generated to connect {@link ModelAdapter} and
 * {@link ModelViewAdapter} to the database as well as being the base generated database.
 */
public final class DatabaseModuleDatabaseModule_Database extends DatabaseDefinition {

  /**
   * Registers the Languages table adapter with the holder; a table whose adapter is not added here
   * is not part of this database.
   */
  public DatabaseModuleDatabaseModule_Database(DatabaseHolder holder) {
    addModelAdapter(new Languages_Table(this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return DatabaseModule.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final String getDatabaseName() {
    // This name is the database file name, so changing it opens a different, empty database.
    return "VERSION1";
  }

  @Override
  public final int getDatabaseVersion() {
    // Raising this number makes DBFlow run migrations on existing installs.
    return 1;
  }
}
