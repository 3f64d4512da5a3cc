// Stand-in for Cloud Firestore's CollectionReference: holds its documents in memory and sends a
// QuerySnapshot to each snapshot listener when it is added and after every change (on the main thread).
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CollectionReference {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String path;
    private final Map<String, Map<String, Object>> documents = new LinkedHashMap<>();
    private final List<EventListener<QuerySnapshot>> listeners = new CopyOnWriteArrayList<>();

    CollectionReference(String path) {
        this.path = path;
    }

    public String getId() {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, documentPath);
    }

    public ListenerRegistration addSnapshotListener(final EventListener<QuerySnapshot> listener) {
        listeners.add(listener);
        final QuerySnapshot snapshot = snapshot();
        handler.post(() -> {
            if (listeners.contains(listener)) listener.onEvent(snapshot, null);
        });
        return () -> listeners.remove(listener);
    }

    void write(String id, Map<String, Object> data) {
        synchronized (this) {
            if (data == null) {
                documents.remove(id);
            } else {
                documents.put(id, new LinkedHashMap<>(data));
            }
        }
        final QuerySnapshot snapshot = snapshot();
        for (final EventListener<QuerySnapshot> listener : listeners) {
            handler.post(() -> {
                if (listeners.contains(listener)) listener.onEvent(snapshot, null);
            });
        }
    }

    /**
     * Documents come in the order they were first written, and a rewrite keeps its place.
     * Firestore returns a collection's documents in ascending order of document ID.
     */
    private synchronized QuerySnapshot snapshot() {
        List<DocumentSnapshot> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : documents.entrySet()) {
            list.add(new DocumentSnapshot(entry.getKey(), new LinkedHashMap<>(entry.getValue())));
        }
        return new QuerySnapshot(list);
    }
}
