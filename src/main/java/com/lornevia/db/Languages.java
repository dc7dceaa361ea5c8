/*
 * DBFlow row for the Languages table: an auto-increment id plus a description key and its
 * translated label.
 */
package com.lornevia.db;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

@Table(database = DatabaseModule.class)
public class Languages  extends BaseModel implements Serializable {

    @PrimaryKey(autoincrement = true)
    public long idM;

    @Column
    public String description;

    @Column
    public String label;

    /**
     * Only sets the two fields; save() must follow to write the row, and idM stays 0 until then.
     */
    public void insertRow(String description, String label) {
        this.description = description;
        this.label = label;
    }
}
