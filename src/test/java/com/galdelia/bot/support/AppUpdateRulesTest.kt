/*
 * Checks the two halves of the update flow separately. answer sets the StandInServer's latest and
 * minimum versions, calls AppApi.checkVersion and polls until its callback delivers a model.
 * dialogFor launches AppUpdateDialogActivity through its own startActivity helper and reads back
 * the AlertDialog. The first test maps threshold pairs to UpdateType values, and the second
 * presses each button and checks what it starts and whether the activity finishes.
 */
package com.galdelia.bot.support

import com.galdelia.bot.waitFor
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.galdelia.bot.AppUpdateDialogActivity
import com.galdelia.bot.R
import com.galdelia.bot.api.AppApi
import com.galdelia.bot.api.model.AppUpdateModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StandInServer

/**
 * The version check (app version 3.3.0) against the server's thresholds, and the update dialog it
 * leads to: a normal update can be put off, a forced one cannot.
 */
@RunWith(RobolectricTestRunner::class)
class AppUpdateRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so every test begins with a freshly reset server.
     */
    private val server = StandInServer.start().also { it.reset() }

    private fun answer(latest: String, minimum: String): AppUpdateModel {
        server.setAppVersions(latest, minimum)
        var result: AppUpdateModel? = null
        // Only a successful call fills result; a failed one leaves it null, and waitFor keeps
        // polling.
        AppApi.checkVersion(app) { success, _, model -> if (success) result = model }
        waitFor { result != null }
        return result!!
    }

    @Test
    fun theServersThresholdsDecideNoneNormalOrForced() {
        // update arrives as a string that valueOf turns into the enum. With latest equal to 3.3.0
        // nothing is newer, which gives NONE.
        assertEquals(AppUpdateModel.UpdateType.NONE, AppUpdateModel.UpdateType.valueOf(answer("3.3.0", "3.0.0").update))
        val normal = answer("3.4.0", "3.0.0")
        assertEquals(AppUpdateModel.UpdateType.NORMAL, AppUpdateModel.UpdateType.valueOf(normal.update))
        assertEquals("A new version of the app is available.", normal.display_message)
        // A minimum of 3.4.0 is above the app's 3.3.0, so the update becomes compulsory: FORCE.
        assertEquals(AppUpdateModel.UpdateType.FORCE, AppUpdateModel.UpdateType.valueOf(answer("3.4.0", "3.4.0").update))
    }

    private fun dialogFor(force: Boolean): Pair<AppUpdateDialogActivity, AlertDialog> {
        AppUpdateDialogActivity.startActivity(app, "Please update", force)
        // startActivity only records the intent on the application's shadow. Building it on the
        // next line is what creates the activity and its dialog.
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(AppUpdateDialogActivity::class.java, intent).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Please update", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        return activity to dialog
    }

    @Test
    fun aForcedUpdateOffersOnlyTheStoreANormalOneCanBeClosed() {
        val (forced, forcedDialog) = dialogFor(true)
        // A forced dialog cannot be dismissed and offers no close button, so the store link is the
        // only way out.
        assertFalse(shadowOf(forcedDialog).isCancelable)
        assertFalse(forcedDialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown)
        forcedDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the work the click posted, so the started intent and the
        // finishing state can be seen.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        shadowOf(forced).nextStartedActivity.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("https://play.google.com/store/apps/details?id=com.galdelia.bot", it.dataString)
        }
        assertTrue(forced.isFinishing)

        val (normal, normalDialog) = dialogFor(false)
        assertEquals(app.getString(R.string.close), normalDialog.getButton(AlertDialog.BUTTON_NEGATIVE).text.toString())
        normalDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(normal.isFinishing)
        // Closing a normal update finishes the activity and starts nothing.
        assertEquals(null, shadowOf(normal).nextStartedActivity)
    }
}
