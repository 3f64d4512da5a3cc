// Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue: one value and where it came from.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private final String value;
    private final int source;

    FirebaseRemoteConfigValue(String value, int source) {
        this.value = value;
        this.source = source;
    }

    public String asString() {
        return source == VALUE_SOURCE_STATIC ? "" : value;
    }

    /** "true"/"false" in any case; a static (unset) value is false; anything else throws. */
    public boolean asBoolean() {
        if (source == VALUE_SOURCE_STATIC) return false;
        // Only "true" and "false" count here, unlike the library, which also reads forms such as
        // "1" or "yes".
        if ("true".equalsIgnoreCase(value)) return true;
        if ("false".equalsIgnoreCase(value)) return false;
        throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a boolean.");
    }

    public long asLong() {
        if (source == VALUE_SOURCE_STATIC) return 0L;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a long.", e);
        }
    }

    public int getSource() {
        return source;
    }
}
