// Stands in for Realm's RealmChangeListener: called after each committed write.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
