// Stands in for Realm: a handle on the in-memory store of the default RealmConfiguration. It
// queries, copies objects in and out, runs write transactions (rolled back when a Transaction
// throws) and, on close, drops the change listeners of the results it handed out.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

public class Realm implements Closeable {
    private static RealmConfiguration defaultConfiguration;

    final RealmStore store;
    private boolean closed;

    private Realm(RealmStore store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /** The in-memory store needs no files, so there is nothing to set up. */
    public static void init(Context context) {
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static synchronized Realm getDefaultInstance() {
        // The library's init sets a default configuration, but init here sets none, so this throws
        // until setDefaultConfiguration is called.
        if (defaultConfiguration == null) throw new IllegalStateException("Call Realm.setDefaultConfiguration() first.");
        // Each call gives a new handle, so closing one leaves the others open, whereas Realm
        // shares one reference-counted instance per thread.
        return new Realm(defaultConfiguration.store);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        store.beginTransaction();
    }

    public void commitTransaction() {
        store.commitTransaction();
    }

    public void cancelTransaction() {
        store.cancelTransaction();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        return store.create(clazz, primaryKeyValue);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return store.put(object, false);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return store.put(object, true);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> rows = new ArrayList<>();
        for (E object : objects) rows.add(store.put(object, true));
        return rows;
    }

    /** A detached copy: later writes to it are not stored. */
    public <E extends RealmModel> E copyFromRealm(E object) {
        return RealmStore.copy(object);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) copies.add(RealmStore.copy(object));
        return copies;
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (store.isInTransaction()) store.cancelTransaction();
        store.removeListeners(this);
        closed = true;
    }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has been closed.");
    }
}
