// Stands in for Realm's FieldAttribute, recorded by RealmObjectSchema.
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY,
    REQUIRED
}
