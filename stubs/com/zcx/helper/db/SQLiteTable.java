// Stand-in for the com.zcx.helper app framework (not served by any registry): a SQLite table of entities T,
// one column per public field of T (String, int, long, boolean, double), named by @SQLiteTableInit. Values go
// as SQL parameters.
package com.zcx.helper.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zcx.helper.entity.AppEntity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SQLiteTable<T extends AppEntity> {

    private final SQLiteTableInit init;
    private final Class<T> entityClass;
    private final List<Field> columns = new ArrayList<>();
    private SQLiteOpenHelper helper;

    @SuppressWarnings("unchecked")
    public SQLiteTable() {
        init = getClass().getAnnotation(SQLiteTableInit.class);
        if (init == null) {
            throw new IllegalStateException(getClass().getName() + " needs @SQLiteTableInit");
        }
        Class<T> found = null;
        for (Class<?> c = getClass(); c != SQLiteTable.class && found == null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == SQLiteTable.class) {
                found = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        if (found == null) {
            throw new IllegalStateException(getClass().getName() + " must name its entity in SQLiteTable<T>");
        }
        entityClass = found;
        for (Field field : entityClass.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && sqlType(field.getType()) != null) {
                columns.add(field);
            }
        }
    }

    public void insert(T entity) {
        ContentValues values = new ContentValues();
        for (Field field : columns) {
            Object value = get(field, entity);
            if (value == null) {
                values.putNull(field.getName());
            } else if (value instanceof Boolean) {
                values.put(field.getName(), (Boolean) value ? 1 : 0);
            } else {
                values.put(field.getName(), value.toString());
            }
        }
        db().insert(quote(init.name()), null, values);
    }

    /**
     * Rows whose query_field equals value, oldest first; never null.
     */
    public List<T> queryBy(String value) {
        List<T> result = new ArrayList<>();
        Cursor cursor = value == null
                ? db().rawQuery("SELECT * FROM " + quote(init.name()) + " WHERE " + quote(init.query_field()) + " IS NULL ORDER BY _id", null)
                : db().rawQuery("SELECT * FROM " + quote(init.name()) + " WHERE " + quote(init.query_field()) + " = ? ORDER BY _id", new String[]{value});
        try {
            while (cursor.moveToNext()) {
                result.add(read(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Deletes the rows whose delete_field equals that field of the entity.
     */
    public void delete(T entity) {
        Object value = get(column(init.delete_field()), entity);
        if (value == null) {
            db().delete(quote(init.name()), quote(init.delete_field()) + " IS NULL", null);
        } else {
            db().delete(quote(init.name()), quote(init.delete_field()) + " = ?", new String[]{sqlString(value)});
        }
    }

    public void delete(List<T> entities) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (T entity : new ArrayList<>(entities)) {
                delete(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    void attach(SQLiteOpenHelper helper) {
        this.helper = helper;
        create(helper.getWritableDatabase());
    }

    void create(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + quote(init.name())
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns) {
            sql.append(", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
        }
        db.execSQL(sql.append(')').toString());
    }

    void drop(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + quote(init.name()));
    }

    private SQLiteDatabase db() {
        if (helper == null) {
            throw new IllegalStateException(getClass().getName() + " is not in an open SQLite database yet");
        }
        return helper.getWritableDatabase();
    }

    private T read(Cursor cursor) {
        T entity;
        try {
            entity = entityClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + entityClass.getName(), e);
        }
        for (Field field : columns) {
            int index = cursor.getColumnIndex(field.getName());
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> type = field.getType();
            Object value;
            if (type == String.class) {
                value = cursor.getString(index);
            } else if (type == int.class || type == Integer.class) {
                value = cursor.getInt(index);
            } else if (type == long.class || type == Long.class) {
                value = cursor.getLong(index);
            } else if (type == boolean.class || type == Boolean.class) {
                value = cursor.getInt(index) != 0;
            } else {
                value = cursor.getDouble(index);
            }
            try {
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return entity;
    }

    private Field column(String name) {
        for (Field field : columns) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalStateException(entityClass.getName() + " has no column " + name);
    }

    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sqlString(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return value.toString();
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
