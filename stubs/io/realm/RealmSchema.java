// Stands in for Realm's RealmSchema: the table descriptions a migration creates and edits.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmSchema {
    private final Map<String, RealmObjectSchema> tables = new LinkedHashMap<>();

    public RealmObjectSchema get(String className) {
        // Only classes made by create are found here; Realm's schema also finds classes that
        // already exist.
        return tables.get(className);
    }

    public RealmObjectSchema create(String className) {
        if (tables.containsKey(className)) throw new IllegalArgumentException("Class already exists: " + className);
        RealmObjectSchema table = new RealmObjectSchema(className);
        tables.put(className, table);
        return table;
    }
}
