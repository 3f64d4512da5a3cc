// Stands in for Realm's RealmObject: a stored row that knows its store, so it can delete itself.
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient RealmStore store;

    public RealmObject() {
    }

    public final void deleteFromRealm() {
        if (store == null) throw new IllegalStateException("This object is not in a Realm.");
        store.delete(this);
    }
}
