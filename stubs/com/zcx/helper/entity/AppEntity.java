// Stand-in for the com.zcx.helper app framework (not served by any registry): base of SQLiteTable rows; the
// public fields of a subclass are the columns.
package com.zcx.helper.entity;

public class AppEntity {

    public AppEntity() {
    }
}
