// Part of the Realm stand-in: the in-memory tables behind one RealmConfiguration. Rows are kept
// per class in insertion order; write transactions are serialised by one lock, can be rolled back,
// and each commit bumps the version that RealmResults re-query on and notifies change listeners
// on the thread (Looper) that registered them.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

class RealmStore {
    private final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private final List<Registration> listeners = new ArrayList<>();
    private Map<Class<?>, List<RealmModel>> savedTables;
    private Map<RealmModel, Object[]> savedValues;
    private volatile long version;

    private static class Registration {
        final RealmResults<?> results;
        final RealmChangeListener<?> listener;
        final Handler handler;

        Registration(RealmResults<?> results, RealmChangeListener<?> listener, Handler handler) {
            this.results = results;
            this.listener = listener;
            this.handler = handler;
        }
    }

    long version() {
        return version;
    }

    boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void beginTransaction() {
        // A second call on the same thread passes here, because the lock is reentrant, and takes
        // the snapshot again; Realm throws IllegalStateException when the Realm is already in a
        // write transaction.
        writeLock.lock();
        synchronized (this) {
            savedTables = new HashMap<>();
            savedValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<RealmModel>> table : tables.entrySet()) {
                savedTables.put(table.getKey(), new ArrayList<>(table.getValue()));
                for (RealmModel row : table.getValue()) savedValues.put(row, values(row));
            }
        }
    }

    void commitTransaction() {
        checkInTransaction();
        List<Registration> toNotify;
        synchronized (this) {
            savedTables = null;
            savedValues = null;
            version++;
            toNotify = new ArrayList<>(listeners);
        }
        writeLock.unlock();
        for (Registration registration : toNotify) notify(registration);
    }

    void cancelTransaction() {
        checkInTransaction();
        synchronized (this) {
            tables.clear();
            tables.putAll(savedTables);
            for (Map.Entry<RealmModel, Object[]> saved : savedValues.entrySet()) {
                setValues(saved.getKey(), saved.getValue());
            }
            savedTables = null;
            savedValues = null;
            version++;
        }
        writeLock.unlock();
    }

    private void checkInTransaction() {
        if (!isInTransaction()) throw new IllegalStateException("Not in a write transaction.");
    }

    @SuppressWarnings("unchecked")
    private <T> void notify(Registration registration) {
        RealmChangeListener<T> listener = (RealmChangeListener<T>) registration.listener;
        Runnable call = () -> {
            synchronized (this) {
                if (!listeners.contains(registration)) return;
            }
            listener.onChange((T) registration.results);
        };
        if (registration.handler == null) call.run();
        else registration.handler.post(call);
    }

    /** seenVersion: the version the results were last read at (-1: never read), so a commit since then is told of. */
    void addListener(RealmResults<?> results, RealmChangeListener<?> listener, long seenVersion) {
        Looper looper = Looper.myLooper();
        // Without a Looper the listener is still kept and is later called directly on the
        // committing thread; Realm refuses to add a change listener on a thread without a Looper
        // and throws IllegalStateException.
        Registration registration = new Registration(results, listener, looper == null ? null : new Handler(looper));
        boolean missed;
        synchronized (this) {
            listeners.add(registration);
            missed = seenVersion >= 0 && seenVersion != version;
        }
        if (missed) notify(registration);
    }

    synchronized void removeListener(RealmResults<?> results, RealmChangeListener<?> listener) {
        listeners.removeIf(r -> r.results == results && r.listener == listener);
    }

    synchronized void removeListeners(Realm realm) {
        listeners.removeIf(r -> r.results.getRealm() == realm);
    }

    /** The rows of a class, as a copy of the table in insertion order. */
    synchronized List<RealmModel> rows(Class<?> clazz) {
        List<RealmModel> rows = tables.get(clazz);
        return rows == null ? new ArrayList<>() : new ArrayList<>(rows);
    }

    /** Inserts a copy of the object, or with update, overwrites the row holding its primary key. */
    synchronized <E extends RealmModel> E put(E object, boolean update) {
        checkInTransaction();
        @SuppressWarnings("unchecked")
        Class<E> clazz = (Class<E>) object.getClass();
        Field key = primaryKey(clazz);
        if (key != null) {
            E existing = find(clazz, key, get(key, object));
            if (existing != null) {
                // Realm reports a duplicate primary key with RealmPrimaryKeyConstraintException,
                // not IllegalArgumentException.
                if (!update) throw new IllegalArgumentException("Primary key value already exists: " + get(key, object));
                setValues(existing, values(object));
                return existing;
            }
        }
        // Only the top object is copied, so linked objects and lists stay shared with the caller;
        // Realm's copyToRealm copies the whole object graph.
        E row = copy(object);
        add(row);
        return row;
    }

    synchronized <E extends RealmModel> E create(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        Field key = primaryKey(clazz);
        if (find(clazz, key, primaryKeyValue) != null) throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        E row = newInstance(clazz);
        set(key, row, primaryKeyValue);
        add(row);
        return row;
    }

    synchronized void delete(RealmModel row) {
        checkInTransaction();
        List<RealmModel> rows = tables.get(row.getClass());
        if (rows != null) rows.removeIf(r -> r == row);
        // Deleting leaves the object's field values in place and readable; Realm invalidates a
        // deleted object, so reading it throws IllegalStateException.
        if (row instanceof RealmObject) ((RealmObject) row).store = null;
    }

    private void add(RealmModel row) {
        tables.computeIfAbsent(row.getClass(), c -> new ArrayList<>()).add(row);
        // Nothing here stops a stored row's fields from being changed outside a transaction; Realm
        // throws IllegalStateException for that on managed objects.
        if (row instanceof RealmObject) ((RealmObject) row).store = this;
    }

    private <E extends RealmModel> E find(Class<E> clazz, Field key, Object value) {
        List<RealmModel> rows = tables.get(clazz);
        if (rows == null) return null;
        for (RealmModel row : rows) {
            if (java.util.Objects.equals(get(key, row), value)) return clazz.cast(row);
        }
        return null;
    }

    // ---- reflection over the model's own fields (those declared below RealmObject) ----

    static <E extends RealmModel> E copy(E object) {
        @SuppressWarnings("unchecked")
        E copy = newInstance((Class<E>) object.getClass());
        setValues(copy, values(object));
        return copy;
    }

    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) return field;
        }
        throw new IllegalArgumentException("No field '" + name + "' in " + clazz.getSimpleName());
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) return field;
        }
        return null;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object[] values(RealmModel object) {
        List<Field> fields = fields(object.getClass());
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) values[i] = get(fields.get(i), object);
        return values;
    }

    private static void setValues(RealmModel object, Object[] values) {
        List<Field> fields = fields(object.getClass());
        for (int i = 0; i < values.length; i++) set(fields.get(i), object, values[i]);
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            java.lang.reflect.Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A Realm class needs a no-argument constructor: " + clazz.getName(), e);
        }
    }
}
