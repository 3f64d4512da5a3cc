/*
 * Opens the push share request dialog activity with the extras a share_request push carries, then
 * checks what each answer does on the server and in the follow-up dialog. open() builds that
 * intent. answer() presses a button on the current question dialog and waits until a different
 * dialog is the latest one, which is the result dialog. Each test first creates a pending request
 * and later reads the stored share back by its uid.
 */
package com.galdelia.bot.sharegeo

import com.galdelia.bot.waitFor
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import com.galdelia.bot.PushShareRequestDialogActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Job 36: a share request that came as a push, answered from its dialog. */
@RunWith(RobolectricTestRunner::class)
class PushShareRequestTest {
    private val f = Fixture()

    @After
    fun tearDown() = stopKoin()

    /** The intent the push handler builds for a share_request push (uid as a Long extra). */
    private fun open(uid: Long): PushShareRequestDialogActivity {
        // These literal keys must match exactly what the activity reads. The uid goes in as a
        // Long, so reading it as an Int would not find it.
        val intent = Intent(f.app, PushShareRequestDialogActivity::class.java).putExtras(bundleOf(
            "extra_bot_device_id" to f.did,
            "extra_title" to "Share request",
            "extra_massage" to "hana@example.com wants to watch Pochi.",
            "extra_share_uid" to uid,
            "extra_share_username" to "Hana"))
        return Robolectric.buildActivity(PushShareRequestDialogActivity::class.java, intent).setup().get()
    }

    private fun latest() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    /** Presses a button of the question and returns the result dialog's text once it shows. */
    private fun answer(button: Int): AlertDialog {
        val question = latest()
        question.getButton(button).performClick()
        // The comparison is by identity. The question dialog stays the latest until the activity
        // shows its result dialog, so this waits through the server round trip.
        waitFor { latest() !== question }
        return latest()
    }

    @Test
    fun acceptingApprovesTheRequestAndClosesAfterTheResult() {
        val uid = f.requestShare("hana@example.com")
        val screen = open(uid)
        assertEquals("hana@example.com wants to watch Pochi.", latest().message())

        val result = answer(DialogInterface.BUTTON_POSITIVE)
        assertEquals("The share request was accepted.", result.message())
        assertTrue(f.share(uid).get("approved").asBoolean)
        // The activity finishes only once the result dialog's positive button is pressed, so the
        // test waits for isFinishing after the click.
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { screen.isFinishing }
    }

    @Test
    fun refusingDropsTheRequest() {
        val uid = f.requestShare("hana@example.com")
        open(uid)

        assertEquals("The share request was declined.", answer(DialogInterface.BUTTON_NEGATIVE).message())
        // Declining removes the share row entirely; no entry with this uid is left for the device.
        assertTrue(f.server.sharesOf(f.did).none { it.get("uid").asLong == uid })
    }

    @Test
    fun anAnswerTheServerRefusesShowsItsMessage() {
        val uid = f.requestShare("hana@example.com")
        // The request is answered through share/agree with agree set to -1 before the dialog
        // opens. The dialog's later answer is then refused, and the result dialog shows the
        // server's own message.
        f.call("share/agree", f.ownerToken, "did" to f.did, "uid" to "$uid", "agree" to "-1")
        open(uid)

        assertEquals("The user was not found.", answer(DialogInterface.BUTTON_POSITIVE).message())
    }
}
