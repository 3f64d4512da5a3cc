/*
 * Steps OnBoardingActivity's ViewPager2 with the next and back buttons and checks the labels,
 * indicators and the choices on the last page, where the demo, the account link and login each
 * leave onboarding. Every test starts from a fresh activity on page 0 with the StandInServer
 * reset. click performs the tap and then calls waitFor before the test reads any state, so page
 * moves and started intents are checked only after the tap's handling.
 */
package com.galdelia.bot.entry

import com.galdelia.bot.waitFor
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import androidx.viewpager2.widget.ViewPager2
import com.galdelia.bot.MainActivity
import com.galdelia.bot.R
import com.galdelia.bot.login.LoginActivity
import com.galdelia.bot.onboarding.OnBoardingActivity
import com.galdelia.bot.settings.Settings
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer

/**
 * The onboarding pages: next and back, the demo without an account, the account link by
 * country, and the way to login.
 */
@RunWith(RobolectricTestRunner::class)
class OnBoardingTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: OnBoardingActivity
    private lateinit var pager: ViewPager2

    @Before
    fun setUp() {
        StandInServer.start().reset()
        activity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        // The pager is looked up once and serves every assertion of the test.
        pager = activity.findViewById(R.id.onboarding_pager)
    }

    @After
    fun tearDown() = stopKoin()

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        waitFor { true }
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    private fun visible(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    private fun message() = activity.findViewById<TextView>(R.id.onboarding_message).text.toString()

    @Test
    fun walksForwardThroughTheFourPagesToTheAccountChoices() {
        assertEquals(0, pager.currentItem)
        click(R.id.next_button)
        assertEquals(1, pager.currentItem)
        // Page index 1 shows the second message and selects the second indicator.
        assertEquals(activity.getString(R.string.onboarding_label_message_2), message())
        assertTrue(activity.findViewById<View>(R.id.indicator_2).isSelected)
        click(R.id.next_button)
        // On page 2 the next button carries the check label instead of the next label.
        assertEquals(activity.getString(R.string.onboarding_button_check),
            activity.findViewById<TextView>(R.id.next_button).text.toString())
        click(R.id.next_button)
        assertEquals(3, pager.currentItem)
        assertEquals(activity.getString(R.string.onboarding_label_message_4), message())
        // INVISIBLE, not GONE: the indicator row is hidden on the last page.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.indicator_layout).visibility)
        assertTrue(visible(R.id.to_login) && visible(R.id.create_account) && visible(R.id.sample))
        // On page 3 next and back are hidden, leaving only the three account choices.
        assertTrue(!visible(R.id.next_button) && !visible(R.id.back))
    }

    @Test
    fun backStepsFromTheThirdPageToTheSecondAndFromTheSecondToTheFirst() {
        click(R.id.next_button)
        click(R.id.next_button)
        // Back from page 2 returns to 1, and from 1 to 0, where back itself is hidden.
        click(R.id.back)
        assertEquals(1, pager.currentItem)
        click(R.id.back)
        assertEquals(0, pager.currentItem)
        assertTrue(!visible(R.id.back))
        assertEquals(activity.getString(R.string.onboarding_label_message_1), message())
    }

    @Test
    fun theSampleOpensTheMainScreenWithTheServersDemoBots() {
        // Three taps reach page 3, the only page with the sample, account and login buttons.
        repeat(3) { click(R.id.next_button) }
        click(R.id.sample)

        // Choosing the sample marks onboarding as shown, finishes the activity and starts
        // MainActivity.
        assertTrue(Settings.isOnBoardingDisplay(app))
        assertTrue(activity.isFinishing)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The started intent is fed to a new MainActivity so it opens in the mode the sample
        // chose.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.list)
        // The server's demo device, shown under the app's demo title.
        waitFor { list.shownTexts().contains(main.getString(R.string.bot_list_demo_title)) }
        // Exactly one row: the server's single demo device.
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun createAccountOpensTheLinkOfTheUsersCountry() {
        repeat(3) { click(R.id.next_button) }
        click(R.id.create_account)
        val global = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, global.action)
        // With no country saved, the global link is used.
        assertEquals(activity.getString(R.string.env_account_link_global), global.dataString)

        // Saving JP switches the same button to the JP link without reopening the activity.
        Settings.saveUserCountryCode(app, "JP")
        click(R.id.create_account)
        assertEquals(activity.getString(R.string.env_account_link_jp),
            shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun loginOpensTheLoginScreenFromOnboarding() {
        repeat(3) { click(R.id.next_button) }
        click(R.id.to_login)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // LoginActivity learns it came from onboarding through the FROM_ON_BOARDING extra.
        assertTrue(next.getBooleanExtra("FROM_ON_BOARDING", false))
        assertTrue(activity.isFinishing)
    }
}
