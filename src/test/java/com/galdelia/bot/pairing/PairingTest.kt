/*
 * Runs the pairing flow against StandInServer, both through DevicePairingActivity's screens and
 * directly through DevicePairingRequestViewModel. The UI test logs in, opens the activity with a
 * bot id extra, picks a plan on the sheet and confirms two dialogs. It then checks the stored
 * plan, the order of calls and the owner share, and looks for the bot in MainActivity's list. Flow
 * collects uiState and runs one action at a time, waiting until the state leaves PROGRESS, so each
 * server answer is matched to the state it produces. pairingCalls keeps only pairing and plan
 * paths, in call order.
 */
package com.galdelia.bot.pairing

import com.galdelia.bot.waitFor
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.galdelia.bot.MainActivity
import org.robolectric.RuntimeEnvironment
import com.galdelia.bot.R
import com.galdelia.bot.api.repository.UserDataRepository
import com.galdelia.bot.buy.CardInputActivity
import com.galdelia.bot.entry.textsOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StandInServer

/**
 * Jobs 8 (the receiving end), 20 and 21: pairing the bot a link names, through the plan and the
 * Amazon steps; each answer of the server and where the code takes it; JP and global paths.
 */
@RunWith(RobolectricTestRunner::class)
class PairingTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInServer.start().also { it.reset() }

    @After
    fun tearDown() = stopKoin()

    /** DevicePairingActivity as MainActivity starts it for a /pairing/<botId> link. */
    private fun openPairing(botId: String): DevicePairingActivity {
        val intent = Intent(app, DevicePairingActivity::class.java).putExtra("botId", botId)
        val activity = Robolectric.buildActivity(DevicePairingActivity::class.java, intent).setup().get()
        // Waits until the user repository holds the logged-in user, so the steps below do not
        // start before the login is known.
        waitFor { GlobalContext.get().get<UserDataRepository>().user.value != null }
        return activity
    }

    private fun nextDialog(before: android.app.Dialog?): androidx.appcompat.app.AlertDialog {
        // Comparing identity with the earlier dialog skips the old dialog, and the isShowing check
        // skips one created but not yet shown.
        waitFor { ShadowDialog.getLatestDialog() !== before && ShadowDialog.getLatestDialog()?.isShowing == true }
        return latestDialog()
    }

    @Test
    fun aLinkedBotIsPairedThroughThePlanAndAmazonSteps() {
        // card = true, because without a stored card the first step asks for card registration
        // instead, as aMissingCardLeadsToTheCardScreen shows.
        val uid = server.logIn(app, "pair@example.com", "JP", card = true)
        val activity = openPairing("AB23CD")
        assertEquals("AB23CD", activity.findViewById<EditText>(R.id.edit_bot_id).text.toString())

        activity.findViewById<View>(R.id.button_next).performClick()
        val request = activity.supportFragmentManager.findFragmentById(R.id.container) as DevicePairingRequestFragment
        // The plan sheet is a child of the request step tagged PlanSelection, and its prices fill
        // in later, hence the second wait.
        waitFor { request.childFragmentManager.findFragmentByTag("PlanSelection") != null }
        val sheet = ShadowDialog.getLatestDialog()
        val talkPrice = sheet.findViewById<TextView>(R.id.text_outtax_price_plan_talk_on)
        waitFor { talkPrice.text.isNotEmpty() }
        assertEquals("980 yen / month", talkPrice.text.toString())
        // Without a plan the server marks the first (GPS) plan as the default.
        assertTrue(sheet.findViewById<View>(R.id.btn_bot_talk_off).isSelected)
        // Choosing the talk plan here is what makes the server store bottalk-month below.
        sheet.findViewById<View>(R.id.btn_bot_talk_on).performClick()
        sheet.findViewById<View>(R.id.btn_apply).performClick()

        // The shop step pairs the bot with the plan and answers "continued": the Amazon step is offered next.
        val amazon = nextDialog(sheet)
        amazon.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val last = nextDialog(amazon)
        assertEquals("Pairing is complete.", last.message())
        assertEquals("bottalk-month", server.deviceState("1001")["plan_code"].asString)
        // Exactly these four calls, in this order: check, plan list, shop step, then the final
        // step; an extra or repeated call fails here.
        assertEquals(
            listOf("pairing", "v3/plan/list", "pairing/via-shop", "pairing/via-amazon"),
            server.pairingCalls()
        )
        // Pairing gives this user an owner share on the device.
        assertTrue(server.sharesOf("1001").any { it["uid"].asLong == uid && it["is_owner"].asInt == 1 })

        // Back on the bot list, the paired bot is there.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.list)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // A RecyclerView binds no rows until it is measured and laid out, so textsOf would find no
        // items without these two calls.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertTrue(textsOf(list).contains("BoT 1"))
    }

    @Test
    fun aMissingCardLeadsToTheCardScreen() {
        server.logIn(app, "nocard@example.com", "JP", card = false)
        val activity = openPairing("AB23CD")
        activity.findViewById<View>(R.id.button_next).performClick()
        // With null as the earlier dialog, the first dialog that is showing is taken.
        val dialog = nextDialog(null)
        assertEquals("Please register a credit card first.", dialog.message())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the card message starts CardInputActivity instead of continuing the pairing.
        assertEquals(CardInputActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** The view model the pairing screen uses, with its latest state. */
    private class Flow(val vm: DevicePairingRequestViewModel, mail: String) {
        /**
         * Reading this before the first emission throws, which the STANDBY wait in init prevents.
         */
        lateinit var state: DevicePairingRequestUIState

        init {
            vm.uiState.onEach { state = it }.launchIn(vm.viewModelScope)
            waitFor { GlobalContext.get().get<UserDataRepository>().user.value?.mail == mail }
            waitFor { state.pairingState == PairingState.STANDBY }
        }

        /**
         * Runs one action, then waits until the state leaves PROGRESS; an action that never leaves
         * PROGRESS keeps this waiting inside waitFor.
         */
        fun step(action: DevicePairingRequestViewModel.() -> Unit): DevicePairingRequestUIState {
            vm.action()
            waitFor { state.pairingState != PairingState.PROGRESS }
            return state
        }
    }

    /**
     * Logs in first and only then fetches the view model from Koin, so it works with that user's
     * saved token.
     */
    private fun flow(mail: String, country: String, card: Boolean): Flow {
        server.logIn(app, mail, country, card)
        return Flow(GlobalContext.get().get(), mail)
    }

    @Test
    fun eachAnswerOfTheServerLeadsToItsStep() {
        val b = flow("b@example.com", "JP", card = true)
        // The first call only checks: a bot without a plan asks for one, a bot with a plan needs confirming.
        assertEquals(PairingState.NEED_CONFIRM_PAIRING_AND_SELECT_PLAN, b.step { pairingStart("AB23CD") }.pairingState)
        assertEquals(PairingState.NEED_CONFIRM_PAIRING, b.step { pairingStart("EF45GH") }.pairingState)
        // pairingStart only checks: neither device has a share yet.
        assertTrue(server.sharesOf("1001").isEmpty() && server.sharesOf("1002").isEmpty())
        // Confirmed without choosing, the bot keeps its plan.
        assertEquals(PairingState.NEXT_PAIRING_VIA_AMAZON, b.step { pairingViaShop() }.pairingState)
        assertEquals(PairingState.COMPLETED, b.step { pairingViaAmazon() }.pairingState)
        assertEquals("bottalk-month", server.deviceState("1002")["plan_code"].asString)
        // A second start for a bot this user now owns ends in a message, not a new pairing.
        val again = b.step { pairingStart("EF45GH") }
        assertEquals(PairingState.NEED_CONFIRM_ANYTHING, again.pairingState)
        assertEquals("You already own this BoT.", again.content)

        // Logging in a second user replaces the saved token; this user has no card.
        val a = flow("a@example.com", "JP", card = false)
        val unknown = a.step { pairingStart("ZZZZZZ") }
        assertEquals(PairingState.NEED_CONFIRM_ANYTHING, unknown.pairingState)
        assertEquals("The BoT ID was not found. Please check it.", unknown.content)
        // A known bot without a plan needs a card, so this user without one is asked to register a
        // card.
        assertEquals(PairingState.NEED_CONFIRM_CARD_REGISTRATION, a.step { pairingStart("AB23CD") }.pairingState)
        // Owned by someone else: a watch request, whose detail becomes the content under the title.
        val watch = a.step { pairingStart("EF45GH") }
        assertEquals(PairingState.NEED_CONFIRM_ANYTHING, watch.pairingState)
        assertEquals("A watch request was sent to the owner.", watch.title)
        assertEquals("When the owner accepts, the BoT is added to your list.", watch.content)
    }

    @Test
    fun theUsersCountryPicksTheFirstPathAndTheBotsCountryTheNext() {
        val us = flow("us@example.com", "US", card = true)
        val start = us.step { pairingStart("AB23CD") }
        // countryCode comes from the bot's answer, so it is JP even though the user is from US.
        assertEquals("JP", start.countryCode.get())
        us.step { pairingViaShop("gpsbot-month") }
        // The first call takes the global path because of the user's country; the shop step takes
        // the plain path because of the bot's country.
        assertEquals(listOf("global/pairing", "pairing/via-shop"), server.pairingCalls())
    }
}
