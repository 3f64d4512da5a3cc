/*
 * Drives the bot alert settings screen under Robolectric and checks that each switch change
 * reaches the server's push settings and is shown again after reopening. Each test opens a fresh
 * activity through list(), waits until the rows are bound before reading any switch, clicks a
 * switch, and then polls the server until the change has landed. Koin is stopped after every test
 * so that no global context carries over into the next one.
 */
package com.galdelia.bot.sharegeo

import com.galdelia.bot.waitFor
import android.content.Intent
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.galdelia.bot.R
import com.galdelia.bot.bot.BoTNotificationSettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Jobs 37 and 38: the bot's alert switches. Rows: 1 battery, 3 leaving the usual area, 5.. spots. */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest {
    private val f = Fixture()

    @After
    fun tearDown() = stopKoin()

    /**
     * setup() runs the activity up to resumed, which starts loading the settings. Only the
     * RecyclerView is returned, and each call builds a new activity, so calling it again acts as a
     * reload.
     */
    private fun list() = Robolectric.buildActivity(BoTNotificationSettingsActivity::class.java,
        Intent(f.app, BoTNotificationSettingsActivity::class.java)
            .putExtra(BoTNotificationSettingsActivity.EXTRA_BOT_DEVICE_ID, f.did))
        .setup().get().findViewById<RecyclerView>(R.id.recycler_view)

    private fun rows(count: Int) = list().rows(count)

    private fun android.view.View.switch(id: Int) = findViewById<SwitchCompat>(id)

    @Test
    fun batteryAndLeavingAlertsAreHeldAndShownOnReload() {
        var list = list()
        // The battery switch is expected to start on, so seeing it checked shows that the server's
        // settings have been bound. Reading rows before this would see unbound switches.
        waitFor { list.rows(6)[1].switch(R.id.switch_arrive).isChecked }
        val rows = list.rows(6)
        assertFalse(rows[3].switch(R.id.switch_notify).isChecked)

        rows[1].switch(R.id.switch_arrive).performClick()
        // The request is asynchronous, so the test polls until push_bat is stored as 0 instead of
        // asserting at once.
        waitFor { f.server.pushSetting(f.ownerUid, f.did).get("push_bat").asInt == 0 }
        rows[3].switch(R.id.switch_notify).performClick()
        waitFor { f.server.pushSetting(f.ownerUid, f.did).get("is_notice_life_area_leave").asBoolean }
        // This is checked again after the second click to prove that saving the leave-area switch
        // did not resend battery as on.
        assertEquals(0, f.server.pushSetting(f.ownerUid, f.did).get("push_bat").asInt)

        list = list()
        // A new activity has to read both values back from the server: leave-area is now on and
        // battery is off.
        waitFor { list.rows(6)[3].switch(R.id.switch_notify).isChecked }
        assertFalse(list.rows(6)[1].switch(R.id.switch_arrive).isChecked)
    }

    @Test
    fun eachSpotsArriveAndLeaveAlertsAreHeld() {
        f.addSpot("Home", 35.68, 139.76, 150)
        f.addSpot("School", 35.69, 139.70, 200)
        var rows = rows(8)
        assertEquals("School", rows[6].text(R.id.text_name))
        assertTrue(rows[6].switch(R.id.switch_leave).isChecked)

        rows[6].switch(R.id.switch_leave).performClick()
        waitFor { !f.pushSettings().getAsJsonArray("geofence")[1].asJsonObject.get("leave").asBoolean }
        rows = rows(8)
        assertTrue(rows[5].switch(R.id.switch_leave).isChecked)
        assertTrue(rows[6].switch(R.id.switch_arrive).isChecked)
        assertFalse(rows[6].switch(R.id.switch_leave).isChecked)
    }
}
