/* Stand-in for xUtils 2 Selector (com.lidroid.xutils, not served by any registry): the SELECT over an entity's
 * table that DbUtils runs. */
package com.lidroid.xutils.db.sqlite;

import android.database.DatabaseUtils;

public class Selector {
    private final Class<?> entityType;
    private String where = "";

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        where = " WHERE " + columnName + " " + op + " " + DatabaseUtils.sqlEscapeString(String.valueOf(value));
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    @Override
    public String toString() {
        // Ignores any @Table name, unlike xUtils 2.
        return "SELECT * FROM " + entityType.getName().replace('.', '_') + where;
    }
}
