/*
 * Exposes Firestore documents as Flows of live updates. getDocument listens to the snapshots of a
 * whole collection and emits the document whose id matches on every change. The two public getters
 * both read the admin_notifications collection.
 */
package com.galdelia.bot.api.firestore

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.snapshots
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class FireStoreApi(private val firestore: FirebaseFirestore) {

    // Method for retrieving a document from a collection
    private fun getDocument(
        collectionPath: String,
        documentId: String
    ): Flow<DocumentSnapshot?> {
        // Every change anywhere in the collection produces a new emission. The emitted value is
        // null when no document has that id.
        return firestore.collection(collectionPath).snapshots().map { snapshot ->
            snapshot.documents.firstOrNull { it.id == documentId }
        }
    }

    fun getAdminNotificationDocument(documentId: String): Flow<DocumentSnapshot?> {
        return getDocument(COLLECTION_ADMIN_NOTIFICATIONS, documentId)
    }

    fun getAdvertiseDocument(documentId: String): Flow<DocumentSnapshot?> {
        return getDocument(COLLECTION_ADMIN_NOTIFICATIONS, documentId)
    }

    companion object {
        private const val COLLECTION_ADMIN_NOTIFICATIONS = "admin_notifications"
    }
}
