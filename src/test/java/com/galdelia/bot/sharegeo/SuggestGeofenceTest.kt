/*
 * Opens SuggestGeofenceActivity with an intent from createIntent for a spot named Park at 35.66,
 * 139.70 with a 200 metre radius. It checks three outcomes: registering, refusal by the server,
 * and rejecting. Each test reads the result back from the server and polls, because the screen's
 * requests are asynchronous.
 */
package com.galdelia.bot.sharegeo

import com.galdelia.bot.waitFor
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import com.galdelia.bot.geofence.SuggestGeofenceActivity
import com.galdelia.bot.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 42: a spot the server suggests, opened as the geofence_suggest push opens it. */
@RunWith(RobolectricTestRunner::class)
class SuggestGeofenceTest {
    private val f = Fixture()

    @After
    fun tearDown() = stopKoin()

    private fun open(): SuggestGeofenceActivity {
        val intent = SuggestGeofenceActivity.createIntent(f.app, f.did, "Park", 35.66, 139.70, 200)
        return Robolectric.buildActivity(SuggestGeofenceActivity::class.java, intent).setup().get()
    }

    @Test
    fun registeringKeepsTheEditedNameAndTheSuggestedPlace() {
        val screen = open()
        var map: GoogleMap? = null
        (screen.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        waitFor { map?.circles?.isNotEmpty() == true }
        // The marker sits on the suggested point and the single circle has the suggested radius.
        assertEquals(LatLng(35.66, 139.70), map!!.markers.single().position)
        assertEquals(200.0, map!!.circles.single().radius, 0.0)
        assertEquals("Park", screen.findViewById<EditText>(R.id.edit_geofence).text.toString())

        // Only the name is edited. The place and radius must still come from the suggestion.
        screen.findViewById<EditText>(R.id.edit_geofence).setText("Big park")
        screen.findViewById<View>(R.id.button_register).performClick()
        waitFor { f.server.geofencesOf(f.ownerUid).isNotEmpty() }
        val spot = f.server.geofencesOf(f.ownerUid).single()
        assertEquals("Big park", spot.get("name").asString)
        // A delta of 0.0 requires the suggested latitude to be stored exactly as passed in.
        assertEquals(35.66, spot.get("lat").asDouble, 0.0)
        assertEquals(200, spot.get("radius").asInt)
        waitFor { runCatching { lastDialogMessage() }.getOrNull() == "The spot was registered." }
        pressLastDialog(DialogInterface.BUTTON_POSITIVE)
        // The screen finishes only after its confirmation dialog is dismissed.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aSpotTheServerRefusesSaysSoAndIsNotKept() {
        val screen = open()
        // An empty name leads to the failure string being shown, and nothing is stored.
        screen.findViewById<EditText>(R.id.edit_geofence).setText("")
        screen.findViewById<View>(R.id.button_register).performClick()
        waitFor { runCatching { lastDialogMessage() }.getOrNull() != null }
        assertEquals(screen.getString(R.string.geofence_alert_failure), lastDialogMessage())
        assertTrue(f.server.geofencesOf(f.ownerUid).isEmpty())
    }

    @Test
    fun rejectingTellsTheServerAndCloses() {
        val screen = open()
        screen.findViewById<View>(R.id.button_cancel).performClick()
        // Cancel finishes the screen at once, but the ban reaches the server later, so it is
        // polled.
        assertTrue(screen.isFinishing)
        waitFor { f.server.geofenceBansOf(f.did).isNotEmpty() }
        val ban = f.server.geofenceBansOf(f.did).single()
        // The ban holds the suggested coordinates exactly.
        assertEquals(35.66, ban.get("lat").asDouble, 0.0)
        assertEquals(139.70, ban.get("lng").asDouble, 0.0)
    }
}
