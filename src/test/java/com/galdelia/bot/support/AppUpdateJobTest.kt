/*
 * Drives the update flow from the launch of MainActivity. SupportFixture logs a user in against
 * the StandInServer, and setAppVersions offers a newer latest version. The test waits until
 * MainActivity has queued AppUpdateDialogActivity, builds that queued intent into an activity, and
 * reads the AlertDialog it shows.
 */
package com.galdelia.bot.support

import com.galdelia.bot.waitFor
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.galdelia.bot.AppUpdateDialogActivity
import com.galdelia.bot.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Job 58: the main screen asks the server about this version (3.3.0) and, when a newer one is
 * out, opens the update dialog with the server's message.
 */
@RunWith(RobolectricTestRunner::class)
class AppUpdateJobTest {
    /**
     * Clears Koin's global context after each test so that the next test can start it again.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun theMainScreenOpensTheUpdateDialogTheServerAsksFor() {
        val f = SupportFixture()
        f.server.setAppVersions("3.4.0", "3.0.0")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // peekNextStartedActivity leaves the intent in the queue, so nextStartedActivity on the
        // next line can still take it.
        waitFor { shadowOf(main).peekNextStartedActivity()?.component?.className == AppUpdateDialogActivity::class.java.name }
        Robolectric.buildActivity(AppUpdateDialogActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("A new version of the app is available.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Latest 3.4.0 is above the app's 3.3.0, but minimum 3.0.0 is not, so the update is not
        // forced and the close button stays visible.
        assertEquals(true, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown)
    }
}
