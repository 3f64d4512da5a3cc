// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: issues this install's push token and
// deletes it (no backend). A newly issued token also goes to onNewToken of every running
// FirebaseMessagingService, as the real library does.
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final String TAG = "FirebaseMessaging";
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    /**
     * The token lives only in memory, so a new process issues a new token. FCM keeps the token
     * across restarts until it is deleted or rotated.
     */
    private String token;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        String issued;
        synchronized (this) {
            if (token != null) return Tasks.forResult(token);
            token = UUID.randomUUID().toString().replace("-", "");
            issued = token;
        }
        Log.i(TAG, "token issued");
        FirebaseMessagingService.deliverNewToken(issued);
        return Tasks.forResult(issued);
    }

    /** The next getToken issues a new token. */
    public Task<Void> deleteToken() {
        synchronized (this) {
            token = null;
        }
        Log.i(TAG, "token deleted");
        return Tasks.forResult(null);
    }
}
