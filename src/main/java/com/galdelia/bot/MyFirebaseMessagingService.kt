/*
 * Receives Firebase Cloud Messaging pushes and turns each one into at most one heads-up
 * notification. onMessageReceived passes the message to assemblyNotification, which picks the
 * title, body and category, then dispatches on category to a notice method that returns the Intent
 * to open on tap, or null to drop the message. showHeadsUpNotification wraps that Intent in a
 * PendingIntent and posts it, loading a large profile image through Glide for the message-type
 * categories. Device checks, device lookups and location updates open the default Realm and close
 * it again in each call. Every post uses the one NOTIFICATION_ID, so a new notification replaces
 * the one already shown.
 */
package com.galdelia.bot

import com.bumptech.glide.Glide

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf

import com.galdelia.bot.api.ApiSettings
import com.galdelia.bot.buy.CardInputActivity
import com.galdelia.bot.database.BoT
import com.galdelia.bot.database.BoTDataHelper
import com.galdelia.bot.geofence.SuggestGeofenceActivity
import com.galdelia.bot.lifearea.LifeAreaActivity
import com.galdelia.bot.message.MessageActivity
import com.galdelia.bot.message.MessageManageFragment
import com.galdelia.bot.util.ImageUtils
import com.galdelia.bot.util.TimeUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import io.realm.Realm

import com.bumptech.glide.request.target.SimpleTarget

/**
 * Holds no state of its own between messages: everything a notification needs comes from the
 * incoming payload, the app resources and the local Realm records.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Firebase calls this off the main thread, which is why the Glide load further down is posted
     * to the main looper.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        assemblyNotification(remoteMessage)
    }

    /**
     * Only forwards the refreshed token; what happens to it is decided by
     * MyFirebaseInstanceIDService.
     */
    override fun onNewToken(token: String) {
        MyFirebaseInstanceIDService.onTokenRefresh(this, token)
    }

    private fun assemblyNotification(remoteMessage: RemoteMessage) {
        val remoteMessageMap = remoteMessage.data
        // A message with an empty data map is dropped even if it carries a notification title and
        // body, because the handlers and the large-icon logic read everything else from the data
        // map.
        if (remoteMessageMap.isEmpty()) return

        // Values of the notification payload take precedence over the data payload
        val notification = remoteMessage.notification
        // ifBlank turns blank strings into null so they fall through to the data payload; for
        // example, a notification title of "" with a data title of "Hi" gives "Hi". Both sources
        // missing or blank leaves title null.
        val title = notification?.title?.ifBlank { null } ?: remoteMessageMap[OBJECT_KEY_TITLE]?.ifBlank { null }
        val body = notification?.body?.ifBlank { null } ?: remoteMessageMap[OBJECT_KEY_BODY]?.ifBlank { null }
        // With no usable category from either source the method returns here and nothing is
        // posted.
        val category = notification?.clickAction?.ifBlank { null } ?: remoteMessageMap[OBJECT_KEY_CATEGORY]?.ifBlank { null } ?: return

        // Each handler returns the tap Intent or null. Null, for example for a did with no local
        // record or a payload missing coordinates, ends processing through the elvis return below.
        // Categories with no branch, such as battery_alert or open_dialog, take noticeDefault.
        val nextIntent = when (category) {
            CATEGORY_SHARE_REQUEST -> noticeReceiveShareRequest(body, remoteMessageMap)
            CATEGORY_SHARE_AGREE -> noticeReceiveShareAgree(body, remoteMessageMap)
            CATEGORY_MAX_SUBSCRIPTIONS -> noticeMaxSubscriptions(body)
            CATEGORY_SUBSCRIPTION_ERROR -> noticeSubscriptionError(body)
            CATEGORY_CARD_EXPIRING -> noticeCardExpiring(body)
            CATEGORY_ROUTE_DISTANCE_ALERT -> noticeDistanceAlert(body, remoteMessageMap)
            CATEGORY_LIFE_AREA_SUGGEST -> noticeLifeAreaSuggest(body, remoteMessageMap)
            CATEGORY_VOICE_NEW_MESSAGE -> noticeVoiceNewMessage(body, remoteMessageMap)
            CATEGORY_GEOFENCE_MESSAGE -> noticeGeofence(body, remoteMessageMap)
            CATEGORY_GEOFENCE_SUGGEST -> suggestGeofence(body, remoteMessageMap)
            CATEGORY_LIFE_AREA_MESSAGE -> noticeLifeAreaMessage(body, remoteMessageMap)
            else -> noticeDefault(body)
        } ?: return

        // Only the data map is passed on, so the large-icon logic below reads its category from
        // the data payload and not from the notification's click action.
        showHeadsUpNotification(nextIntent, title, body, remoteMessageMap)
    }

    /**
     * Builds and posts the notification. It either posts directly at the end or hands the builder
     * to notifyWithLargeImage, which posts it later, but never both.
     */
    private fun showHeadsUpNotification(nextIntent: Intent, title:String?, content:String?, data:Map<String, String>) {
        val category = data[OBJECT_KEY_CATEGORY]

        // From Android 12 (S) on, every PendingIntent must state whether it is mutable, so
        // FLAG_MUTABLE is added only on those versions.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means a new notification whose intent matches an
        // earlier one (same component and action, ignoring extras) reuses that PendingIntent and
        // overwrites its extras. The older notification is replaced anyway because the id is
        // shared.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext, 0, nextIntent, flags or PendingIntent.FLAG_UPDATE_CURRENT)


        // The channel id must match the one registered by createNotificationChannel, or on Android
        // O and later the notification is not shown.
        val builder = NotificationCompat.Builder(applicationContext, resources.getString(R.string.bot_default_channel_id))
        builder.setSmallIcon(R.mipmap.ic_bityuki_notify)
        builder.setAutoCancel(true)
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        builder.setCategory(NotificationCompat.CATEGORY_MESSAGE)

        val name = data[OBJECT_KEY_NAME] ?: ""
        // For voice messages the sender name from the payload becomes the title when it is not
        // blank; otherwise the resolved title is used, and that title may be null.
        if (category == CATEGORY_VOICE_NEW_MESSAGE && name.isNotBlank()) {
            builder.setContentTitle(name)
        } else {
            builder.setContentTitle(title)
        }

        builder.setContentText(content)
        builder.setDefaults(NotificationCompat.DEFAULT_ALL)
        builder.setWhen(System.currentTimeMillis())
        builder.setContentIntent(pendingIntent)
        builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE)

        // These four categories try to show a profile image as the large icon. Because
        // notifyWithLargeImage posts the notification itself, the branch returns after calling it
        // so the plain post below does not run as well.
        when (category) {
            CATEGORY_LIFE_AREA_MESSAGE,
            CATEGORY_GEOFENCE_MESSAGE,
            CATEGORY_ROUTE_DISTANCE_ALERT,
            CATEGORY_VOICE_NEW_MESSAGE -> {
                // A missing or blank uid becomes 0, which the checks below treat as "no user".
                val uid = data[OBJECT_KEY_UID]?.ifBlank { null }?.toLong() ?: 0L
                val did = data[OBJECT_KEY_DID] ?: ""
                var botid = data[OBJECT_KEY_BOTID] ?: ""
                var iconId = data[OBJECT_KEY_ICON]?.ifBlank { null }?.toInt() ?: 0
                var photoFile = data[OBJECT_KEY_PHOTO_FILE] ?: ""

                // A payload with neither uid nor botid falls back to the locally stored device for
                // did. If no record exists, the payload values stay as they are.
                if (uid == 0L && botid.isBlank()) {
                    val deviceInfo = getDeviceInfo(did)
                    if (deviceInfo != null) {
                        iconId = deviceInfo.icon
                        photoFile = deviceInfo.photoFile ?: ""
                        botid = deviceInfo.botid ?: ""
                    }
                }

                // An icon id alone is not enough: without a uid or botid, even after the fallback,
                // the code skips the image path and posts a plain notification below.
                if (uid != 0L || botid.isNotBlank()) {
                    notifyWithLargeImage(iconId, botid, uid, photoFile, builder)
                    return
                }
            }

            else -> {}
        }

        // Plain path, reached by every other category and by the message categories that have no
        // uid or botid.
        val notification = builder.build()
        notify(notification)
    }

    /**
     * Builds a three-level chain: MainActivity tagged CATEGORY_OPEN_DIALOG carries a
     * PushDialogActivity intent, which carries the optional nextIntent to open after the dialog.
     * The dialog title is always the error_alert_title string; the push title is used only on the
     * notification itself.
     */
    private fun noticeDefault(body:String?, nextIntent:Intent? = null): Intent? {
        val title = resources.getString(R.string.error_alert_title)
        val dialogIntent = PushDialogActivity.createIntent(this, title, body, nextIntent)
        val mainIntent = Intent(this, MainActivity::class.java)
        mainIntent.putExtra(OBJECT_KEY_NEXT_INTENT, dialogIntent)
        mainIntent.putExtra(OBJECT_KEY_CATEGORY, CATEGORY_OPEN_DIALOG)

        return mainIntent
    }

    /**
     * Both did and the requesting user's name must be present and non-empty, or the message is
     * dropped. A missing uid becomes 0, and the tap opens the share-request dialog directly
     * instead of going through noticeDefault.
     */
    private fun noticeReceiveShareRequest(body:String?, data:Map<String, String>): Intent? {
        val did = data[OBJECT_KEY_DID]?.ifEmpty { null } ?: return null
        val username = data[OBJECT_KEY_NAME]?.ifEmpty { null } ?: return null
        val uid = data[OBJECT_KEY_UID]?.ifBlank { null }?.toLong() ?: 0L

        if (!isOwnDid(did)) return null

        val title = resources.getString(R.string.notice)
        return showShareRequestNoticeDialog(this, did, uid, username, title, body)
    }

    /**
     * The data map is not read; the share-agree message only shows the plain dialog.
     */
    private fun noticeReceiveShareAgree(body:String?, data:Map<String, String>): Intent? {
        return noticeDefault(body)
    }

    /**
     * The dialog leads on to card entry once the user dismisses it.
     */
    private fun noticeSubscriptionError(body:String?): Intent? {
        val nextIntent = Intent(applicationContext, CardInputActivity::class.java)
        return noticeDefault(body, nextIntent)
    }

    /**
     * No follow-up screen: the dialog is the whole action.
     */
    private fun noticeMaxSubscriptions(body:String?): Intent? {
        return noticeDefault(body)
    }

    /**
     * Same chain as the subscription error: dialog first, then card entry.
     */
    private fun noticeCardExpiring(body:String?): Intent? {
        val nextIntent = Intent(applicationContext, CardInputActivity::class.java)
        return noticeDefault(body, nextIntent)
    }

    /**
     * Opens the message screen on its MESSAGE tab after the dialog, but only for a device stored
     * locally.
     */
    private fun noticeVoiceNewMessage(body:String?, data:Map<String, String>): Intent? {
        val did = data[OBJECT_KEY_DID]?.ifEmpty { null } ?: return null
        if (!isOwnDid(did)) return null

        return noticeDefault(body, MessageActivity.createIntent(this, did, MessageManageFragment.MessageTab.MESSAGE))
    }

    /**
     * If latitude or longitude is missing the message is dropped before any location is stored.
     */
    private fun noticeDistanceAlert(body:String?, data:Map<String, String>): Intent? {
        val did = data[OBJECT_KEY_DID]?.ifEmpty { null } ?: return null
        val lat = data[OBJECT_KEY_LATITUDE]?.ifBlank { null }?.toDouble() ?: return null
        val lng = data[OBJECT_KEY_LONGITUDE]?.ifBlank { null }?.toDouble() ?: return null

        // The location is written before the ownership check, so the update is attempted even when
        // no notification follows.
        updateLocation(did, lat, lng)

        return if (isOwnDid(did)) {
            noticeDefault(body)
        } else null
    }

    /**
     * A missing or blank life area id stays null and is passed to LifeAreaActivity as it is; only
     * did is required.
     */
    private fun noticeLifeAreaSuggest(body:String?, data:Map<String, String>): Intent? {
        val did = data[OBJECT_KEY_DID]?.ifEmpty { null } ?: return null
        // lifeAreaId stays null when the key is absent or blank.
        val lifeAreaId = data[OBJECT_KEY_LIFE_AREA_ID]?.ifBlank { null }?.toLong()
        if (!isOwnDid(did)) return null

        return noticeDefault(body, LifeAreaActivity.createIntent(this, false, did, lifeAreaId))
    }

    /**
     * Same steps as noticeGeofence: store the reported location, then, for a stored device, show
     * the dialog leading to the MAP tab.
     */
    private fun noticeLifeAreaMessage(body:String?, data:Map<String, String>): Intent? {
        val did = data[OBJECT_KEY_DID]?.ifEmpty { null } ?: return null
        val lat = data[OBJECT_KEY_LATITUDE]?.ifBlank { null }?.toDouble() ?: return null
        val lng = data[OBJECT_KEY_LONGITUDE]?.ifBlank { null }?.toDouble() ?: return null

        updateLocation(did, lat, lng)

        return if (isOwnDid(did)) {
            noticeDefault(body, MessageActivity.createIntent(this, did, MessageManageFragment.MessageTab.MAP))
        } else null
    }

    /**
     * Same steps as noticeLifeAreaMessage; the two categories differ only in the strings used by
     * handleBootIntent.
     */
    private fun noticeGeofence(body:String?, data:Map<String, String>): Intent? {
        val did = data[OBJECT_KEY_DID]?.ifEmpty { null } ?: return null
        val lat = data[OBJECT_KEY_LATITUDE]?.ifBlank { null }?.toDouble() ?: return null
        val lng = data[OBJECT_KEY_LONGITUDE]?.ifBlank { null }?.toDouble() ?: return null

        updateLocation(did, lat, lng)

        return if (isOwnDid(did)) {
            noticeDefault(body, MessageActivity.createIntent(this, did, MessageManageFragment.MessageTab.MAP))
        } else null
    }

    /**
     * Stricter than the other handlers: did must not be blank, name must be present (it may be
     * empty), all of latitude, longitude and radius must parse, and the point (0.0, 0.0) is
     * treated as no location and dropped.
     */
    private fun suggestGeofence(body:String?, data:Map<String, String>): Intent? {
        val did = data[OBJECT_KEY_DID]?.ifBlank { null } ?: return null
        val name = data[OBJECT_KEY_NAME] ?: return null
        val lat = data[OBJECT_KEY_LATITUDE]?.ifBlank { null }?.toDouble() ?: return null
        val lng = data[OBJECT_KEY_LONGITUDE]?.ifBlank { null }?.toDouble() ?: return null
        val radius = data[OBJECT_KEY_RADIUS]?.ifBlank { null }?.toInt() ?: return null
        if (lat == 0.0 && lng == 0.0) return null

        if (!isOwnDid(did)) return null

        val title = resources.getString(R.string.notice)

        return showSuggestNoticeDialog(did, title, body, name, lat, lng, radius)
    }

    /**
     * Wraps the geofence suggestion screen, prefilled with the pushed name, point and radius,
     * behind the default dialog chain.
     */
    private fun showSuggestNoticeDialog(did: String, title: String, message: String?, name:String, latitude:Double, longitude:Double, radius:Int): Intent? {
        val nextIntent = SuggestGeofenceActivity.createIntent(this, did, name, latitude, longitude, radius)

        return noticeDefault(message, nextIntent)
    }

    /**
     * All posts go through here with the fixed id, so at most one of these notifications is
     * visible at a time.
     */
    internal fun notify(notification:Notification) {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(NOTIFICATION_ID, notification)
    }

    /**
     * Sets a large icon and posts. With no photo file it posts at once; otherwise it posts only
     * after the image has loaded.
     */
    private fun notifyWithLargeImage(
        iconId:Int,
        botid:String,
        uid:Long,
        photoFile:String,
        builder: NotificationCompat.Builder) {

        val context = applicationContext
        // The icon size in whole pixels comes from the dimension resource and is used for both the
        // avatar and the downloaded photo.
        val size = context.resources.getDimension(R.dimen.profile_icon_view_small_size).toInt()

        // Without a photo file the built-in avatar for iconId is used, and nothing is loaded over
        // the network.
        if (photoFile.isBlank()) {
            val largeIcon = ImageUtils.getProfileIconForAvatar(context, iconId, size)
            builder.setLargeIcon(largeIcon)

            val notification = builder.build()
            notify(notification)
            return
        }


        // A user photo takes precedence over a device photo: with uid 42 and botid "b1" the
        // request is USER_PHOTO with id "42"; with uid 0 it is DEVICE_PHOTO with id "b1".
        val apiType = if (uid != 0L) ApiSettings.ApiImageType.USER_PHOTO else ApiSettings.ApiImageType.DEVICE_PHOTO
        val apiId = if (uid != 0L) uid.toString() else botid
        val glideUrl = ApiSettings.getImageGlideUrl(context, apiType, apiId, photoFile)

        // Glide requires into() with a custom target to be called on the main thread, while this
        // method runs on the messaging thread, so the load is posted to the main looper.
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            Glide.with(context)
                .asBitmap()
                .load(glideUrl)
                .into(object : SimpleTarget<Bitmap>() {
                    // The notification is built and posted only in this success callback.
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?
                    ) {
                        // The loaded bitmap is turned into a profile icon of the same pixel size
                        // as the avatar used on the no-photo path.
                        val largeIcon = resource?.let {
                            ImageUtils.getProfileIcon(it, size)
                        } ?: ImageUtils.getProfileIconForAvatar(context, iconId, size)

                        builder.setLargeIcon(largeIcon)

                        val notification = builder.build()
                        notify(notification)
                    }
                }
            )
        }
    }


    /**
     * The key constants name both the push payload fields and the Intent extras that
     * handleBootIntent reads, so a key change affects both paths.
     */
    companion object {

        const val OBJECT_KEY_CATEGORY           = "category"
        const val OBJECT_KEY_NEXT_INTENT        = "intent"
        const val OBJECT_KEY_TITLE              = "title"
        const val OBJECT_KEY_BODY               = "body"
        const val OBJECT_KEY_UID                = "uid"
        const val OBJECT_KEY_NAME               = "name"
        const val OBJECT_KEY_DID                = "did"
        const val OBJECT_KEY_ICON               = "icon"
        const val OBJECT_KEY_BOTID              = "botid"
        const val OBJECT_KEY_PHOTO_FILE         = "photoFile"

        const val OBJECT_KEY_LATITUDE           = "lat"
        const val OBJECT_KEY_LONGITUDE          = "lng"
        const val OBJECT_KEY_RADIUS             = "radius"
        const val OBJECT_KEY_LIFE_AREA_ID       = "life_area_id"

        /**
         * The category noticeDefault puts on the MainActivity intent; handleBootIntent uses it to
         * unpack and start the nested dialog intent.
         */
        const val CATEGORY_OPEN_DIALOG              = "open_dialog"
        const val CATEGORY_SHARE_REQUEST            = "share_request"
        private const val CATEGORY_SHARE_AGREE      = "share_agree"
        const val CATEGORY_MAX_SUBSCRIPTIONS        = "max_subscriptions"
        const val CATEGORY_SUBSCRIPTION_ERROR       = "subscription_error"
        const val CATEGORY_CARD_EXPIRING            = "card_expiring"
        private const val CATEGORY_ROUTE_DISTANCE_ALERT   = "route_distance_alert"
        private const val CATEGORY_LIFE_AREA_SUGGEST      = "life_area_suggest"
        const val CATEGORY_BATTERY_ALERT                  = "battery_alert"
        const val CATEGORY_VOICE_NEW_MESSAGE              = "voice_new_message"
        const val CATEGORY_GEOFENCE_MESSAGE               = "geofence_message"
        const val CATEGORY_GEOFENCE_SUGGEST               = "geofence_suggest"
        const val CATEGORY_LIFE_AREA_MESSAGE              = "life_area_message"

        /**
         * One id for every notification from this service, so each post replaces the last.
         */
        private const val NOTIFICATION_ID               = 1

        /**
         * Must run before any notification is posted on Android O and later. High importance is
         * what lets the notification appear as a heads-up, and private lockscreen visibility hides
         * its content on a locked screen.
         */
        fun createNotificationChannel(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val id = context.resources.getString(R.string.bot_default_channel_id)
                val name = context.resources.getString(R.string.notification_channel_name)
                val channel = NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH)
                channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                channel.enableVibration(true)
                channel.enableLights(true)
                channel.setShowBadge(false)

                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                manager.createNotificationChannel(channel)
            }
        }

        /**
         * Resolves the channel id on every version but deletes only on O and later, where channels
         * exist.
         */
        fun deleteNotificationChannel(context: Context) {
            val id = context.resources.getString(R.string.bot_default_channel_id)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                manager.deleteNotificationChannel(id)
            }
        }

        /**
         * True only when a device record for did exists in the local Realm; use closes the realm
         * once the lookup is done.
         */
        private fun isOwnDid(did:String): Boolean {
            return Realm.getDefaultInstance()?.use { realm ->
                BoTDataHelper.getBoT(realm, did) != null
            } ?: false
        }

        /**
         * Stamps the new position with the current Unix time in seconds and closes the realm
         * afterwards.
         */
        private fun updateLocation(did:String, latitude:Double, longitude:Double) {
            Realm.getDefaultInstance()?.use { realm ->
                val timeUnixSec = TimeUtils.getCurrentUnixTimeSeconds()
                BoTDataHelper.updateLocation(realm, did, latitude, longitude, timeUnixSec)
            }
        }

        // Returns a detached copy so it stays usable after the realm is closed
        private fun getDeviceInfo(did:String): BoT? {
            // Null when no device with this did is stored.
            return Realm.getDefaultInstance()?.use { realm ->
                BoTDataHelper.getBoT(realm, did)?.let { bot ->
                    realm.copyFromRealm(bot)
                }
            }
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK is required because handleBootIntent starts this from a plain
         * Context; CLEAR_TOP brings an existing instance of the dialog to the top instead of
         * stacking a second one.
         */
        private fun showShareRequestNoticeDialog(context:Context, did:String, uid:Long, username:String?, title:String, message:String?): Intent {
            val intent = Intent(context, PushShareRequestDialogActivity::class.java)
            intent.putExtras(bundleOf(
                PushShareRequestDialogActivity.EXTRA_BOT_DEVICE_ID to did,
                PushShareRequestDialogActivity.EXTRA_TITLE to title,
                PushShareRequestDialogActivity.EXTRA_MESSAGE to message,
                PushShareRequestDialogActivity.EXTRA_SHARE_UID to uid,
                PushShareRequestDialogActivity.EXTRA_SHARE_USER_NAME to username
            ))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

            return intent
        }

        /**
         * Turns a tagged Intent into the matching screen or dialog. Intents made by noticeDefault
         * carry only CATEGORY_OPEN_DIALOG and the nested intent; the other branches expect did,
         * uid, name, radius and coordinates as String extras under the payload key names.
         */
        fun handleBootIntent(context: Context, intent: Intent) {
            if (!intent.hasExtra(OBJECT_KEY_CATEGORY)) return

            val category = intent.getStringExtra(OBJECT_KEY_CATEGORY) ?: return
            when (category) {
                CATEGORY_SHARE_REQUEST -> {
                    val did = intent.getStringExtra(OBJECT_KEY_DID) ?: return
                    // uid arrives as a String extra, and a missing or blank value becomes 0 as on
                    // the push path.
                    val uid = intent.getStringExtra(OBJECT_KEY_UID)?.ifBlank { null }?.toLong() ?: 0L
                    val name = intent.getStringExtra(OBJECT_KEY_NAME)
                    // Without a local record for the device no dialog is shown; a blank device
                    // name becomes "" in the message.
                    val deviceInfo = getDeviceInfo(did) ?: return
                    val iconName = deviceInfo.name?.ifBlank { null } ?: run { "" }
                    val title = context.getString(R.string.notice)
                    // name can be null here and is still formatted into the message string.
                    val message = context.getString(R.string.share_request_message, name, iconName)
                    val dialogIntent = showShareRequestNoticeDialog(context, did, uid, name, title, message)
                    context.startActivity(dialogIntent)
                }
                // Unlike the push path, these dialogs take their message from app strings, not
                // from a pushed body.
                CATEGORY_MAX_SUBSCRIPTIONS -> {
                    val title = context.getString(R.string.notice)
                    val message = context.getString(R.string.max_subscriptions_message)
                    PushDialogActivity.startActivity(context, title, message, null)
                }
                CATEGORY_SUBSCRIPTION_ERROR -> {
                    val title = context.getString(R.string.notice)
                    val message = context.getString(R.string.subscription_error_message)
                    val nextIntent = Intent(context, CardInputActivity::class.java)
                    PushDialogActivity.startActivity(context, title, message, nextIntent)
                }
                CATEGORY_CARD_EXPIRING -> {
                    val title = context.getString(R.string.notice)
                    val message = context.getString(R.string.card_expiring_message)
                    val nextIntent = Intent(context, CardInputActivity::class.java)
                    PushDialogActivity.startActivity(context, title, message, nextIntent)
                }
                CATEGORY_LIFE_AREA_SUGGEST -> {
                    val did = intent.getStringExtra(OBJECT_KEY_DID) ?: return
                    val deviceInfo = getDeviceInfo(did) ?: return
                    val iconName = deviceInfo.name?.ifBlank { null } ?: run { "" }
                    // Read as a Long extra with 0 when absent, whereas the push path parses a
                    // String and passes null when absent.
                    val lifeAreaId = intent.getLongExtra(OBJECT_KEY_LIFE_AREA_ID, 0)
                    val title = context.getString(R.string.notice)
                    val message = context.getString(R.string.life_area_suggest_message, iconName)
                    val nextIntent = LifeAreaActivity.createIntent(context, false, did, lifeAreaId)
                    PushDialogActivity.startActivity(context, title, message, nextIntent)
                }
                CATEGORY_BATTERY_ALERT -> {
                    val did = intent.getStringExtra(OBJECT_KEY_DID) ?: return
                    val deviceInfo = getDeviceInfo(did) ?: return
                    val iconName = deviceInfo.name?.ifBlank { null } ?: run { "" }
                    val title = context.getString(R.string.notice)
                    val message = context.getString(R.string.battery_alert_message, iconName)
                    PushDialogActivity.startActivity(context, title, message, null)
                }
                CATEGORY_VOICE_NEW_MESSAGE -> {
                    val did = intent.getStringExtra(OBJECT_KEY_DID) ?: return
                    val deviceInfo = getDeviceInfo(did) ?: return
                    val iconName = deviceInfo.name?.ifBlank { null } ?: run { "" }
                    val title = context.getString(R.string.notice)
                    val message = context.getString(R.string.voice_new_message, iconName)
                    val nextIntent = MessageActivity.createIntent(context, did, MessageManageFragment.MessageTab.MESSAGE)
                    PushDialogActivity.startActivity(context, title, message, nextIntent)
                }
                // Opens the map tab directly, with no dialog and no check for a local device
                // record.
                CATEGORY_GEOFENCE_MESSAGE -> {
                    val did = intent.getStringExtra(OBJECT_KEY_DID) ?: return
                    val nextIntent = MessageActivity.createIntent(context, did, MessageManageFragment.MessageTab.MAP)
                    context.startActivity(nextIntent)
                }
                CATEGORY_GEOFENCE_SUGGEST -> {
                    val did = intent.getStringExtra(OBJECT_KEY_DID) ?: return
                    val name = intent.getStringExtra(OBJECT_KEY_NAME)
                    // Missing or blank values default to 0 here, although suggestGeofence drops a
                    // push that lacks them.
                    val radius = intent.getStringExtra(OBJECT_KEY_RADIUS)?.ifBlank { null }?.toInt() ?: 0
                    val latitude = intent.getStringExtra(OBJECT_KEY_LATITUDE)?.ifBlank { null }?.toDouble() ?: 0.0
                    val longitude = intent.getStringExtra(OBJECT_KEY_LONGITUDE)?.ifBlank { null }?.toDouble() ?: 0.0
                    val title = context.getString(R.string.notice)
                    val deviceInfo = getDeviceInfo(did) ?: return
                    val iconName = deviceInfo.name?.ifBlank { null } ?: run { "" }
                    val message = context.getString(R.string.geofence_suggest_message, iconName)
                    val nextIntent = SuggestGeofenceActivity.createIntent(context, did, name, latitude, longitude, radius)
                    PushDialogActivity.startActivity(context, title, message, nextIntent)
                }
                CATEGORY_LIFE_AREA_MESSAGE -> {
                    val did = intent.getStringExtra(OBJECT_KEY_DID) ?: return
                    val deviceInfo = getDeviceInfo(did) ?: return
                    val iconName = deviceInfo.name?.ifBlank { null } ?: run { "" }
                    val title = context.getString(R.string.notice)
                    val message = context.getString(R.string.message_new_life_area_message, iconName)
                    val nextIntent = MessageActivity.createIntent(context, did, MessageManageFragment.MessageTab.MAP)
                    PushDialogActivity.startActivity(context, title, message, nextIntent)
                }
                CATEGORY_OPEN_DIALOG -> {
                    // On API 33 and later the typed overload is used; older versions fall back to
                    // the deprecated untyped call. The nested intent is the dialog intent packed
                    // by noticeDefault, so starting it shows PushDialogActivity.
                    val nextIntent = if (Build.VERSION.SDK_INT >= 33) {
                        intent.getParcelableExtra(OBJECT_KEY_NEXT_INTENT, Intent::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getParcelableExtra<Intent>(OBJECT_KEY_NEXT_INTENT)
                    } as Intent
                    context.startActivity(nextIntent)
                }
                else             -> return
            }
        }
    }

}
