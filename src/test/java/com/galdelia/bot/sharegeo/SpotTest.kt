/*
 * Drives adding, editing and deleting a spot. The settings screen asks to start AddSpotActivity
 * for a result, but Robolectric only records that request. spotScreen() therefore builds the spot
 * screen from the recorded intent, and finishInto() hands its result back to settings. Shared
 * state sets the required order: openSettings() sets settings, spotScreen() sets controller and
 * pending, and finishInto() reads them. hereIs() grants location permission and a GPS fix. Most
 * tests turn off the location guide so the map comes up at once.
 */
package com.galdelia.bot.sharegeo

import com.galdelia.bot.waitFor
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.galdelia.bot.R
import com.galdelia.bot.bot.BoTNotificationSettingsActivity
import com.galdelia.bot.geofence.AddSpotActivity
import com.galdelia.bot.settings.Settings
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Jobs 39-41: adding, editing and deleting a spot from the alert settings through AddSpotActivity. */
@RunWith(RobolectricTestRunner::class)
class SpotTest {
    private val f = Fixture()
    /**
     * Set by openSettings. Every helper that reads it needs openSettings to have run first in the
     * test.
     */
    private lateinit var settings: BoTNotificationSettingsActivity

    @After
    fun tearDown() = stopKoin()

    private fun openSettings(rows: Int): List<View> {
        settings = Robolectric.buildActivity(BoTNotificationSettingsActivity::class.java,
            Intent(f.app, BoTNotificationSettingsActivity::class.java)
                .putExtra(BoTNotificationSettingsActivity.EXTRA_BOT_DEVICE_ID, f.did)).setup().get()
        // There are six rows plus one per spot. With no spots, row 5 holds the add button; with
        // spots, row 5 is the first spot.
        return settings.findViewById<RecyclerView>(R.id.recycler_view).rows(rows)
    }

    private fun rows(count: Int) = settings.findViewById<RecyclerView>(R.id.recycler_view).rows(count)

    /** Taps a button of the list (edit acts once the spots are loaded) until the spot screen is asked for. */
    private fun View.tapUntilStarted(id: Int) {
        // Clicks again on each poll because edit only acts once the spots have loaded. peek leaves
        // the recorded request in place for spotScreen to take.
        waitFor { findViewById<View>(id).performClick(); shadowOf(settings).peekNextStartedActivityForResult() != null }
    }

    /** Opens the spot screen the settings screen asked for; finishInto hands its result back. */
    private fun spotScreen(): AddSpotActivity {
        // Taking the request removes it, so each click that starts the spot screen is matched by
        // exactly one spotScreen call.
        val started = shadowOf(settings).nextStartedActivityForResult
        // The controller is kept so that tests can drive the lifecycle. The intent is kept so the
        // result can be matched to its request.
        return Robolectric.buildActivity(AddSpotActivity::class.java, started.intent).also { controller = it }.setup().get()
            .also { pending = started.intent }
    }

    private lateinit var controller: ActivityController<AddSpotActivity>

    private var pending: Intent? = null

    private fun AddSpotActivity.finishInto() {
        waitFor { isFinishing }
        // Delivers the spot screen's result code and data to settings as the reply to the pending
        // request, so settings acts as if the screen had returned.
        shadowOf(settings).receiveResult(pending, shadowOf(this).resultCode, shadowOf(this).resultIntent)
    }

    private fun FragmentActivity.map(): GoogleMap {
        var map: GoogleMap? = null
        waitFor {
            // The map fragment sits in the child fragment manager of a top-level fragment, so the
            // search goes one level down. getMapAsync is asked again on each poll until a callback
            // has set map.
            supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<SupportMapFragment>().firstOrNull()?.getMapAsync { map = it }
            map != null
        }
        return map!!
    }

    private fun hereIs(lat: Double, lng: Double) {
        // Permission, an enabled GPS provider and a last known fix together let the spot screen
        // centre on this point.
        shadowOf(f.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = f.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; time = 1 })
    }

    /**
     * The seekbar progress sets the radius at ten metres a step, so 23 is stored as 230 and 30 as
     * 300.
     */
    private fun AddSpotActivity.save(name: String, progress: Int) {
        findViewById<EditText>(R.id.text_spot_name).setText(name)
        findViewById<DiscreteSeekBar>(R.id.seekbar).progress = progress
        findViewById<View>(R.id.button_ok).performClick()
    }

    @Test
    fun aSpotAddedByALongPressReachesTheServerAndTheList() {
        hereIs(35.6812, 139.7671)
        openSettings(6)[5].findViewById<View>(R.id.add_spot).performClick()
        val screen = spotScreen()
        // The location guide is not turned off here, so next has to move past it to the map.
        screen.findViewById<View>(R.id.next).performClick()
        val map = screen.map()
        // The camera is expected to start at the fix given by hereIs.
        waitFor { map.cameraPosition.target == LatLng(35.6812, 139.7671) }

        // The spot goes at the long-pressed point, not at the camera position.
        map.longClickMap(LatLng(35.70, 139.70))
        // The map is fetched again and waited on until a circle is drawn, which shows the spot has
        // been placed.
        screen.map().let { edit -> waitFor { edit.circles.isNotEmpty() } }
        screen.save("School", 23)
        screen.finishInto()

        waitFor { f.server.geofencesOf(f.ownerUid).isNotEmpty() }
        val spot = f.server.geofencesOf(f.ownerUid).single()
        assertEquals("School", spot.get("name").asString)
        assertEquals(35.70, spot.get("lat").asDouble, 1e-4)
        assertEquals(139.70, spot.get("lng").asDouble, 1e-4)
        assertEquals(230, spot.get("radius").asInt)
        // No dialog may exist yet, so a failing lookup is treated as "not yet" and polled again.
        waitFor { runCatching { lastDialogMessage() }.getOrNull() == "The spot School was added." }
        // The new spot becomes the first spot row, and the list grows to seven rows.
        assertEquals("School", rows(7)[5].text(R.id.text_name))
    }

    @Test
    fun anAddressTheGeocoderCannotPlaceIsReported() {
        hereIs(35.6812, 139.7671)
        Settings.saveSuppressNoticeAboutLocation(f.app, true)
        openSettings(6)[5].findViewById<View>(R.id.add_spot).performClick()
        val screen = spotScreen()
        screen.map()

        // With no spot chosen on the map, OK asks for an address instead.
        screen.findViewById<View>(R.id.button_ok).performClick()
        val ask = ShadowDialog.getLatestDialog() as MaterialDialog
        // The dialog's only editable field is found among its touchable views.
        ask.window!!.decorView.touchables.filterIsInstance<EditText>().single().setText("Nowhere 1-2-3")
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { ShadowDialog.getLatestDialog() !== ask }
        assertEquals(screen.getString(R.string.add_spot_geocode_fail), lastDialogMessage())
        // A failed lookup never opens the spot form, so its name field does not exist.
        assertTrue(screen.findViewById<View>(R.id.text_spot_name) == null)
    }

    @Test
    fun leavingBeforeTheAddressIsLookedUpIsQuiet() {
        Settings.saveSuppressNoticeAboutLocation(f.app, true)
        openSettings(6)[5].findViewById<View>(R.id.add_spot).performClick()
        spotScreen().map()
        controller.get().findViewById<View>(R.id.button_ok).performClick()
        val ask = ShadowDialog.getLatestDialog() as MaterialDialog
        ask.window!!.decorView.touchables.filterIsInstance<EditText>().single().setText("Nowhere 1-2-3")
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The screen is destroyed while the lookup may still be running. The wait lets pending
        // work run, and the test passes as long as nothing throws.
        controller.pause().stop().destroy()
        waitFor { true }
    }

    @Test
    fun theEditScreenKeepsTheEditsWhenTheAppReturns() {
        Settings.saveSuppressNoticeAboutLocation(f.app, true)
        f.addSpot("Home", 35.68, 139.76, 150)
        openSettings(7)[5].tapUntilStarted(R.id.button_edit)
        val screen = spotScreen()
        // In edit mode the map shows two circles, and the test waits for both before going on.
        val map = screen.map().also { m -> waitFor { m.circles.size == 2 } }
        screen.findViewById<EditText>(R.id.text_spot_name).setText("Grandma")
        // Pausing, stopping, restarting and resuming mimics leaving the app and coming back. The
        // typed name and both circles must survive it.
        controller.pause().stop().restart().resume()
        waitFor { true }
        assertEquals("Grandma", screen.findViewById<EditText>(R.id.text_spot_name).text.toString())
        assertEquals(2, map.circles.size)
    }

    @Test
    fun aTurnedScreenShowsTheGuideOnce() {
        openSettings(6)[5].findViewById<View>(R.id.add_spot).performClick()
        spotScreen()
        // recreate mimics a turned screen. A single fragment afterwards shows the guide was not
        // added a second time.
        controller.recreate()
        assertEquals(1, controller.get().supportFragmentManager.fragments.size)
    }

    @Test
    fun theGuideCanBeSuppressedForNextTime() {
        openSettings(6)[5].findViewById<View>(R.id.add_spot).performClick()
        // Pressing this stores the suppression in Settings, which the second opening then obeys.
        spotScreen().findViewById<View>(R.id.button_dont_show).performClick()
        assertTrue(Settings.isSuppressNoticeAboutLocation(f.app))

        // This reuses the same settings activity. The missing next button on the second spot
        // screen shows the guide was skipped.
        rows(6)[5].findViewById<View>(R.id.add_spot).performClick()
        val again = spotScreen()
        again.map()
        assertTrue(again.findViewById<View>(R.id.next) == null)
    }

    @Test
    fun editingMovesRenamesAndResizesTheSpot() {
        Settings.saveSuppressNoticeAboutLocation(f.app, true)
        val gid = f.addSpot("Home", 35.68, 139.76, 150)
        openSettings(7)[5].tapUntilStarted(R.id.button_edit)
        val screen = spotScreen()
        // In edit mode the camera position becomes the spot's new centre, which is why lat 35.60
        // is expected on the server.
        screen.map().moveCamera(CameraUpdateFactory.newLatLng(LatLng(35.60, 139.60)))
        waitFor { true }
        screen.save("Grandma", 30)
        screen.finishInto()

        waitFor { f.server.geofencesOf(f.ownerUid).single().get("name").asString == "Grandma" }
        val spot = f.server.geofencesOf(f.ownerUid).single()
        // The same gid shows the spot was updated in place and not replaced.
        assertEquals(gid, spot.get("gid").asInt)
        assertEquals(35.60, spot.get("lat").asDouble, 1e-6)
        assertEquals(300, spot.get("radius").asInt)
        waitFor { rows(7)[5].text(R.id.text_name) == "Grandma" }
    }

    @Test
    fun theRadiusStaysBetween100And300MetresIn10MetreSteps() {
        Settings.saveSuppressNoticeAboutLocation(f.app, true)
        f.addSpot("Home", 35.68, 139.76, 150)
        openSettings(7)[5].tapUntilStarted(R.id.button_edit)
        val screen = spotScreen()
        // circles[0] is the circle whose radius follows the seekbar.
        val circle = screen.map().let { m -> waitFor { m.circles.size == 2 }; m.circles[0] }
        assertEquals(150.0, circle.radius, 0.0)
        val seekbar = screen.findViewById<DiscreteSeekBar>(R.id.seekbar)
        // Progress 2 would give 20 m, but the radius is held at 100. Progress 99 is held at 300,
        // and 17 gives 170, which shows the 10 metre steps.
        seekbar.progress = 2
        assertEquals(100.0, circle.radius, 0.0)
        seekbar.progress = 99
        assertEquals(300.0, circle.radius, 0.0)
        seekbar.progress = 17
        assertEquals(170.0, circle.radius, 0.0)
    }

    @Test
    fun deletingFromTheEditScreenAsksOnTheListThenRemovesTheSpot() {
        Settings.saveSuppressNoticeAboutLocation(f.app, true)
        f.addSpot("Home", 35.68, 139.76, 150)
        openSettings(7)[5].tapUntilStarted(R.id.button_edit)
        var screen = spotScreen()
        // Cancel on the edit screen returns a result that the settings list turns into a delete
        // question.
        screen.findViewById<View>(R.id.button_cancel).performClick()
        screen.finishInto()
        assertEquals("Delete the spot Home?", lastDialogMessage())
        // Answering no keeps the spot on the server.
        pressLastDialog(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(1, f.server.geofencesOf(f.ownerUid).size)

        // A second round where the answer is yes.
        rows(7)[5].tapUntilStarted(R.id.button_edit)
        screen = spotScreen()
        screen.findViewById<View>(R.id.button_cancel).performClick()
        screen.finishInto()
        pressLastDialog(DialogInterface.BUTTON_POSITIVE)
        waitFor { f.server.geofencesOf(f.ownerUid).isEmpty() }
        // Reading six rows expects the deleted spot's row to be gone from the list.
        rows(6)
    }
}
