package com.raizlabs.android.dbflow.config;

/**
 * The generated holder that FlowManager.init loads by name: it registers every database of the
 * app. Written by hand in the generated style, as the generated file was missing.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

  public GeneratedDatabaseHolder() {
    // The database registers each of its tables with this holder from its constructor.
    new DatabaseModuleDatabaseModule_Database(this);
  }
}
