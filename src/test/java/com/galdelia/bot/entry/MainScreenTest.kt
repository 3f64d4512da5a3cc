/*
 * Drives MainActivity under Robolectric against a StandInServer to check the permission prompts,
 * the pairing link routing and the account sheet. A user counts as logged in only when logIn has
 * stored a server-issued token before the activity is built; tests that skip it run logged out.
 * Permission prompts are answered through answer, which reads the last request from the activity's
 * shadow and feeds a result back. Each answer must therefore follow the request it matches, in the
 * order the activity makes them: notifications first, then location after its explanation dialog.
 */
package com.galdelia.bot.entry

import com.galdelia.bot.waitFor
import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.robolectric.RuntimeEnvironment
import com.galdelia.bot.MainActivity
import com.galdelia.bot.R
import com.galdelia.bot.login.AccountDialogFragment
import com.galdelia.bot.login.LoginActivity
import com.galdelia.bot.pairing.DevicePairingActivity
import com.galdelia.bot.pairing.DevicePairingSelectBottomSheetDialog
import com.galdelia.bot.settings.Settings
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import server.StandInServer

/**
 * The main screen: the notification then location permission requests of a logged-in user, the
 * /pairing/<botId> link, and the account sheet of a logged-out user.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        // Started and reset before every test, so the user logIn adds goes onto a server in its
        // reset state.
        server = StandInServer.start().also { it.reset() }
    }

    @After
    fun tearDown() = stopKoin()

    private fun logIn() {
        // The user's country is JP; the saved token is what makes MainActivity, built afterwards,
        // treat the user as logged in.
        val uid = server.addUser("main@example.com", "secret12", "JP")
        Settings.saveToken(app, server.issueToken(uid))
    }

    /** Answers the permission request the activity made last. */
    private fun MainActivity.answer(permission: String, granted: Boolean) {
        val request = shadowOf(this).lastRequestedPermission
        // single() also fails the test if the activity asked for more than one permission at once.
        assertEquals(permission, request.requestedPermissions.single())
        // The system's answer ends the pending request, as Activity.dispatchRequestPermissionsResult does.
        ReflectionHelpers.setField(this, "mHasCurrentPermissionsRequest", false)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // The request code is passed back unchanged so the activity matches the answer to its own
        // request.
        onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
        waitFor { true }
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun aLoggedInUserIsAskedForNotificationsThenLocation() {
        logIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.answer(Manifest.permission.POST_NOTIFICATIONS, true)

        val ask = latestDialog()
        // A granted notification answer leads straight to the location explanation, whose text is
        // compared with the resource.
        assertEquals(main.getString(R.string.message_require_access_fine_location), ask.message())
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Granting in the application shadow makes later permission checks agree with the answer
        // given below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        main.answer(Manifest.permission.ACCESS_FINE_LOCATION, true)
        assertFalse(Settings.isSuppressRequireAccessFineLocation(app))
    }

    @Test
    fun aRefusedLocationIsStoredAndNotAskedAgain() {
        logIn()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        main.answer(Manifest.permission.POST_NOTIFICATIONS, false)
        // The explanation still appears after notifications are denied; its positive button issues
        // the location request.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        main.answer(Manifest.permission.ACCESS_FINE_LOCATION, false)

        // Denying location shows the suppress message and stores the flag that blocks future
        // location asks.
        assertEquals(main.getString(R.string.message_suppress_access_fine_location), latestDialog().message())
        assertTrue(Settings.isSuppressRequireAccessFineLocation(app))
        latestDialog().dismiss()

        // Pause and resume make the activity run its permission sequence again, starting with
        // notifications.
        controller.pause().resume()
        main.answer(Manifest.permission.POST_NOTIFICATIONS, false)
        // latestDialog is still the dismissed suppress dialog, so a false isShowing means no new
        // location explanation was opened.
        assertFalse(latestDialog().isShowing)
    }

    @Test
    fun aLoggedOutUserIsNotAsked() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Without a stored token the activity requests nothing, so the shadow holds no last
        // request.
        assertEquals(null, shadowOf(main).lastRequestedPermission)
    }

    @Test
    fun aPairingLinkOpensPairingWithTheBotId() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://qr.device.example/pairing/AB23CD"))
        // Resolving through the package manager checks that the manifest's intent filter routes
        // this link to MainActivity.
        val resolved = app.packageManager.resolveActivity(link, 0)!!
        assertEquals(MainActivity::class.java.name, resolved.activityInfo.name)

        val main = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(DevicePairingActivity::class.java.name, next.component!!.className)
        // The bot id is the path segment after /pairing/, passed on as the botId extra.
        assertEquals("AB23CD", next.getStringExtra("botId"))
    }

    @Test
    fun theAccountSheetOpensTheAccountLinkOrTheLogin() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A logged-out user's country comes from the server's region check (JP here).
        waitFor { Settings.userCountryCode(app).isJP() }
        AccountDialogFragment.newInstance().show(main.supportFragmentManager, "Account")
        waitFor { true }
        // create_account opens the JP link because of the region check awaited above.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.create_account).performClick()
        val web = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals(main.getString(R.string.env_account_link_jp), web.dataString)

        // A second sheet checks the login choice; nextStartedActivity now yields the start that
        // follows the web intent.
        AccountDialogFragment.newInstance().show(main.supportFragmentManager, "Account")
        waitFor { true }
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.to_login).performClick()
        assertEquals(LoginActivity::class.java.name,
            shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aLoggedInUserGoesFromTheAccountSheetToThePairingSheet() {
        logIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AccountDialogFragment.newInstance().show(main.supportFragmentManager, "Account")
        waitFor { true }
        // For a logged-in user the same to_login button opens the pairing sheet instead of
        // LoginActivity.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.to_login).performClick()
        waitFor { true }
        assertTrue(main.supportFragmentManager.findFragmentByTag("PairingDialog") is DevicePairingSelectBottomSheetDialog)
    }
}
