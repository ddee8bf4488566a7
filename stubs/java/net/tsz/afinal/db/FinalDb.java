/*
 * Stand-in for the afinal library's FinalDb ORM (net.tsz.afinal), which no registry serves.
 * Only the members the app calls: each entity class is a table named after the class, its
 * String/number/boolean fields are columns, and an int field "id" is the generated key.
 */
package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinalDb {
    private final SQLiteDatabase db;
    private final Set<Class<?>> checked = new HashSet<>();

    private FinalDb(Context context, String dbName) {
        db = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static FinalDb create(Context context, String dbName) {
        return new FinalDb(context, dbName);
    }

    /**
     * This save writes the generated row id back into the entity's int id field; in afinal, only
     * saveBindId does that, and plain save leaves the entity unchanged.
     */
    public void save(Object entity) {
        Class<?> clazz = entity.getClass();
        table(clazz);
        ContentValues values = new ContentValues();
        Field idField = idField(clazz);
        try {
            for (Field field : columns(clazz)) {
                if (field != idField) {
                    Object value = field.get(entity);
                    values.put(field.getName(), value == null ? null : String.valueOf(value));
                }
            }
            long id = db.insert(name(clazz), null, values);
            if (idField != null) {
                idField.setInt(entity, (int) id);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null);
    }

    /** Rows matching where, whose "?" marks take args. */
    public <T> List<T> findAllByWhere(Class<T> clazz, String where, String... args) {
        table(clazz);
        List<T> list = new ArrayList<>();
        // Rows come back ordered by id whenever the class has an int id field, whereas afinal's
        // findAllByWhere adds no ordering unless one is asked for.
        Cursor cursor = db.query(name(clazz), null, where, args, null, null, idField(clazz) != null ? "id" : null);
        try {
            while (cursor.moveToNext()) {
                T entity = clazz.newInstance();
                for (Field field : columns(clazz)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, convert(field.getType(), cursor.getString(index)));
                    }
                }
                list.add(entity);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    public void deleteByWhere(Class<?> clazz, String where, String... args) {
        table(clazz);
        db.delete(name(clazz), where, args);
    }

    public void deleteAll(Class<?> clazz) {
        deleteByWhere(clazz, null);
    }

    private void table(Class<?> clazz) {
        if (checked.contains(clazz)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name(clazz) + " (");
        boolean first = true;
        Field idField = idField(clazz);
        for (Field field : columns(clazz)) {
            sql.append(first ? "" : ", ").append(field.getName())
                    .append(field == idField ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT");
            first = false;
        }
        db.execSQL(sql.append(")").toString());
        checked.add(clazz);
    }

    private static String name(Class<?> clazz) {
        return clazz.getName().replace('.', '_').replace('$', '_');
    }

    /**
     * Only an int field named exactly id counts as the key here; afinal also takes a field
     * annotated as the id, or one named _id.
     */
    private static Field idField(Class<?> clazz) {
        for (Field field : columns(clazz)) {
            if (field.getName().equals("id") && field.getType() == int.class) {
                return field;
            }
        }
        return null;
    }

    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Class<?> type = field.getType();
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())
                        && !field.isSynthetic() && (type.isPrimitive() || type == String.class
                        || Number.class.isAssignableFrom(type) || type == Boolean.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Object convert(Class<?> type, String value) {
        if (type == String.class) {
            return value;
        } else if (type == int.class || type == Integer.class) {
            return Integer.valueOf(value);
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(value);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(value);
        } else if (type == double.class || type == Double.class) {
            return Double.valueOf(value);
        } else if (type == float.class || type == Float.class) {
            return Float.valueOf(value);
        }
        return null;
    }
}
