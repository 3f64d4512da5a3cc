// Stand-in for Cloud Firestore's FirebaseFirestore: an in-memory store of collections of documents
// (no backend). The host (a test or the start example) writes documents with
// collection(path).document(id).set(...); listeners hear every change.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private final Map<String, CollectionReference> collections = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /**
     * Any string is taken as a collection path here, whereas Firestore throws for a path with an
     * even number of segments.
     */
    public synchronized CollectionReference collection(String collectionPath) {
        CollectionReference collection = collections.get(collectionPath);
        if (collection == null) {
            collection = new CollectionReference(collectionPath);
            collections.put(collectionPath, collection);
        }
        return collection;
    }
}
