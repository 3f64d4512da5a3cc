// Stand-in for Firebase's `Firebase` entry object (com.google.firebase.Firebase): the receiver of the
// ktx properties Firebase.remoteConfig and Firebase.firestore.
package com.google.firebase

object Firebase
