/*
 * Drives the bot's history screen against StandInServer through MapFixture. Each test seeds
 * locations, geofences, shares or settings on the server, then opens the bot's history fragment
 * and its map. It waits for the map to draw and then checks the map's polylines, circles and
 * markers, using botMarker to pick out the bot's own marker. Dialogs are read through
 * ShadowDialog, which returns the most recently shown one. MapFixture.closeAll runs after every
 * test, so each test works on the fixture it builds.
 */
package com.galdelia.bot.map

import com.galdelia.bot.waitFor
import android.content.DialogInterface
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.galdelia.bot.R
import com.galdelia.bot.map.MapFixture.Companion.DID
import com.galdelia.bot.map.MapFixture.Companion.botMarker
import com.galdelia.bot.settings.Settings
import com.galdelia.bot.ui.widget.DaysStringPicker
import com.galdelia.bot.util.TimeUtils
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The rules the map jobs rest on: the track's steps and pattern, the spot setting, empty days, report rights. */
@RunWith(RobolectricTestRunner::class)
class MapRulesTest {
    /**
     * Times below are offsets in seconds from this value, so the three points of the first test
     * lie 30, 20 and 10 seconds before it and the last one added is the newest.
     */
    private val now = MapFixture.nowInToday()

    @After
    fun tearDown() = MapFixture.closeAll()

    /**
     * Casts to MaterialDialog, so it throws ClassCastException if the latest dialog is of any
     * other kind.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    @Test
    fun theTrackIsDottedAndTheSeekBarStepsThroughItsPointsEndingOnTheLatest() {
        val f = MapFixture()
        f.server.addLocation(DID, 35.680, 139.760, 30.0, now - 30)
        f.server.addLocation(DID, 35.681, 139.761, 30.0, now - 20)
        f.server.addLocation(DID, 35.682, 139.762, 30.0, now - 10)
        val history = f.history(f.openBot())
        val map = f.map(history)
        // Both the three-point track and the bot marker arrive asynchronously, and the pattern and
        // marker checks below need both of them.
        waitFor { map.polylines.singleOrNull()?.points?.size == 3 && botMarker(map) != null }
        val pattern = map.polylines.single().pattern
        // The pattern must be exactly one Dot followed by one Gap, which the map repeats along the
        // line to draw it dotted.
        assertTrue(pattern[0] is Dot && pattern[1] is Gap && pattern.size == 2)
        // Each of the three points gets an untitled marker; the bot marker carries a time title
        // (checked below), so it is not counted.
        assertEquals(3, map.markers.count { it.title.isNullOrEmpty() })

        val seek = history.requireView().findViewById<DiscreteSeekBar>(R.id.seekbar)
        // Three points give a bar range of 0 to 2, one step per point, and the bar starts at 2,
        // the newest point.
        assertEquals(2, seek.max)
        assertEquals(2, seek.progress)
        assertEquals(LatLng(35.682, 139.762), botMarker(map)!!.position)
        // The bot marker's title is the newest point's time, formatted by TimeUtils from unixtime
        // seconds.
        assertEquals(TimeUtils.unixtimeSeconds4StringTime(f.app, now - 10), botMarker(map)!!.title)
        // Setting the progress alone must move the bot marker to the oldest point, with no wait in
        // between.
        seek.progress = 0
        assertEquals(LatLng(35.680, 139.760), botMarker(map)!!.position)
    }

    @Test
    fun geofenceSpotsStayHiddenWhenTheSettingIsOff() {
        val f = MapFixture()
        // The setting is turned off before the map opens, so the geofence added next must never be
        // drawn.
        Settings.saveShowGeofenceSpot(f.app, false)
        MapFixture.post(f.token, "geofence/set", "name=School&lat=35.690&lng=139.770&radius=150&did=$DID")
        f.server.addLocation(DID, 35.680, 139.760, 30.0, now - 10)
        val map = f.map(f.history(f.openBot()))
        waitFor { map.circles.isNotEmpty() && map.polylines.isNotEmpty() }
        // The only circle left has the radius passed with the location, not the geofence's 150.
        assertEquals(listOf(30.0), map.circles.map { it.radius })
    }

    @Test
    fun aPastDayWithoutPositionsSaysSoAndClearsTheTrack() {
        val f = MapFixture()
        f.server.addLocation(DID, 35.680, 139.760, 30.0, now - 10)
        val history = f.history(f.openBot())
        val map = f.map(history)
        waitFor { map.polylines.isNotEmpty() && botMarker(map) != null }

        // The right-hand button opens the day picker; index 1 picks a day other than the one
        // holding the only location, which was added 10 seconds ago.
        history.requireView().findViewById<ImageButton>(R.id.button_right).performClick()
        val picker = latestDialog().customView!!
        picker.findViewById<DaysStringPicker>(R.id.picker_date).setValueByDaysIndex(1)
        picker.findViewById<Button>(R.id.button_ok).performClick()
        // The no-location message arrives in a new dialog only after the server answers, so its
        // text is polled.
        waitFor { latestDialog().findViewById<TextView>(android.R.id.message)?.text?.toString() == f.app.getString(R.string.history_dialog_no_location_message) }
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Once the dialog is confirmed, the track is removed, while the bot marker stays on the
        // map but is hidden.
        assertTrue(map.polylines.isEmpty())
        assertFalse(botMarker(map)!!.isVisible)
    }

    @Test
    fun onlyTheOwnerMayReportAPosition() {
        val f = MapFixture()
        f.server.addLocation(DID, 35.680, 139.760, 30.0, now - 10)
        // A second user is paired with the bot, and the owner agrees to share location and chat
        // with it, so this user can see the history without owning the bot.
        val watcher = f.server.addUser("watch@example.com", "secret12", "JP")
        val watcherToken = f.server.issueToken(watcher)
        MapFixture.post(watcherToken, "pairing", "bot_id=${MapFixture.BOT_ID}&plan_judgment_valid=1")
        MapFixture.post(f.token, "share/agree", "did=$DID&uid=$watcher&agree=1")
        MapFixture.post(f.token, "v3/share/set", "did=$DID&uid=$watcher&is_location=1&is_chatroom=1")
        // From here on, the app runs with the watcher's token.
        Settings.saveToken(f.app, watcherToken)
        val history = f.history(f.openBot())
        val map = f.map(history)
        waitFor { map.polylines.isNotEmpty() && botMarker(map) != null }

        map.clickMarker(botMarker(map)!!)
        // Gives the marker's menu time to show before item 1 of its list is clicked.
        Thread.sleep(600)
        MapJobsTest.findList(latestDialog()).performItemClick(null, 1, 1)
        assertEquals(f.app.getString(R.string.history_dialog_location_report_auth),
            latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The refusal is only a message: no fragment tagged LocationReportDialogFragment is added.
        assertTrue(history.childFragmentManager.findFragmentByTag("LocationReportDialogFragment") == null)
    }
}
