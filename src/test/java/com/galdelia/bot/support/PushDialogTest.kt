/*
 * Opens PushDialogActivity from the intent its createIntent builds out of a title, a text and an
 * optional next intent. It then reads the dialog's title and message, presses OK and idles the
 * main looper so the click's work runs. Both tests share this path and differ only in the next
 * intent.
 */
package com.galdelia.bot.support

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.galdelia.bot.PushDialogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The push message dialog: it shows the push's title and text; OK goes on to the screen the push
 * points at, or only closes when there is none.
 */
@RunWith(RobolectricTestRunner::class)
class PushDialogTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun open(next: Intent?): Pair<PushDialogActivity, AlertDialog> {
        val activity = Robolectric.buildActivity(PushDialogActivity::class.java,
            PushDialogActivity.createIntent(app, "Notice", "Your card expires soon.", next)).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The title is read through AppCompat's alertTitle id, since the dialog is an
        // androidx.appcompat AlertDialog.
        assertEquals("Notice", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertEquals("Your card expires soon.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // OK finishes the activity whether or not a next intent was given.
        assertTrue(activity.isFinishing)
        return activity to dialog
    }

    @Test
    fun okGoesOnToTheScreenThePushPointsAt() {
        val next = Intent(Intent.ACTION_VIEW).setClassName(app, "com.galdelia.bot.buy.CardInputActivity")
        val (activity, _) = open(next)
        // nextStartedActivity takes the intent the activity started, which must name the class the
        // push pointed at.
        assertEquals("com.galdelia.bot.buy.CardInputActivity", shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun withoutANextScreenOkOnlyCloses() {
        val (activity, _) = open(null)
        // With a null next intent, nothing is started.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
