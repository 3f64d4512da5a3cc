// Stand-in for Firebase Remote Config's FirebaseRemoteConfig. There is no Firebase backend here:
// the host (a test or the start example) publishes the "server" template with publish(...).
// fetch copies the template unless the last fetch is younger than minimumFetchIntervalInSeconds,
// activate makes fetched values active, getValue reads active, then default, then static values.
// publish also works like a real-time update: it fetches the new template at once and tells the
// config update listeners which keys changed.
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> server = new HashMap<>();
    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> fetched;
    /**
     * Active, fetched and default values live only in memory, so a new process starts with none.
     * Remote Config keeps them on disk across restarts.
     */
    private Map<String, String> active = new HashMap<>();
    private long lastFetchMillis = -1;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private final List<ConfigUpdateListener> listeners = new CopyOnWriteArrayList<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.clear();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            this.defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    /**
     * Every task in this class is already complete when it is returned. In Remote Config, fetch
     * and the Async calls finish later, off the calling thread.
     */
    public synchronized Task<Void> fetch() {
        long now = System.currentTimeMillis();
        if (lastFetchMillis < 0 || now - lastFetchMillis >= settings.getMinimumFetchIntervalInSeconds() * 1000) {
            fetched = new HashMap<>(server);
            lastFetchMillis = now;
        }
        return Tasks.forResult(null);
    }

    /** True when fetched values were made active; false when there was nothing newer. */
    public synchronized Task<Boolean> activate() {
        if (fetched == null || fetched.equals(active)) {
            return Tasks.forResult(false);
        }
        active = new HashMap<>(fetched);
        return Tasks.forResult(true);
    }

    public Task<Boolean> fetchAndActivate() {
        fetch();
        return activate();
    }

    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        if (active.containsKey(key)) {
            return new FirebaseRemoteConfigValue(active.get(key), FirebaseRemoteConfigValue.VALUE_SOURCE_REMOTE);
        }
        if (defaults.containsKey(key)) {
            return new FirebaseRemoteConfigValue(defaults.get(key), FirebaseRemoteConfigValue.VALUE_SOURCE_DEFAULT);
        }
        return new FirebaseRemoteConfigValue("", FirebaseRemoteConfigValue.VALUE_SOURCE_STATIC);
    }

    public ConfigUpdateListenerRegistration addOnConfigUpdateListener(final ConfigUpdateListener listener) {
        listeners.add(listener);
        return () -> listeners.remove(listener);
    }

    /** Host side: replaces the server template and pushes it out as a real-time update. */
    public void publish(Map<String, String> values) {
        Set<String> changed = new HashSet<>();
        synchronized (this) {
            Map<String, String> before = fetched != null ? fetched : active;
            Set<String> keys = new HashSet<>(before.keySet());
            keys.addAll(values.keySet());
            for (String key : keys) {
                if (!Objects.equals(before.get(key), values.get(key))) changed.add(key);
            }
            server.clear();
            server.putAll(values);
            fetched = new HashMap<>(server);
            lastFetchMillis = System.currentTimeMillis();
        }
        Log.i(TAG, "published, changed keys " + changed);
        if (changed.isEmpty()) return;
        ConfigUpdate update = new ConfigUpdate(changed);
        for (ConfigUpdateListener listener : listeners) listener.onUpdate(update);
    }
}
