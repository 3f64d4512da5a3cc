// Stands in for Realm's RealmObjectSchema: one table's fields, their types, attributes and
// nullability.
package io.realm;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {
    static class Field {
        final Class<?> type;
        final Set<FieldAttribute> attributes = EnumSet.noneOf(FieldAttribute.class);
        boolean nullable;

        Field(Class<?> type, FieldAttribute[] attributes) {
            this.type = type;
            this.attributes.addAll(Arrays.asList(attributes));
            // Primitives and REQUIRED fields hold no null; boxed types and strings do.
            this.nullable = !type.isPrimitive() && !this.attributes.contains(FieldAttribute.REQUIRED);
        }
    }

    private final String className;
    final Map<String, Field> fields = new LinkedHashMap<>();

    RealmObjectSchema(String className) {
        this.className = className;
    }

    /**
     * Any Class is taken as a field type here, whereas Realm's addField throws
     * IllegalArgumentException for a type it does not support.
     */
    public RealmObjectSchema addField(String name, Class<?> type, FieldAttribute... attributes) {
        if (fields.containsKey(name)) throw new IllegalArgumentException("Field already exists in " + className + ": " + name);
        fields.put(name, new Field(type, attributes));
        return this;
    }

    public RealmObjectSchema removeField(String name) {
        if (fields.remove(name) == null) throw new IllegalStateException("No field in " + className + ": " + name);
        return this;
    }

    public RealmObjectSchema setNullable(String name, boolean nullable) {
        Field field = fields.get(name);
        if (field == null) throw new IllegalStateException("No field in " + className + ": " + name);
        field.nullable = nullable;
        return this;
    }
}
