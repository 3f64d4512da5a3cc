// Stand-in for Cloud Firestore's DocumentReference: writes one document of an in-memory collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {
    private final CollectionReference collection;
    private final String id;

    DocumentReference(CollectionReference collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** Replaces the document's fields. */
    public Task<Void> set(Map<String, Object> data) {
        // Null data deletes the document here, whereas Firestore rejects null data. The task is
        // already complete, while Firestore's completes once the backend accepts the write.
        collection.write(id, data);
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        collection.write(id, null);
        return Tasks.forResult(null);
    }
}
