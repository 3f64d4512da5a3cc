/*
 * Tests PhoneNumberSettingsActivity. open logs in a new user and waits for the current number, and
 * enter types a number and its confirmation, then presses save. A valid, matching pair first asks
 * for confirmation with the number hyphenated, and only then is it written to the user on the
 * server. A wrong length, a wrong format, an empty confirmation or a mismatch each shows its own
 * inline message and writes nothing to the server.
 */
package com.galdelia.bot.profile

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.galdelia.bot.R
import com.galdelia.bot.profile.ProfileTestSupport.clickPositive
import com.galdelia.bot.profile.ProfileTestSupport.latestDialog
import com.galdelia.bot.profile.ProfileTestSupport.loginAs
import com.galdelia.bot.profile.ProfileTestSupport.message
import com.galdelia.bot.profile.ProfileTestSupport.newMail
import com.galdelia.bot.profile.ProfileTestSupport.server
import com.galdelia.bot.profile.ProfileTestSupport.waitUntil
import com.galdelia.bot.user.PhoneNumberSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 50: the phone number is checked, confirmed and saved on the server. */
@RunWith(RobolectricTestRunner::class)
class PhoneNumberSettingsTest {

    private fun open(): Pair<String, PhoneNumberSettingsActivity> {
        val mail = newMail()
        loginAs(mail)
        val activity = Robolectric.buildActivity(PhoneNumberSettingsActivity::class.java).setup().get()
        // The current number text fills in once the user loads, so saving waits for it.
        waitUntil { activity.findViewById<TextView>(R.id.text_current).text.isNotEmpty() }
        return mail to activity
    }

    private fun PhoneNumberSettingsActivity.enter(number: String, confirm: String) {
        findViewById<EditText>(R.id.edit_phone_number).setText(number)
        findViewById<EditText>(R.id.edit_phone_number_confirm).setText(confirm)
        findViewById<Button>(R.id.button_save).performClick()
    }

    @Test
    fun savesTheConfirmedNumber() {
        val (mail, activity) = open()

        activity.enter("09012345678", "09012345678")
        val confirm = latestDialog()!!
        // The dialog splits the number into groups of 3, 4 and 4 digits, while the server stores
        // it without hyphens.
        assertEquals("Save the phone number 090-1234-5678?", confirm.message())
        confirm.clickPositive()

        // Waits for both the stored number and a new dialog, since the success dialog comes after
        // the server answers.
        waitUntil { server.user(mail)!!.has("phone_number") && latestDialog() !== confirm }
        assertEquals("09012345678", server.user(mail)!!.get("phone_number").asString)
        assertEquals("The phone number was saved.", latestDialog()!!.message())
    }

    @Test
    fun checksLengthFormatAndConfirmationBeforeAsking() {
        val (mail, activity) = open()
        val message = activity.findViewById<TextView>(R.id.text_message)

        // Ten digits, one fewer than the number that was accepted.
        activity.enter("0901234567", "0901234567")
        assertEquals(activity.getString(R.string.error_phone_number_length), message.text.toString())
        // Eleven digits, but in a form the format check refuses.
        activity.enter("01012345678", "01012345678")
        assertEquals(activity.getString(R.string.error_phone_number_format), message.text.toString())
        // An empty confirmation gets its own message rather than the mismatch one.
        activity.enter("09012345678", "")
        assertEquals(activity.getString(R.string.error_phone_number_reenter), message.text.toString())
        activity.enter("09012345678", "09012345679")
        assertEquals(activity.getString(R.string.error_phone_number_not_match), message.text.toString())
        // The message view is visible after these attempts, each of which triggers exactly one
        // check.
        assertEquals(View.VISIBLE, message.visibility)
        // None of the four attempts stored a number.
        assertFalse(server.user(mail)!!.has("phone_number"))
    }
}
