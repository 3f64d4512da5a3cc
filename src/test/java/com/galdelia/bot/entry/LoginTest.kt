/*
 * Drives LoginActivity, opened as if from onboarding, by typing into the mail and password fields
 * and submitting by button or by the editor action on the password field. Local checks set an
 * error on a field and start nothing. A call that reaches the server either stores the login and
 * moves on to OnBoardingLoginedActivity, or shows the server's message in a dialog. type and enter
 * each end with a waitFor pass before the next step.
 */
package com.galdelia.bot.entry

import com.galdelia.bot.waitFor
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.galdelia.bot.MainActivity
import com.galdelia.bot.R
import com.galdelia.bot.bot.OnBoardingLoginedActivity
import com.galdelia.bot.login.LoginActivity
import com.galdelia.bot.settings.Settings
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StandInServer

/**
 * Login with mail and password against the stand-in server, the checks made before the call, and
 * the forgotten-password link.
 */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start().also { it.reset() }
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * The FROM_ON_BOARDING extra is set to true in every test.
     */
    private fun open() = Robolectric.buildActivity(
        LoginActivity::class.java,
        Intent(app, LoginActivity::class.java).putExtra("FROM_ON_BOARDING", true)
    ).setup().get()

    private fun LoginActivity.type(mail: String, password: String) {
        findViewById<EditText>(R.id.email).setText(mail)
        findViewById<EditText>(R.id.password).setText(password)
        waitFor { true }
    }

    /** Enter on the password field, which also submits while the button is disabled. */
    private fun LoginActivity.enter() {
        findViewById<EditText>(R.id.password).onEditorAction(EditorInfo.IME_NULL)
        waitFor { true }
    }

    @Test
    fun aGoodLoginStoresTheUserRegistersThePushTokenAndOpensTheWelcome() {
        val uid = server.addUser("kana@example.com", "secret12", "JP")
        // The push token is saved before login, and a good login must send it to the server for
        // this user.
        Settings.savePushToken(app, "push-token-1")
        val login = open()
        login.type("kana@example.com", "secret12")
        login.findViewById<View>(R.id.email_sign_in_button).performClick()

        // Both conditions must hold, because the next screen alone does not show that the push id
        // has reached the server.
        waitFor { shadowOf(login).peekNextStartedActivity() != null && server.pushId(uid) != null }
        val next = shadowOf(login).nextStartedActivity
        assertEquals(OnBoardingLoginedActivity::class.java.name, next.component!!.className)
        assertTrue(Settings.isLogin(app))
        assertEquals(uid, Settings.userUid(app))
        assertEquals("push-token-1", server.pushId(uid))

        // The welcome marks onboarding as seen and opens the main screen.
        val welcome = Robolectric.buildActivity(OnBoardingLoginedActivity::class.java, next).setup().get()
        // A click on the root view of the welcome screen is what leaves it.
        welcome.findViewById<ViewGroup>(android.R.id.content).getChildAt(0).performClick()
        assertTrue(Settings.isOnBoardingDisplay(app))
        assertEquals(MainActivity::class.java.name,
            shadowOf(welcome).nextStartedActivity.component!!.className)
    }

    @Test
    fun emptyFieldsAndFullWidthMailShowTheFieldMessages() {
        val login = open()
        val mail = login.findViewById<EditText>(R.id.email)
        val password = login.findViewById<EditText>(R.id.password)

        // Each case is caught before any server call: an empty password, then an empty mail, then
        // a mail with full-width characters.
        login.type("kana@example.com", "")
        login.enter()
        assertEquals(login.getString(R.string.error_password_input_empty), password.error.toString())

        login.type("", "secret12")
        login.enter()
        assertEquals(login.getString(R.string.error_email_input_empty), mail.error.toString())

        // The local part of the mail uses full-width letters, which the mail check refuses.
        login.type("ｋａｎａ@example.com", "secret12")
        login.enter()
        assertEquals(login.getString(R.string.error_email_include_zenkaku), mail.error.toString())
        // No activity has been started after all three attempts.
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun aWrongPasswordShowsTheServersMessageAndStoresNothing() {
        server.addUser("kana@example.com", "secret12", "JP")
        val login = open()
        login.type("kana@example.com", "wrong999")
        login.enter()

        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog shows the message the server returned for the failed login, word for word.
        assertEquals("The mail address or password is incorrect.",
            dialog.findViewById<TextView>(android.R.id.message).text.toString())
        // Settings still reports no login after the failure.
        assertTrue(!Settings.isLogin(app))
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun forgottenPasswordOpensThePasswordLink() {
        val login = open()
        login.findViewById<View>(R.id.create_password).performClick()
        val web = shadowOf(login).nextStartedActivity
        // The link opens as a VIEW intent whose data is the env_password_link_global string
        // resource.
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals(login.getString(R.string.env_password_link_global), web.dataString)
    }
}
