/*
 * Opens the bot screen through MapFixture and checks what its history map draws from the
 * StandInServer's data: today's track with its refresh, a past day picked in a dialog, geofence
 * spots and the life area, and street view and position reports from the bot marker's menu. It
 * also checks the first-visit notices, the return from a suspended bot and the message a non-owner
 * gets. Each test builds its own fixture and adds server data before openBot, so the first load
 * sees it. tearDown closes every opened screen so none stays open into the next test.
 */
package com.galdelia.bot.map

import com.galdelia.bot.waitFor
import android.content.DialogInterface
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.galdelia.bot.MainActivity
import com.galdelia.bot.R
import com.galdelia.bot.bot.LocationReportDialogFragment
import com.galdelia.bot.bot.StreetViewDialog
import com.galdelia.bot.map.MapFixture.Companion.DID
import com.galdelia.bot.map.MapFixture.Companion.botMarker
import com.galdelia.bot.settings.Settings
import com.galdelia.bot.ui.widget.DaysStringPicker
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs 22-26 and the bot screen's notices and gates, from the bot card through MessageActivity. */
@RunWith(RobolectricTestRunner::class)
class MapJobsTest {
    /**
     * Computed once per test instance; locations are stamped seconds before it so they fall on
     * today's page.
     */
    private val now = MapFixture.nowInToday()

    @After
    fun tearDown() = MapFixture.closeAll()

    private fun latestDialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    @Test
    fun job22_todaysTrackIsDrawnAndRefreshedEvery15Seconds() {
        val f = MapFixture()
        // Two points 10 s apart with accuracies 30 and 25; the later one sets the marker and the
        // accuracy circle.
        f.server.addLocation(DID, 35.680, 139.760, 30.0, now - 30)
        f.server.addLocation(DID, 35.681, 139.761, 25.0, now - 20)
        val map = f.map(f.history(f.openBot()))
        waitFor { map.polylines.singleOrNull()?.points?.size == 2 && map.circles.isNotEmpty() }
        assertEquals(setOf(LatLng(35.680, 139.760), LatLng(35.681, 139.761)), map.polylines.single().points.toSet())
        // The circle radius is the latest point's accuracy, 25 m, not the first point's 30 m.
        assertEquals(25.0, map.circles.single().radius, 0.0)
        assertEquals(LatLng(35.681, 139.761), botMarker(map)!!.position)

        f.server.addLocation(DID, 35.682, 139.762, 10.0, now - 10)
        // The longer wait covers at least one 15 s refresh, which picks up the third point.
        waitFor(25_000) { map.polylines.singleOrNull()?.points?.size == 3 }
        assertEquals(LatLng(35.682, 139.762), botMarker(map)!!.position)
    }

    @Test
    fun job23_aPastDayIsPickedFromTheSevenDays() {
        val f = MapFixture()
        // Both points sit at noon two days ago, one minute apart, so they form one past day's
        // track.
        f.server.addLocation(DID, 34.700, 135.490, 30.0, MapFixture.noonDaysAgo(2))
        f.server.addLocation(DID, 34.701, 135.491, 30.0, MapFixture.noonDaysAgo(2) + 60)
        val activity = f.openBot()
        val history = f.history(activity)
        val map = f.map(history)
        // The first load must draw before the day picker is opened.
        waitFor { botMarker(map) != null || map.polylines.isNotEmpty() }

        history.requireView().findViewById<ImageButton>(R.id.button_right).performClick()
        val view = latestDialog().customView!!
        val picker = view.findViewById<DaysStringPicker>(R.id.picker_date)
        // Eight entries with today last: seven past days plus today.
        assertEquals(8, picker.displayedValues.size)
        assertEquals(activity.getString(R.string.today), picker.displayedValues.last())
        // Index 2 counts days back from today, matching the two-day-old track.
        picker.setValueByDaysIndex(2)
        view.findViewById<Button>(R.id.button_ok).performClick()

        waitFor { map.polylines.singleOrNull()?.points?.size == 2 }
        assertEquals(setOf(LatLng(34.700, 135.490), LatLng(34.701, 135.491)), map.polylines.single().points.toSet())
        // With today at index 7, two days back is the label at 7 - 2 = 5, which the day text must
        // show.
        assertEquals(picker.displayedValues[5], history.requireView().findViewById<TextView>(R.id.text_history_day).text.toString())
    }

    @Test
    fun job24_geofenceSpotsAndTheLifeAreaAreShownWhenTheSettingIsOn() {
        val f = MapFixture()
        Settings.saveShowGeofenceSpot(f.app, true)
        // The geofence radius of 150 m tells its circle apart from the 30 m accuracy circle of the
        // location added below.
        MapFixture.post(f.token, "geofence/set", "name=School&lat=35.690&lng=139.770&radius=150&did=$DID")
        // SQUARE is passed for all three geometry arguments of the life area.
        val area = f.server.addLifeArea(DID, SQUARE, SQUARE, SQUARE, true)
        MapFixture.post(f.token, "device/$DID/life-area", "life_area_id=$area&area_size=1")
        f.server.addLocation(DID, 35.680, 139.760, 30.0, now - 10)
        val map = f.map(f.history(f.openBot()))

        waitFor { map.circles.any { it.radius == 150.0 } && map.polygons.isNotEmpty() }
        assertEquals(LatLng(35.690, 139.770), map.circles.first { it.radius == 150.0 }.center)
        // The outer ring has 5 points, the last repeating the first.
        assertEquals(5, map.polygons.single().points.size)
        // GeoJSON lists longitude first, so [139.76, 35.675] becomes LatLng(35.675, 139.76); the
        // hole keeps its 4 points as given.
        assertEquals(listOf(LatLng(35.675, 139.76), LatLng(35.675, 139.77), LatLng(35.685, 139.77), LatLng(35.675, 139.76)),
            map.polygons.single().holes.single())
    }

    @Test
    fun job25_streetViewOpensAtTheBot() {
        val f = MapFixture()
        f.server.addLocation(DID, 35.680, 139.760, 30.0, now - 10)
        val history = f.history(f.openBot())
        val map = f.map(history)
        waitFor { botMarker(map) != null && map.polylines.isNotEmpty() }

        // Tapping the bot marker opens a MaterialDialog menu: row 0 is street view, row 1 is the
        // position report.
        map.clickMarker(botMarker(map)!!)
        Thread.sleep(600) // the menu ignores taps within 500 ms
        findList(latestDialog()).performItemClick(null, 0, 0)
        val fm = history.parentFragmentManager
        waitFor { fm.findFragmentByTag("street_view_dialog") != null }
        // The street view dialog is added to the history fragment's parent manager, not its child
        // manager.
        val dialog = fm.findFragmentByTag("street_view_dialog") as StreetViewDialog
        val web = dialog.requireView().findViewById<android.webkit.WebView>(R.id.web_view)
        // The loaded URL must equal createUrl for the bot's last position.
        assertEquals(StreetViewDialog.createUrl(35.680, 139.760), shadowOf(web).lastLoadedUrl)
        assertEquals("Map BoT", dialog.requireView().findViewById<TextView>(R.id.title_text_view).text.toString())
    }

    @Test
    fun job26_aWrongPositionIsReportedWithTheChosenPlace() {
        val f = MapFixture()
        // addLocation returns the location id the report must carry.
        val lid = f.server.addLocation(DID, 35.680, 139.760, 30.0, now - 10)
        val history = f.history(f.openBot())
        val map = f.map(history)
        waitFor { botMarker(map) != null && map.polylines.isNotEmpty() }

        map.clickMarker(botMarker(map)!!)
        Thread.sleep(600)
        findList(latestDialog()).performItemClick(null, 1, 1)
        waitFor { history.childFragmentManager.findFragmentByTag("LocationReportDialogFragment") != null }
        val report = history.childFragmentManager.findFragmentByTag("LocationReportDialogFragment") as LocationReportDialogFragment
        waitFor { report.dialog?.findViewById<Button>(R.id.btn_ok) != null }
        // Confirming without moving the chosen place reports the bot's own position.
        report.dialog!!.findViewById<Button>(R.id.btn_ok).performClick()

        waitFor { f.server.reports().isNotEmpty() }
        val stored = f.server.reports().single()
        // lid ties the report to the shown location; the claimed coordinates must match its
        // position within 1e-6.
        assertEquals(lid, stored.get("lid").asLong)
        assertEquals(35.680, stored.get("claim_lat").asDouble, 1e-6)
        assertEquals(139.760, stored.get("claim_lng").asDouble, 1e-6)
        assertEquals("", stored.get("note").asString)
        // Once the server has stored the report a MaterialDialog confirms it, and its positive
        // button closes the report fragment.
        waitFor { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true }
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { history.childFragmentManager.findFragmentByTag("LocationReportDialogFragment") == null }
    }

    @Test
    fun theReportTakesATapBeforeTheBotsPhotoAndOpensAgainAfterBack() {
        val f = MapFixture(photo = true)
        f.server.addLocation(DID, 35.680, 139.760, 30.0, now - 10)
        val history = f.history(f.openBot())
        val map = f.map(history)
        waitFor { botMarker(map) != null && map.polylines.isNotEmpty() }
        // Opens the report from the marker menu; it is called twice, before and after the cancel.
        fun open(): LocationReportDialogFragment {
            Thread.sleep(600) // the menu ignores taps within 500 ms of the last one
            map.clickMarker(botMarker(map)!!)
            Thread.sleep(600)
            findList(latestDialog()).performItemClick(null, 1, 1)
            waitFor { history.childFragmentManager.findFragmentByTag("LocationReportDialogFragment") != null }
            return history.childFragmentManager.findFragmentByTag("LocationReportDialogFragment") as LocationReportDialogFragment
        }
        val report = open()
        var reportMap: com.google.android.gms.maps.GoogleMap? = null
        (history.requireActivity().supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { reportMap = it }
        waitFor { reportMap?.markers?.isNotEmpty() == true }
        reportMap!!.clickMarker(reportMap!!.markers.first())

        // Cancelling must remove the report fragment, so the next open can add it again.
        report.dialog!!.cancel()
        waitFor { history.childFragmentManager.findFragmentByTag("LocationReportDialogFragment") == null }
        // A second open after the cancel must show the report again.
        assertTrue(open().dialog!!.isShowing)
    }

    @Test
    fun theNoticesShowOnceAndRememberDontShowAgain() {
        val f = MapFixture()
        // Both notices are turned back on, overriding the fixture's defaults.
        Settings.saveSuppressNoticeAboutHistory(f.app, false)
        Settings.saveSuppressNoticeAboutLocation(f.app, false)
        f.map(f.history(f.openBot()))
        waitFor { ShadowDialog.getShownDialogs().size >= 2 }
        // The dialogs are destructured in shown order: history first, location second.
        val (history, location) = ShadowDialog.getShownDialogs().map { it as MaterialDialog }
        location.customView!!.findViewById<CheckBox>(R.id.check_suppress_notice_location).isChecked = true
        location.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        history.getButton(DialogInterface.BUTTON_POSITIVE).performClick() // next page
        // The history notice's suppress box is on its second page.
        history.customView!!.findViewById<CheckBox>(R.id.check_suppress_notice_today).isChecked = true
        history.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertFalse(history.isShowing)
        assertTrue(Settings.isSuppressNoticeAboutHistory(f.app))
        assertTrue(Settings.isSuppressNoticeAboutLocation(f.app))

        // reset clears the record of shown dialogs, so only the second opening's dialogs are
        // counted.
        ShadowDialog.reset()
        f.map(f.history(f.openBot()))
        waitFor { true }
        // With both flags stored, the second opening shows no notice at all.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
    }

    @Test
    fun aSuspendedBotReturnsToTheMainScreen() {
        val f = MapFixture(suspended = true)
        f.openBot()
        // A suspended bot's screen starts MainActivity as soon as it opens; the start is read from
        // the application's shadow.
        val next = shadowOf(f.app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun aNonOwnerIsToldWhyTheShareListIsClosed() {
        val f = MapFixture()
        val watcher = f.server.addUser("watch@example.com", "secret12", "JP")
        val watcherToken = f.server.issueToken(watcher)
        // The second user pairs the same bot and the owner agrees to share, so the watcher has
        // access without owning the bot.
        MapFixture.post(watcherToken, "pairing", "bot_id=${MapFixture.BOT_ID}&plan_judgment_valid=1")
        MapFixture.post(f.token, "share/agree", "did=$DID&uid=$watcher&agree=1")
        // Switching the stored token makes the screen open as the watcher.
        Settings.saveToken(f.app, watcherToken)

        val activity = f.openBot()
        activity.findViewById<android.view.View>(R.id.people).performClick()
        assertEquals(activity.getString(R.string.message_no_owner),
            latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The closed share list starts no activity.
        assertEquals(null, shadowOf(f.app).nextStartedActivity)
    }

    companion object {
        /**
         * A GeoJSON Polygon in longitude, latitude order: a closed 5-point outer ring and one
         * 4-point inner ring that becomes the hole.
         */
        const val SQUARE = """{"type":"Polygon","coordinates":[[[139.75,35.67],[139.78,35.67],[139.78,35.69],[139.75,35.69],[139.75,35.67]],[[139.76,35.675],[139.77,35.675],[139.77,35.685],[139.76,35.675]]]}"""

        fun findList(dialog: MaterialDialog): ListView {
            // Depth-first search of the view tree for the first ListView; a branch without one
            // gives null.
            fun find(v: android.view.View): ListView? = when (v) {
                is ListView -> v
                is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
                else -> null
            }
            // The dialog's list lies somewhere under its decor view; !! fails the test when there
            // is none.
            return find(dialog.window!!.decorView)!!
        }
    }
}
