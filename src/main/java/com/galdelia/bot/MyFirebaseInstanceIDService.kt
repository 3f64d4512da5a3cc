/*
 * Keeps the push token in Settings and its server registration in step. A refresh saves the new
 * token and sends it. A successful delete clears the saved token, removes the notification channel
 * and sends an empty token. Sending happens only for a logged-in user and also recreates the
 * notification channel, so the channel follows login state.
 */
package com.galdelia.bot

import android.content.Context
import com.galdelia.bot.api.LoginApi
import com.galdelia.bot.settings.Settings
import com.google.firebase.messaging.FirebaseMessaging
import java.io.IOException

object MyFirebaseInstanceIDService {

    @JvmStatic
    fun getToken() {
        FirebaseMessaging.getInstance().token
    }

    @JvmStatic
    fun deleteToken(context: Context?) {
        FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                // When the delete fails, the stored token, the channel and the server registration
                // are all left unchanged.
                return@addOnCompleteListener
            }

            try {
                Settings.savePushToken(context, "")
                context?.let {
                    MyFirebaseMessagingService.deleteNotificationChannel(it)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Runs even when the try block caught an exception, so the server always receives the
            // empty token after a successful delete.
            sendRegistrationToServer(context, "")
        }
    }

    @JvmStatic
    fun onTokenRefresh(context: Context?, token: String?) {
        Settings.savePushToken(context, token)
        sendRegistrationToServer(context, token)
    }

    @JvmStatic
    fun sendRegistrationToServer(context: Context?, token: String?) {
        // When logged out, nothing is sent and no channel is created, although onTokenRefresh has
        // already saved the token locally.
        if (!Settings.isLogin(context)) {
            return
        }
        // The server's reply is ignored.
        LoginApi.setPushId(context, token) { _, ret -> }
        context?.let {
            MyFirebaseMessagingService.createNotificationChannel(it)
        }
    }
}
