/*
 * Maps entity classes to SQLite tables in a database shared through one instance per application
 * context, creating a table on first use with a column per non-static field, then uses reflection
 * so that findById fills a new instance from the row with that id and save writes each field as
 * text, replacing any row with the same id.
 */
package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the afinal ORM's FinalDb (no registry serves it), over SQLite. Each entity class has a table
 * named after it, with a column per field (String as TEXT, int and long as INTEGER) and its field "id" as
 * primary key. Only what the app calls: find by id, and save (which replaces the row of the same id).
 */
public class FinalDb {
    private static FinalDb instance;
    private final Context context;
    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<>();

    private FinalDb(Context context) {
        this.context = context;
        db = context.openOrCreateDatabase("afinal.db", Context.MODE_PRIVATE, null);
    }

    public static synchronized FinalDb create(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new FinalDb(app);
        }
        return instance;
    }

    public synchronized <T> T findById(Object id, Class<T> clazz) {
        table(clazz);
        try (Cursor cursor = db.query(clazz.getSimpleName(), null, "id = ?", new String[]{String.valueOf(id)}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T entity = clazz.newInstance();
            for (Field field : fields(clazz)) {
                int column = cursor.getColumnIndex(field.getName());
                if (field.getType() == String.class) {
                    field.set(entity, cursor.getString(column));
                } else if (field.getType() == long.class) {
                    field.setLong(entity, cursor.getLong(column));
                } else {
                    field.setInt(entity, cursor.getInt(column));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName(), e);
        }
    }

    public synchronized void save(Object entity) {
        table(entity.getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(entity.getClass())) {
                Object value = field.get(entity);
                values.put(field.getName(), value == null ? null : String.valueOf(value));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(entity.getClass().getName(), e);
        }
        db.insertWithOnConflict(entity.getClass().getSimpleName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private void table(Class<?> clazz) {
        if (tables.add(clazz)) {
            StringBuilder columns = new StringBuilder();
            for (Field field : fields(clazz)) {
                columns.append(columns.length() == 0 ? "" : ", ").append(field.getName())
                        .append(field.getType() == String.class ? " TEXT" : " INTEGER")
                        .append(field.getName().equals("id") ? " PRIMARY KEY" : "");
            }
            db.execSQL("CREATE TABLE IF NOT EXISTS " + clazz.getSimpleName() + " (" + columns + ")");
        }
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
