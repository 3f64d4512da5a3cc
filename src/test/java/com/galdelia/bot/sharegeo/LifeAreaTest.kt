/*
 * Exercises the life-area screen opened from the bot's alert settings. Each test gets a new
 * Fixture, may add a life area on the server, and reaches LifeAreaActivity through the edit button
 * on the life-area row or through its own intent. It then checks what the server stored, the
 * Settings flag, the fragments after recreation or the owner-only dialog. The helpers wait on the
 * main looper until the settings rows are laid out, the pager has the page and a card's map is
 * shown.
 */
package com.galdelia.bot.sharegeo

import com.galdelia.bot.waitFor
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.galdelia.bot.BoTApplication
import com.galdelia.bot.R
import com.galdelia.bot.api.model.DeviceModel
import com.galdelia.bot.bot.BoTNotificationSettingsActivity
import com.galdelia.bot.database.BoTDataHelper
import com.galdelia.bot.lifearea.LifeAreaActivity
import com.galdelia.bot.settings.Settings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 43: the usual (life) area, picked from the life-area row of the bot's alert settings. */
@RunWith(RobolectricTestRunner::class)
class LifeAreaTest {
    /**
     * JUnit makes a new instance for each test, so every test builds its own Fixture and resets
     * the server.
     */
    private val f = Fixture()
    private val square =
        """{"type":"Polygon","coordinates":[[[139.70,35.60],[139.80,35.60],[139.80,35.70],[139.70,35.70],[139.70,35.60]]]}"""

    @After
    fun tearDown() = stopKoin()

    private fun settings() = Robolectric.buildActivity(BoTNotificationSettingsActivity::class.java,
        Intent(f.app, BoTNotificationSettingsActivity::class.java)
            .putExtra(BoTNotificationSettingsActivity.EXTRA_BOT_DEVICE_ID, f.did)).setup().get()

    /** Taps "edit" on the life-area row (it acts once the life areas are loaded); returns the screen opened. */
    private fun fromSettings(): LifeAreaActivity {
        val settings = settings()
        val edit = settings.findViewById<RecyclerView>(R.id.recycler_view).rows(6)[3].findViewById<View>(R.id.edit_life_area)
        // The click is repeated until an activity is recorded, since it does nothing before the
        // life areas load. Peeking leaves the intent for the next line to take.
        waitFor { edit.performClick(); shadowOf(settings).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(LifeAreaActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
    }

    /** The card on the pager's page, once its map has framed the area. */
    private fun LifeAreaActivity.card(page: Int): View {
        waitFor { (findViewById<ViewPager>(R.id.view_pager)?.adapter?.count ?: 0) > page }
        val pager = findViewById<ViewPager>(R.id.view_pager)
        // Selecting the page makes the pager create that page's fragment.
        pager.currentItem = page
        val card = (pager.adapter as androidx.fragment.app.FragmentStatePagerAdapter).getItem(page)
        waitFor { card.view?.findViewById<View>(R.id.card_map)?.visibility == View.VISIBLE }
        return card.view!!
    }

    @Test
    fun thePickedAreaAndSizeAreStored() {
        val id = f.server.addLifeArea(f.did, square, square, square, true)
        val screen = fromSettings()
        // The first OK moves past the screen shown on opening; then the large size is chosen on
        // card 1 and confirmed.
        screen.findViewById<View>(R.id.button_ok).performClick()
        screen.card(1).findViewById<View>(R.id.layout_large).performClick()
        screen.findViewById<View>(R.id.button_ok).performClick()

        waitFor { f.server.lifeArea(id).get("selected").asBoolean }
        // area_size is read only after selected turns true, which shows that the save reached the
        // server.
        assertEquals(3, f.server.lifeArea(id).get("area_size").asInt)
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        pressLastDialog(DialogInterface.BUTTON_POSITIVE)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aTurnedScreenShowsOnePicker() {
        // Suppressing the notice first lets the picker open directly.
        Settings.saveSuppressNoticeAboutLifeArea(f.app, true)
        f.server.addLifeArea(f.did, square, square, square, true)
        val screen = Robolectric.buildActivity(LifeAreaActivity::class.java,
            LifeAreaActivity.createIntent(f.app, false, f.did, null)).setup()
        screen.get().card(0)
        // recreate rebuilds the activity as a rotation would; a single fragment afterwards means
        // the restored picker wasn't added a second time.
        screen.recreate()
        assertEquals(1, screen.get().supportFragmentManager.fragments.size)
    }

    @Test
    fun dontShowAgainSkipsTheGuideNextTime() {
        val first = fromSettings()
        first.findViewById<View>(R.id.button_suppress).performClick()
        assertTrue(Settings.isSuppressNoticeAboutLifeArea(f.app))
        first.card(0)

        val again = fromSettings()
        // The saved flag removes the suppress button when the screen is opened again.
        assertNull(again.findViewById<View>(R.id.button_suppress))
        again.card(0)
    }

    @Test
    fun aWatcherIsToldOnlyTheOwnerCanChangeIt() {
        val realm = BoTApplication.getRealmDefaultInstance(f.app)!!
        // Overwrites the Fixture's device with owner 0, so this user sees the bot as a watcher.
        BoTDataHelper.putData(realm, DeviceModel().apply { did = f.did; name = "Pochi"; owner = 0 })
        realm.close()
        val settings = settings()
        settings.findViewById<RecyclerView>(R.id.recycler_view).rows(6)[3].findViewById<View>(R.id.edit_life_area).performClick()

        assertEquals("Only the owner can change the usual area.", lastDialogMessage())
        // No activity was recorded, so the tap showed the dialog instead of opening the screen.
        assertNull(shadowOf(settings).nextStartedActivity)
    }
}
