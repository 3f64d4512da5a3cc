// Stands in for Realm's RealmModel: the type of every object the in-memory store keeps.
package io.realm;

public interface RealmModel {
}
