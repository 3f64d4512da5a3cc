// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: an android Service base class.
// A push is delivered by the host (a test or the start example) calling onMessageReceived on the
// service; new tokens from FirebaseMessaging reach onNewToken of each service that is running.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseMessagingService extends Service {
    private static final List<FirebaseMessagingService> running = new CopyOnWriteArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        running.add(this);
    }

    @Override
    public void onDestroy() {
        running.remove(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    /**
     * Services that are not running miss the token, whereas FCM starts the app's messaging service
     * to deliver onNewToken.
     */
    static void deliverNewToken(String token) {
        for (FirebaseMessagingService service : running) service.onNewToken(token);
    }
}
