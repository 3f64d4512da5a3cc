// Stand-in for Cloud Firestore's ktx: the Firebase.firestore property and the snapshots() flow.
package com.google.firebase.firestore

import com.google.firebase.Firebase
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()

/** Emits the collection now and after every change, until the collector stops. */
fun CollectionReference.snapshots(): Flow<QuerySnapshot> = callbackFlow {
    val registration = addSnapshotListener { snapshot, _ ->
        trySend(snapshot)
    }
    awaitClose { registration.remove() }
}
