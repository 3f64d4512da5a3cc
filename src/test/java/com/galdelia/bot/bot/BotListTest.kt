/*
 * Checks the bot list that MainActivity shows. The tests cover cards loaded from the server and
 * stored in Realm, their order by role, the timed refresh and the pull-down refresh, the admin
 * banner driven by Remote Config and Firestore, taps on cards and the list's buttons. Each test
 * gets a new fixture through the field, so every test starts with a fresh user and a reset server.
 * clearHost then wipes the banner ids and documents that tests write. Tests change server state
 * with direct calls and then wait on the activity, because the list updates asynchronously.
 */
package com.galdelia.bot.bot

import com.galdelia.bot.waitFor
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galdelia.bot.BoTApplication
import com.galdelia.bot.MainActivity
import com.galdelia.bot.R
import com.galdelia.bot.api.remoteconfig.RemoteConfigApi
import com.galdelia.bot.database.BoT
import com.galdelia.bot.message.MessageActivity
import com.galdelia.bot.pairing.DevicePairingSelectBottomSheetDialog
import com.galdelia.bot.profile.ProfileActivity
import com.galdelia.bot.settings.Settings
import com.galdelia.bot.support.SupportManageActivity
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Jobs 10-12 and the list's buttons: the bot list MainActivity shows. */
@RunWith(RobolectricTestRunner::class)
class BotListTest {
    private val f = BotFixture()
    /**
     * Banner documents live in this collection. Their ids are the values the tests publish under
     * the Remote Config keys.
     */
    private val notices = FirebaseFirestore.getInstance().collection("admin_notifications")

    @Before
    fun clearHost() {
        // Publishes an empty map and deletes every banner document the tests use, so a banner left
        // by an earlier test cannot show.
        FirebaseRemoteConfig.getInstance().publish(emptyMap())
        listOf("ad1", "ad2", "emergency", "emergency_us").forEach { notices.document(it).delete() }
    }

    /**
     * Renames only on the server. The card changes after the list's next refresh.
     */
    private fun rename(did: String, name: String) = f.call("device/edit", f.token, "did" to did, "name" to name)

    @Test
    fun myBotsComeFromTheServerAndAreStored() {
        f.own("AB23CD")
        f.own("EF45GH", "bottalk-month")
        // The card names and the dids checked below are whatever the server gives these two bots.
        f.openMain().get().cardsShowing("BoT 1", "BoT 2")

        val realm = BoTApplication.getRealmDefaultInstance(f.app)!!
        // The list fetch also writes the bots to Realm. The dids are sorted because the stored
        // order is not part of the check.
        assertEquals(listOf("1001", "1002"), realm.where(BoT::class.java).findAll().mapNotNull { it.did }.sorted())
        realm.close()
    }

    @Test
    fun ownersComeFirstThenGuestsThenBotsWaitingForALocation() {
        // A newly added bot that has no location yet.
        f.server.addPairableDevice("1000", "NEW100", "Fresh", "JP")
        f.own("NEW100")
        f.own("JK67LM")
        f.own("AB23CD")
        f.watch("EF45GH", "1002")
        // This call uses the token of EF45GH's other owner and gives this user location and chat
        // rights on did 1002.
        f.call("v3/share/set", f.server.issueToken(f.server.user("otherEF45GH@example.com")!!.get("uid").asLong),
            "did" to "1002", "uid" to "${f.uid}", "is_location" to "1", "is_chatroom" to "1")

        // Fresh is owned too, yet it must come last: a bot waiting for a location sorts after the
        // guest bot whatever its role.
        f.openMain().get().cardsShowing("BoT 1", "BoT 3", "BoT 2", "Fresh")
    }

    @Test
    fun theListRefreshesEvery15sWhileShownAndOnPullDown() {
        f.own("AB23CD")
        val controller = f.openMain()
        val main = controller.get()
        main.cardsShowing("BoT 1")

        rename("1001", "Pochi")
        // Moving the paused main looper on by 15 s fires the periodic refresh without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        main.cardsShowing("Pochi")

        rename("1001", "Tama")
        val swipe = main.botFragment().requireView() as SwipeRefreshLayout
        // The refresh listener is a private field. Reading mListener by reflection and calling
        // onRefresh triggers the same path a pull-down gesture does.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        main.cardsShowing("Tama")
        // Waits for the spinner to stop, so the refresh has finished before the activity is
        // paused.
        waitFor { !swipe.isRefreshing }

        controller.pause().stop()
        val calls = f.server.calls().size
        // After pause and stop, 30 s of looper time covers two 15 s periods. The half second of
        // real sleep lets any request already in flight arrive, so an unchanged call count shows
        // that the timer stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        Thread.sleep(500)
        assertEquals(calls, f.server.calls().size)
    }

    private fun MainActivity.banner() = findViewById<View>(R.id.admin_notification)
    private fun MainActivity.bannerTitle() = findViewById<TextView>(R.id.admin_notification_title).text.toString()

    @Test
    fun anAdvertBannerShowsAndItsCloseIsRemembered() {
        // The banner id comes from Remote Config, and the banner's content comes from the
        // Firestore document with that id.
        FirebaseRemoteConfig.getInstance().publish(mapOf("admin_notification_id" to "ad1"))
        notices.document("ad1").set(mapOf("enabled" to true, "title" to "Spring sale", "body" to "10% off",
            "buttonLabel" to "See", "url" to "https://shop.example/sale"))
        val main = f.openMain().get()
        waitFor { main.banner().visibility == View.VISIBLE && main.bannerTitle() == "Spring sale" }

        main.findViewById<View>(R.id.admin_notification_button).performClick()
        // The button starts an activity whose data is the document's url.
        assertEquals("https://shop.example/sale", shadowOf(main).nextStartedActivity.dataString)
        main.findViewById<View>(R.id.admin_notification_close).performClick()
        assertEquals(View.GONE, main.banner().visibility)
        // Closing the banner records its id in Settings.
        assertTrue(Settings.isCloseAdminNotification(f.app, "ad1"))

        val again = f.openMain().get()
        // The second activity gets real time and a looper run to load the banner. GONE therefore
        // shows the close was remembered, not a banner that is still loading.
        Thread.sleep(2000)
        waitFor { true }
        assertEquals(View.GONE, again.banner().visibility)
    }

    @Test
    fun anEmergencyOutranksTheAdvertAndOutsideJapanTheUsKeysCount() {
        // A second fixture for a user in the US. Its token is saved last, so openMain below runs
        // as this user.
        val us = BotFixture("us@example.com", "US")
        FirebaseRemoteConfig.getInstance().publish(mapOf("admin_notification_id" to "ad1", "admin_notification_id_us" to "ad2"))
        notices.document("ad1").set(mapOf("enabled" to true, "title" to "JP advert"))
        notices.document("ad2").set(mapOf("enabled" to true, "title" to "US advert"))
        // emergency_us is found by its fixed id, not through Remote Config, and closeButtonHidden
        // hides the close button.
        notices.document("emergency_us").set(mapOf("enabled" to true, "title" to "Outage", "closeButtonHidden" to true))
        val main = us.openMain().get()
        // Both advert ids are published, yet the emergency document wins.
        waitFor { main.bannerTitle() == "Outage" }
        assertEquals(View.GONE, main.findViewById<View>(R.id.admin_notification_close).visibility)

        // Turning the emergency off makes the banner fall back to the US advert, not the JP one,
        // while the same activity stays open. This shows the banner follows Firestore changes
        // live.
        notices.document("emergency_us").set(mapOf("enabled" to false))
        waitFor { main.bannerTitle() == "US advert" }
    }

    @Test
    fun aClosedBannerConfigFlowStopsListening() = runBlocking {
        // A separate FirebaseRemoteConfig instance, so the flow under test is the only listener on
        // it.
        val config = FirebaseRemoteConfig()
        val key = RemoteConfigApi.KEY_ADMIN_NOTIFICATION_ID
        // Dispatchers.Unconfined starts the collection on this thread at once, so the listener is
        // registered before the first publish.
        val job = launch(Dispatchers.Unconfined) { RemoteConfigApi(config).getConfigValue(key).collect {} }
        config.publish(mapOf(key to "ad1"))
        // While the flow is being collected, a publish is activated and can be read through
        // getValue.
        assertEquals("ad1", config.getValue(key).asString())
        job.cancelAndJoin()
        // Nothing listens any more, so the new value is fetched but not activated.
        config.publish(mapOf(key to "ad2"))
        assertEquals("ad1", config.getValue(key).asString())
    }

    @Test
    fun aCardOpensTheBotsMapAndChatButACardWithoutADidOpensNothing() {
        // checkActivities(true) makes starting an activity that no manifest entry resolves throw.
        // Both permissions are granted before the list opens.
        shadowOf(RuntimeEnvironment.getApplication()).apply { checkActivities(true); grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS, android.Manifest.permission.ACCESS_FINE_LOCATION) }
        f.own("AB23CD")
        val main = f.openMain().get()
        // A tap on the card's front info area starts MessageActivity with the bot's did and name
        // as extras.
        main.cardsShowing("BoT 1")[0].findViewById<View>(R.id.front_info_layout).performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(MessageActivity::class.java.name, next.component!!.className)
        assertEquals("1001", next.getStringExtra(MessageActivity.EXTRA_BOT_DEVICE_ID))
        assertEquals("BoT 1", next.getStringExtra(MessageActivity.EXTRA_BOT_NAME))

        shadowOf(main).clearNextStartedActivities()
        // Calls onFrontCardClick directly with a null did. After the recorded starts are cleared,
        // nothing new may be started.
        main.onFrontCardClick("Nobody", null, "", "", 0, false)
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun theListButtonsOpenPairingProfileAndSupport() {
        val main = f.openMain().get()
        main.findViewById<View>(R.id.add_bot).performClick()
        waitFor { true }
        // The pairing chooser is a bottom sheet in the fragment's child manager, under the tag
        // DevicePairingSelect.
        assertTrue(main.botFragment().childFragmentManager.findFragmentByTag("DevicePairingSelect") is DevicePairingSelectBottomSheetDialog)
        main.findViewById<View>(R.id.profile).performClick()
        // nextStartedActivity removes each start as it reads it, so the profile check and the
        // support check each see only their own click.
        assertEquals(ProfileActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.findViewById<View>(R.id.support).performClick()
        assertEquals(SupportManageActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
