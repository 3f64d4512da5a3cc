/*
 * Opens SupportCenterActivity on a URL and drives its WebView clients directly. follow calls the
 * WebViewClient's shouldOverrideUrlLoading, and each test then checks which intent was started or
 * which URL the WebView loaded. latestMessage reads the text of the newest AlertDialog. The cases
 * cover tel links, a phone-support page reloaded with the saved token, an agent chat kept in
 * place, mailto, an unhandled scheme, other web pages, and a JavaScript alert.
 */
package com.galdelia.bot.support

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.webkit.JsResult
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.galdelia.bot.R
import com.galdelia.bot.settings.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A support page browsed inside the app (SupportCenterActivity, opened with createIntent as the
 * support screen opens it): where each kind of link goes, and the page's JavaScript dialogs.
 */
@RunWith(RobolectricTestRunner::class)
class SupportPageTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun open(url: String) =
        Robolectric.buildActivity(SupportCenterActivity::class.java, SupportCenterActivity.createIntent(app, url)).setup().get()

    private fun SupportCenterActivity.web() = findViewById<WebView>(R.id.web_view)

    private fun SupportCenterActivity.follow(url: String) =
        shadowOf(web()).webViewClient.shouldOverrideUrlLoading(web(), url)

    private fun latestMessage() =
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun thePageLoadsAndEachLinkKindGoesWhereTheCodeSendsIt() {
        // The token saved here is appended to the phone-support URL below.
        Settings.saveToken(app, "tok123")
        val page = open("https://support.vendor.example/hc/ja")
        assertEquals("https://support.vendor.example/hc/ja", shadowOf(page.web()).lastLoadedUrl)
        assertTrue(page.web().settings.javaScriptEnabled)

        // tel: opens the dialer
        assertTrue(page.follow("tel:0120000000"))
        shadowOf(page).nextStartedActivity.let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            assertEquals("tel:0120000000", it.dataString)
        }
        // the phone support page is reloaded with the user's token
        assertTrue(page.follow("https://device.vendor.example/tel?x=1"))
        // The page's own query is kept, and ver=2 and the saved token follow it.
        assertEquals("https://device.vendor.example/tel?x=1&ver=2&token=tok123", shadowOf(page.web()).lastLoadedUrl)
        // the agent chat stays inside this WebView
        assertTrue(page.follow("https://app.helpdesk.example/support_chat?q=1"))
        assertEquals("https://app.helpdesk.example/support_chat?q=1", shadowOf(page.web()).lastLoadedUrl)
        // any other page goes to the browser
        assertTrue(page.follow("https://www.example.com/page"))
        shadowOf(page).nextStartedActivity.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("https://www.example.com/page", it.dataString)
        }
    }

    @Test
    fun aLinkNoInstalledAppOpensLeavesThePageAsItIs() {
        val page = open("https://support.vendor.example/hc/ja")
        // With checkActivities on, an intent no activity resolves makes starting it throw. The
        // client still returns true, and the WebView keeps its first URL.
        shadowOf(app).checkActivities(true)
        assertTrue(page.follow("tel:0120000000"))
        assertTrue(page.follow("line://ti/p/support"))
        assertEquals("https://support.vendor.example/hc/ja", shadowOf(page.web()).lastLoadedUrl)
    }

    @Test
    fun mailtoOpensTheMailAppOrSaysThereIsNone() {
        val page = open("https://support.vendor.example/hc/ja")
        // Nothing resolves a mailto SENDTO yet, so the app shows its not-found alert instead of
        // starting anything.
        assertTrue(page.follow("mailto:help@example.com?subject=Hi"))
        assertEquals(app.getString(R.string.mailer_app_not_found_alert_message), latestMessage())

        val mailApp = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail.app"; name = "Compose" } }
        // Registering a resolver for a mailto SENDTO lets the second attempt start the mail app.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp)
        assertTrue(page.follow("mailto:help@example.com?subject=Hi"))
        shadowOf(page).nextStartedActivity.let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            // The address goes into EXTRA_EMAIL as an array, and the subject query parameter goes
            // into EXTRA_SUBJECT.
            assertEquals("help@example.com", it.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
            assertEquals("Hi", it.getStringExtra(Intent.EXTRA_SUBJECT))
        }
    }

    @Test
    fun aJavaScriptAlertShowsInTheAppsDialogAndAnswersThePageOnOk() {
        val page = open("https://support.vendor.example/hc/ja")
        var answered = false
        // The lambda runs when the app answers the alert, which sets answered.
        val result = JsResult { answered = true }
        // onJsAlert returns true when the client shows the alert itself rather than leaving it to
        // the WebView's default.
        assertTrue(shadowOf(page.web()).webChromeClient.onJsAlert(page.web(), "", "Sent!", result))
        assertEquals("Sent!", latestMessage())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(answered)
    }
}
