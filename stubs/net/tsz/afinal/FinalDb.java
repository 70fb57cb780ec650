/*
 * Maps each entity class to one SQLite table by reflection. Every public operation first calls
 * checkTable, which runs CREATE TABLE IF NOT EXISTS once per class per FinalDb. Writes build their
 * ContentValues field by field, and reads rebuild entities through a no-arg constructor from
 * cursor columns, in rowid order.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.annotation.sqlite.Id;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for afinal's FinalDb: a small ORM over android.database.sqlite. One table per entity
 * class (named after the class, '.' replaced by '_'), one column per non-static, non-transient
 * field of type String (TEXT) or long (INTEGER), the types the entities have; the field
 * annotated {@link Id} is the primary key. Values are always bound as parameters.
 */
public class FinalDb {
    private static final Map<String, FinalDb> OPEN = new HashMap<>();

    private final SQLiteDatabase db;
    private final Set<Class<?>> checkedTables = new HashSet<>();

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    /** The database file dbName of the app (one instance per file). */
    public static synchronized FinalDb create(Context context, String dbName) {
        String path = context.getDatabasePath(dbName).getAbsolutePath();
        FinalDb finalDb = OPEN.get(path);
        if (finalDb == null) {
            finalDb = new FinalDb(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            OPEN.put(path, finalDb);
        }
        return finalDb;
    }

    /** Inserts the entity; false when the row could not be inserted (e.g. its id is already stored). */
    public boolean save(Object entity) {
        checkTable(entity.getClass());
        return db.insert(table(entity.getClass()), null, values(entity, true)) != -1;
    }

    /** Updates the stored row with the entity's id. */
    public void update(Object entity) {
        Class<?> clazz = entity.getClass();
        checkTable(clazz);
        Field id = idField(clazz);
        db.update(table(clazz), values(entity, false), quote(id.getName()) + "=?",
                new String[]{String.valueOf(get(id, entity))});
    }

    public <T> T findById(Object id, Class<T> clazz) {
        List<T> found = query(clazz, quote(idField(clazz).getName()) + "=?", new String[]{String.valueOf(id)});
        return found.isEmpty() ? null : found.get(0);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, null, null);
    }

    public void deleteById(Class<?> clazz, Object id) {
        checkTable(clazz);
        db.delete(table(clazz), quote(idField(clazz).getName()) + "=?", new String[]{String.valueOf(id)});
    }

    public void deleteAll(Class<?> clazz) {
        checkTable(clazz);
        db.delete(table(clazz), null, null);
    }

    private <T> List<T> query(Class<T> clazz, String where, String[] args) {
        checkTable(clazz);
        List<T> list = new ArrayList<>();
        Cursor c = db.query(table(clazz), null, where, args, null, null, "rowid");
        try {
            while (c.moveToNext()) {
                T entity = newInstance(clazz);
                for (Field f : fields(clazz)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) {
                        continue;
                    }
                    set(f, entity, f.getType() == String.class ? c.getString(i) : c.getLong(i));
                }
                list.add(entity);
            }
        } finally {
            c.close();
        }
        return list;
    }

    private ContentValues values(Object entity, boolean withId) {
        ContentValues cv = new ContentValues();
        for (Field f : fields(entity.getClass())) {
            if (!withId && f.isAnnotationPresent(Id.class)) {
                continue;
            }
            Object v = get(f, entity);
            if (v == null) {
                cv.putNull(f.getName());
            } else if (v instanceof Long) {
                cv.put(f.getName(), (Long) v);
            } else {
                cv.put(f.getName(), v.toString());
            }
        }
        return cv;
    }

    private synchronized void checkTable(Class<?> clazz) {
        if (checkedTables.contains(clazz)) {
            return;
        }
        Field id = idField(clazz);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(clazz)).append(" (");
        String sep = "";
        for (Field f : fields(clazz)) {
            sql.append(sep).append(quote(f.getName())).append(f.getType() == String.class ? " TEXT" : " INTEGER");
            if (f.equals(id)) {
                sql.append(" PRIMARY KEY");
            }
            sep = ", ";
        }
        db.execSQL(sql.append(')').toString());
        checkedTables.add(clazz);
    }

    private static String table(Class<?> clazz) {
        return quote(clazz.getName().replace('.', '_'));
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }

    /** The stored fields of clazz and its superclasses. */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()
                        && (f.getType() == String.class || f.getType() == long.class)) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static Field idField(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(Id.class)) {
                return f;
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no field annotated @Id");
    }

    private static <T> T newInstance(Class<T> clazz) {
        try {
            Constructor<T> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a no-arg constructor", e);
        }
    }

    private static Object get(Field f, Object entity) {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object entity, Object value) {
        try {
            f.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
