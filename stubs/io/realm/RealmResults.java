// Stands in for Realm's RealmResults: a live list of a query's rows. It queries again whenever a
// write has been committed since it last looked, and calls its change listeners after each commit,
// and a new listener at once for a commit made since the list was last read.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final Realm realm;
    private final RealmQuery<E> query;
    private List<E> rows;
    private long version = -1;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
    }

    public Realm getRealm() {
        return realm;
    }

    /**
     * Reading these results after their Realm is closed still queries the store here, whereas
     * Realm throws IllegalStateException.
     */
    private List<E> rows() {
        long current = realm.store.version();
        if (rows == null || version != current) {
            rows = query.evaluate();
            version = current;
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public boolean deleteAllFromRealm() {
        List<E> all = rows();
        for (E row : all) realm.store.delete(row);
        return !all.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        realm.store.addListener(this, listener, rows == null ? -1 : version);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        realm.store.removeListener(this, listener);
    }
}
