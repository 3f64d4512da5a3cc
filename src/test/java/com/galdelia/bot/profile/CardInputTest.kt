/*
 * Tests CardInputActivity against StandInServer, with the test setting which funding type the
 * Stripe client issues. open logs in a new user, builds the activity, keeps the CVC dialog shown
 * at start and waits for the publishable key. register fills the card widget, presses register and
 * waits for a dialog that is not the previous one, not the CVC dialog and not the registering
 * dialog; that dialog holds the outcome. Each test then checks that dialog and whether the server
 * stored a card for the user.
 */
package com.galdelia.bot.profile

import android.app.Dialog
import android.widget.Button
import android.widget.TextView
import com.galdelia.bot.R
import com.galdelia.bot.buy.CardInputActivity
import com.galdelia.bot.profile.ProfileTestSupport.latestDialog
import com.galdelia.bot.profile.ProfileTestSupport.loginAs
import com.galdelia.bot.profile.ProfileTestSupport.message
import com.galdelia.bot.profile.ProfileTestSupport.newMail
import com.galdelia.bot.profile.ProfileTestSupport.server
import com.galdelia.bot.profile.ProfileTestSupport.texts
import com.galdelia.bot.profile.ProfileTestSupport.waitUntil
import com.galdelia.bot.settings.Settings
import com.stripe.android.Stripe
import com.stripe.android.model.CardFunding
import com.stripe.android.view.CardInputWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 52: the publishable key comes from the server, Stripe issues a token for a credit card and
 * the server stores the card; declined and non-credit cards and bad input stop before the server.
 */
@RunWith(RobolectricTestRunner::class)
class CardInputTest {

    private var uid = 0L
    private lateinit var activity: CardInputActivity
    private lateinit var cvcDialog: Dialog

    @Before
    fun open() {
        // issuedFunding is static, so it is cleared before each test; left null, the card comes
        // back declined, as aDeclinedCardReachesNoServer shows.
        Stripe.issuedFunding = null
        uid = loginAs(newMail())
        activity = Robolectric.buildActivity(CardInputActivity::class.java).setup().get()
        // The CVC dialog that shows at start is kept so that register can skip past it.
        cvcDialog = latestDialog()!!
        // Registration needs the publishable key from the server, so no test starts before it is
        // saved.
        waitUntil { Settings.stripeLivePubKey(activity).isNotEmpty() }
    }

    private fun register(number: String): Dialog {
        val widget = activity.findViewById<CardInputWidget>(R.id.cardInputWidget)
        widget.cardNumberEditText.setText(number)
        // The expiry lies far ahead, so the date check does not reject the card.
        widget.expiryDateEditText.setText("12/40")
        widget.cvcEditText.setText("123")
        val before = latestDialog()
        activity.findViewById<Button>(R.id.buttonRegister).performClick()
        // The dialog titled title_registering_card shows while the request runs; the wait goes
        // past it to the dialog with the outcome.
        waitUntil { latestDialog().let { it !== before && it !== cvcDialog && it?.title() != activity.getString(R.string.title_registering_card) } }
        return latestDialog()!!
    }

    /**
     * Empty when the dialog has no title view.
     */
    private fun Dialog.title(): String = findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString() ?: ""

    @Test
    fun registersACreditCard() {
        assertEquals("pk_test_standin", Settings.stripeLivePubKey(activity))
        Stripe.issuedFunding = CardFunding.Credit

        val result = register("4242424242424242")

        assertEquals(activity.getString(R.string.card_is_registered), result.title())
        val card = server.card(uid)!!
        // The server stores the funding, brand, last four digits and expiry taken from the token,
        // and the year is the 40 typed as 12/40.
        assertEquals("credit Visa 4242 12 2040", listOf("funding", "brand", "last4", "exp_month", "exp_year").joinToString(" ") { card.get(it).asString })
        // The profile then shows the card the token stands for.
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        // The profile shows the stored card as the brand, twelve asterisks and the last four
        // digits.
        waitUntil { texts(profile.window.decorView).contains("Visa ************4242") }
    }

    @Test
    fun aDeclinedCardReachesNoServer() {
        val result = register("4242424242424242")

        assertEquals(activity.getString(R.string.error_failed_to_update_card), result.title())
        assertEquals("Your card was declined.", result.message())
        assertNull(server.card(uid))
    }

    @Test
    fun onlyCreditCardsPass() {
        Stripe.issuedFunding = CardFunding.Debit

        val result = register("4242424242424242")

        assertEquals(activity.getString(R.string.error_prepaid_cards_cannot_be_used), result.message())
        assertNull(server.card(uid))
    }

    @Test
    fun anInvalidCardNumberIsRejectedOnTheSpot() {
        Stripe.issuedFunding = CardFunding.Credit

        // Differs from the number above only in its last digit, so it fails the widget's number
        // check and no token is requested.
        val result = register("4242424242424241")

        assertEquals(activity.getString(R.string.error_invalid_card), result.title())
        assertNull(server.card(uid))
    }
}
