/*
 * Starts OnBoardingActivity under Robolectric in three situations: no saved token, a language
 * already chosen in the app, and a saved token for a user with a paired bot. setUp starts and
 * resets the server, makes started activities resolve against the manifest, and grants the
 * notification and location permissions. tearDown stops Koin so the next test starts with a fresh
 * context. The logged-in case pairs a bot over HTTP, saves the token, follows the launcher's
 * intent into MainActivity and waits for the bot's name in its list.
 */
package com.galdelia.bot.entry

import com.galdelia.bot.waitFor
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.galdelia.bot.MainActivity
import com.galdelia.bot.R
import com.galdelia.bot.onboarding.OnBoardingActivity
import com.galdelia.bot.settings.Settings
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer
import java.util.Locale

/**
 * The launcher (OnBoardingActivity) routes a first launch to the onboarding pages and a logged-in
 * user to the bot list, and settles the app language on a first launch.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchRouteTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start().also { it.reset() }
        // A started screen must resolve against the manifest; the bot list's permissions are given.
        shadowOf(app).checkActivities(true)
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS, android.Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun firstLaunchShowsOnboardingAndStoresTheLanguage() {
        // No token is saved here, so the launcher stays open and starts nothing else.
        val launcher = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()

        assertFalse(launcher.isFinishing)
        assertNull(shadowOf(launcher).nextStartedActivity)
        assertEquals(View.VISIBLE, launcher.findViewById<View>(R.id.onboarding_pager).visibility)
        // Stored, not read from the device each time: a later device language does not change it.
        val device = Locale.getDefault()
        Locale.setDefault(Locale.JAPAN)
        try {
            assertEquals("en", Settings.getAppLanguageType(app))
        } finally {
            // The default locale is restored even when the assertion fails, so later tests keep
            // the original default.
            Locale.setDefault(device)
        }
    }

    @Test
    fun aLanguageChosenInTheAppIsKept() {
        // The language is marked as chosen in the app before the launcher runs, and the launch
        // must then leave ja in place.
        Settings.setEnableAppLanguageSettings(app)
        Settings.setAppLanguageType(app, "ja")
        Robolectric.buildActivity(OnBoardingActivity::class.java).setup()
        assertEquals("ja", Settings.getAppLanguageType(app))
    }

    @Test
    fun loggedInUserGoesToTheBotListFromTheServer() {
        val uid = server.addUser("route@example.com", "secret12", "JP")
        val token = server.issueToken(uid)
        // The pairing gives the user the bot that the list must show later, so it has to happen
        // before the launch.
        pairViaShop(token, "AB23CD")
        Settings.saveToken(app, token)

        val launcher = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        // With a token saved, the launcher finishes itself and hands over to MainActivity.
        assertTrue(launcher.isFinishing)
        val next = shadowOf(launcher).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        // MainActivity is built from the very intent the launcher started.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.list)
        waitFor { list.shownTexts().contains("BoT 1") }
    }

    /** The pairing a shop order makes for the user on the server. */
    private fun pairViaShop(token: String, botId: String) {
        // Posts a form-encoded pairing request to the server's via-shop route, authenticated by
        // the api_user_token header.
        val c = java.net.URL(StandInServer.BASE + "api/pairing/via-shop").openConnection()
                as java.net.HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("api_user_token", token)
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use {
            it.write("bot_id=$botId&buyer_email=route@example.com&plan_code=gpsbot-month".toByteArray())
        }
        // Reading responseCode sends the request, and any code other than 200 fails the test
        // before the launch.
        assertEquals(200, c.responseCode)
    }
}
