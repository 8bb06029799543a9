/* Stand-in for xUtils 2 DbUtils (com.lidroid.xutils, not served by any registry): keeps entity objects in an
 * Android SQLite database, a table per class (named after the class) with a column per String/int/long/boolean
 * field of the class and its superclasses; the field "id" is the autoincrement key. */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds each table from reflected String, int, long and boolean fields only, whereas xUtils 2
 * also converts other field types such as Date, float, double and byte arrays.
 */
public class DbUtils {
    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(DaoConfig config) {
        SQLiteDatabase db = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
        // Only stamps the version; xUtils 2 compares it with the stored one and calls the
        // DaoConfig's upgrade listener, which this DaoConfig lacks.
        db.setVersion(config.dbVersion);
        return new DbUtils(db);
    }

    public void save(Object entity) throws DbException {
        try {
            ContentValues values = values(entity, null);
            values.remove("id");
            db.insertOrThrow(table(entity.getClass()), null, values);
        } catch (ReflectiveOperationException | SQLException e) {
            throw new DbException(e);
        }
    }

    /** Updates the row with the entity's id: the given columns, or all of them when none are given. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        try {
            ContentValues values = values(entity, updateColumnNames.length == 0 ? null : Arrays.asList(updateColumnNames));
            String id = values.getAsString("id");
            values.remove("id");
            db.update(table(entity.getClass()), values, "id = ?", new String[]{id});
        } catch (ReflectiveOperationException | SQLException e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        List<T> list = new ArrayList<>();
        Class<?> type = selector.getEntityType();
        try {
            table(type);
            try (Cursor cursor = db.rawQuery(selector.toString(), null)) {
                while (cursor.moveToNext()) {
                    Object entity = type.getDeclaredConstructor().newInstance();
                    for (Field field : columns(type)) {
                        int i = cursor.getColumnIndexOrThrow(field.getName());
                        Class<?> t = field.getType();
                        field.set(entity, t == String.class ? cursor.getString(i) : t == long.class ? cursor.getLong(i)
                                : t == boolean.class ? (Object) (cursor.getInt(i) != 0) : cursor.getInt(i));
                    }
                    list.add((T) entity);
                }
            }
        } catch (ReflectiveOperationException | SQLException e) {
            throw new DbException(e);
        }
        return list;
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector);
        return list.isEmpty() ? null : list.get(0);
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Class<?> t = field.getType();
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !field.isSynthetic()
                        && (t == String.class || t == int.class || t == long.class || t == boolean.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private ContentValues values(Object entity, List<String> only) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass())) {
            String name = field.getName();
            if (only == null || only.contains(name) || "id".equals(name)) {
                Object value = field.get(entity);
                if (value instanceof Boolean) {
                    value = (Boolean) value ? 1 : 0;
                }
                values.put(name, value == null ? null : String.valueOf(value));
            }
        }
        return values;
    }

    /** The class's table, created on first use. */
    private String table(Class<?> type) {
        String name = type.getName().replace('.', '_');
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
        for (Field field : columns(type)) {
            String column = field.getName();
            sql.append("id".equals(column) ? "id INTEGER PRIMARY KEY AUTOINCREMENT"
                    : column + (field.getType() == String.class ? " TEXT" : " INTEGER")).append(',');
        }
        sql.setCharAt(sql.length() - 1, ')');
        db.execSQL(sql.toString());
        return name;
    }

    public static class DaoConfig {
        private final Context context;
        private String dbName;
        private int dbVersion;

        public DaoConfig(Context context) {
            this.context = context;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }
}
