/*
 * Feeds data pushes to MyFirebaseMessagingService the way Firebase would, and inspects what
 * reaches the NotificationManager. push clears all notifications, delivers one message built from
 * key-value pairs, waits, and returns the single notification or null. tap reads the intent saved
 * in the notification's PendingIntent. next unwraps that into the MainActivity intent, the
 * PushDialogActivity intent it carries under "intent", and the dialog's extra_next_intent. The
 * tests use these helpers to map each category to its follow-on screen and large icon, and to
 * check that some pushes post nothing.
 */
package com.galdelia.bot.support

import com.galdelia.bot.waitFor
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galdelia.bot.MainActivity
import com.galdelia.bot.MyFirebaseMessagingService
import com.galdelia.bot.PushDialogActivity
import com.galdelia.bot.PushShareRequestDialogActivity
import com.galdelia.bot.BoTApplication
import com.galdelia.bot.buy.CardInputActivity
import com.galdelia.bot.database.BoTDataHelper
import com.galdelia.bot.geofence.SuggestGeofenceActivity
import com.galdelia.bot.lifearea.LifeAreaActivity
import com.galdelia.bot.message.MessageActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Job 55: a data push becomes one notification whose tap opens MainActivity, which shows the
 * push dialog and goes on to the category's screen (job 9); pushes for bots not stored are dropped.
 */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    /**
     * Its did is the only bot stored, so any other id counts as an unknown bot.
     */
    private val f = SupportFixture()
    private val manager = f.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @After
    fun tearDown() = stopKoin()

    /** Delivered as Firebase delivers it: a RemoteMessage over the push's Bundle, on a running service. */
    private fun push(vararg data: Pair<String, String>): Notification? {
        // Cleared first so that singleOrNull sees only this push's notification and never one left
        // over from an earlier call.
        manager.cancelAll()
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { (k, v) -> putString(k, v) } }))
        waitFor(3_000) { true }
        // singleOrNull gives null both when nothing was posted and when more than one notification
        // was, so the null checks below also fail on duplicates.
        return shadowOf(manager).allNotifications.singleOrNull()
    }

    /**
     * The PendingIntent's shadow keeps the Intent it was made from, which is what a tap would
     * send.
     */
    private fun Notification.tap(): Intent = shadowOf(contentIntent).savedIntent

    /** The screen the push dialog goes on to, read from the tap's MainActivity intent. */
    private fun Notification.next(): Intent? {
        val main = tap()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals("open_dialog", main.getStringExtra("category"))
        // The dialog intent travels inside the MainActivity intent as a Parcelable extra. This
        // typed getParcelableExtra overload exists from API 33.
        val dialog = main.getParcelableExtra("intent", Intent::class.java)!!
        assertEquals(PushDialogActivity::class.java.name, dialog.component!!.className)
        // Null here means the dialog has no follow-on screen.
        return dialog.getParcelableExtra("extra_next_intent", Intent::class.java)
    }

    @Test
    fun aVoiceMessageBecomesANotificationWhoseTapLeadsThroughTheDialogToTheChat() {
        val n = push("category" to "voice_new_message", "did" to f.did, "title" to "New message", "body" to "Hello", "name" to "Mio")!!
        // Both title and name are sent, and the notification's title comes from name.
        assertEquals("Mio", n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Hello", n.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(f.app.getString(com.galdelia.bot.R.string.bot_default_channel_id), n.channelId)
        assertNotNull(n.getLargeIcon())

        // The tap: MainActivity hands it to handleBootIntent, which opens the dialog; OK opens the chat tab.
        shadowOf(f.app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS, android.Manifest.permission.ACCESS_FINE_LOCATION)
        // With checkActivities on, starting an activity that no manifest entry resolves throws, so
        // this chain can only pass through declared activities.
        shadowOf(f.app).checkActivities(true)
        val main = Robolectric.buildActivity(MainActivity::class.java, n.tap()).setup().get()
        val dialogIntent = shadowOf(main).nextStartedActivity
        assertEquals(PushDialogActivity::class.java.name, dialogIntent.component!!.className)
        Robolectric.buildActivity(PushDialogActivity::class.java, dialogIntent).setup()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { true }
        val chat = shadowOf(f.app).nextStartedActivity
        assertEquals(MessageActivity::class.java.name, chat.component!!.className)
        // The chat opens for the bot the push named.
        assertEquals(f.did, chat.getStringExtra("extra_bot_device_id"))
    }

    @Test
    fun eachCategoryGetsItsDialogScreenAndLargeIcon() {
        // These shared did and coordinate pairs are spread into every case that carries a
        // location.
        val located = arrayOf("did" to f.did, "lat" to "35.1", "lng" to "139.2", "body" to "b")
        // category -> the screen after the dialog (null: the dialog alone), large icon or not
        val cases = listOf(
            Triple(arrayOf("category" to "geofence_message", *located), MessageActivity::class.java, true),
            Triple(arrayOf("category" to "life_area_message", *located), MessageActivity::class.java, true),
            Triple(arrayOf("category" to "route_distance_alert", *located), null, true),
            Triple(arrayOf("category" to "life_area_suggest", "did" to f.did), LifeAreaActivity::class.java, false),
            Triple(arrayOf("category" to "geofence_suggest", "name" to "Park", "radius" to "200", *located), SuggestGeofenceActivity::class.java, false),
            Triple(arrayOf("category" to "subscription_error"), CardInputActivity::class.java, false),
            Triple(arrayOf("category" to "card_expiring"), CardInputActivity::class.java, false),
            Triple(arrayOf("category" to "max_subscriptions"), null, false),
            Triple(arrayOf("category" to "share_agree"), null, false),
            Triple(arrayOf("category" to "battery_alert"), null, false),
        )
        // data[0].second, the category, is each assertion's message, so a failure names its case.
        for ((data, screen, largeIcon) in cases) {
            val n = push(*data)!!
            assertEquals(data[0].second, screen?.name, n.next()?.component?.className)
            assertEquals(data[0].second, largeIcon, n.getLargeIcon() != null)
        }
        // the located pushes moved the stored bot
        BoTApplication.getRealmDefaultInstance(f.app)!!.use { assertEquals(35.1, BoTDataHelper.getBoT(it, f.did)!!.lat, 0.0) }

        // a share request opens its own answer dialog directly
        val share = push("category" to "share_request", "did" to f.did, "name" to "Ken", "uid" to "7")!!.tap()
        // share_request bypasses MainActivity: the tap opens PushShareRequestDialogActivity
        // directly, and the uid string "7" arrives as a long extra.
        assertEquals(PushShareRequestDialogActivity::class.java.name, share.component!!.className)
        assertEquals(7L, share.getLongExtra("extra_share_uid", 0))
    }

    @Test
    fun aPushForABotThatIsNotStoredIsDropped() {
        // did 9999 is not stored in Realm, so each of these categories posts nothing.
        assertNull(push("category" to "voice_new_message", "did" to "9999", "body" to "x"))
        assertNull(push("category" to "geofence_message", "did" to "9999", "lat" to "1", "lng" to "2"))
        assertNull(push("category" to "share_request", "did" to "9999", "name" to "Ken"))
    }

    @Test
    fun aBlankValueCountsAsMissing() {
        // A blank or whitespace lat and lng make a located push post nothing. Blank uid, icon or
        // life_area_id values leave the notification in place.
        assertNull(push("category" to "life_area_message", "did" to f.did, "lat" to "", "lng" to " "))
        assertNotNull(push("category" to "voice_new_message", "did" to f.did, "uid" to "", "icon" to "", "body" to "x"))
        assertNotNull(push("category" to "life_area_suggest", "did" to f.did, "life_area_id" to ""))
    }
}
