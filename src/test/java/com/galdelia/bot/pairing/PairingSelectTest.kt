/*
 * Tests the sheet that the bot list's add button opens in MainActivity. openSheet clicks add_bot,
 * waits for a dialog holding buy_device and returns the fragment whose child manager holds the
 * DevicePairingSelect sheet. One test follows the buy button to a browser intent. Two follow the
 * pairing button, which shows a login prompt when no one is logged in and starts
 * DevicePairingActivity after logIn. StandInServer is reset as the field is built, so no user
 * exists unless a test calls logIn.
 */
package com.galdelia.bot.pairing

import com.galdelia.bot.waitFor
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import org.robolectric.RuntimeEnvironment
import com.galdelia.bot.MainActivity
import com.galdelia.bot.R
import com.galdelia.bot.login.AccountDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StandInServer

/**
 * Job 18 and the login prompt: the bot list's add button opens the sheet that buys a device or
 * pairs one, and pairing asks a logged-out user to log in first.
 */
@RunWith(RobolectricTestRunner::class)
class PairingSelectTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInServer.start().also { it.reset() }

    @After
    fun tearDown() = stopKoin()

    /** The sheet as the bot list's add button opens it; returns the bot list fragment. */
    private fun openSheet(main: MainActivity): Fragment {
        // The add button exists only once the bot list is on screen, so it is awaited before the
        // click.
        waitFor { main.findViewById<View>(R.id.add_bot) != null }
        main.findViewById<View>(R.id.add_bot).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.buy_device) != null }
        // first throws NoSuchElementException if no fragment holds the sheet under that tag.
        return main.supportFragmentManager.fragments.first {
            it.childFragmentManager.findFragmentByTag("DevicePairingSelect") != null
        }
    }

    @Test
    fun buyingANewDeviceOpensTheShopInTheBrowser() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        openSheet(main)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.buy_device).performClick()
        // nextStartedActivity takes the intent off the shadow's queue, so each started activity
        // can be read only once.
        val web = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, web.action)
        // The expected URL is whatever R.string.link_buybot holds, so the check follows the
        // resource.
        assertEquals(main.getString(R.string.link_buybot), web.dataString)
    }

    @Test
    fun aLoggedOutUserIsAskedToLogInBeforePairing() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = openSheet(main)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.pairing_device).performClick()
        // latestDialog here is the AlertDialog helper from PairingTestSupport.
        val prompt = latestDialog()
        assertEquals(main.getString(R.string.account_no_login_dialog_title), prompt.message())
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming adds the fragment tagged Account inside the bot list fragment's child
        // manager, not in the activity's manager.
        waitFor { list.childFragmentManager.findFragmentByTag("Account") is AccountDialogFragment }
    }

    @Test
    fun aLoggedInUserGoesToPairing() {
        // card = false: reaching pairing needs only a login, not a stored card.
        server.logIn(app, "sheet@example.com", "JP", card = false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        openSheet(main)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.pairing_device).performClick()
        assertEquals(
            DevicePairingActivity::class.java.name,
            shadowOf(main).nextStartedActivity.component!!.className
        )
    }
}
