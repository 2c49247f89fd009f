/*
 * Stand-in for LitePal's DataSupport (see org.litepal.LitePalApplication): each model class is a
 * table named after it, made on first use from its own non-static fields of plain types (other
 * fields, such as lists, are not stored), with LitePal's "id" primary key.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.LitePalApplication;

public class DataSupport {
    private static Context dbContext;
    private static SQLiteDatabase db;
    private static final Set<Class<?>> tables = new HashSet<>();

    /** The row id, 0 until the row is saved. */
    long baseObjId;

    private static synchronized SQLiteDatabase db(Class<?> modelClass) {
        Context context = LitePalApplication.getContext();
        if (db == null || dbContext != context) {
            dbContext = context;
            db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
            tables.clear();
        }
        if (tables.add(modelClass)) {
            // An existing table is never altered here, so a field added later has no column and
            // saving it fails; LitePal upgrades its tables when the version in its configuration
            // rises.
            StringBuilder sql = new StringBuilder("create table if not exists " + table(modelClass)
                    + " (id integer primary key autoincrement");
            for (Field f : columns(modelClass)) {
                Class<?> t = f.getType();
                sql.append(", ").append(f.getName()).append(t == String.class ? " text"
                        : t == double.class || t == Double.class || t == float.class || t == Float.class ? " real" : " integer");
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    private static boolean plain(Class<?> t) {
        // Only primitives, numbers, Boolean and String become columns here; LitePal also stores
        // java.util.Date fields, which this skips.
        return t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = modelClass; c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && plain(f.getType())
                        && !f.getName().equalsIgnoreCase("id") && !f.isSynthetic()) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equalsIgnoreCase("id") && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Only reflection errors give false here; an SQLite exception from insert or update
     * propagates, where LitePal's save catches any exception and returns false.
     */
    public synchronized boolean save() {
        try {
            ContentValues values = new ContentValues();
            for (Field f : columns(getClass())) {
                Object v = f.get(this);
                if (v == null) {
                    values.putNull(f.getName());
                } else if (v instanceof Boolean) {
                    values.put(f.getName(), (Boolean) v ? 1 : 0);
                } else {
                    values.put(f.getName(), v.toString());
                }
            }
            SQLiteDatabase d = db(getClass());
            if (baseObjId > 0) {
                d.update(table(getClass()), values, "id = ?", new String[]{String.valueOf(baseObjId)});
            } else {
                baseObjId = d.insert(table(getClass()), null, values);
                Field id = idField(getClass());
                if (id != null && (id.getType() == long.class || id.getType() == int.class)) {
                    if (id.getType() == long.class) {
                        id.setLong(this, baseObjId);
                    } else {
                        id.setInt(this, (int) baseObjId);
                    }
                }
            }
            return baseObjId > 0;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    public synchronized int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int n = db(getClass()).delete(table(getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return n;
    }

    public long getBaseObjId() {
        return baseObjId;
    }

    /**
     * Rows are saved one by one with no transaction, so a failure partway leaves the earlier rows
     * saved; LitePal's saveAll runs them in one transaction.
     */
    public static synchronized <T extends DataSupport> void saveAll(Collection<T> collection) {
        if (collection == null) {
            return;
        }
        for (T t : collection) {
            t.save();
        }
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return db(modelClass).delete(table(modelClass), where, args);
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids.length == 0) {
            return query(modelClass, null, null, "id", null);
        }
        List<T> list = new ArrayList<>();
        for (long id : ids) {
            list.addAll(query(modelClass, "id = ?", new String[]{String.valueOf(id)}, null, null));
        }
        return list;
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, null, null, "id", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static synchronized boolean isExist(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        Cursor c = db(modelClass).query(table(modelClass), new String[]{"id"}, where, args, null, null, null, "1");
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static ClusterQuery limit(int value) {
        return new ClusterQuery().limit(value);
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    static synchronized <T> List<T> query(Class<T> modelClass, String where, String[] args, String order, String limit) {
        List<T> list = new ArrayList<>();
        List<Field> columns = columns(modelClass);
        Field idField = idField(modelClass);
        Cursor c = db(modelClass).query(table(modelClass), null, where, args, null, null, order, limit);
        try {
            while (c.moveToNext()) {
                T t = modelClass.newInstance();
                long id = c.getLong(c.getColumnIndex("id"));
                ((DataSupport) t).baseObjId = id;
                if (idField != null && idField.getType() == long.class) {
                    idField.setLong(t, id);
                } else if (idField != null && idField.getType() == int.class) {
                    idField.setInt(t, (int) id);
                }
                for (Field f : columns) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) {
                        continue;
                    }
                    // char fields get a column and are written by save, but no branch below reads
                    // them back, so they keep their default after a query; LitePal restores char
                    // fields.
                    Class<?> type = f.getType();
                    if (type == String.class) {
                        f.set(t, c.getString(i));
                    } else if (type == int.class || type == Integer.class) {
                        f.set(t, c.getInt(i));
                    } else if (type == long.class || type == Long.class) {
                        f.set(t, c.getLong(i));
                    } else if (type == double.class || type == Double.class) {
                        f.set(t, c.getDouble(i));
                    } else if (type == float.class || type == Float.class) {
                        f.set(t, c.getFloat(i));
                    } else if (type == short.class || type == Short.class) {
                        f.set(t, c.getShort(i));
                    } else if (type == boolean.class || type == Boolean.class) {
                        f.set(t, c.getInt(i) != 0);
                    }
                }
                list.add(t);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return list;
    }
}
