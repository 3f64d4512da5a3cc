/*
 * Tests MailAddressSettingsActivity for a logged-in user. open waits until the current address is
 * shown, and save types a new address and presses save. A valid address replaces the user's mail
 * on the server and shows a dialog asking the user to confirm it. An invalid one leaves the server
 * unchanged and shows the server's error in the message view.
 */
package com.galdelia.bot.profile

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.galdelia.bot.R
import com.galdelia.bot.profile.ProfileTestSupport.latestDialog
import com.galdelia.bot.profile.ProfileTestSupport.loginAs
import com.galdelia.bot.profile.ProfileTestSupport.message
import com.galdelia.bot.profile.ProfileTestSupport.newMail
import com.galdelia.bot.profile.ProfileTestSupport.server
import com.galdelia.bot.profile.ProfileTestSupport.waitUntil
import com.galdelia.bot.user.MailAddressSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 49: the mail address is changed on the server; a field error comes back inline. */
@RunWith(RobolectricTestRunner::class)
class MailAddressSettingsTest {

    private fun open(mail: String): MailAddressSettingsActivity {
        val activity = Robolectric.buildActivity(MailAddressSettingsActivity::class.java).setup().get()
        // The current address loads after setup, so it is awaited before anything is saved.
        waitUntil { activity.findViewById<TextView>(R.id.text_current).text.toString() == mail }
        return activity
    }

    private fun MailAddressSettingsActivity.save(mail: String) {
        findViewById<EditText>(R.id.edit_mail_address).setText(mail)
        findViewById<Button>(R.id.button_save).performClick()
    }

    @Test
    fun changesTheMailAddress() {
        val mail = newMail()
        loginAs(mail)
        val activity = open(mail)
        // A second fresh address, so the change goes to a mail that no user has yet.
        val newMail = newMail()

        activity.save(newMail)

        waitUntil { latestDialog()?.isShowing == true }
        assertEquals("The mail address was changed. Please confirm it from the mail we sent.", latestDialog()!!.message())
        assertNotNull(server.user(newMail))
        // The old address no longer finds a user: the account was moved to the new mail, not
        // copied.
        assertNull(server.user(mail))
    }

    @Test
    fun showsTheServersFieldErrorInline() {
        val mail = newMail()
        loginAs(mail)
        val activity = open(mail)

        activity.save("not-a-mail")

        val message = activity.findViewById<TextView>(R.id.text_message)
        waitUntil { message.text.isNotEmpty() }
        // The message comes from the server's field error, not from a check in the app.
        assertEquals("The mail address is not valid.", message.text.toString())
        // The account still has its old address.
        assertNotNull(server.user(mail))
    }
}
