/*
 * Reads what SupportManageActivity hands its WebView. param waits until the WebView has loaded the
 * bundled support_bot.html with a param query, then URL-decodes that query into a JSONObject.
 * Logged in through SupportFixture, the object carries the user, OS, app version and numbered bot
 * fields. Logged out, it carries a zero uid and no bot fields. The last test calls the WebView
 * client directly to see where links from the page are routed.
 */
package com.galdelia.bot.support

import com.galdelia.bot.waitFor
import android.webkit.WebView
import com.galdelia.bot.R
import com.galdelia.bot.api.ApiSettings
import com.galdelia.bot.settings.Settings
import com.google.android.material.tabs.TabLayout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServer
import java.net.URLDecoder

/**
 * Job 53: the support screen (SupportManageActivity) hands the support bot page the parameters
 * built from the server and the stored bots; its second tab shows the help center.
 */
@RunWith(RobolectricTestRunner::class)
class SupportCenterTest {
    @After
    fun tearDown() = stopKoin()

    private fun SupportManageActivity.web() = findViewById<WebView>(R.id.webview)

    private fun SupportManageActivity.param(): JSONObject {
        // lastLoadedUrl is null before any load, hence the comparison with true.
        waitFor { shadowOf(web()).lastLoadedUrl?.startsWith("file:///android_asset/support_bot.html?param=") == true }
        // Everything after ?param= is one URL-encoded JSON object, decoded here as UTF-8.
        return JSONObject(URLDecoder.decode(shadowOf(web()).lastLoadedUrl.substringAfter("?param="), "UTF-8"))
    }

    @Test
    fun theBotPageGetsTheUserAndTheStoredBotsAndTheSecondTabIsTheHelpCenter() {
        val f = SupportFixture()
        val screen = Robolectric.buildActivity(SupportManageActivity::class.java).setup().get()
        val param = screen.param()
        assertEquals(f.uid, param.getLong("uid"))
        assertEquals("mio@example.com", param.getString("email"))
        assertEquals("android", param.getString("os"))
        assertEquals("3.3.0", param.getString("app"))
        // The name is compared with the server's device state, not with the copy stored in Realm.
        assertEquals(f.server.deviceState(f.did).get("name").asString, param.getString("bot1name"))
        assertEquals("AB23CD", param.getString("bot1id"))
        assertEquals("1001", param.getString("bot1did"))
        assertEquals("mio@example.com", param.getString("bot1owneremail"))

        screen.findViewById<TabLayout>(R.id.support_tabs).getTabAt(1)!!.select()
        // Selecting the second tab, index 1, loads the URL that ApiSettings gives for the help
        // center.
        assertEquals(ApiSettings.getSupportCenterUrl(f.app), shadowOf(screen.web()).lastLoadedUrl)
    }

    @Test
    fun loggedOutThePageGetsTheDemoParameters() {
        // A reset server with no saved session gives the logged-out case.
        StandInServer.start().reset()
        val param = Robolectric.buildActivity(SupportManageActivity::class.java).setup().get().param()
        assertEquals(0, param.getInt("uid"))
        assertTrue(!param.has("bot1id"))
    }

    @Test
    fun linksFromTheBotPageGoToTheHelpCenterTabOrToTheInAppBrowser() {
        StandInServer.start().reset()
        val screen = Robolectric.buildActivity(SupportManageActivity::class.java).setup().get()
        screen.param()
        val client = shadowOf(screen.web()).webViewClient
        // True means the client handled the link itself. A help-center article switches to tab 1
        // instead of loading in place.
        assertTrue(client.shouldOverrideUrlLoading(screen.web(), "https://support.vendor.example/hc/ja/articles/1"))
        assertEquals(1, screen.findViewById<TabLayout>(R.id.support_tabs).selectedTabPosition)

        // Any other link opens SupportCenterActivity with the URL in its EXTRA_URL_STRING extra.
        client.shouldOverrideUrlLoading(screen.web(), "https://app.vendor.example/support_bot")
        shadowOf(screen).nextStartedActivity.let {
            assertEquals(SupportCenterActivity::class.java.name, it.component!!.className)
            assertEquals("https://app.vendor.example/support_bot", it.getStringExtra(SupportCenterActivity.EXTRA_URL_STRING))
        }
        // Following these links left the user logged out.
        assertTrue(!Settings.isLogin(RuntimeEnvironment.getApplication()))
    }
}
