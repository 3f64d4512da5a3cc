/*
 * Checks the camera step of pairing in DevicePairingActivity. Rendered QR bitmaps are pushed
 * straight into the preview's controller, and the fragment in the container tells which step is
 * showing. Codes that fail the URL rules leave VisionCameraFragment in place, while a valid one
 * moves to DevicePairingRequestFragment with the id filled in. A refused camera permission leads
 * to the same request step with an empty id. StandInServer is reset in init so each test instance
 * starts empty, and Koin is stopped after each test so the next activity can start it again.
 */
package com.galdelia.bot.pairing

import com.galdelia.bot.waitFor
import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.EditText
import androidx.camera.view.PreviewView
import org.robolectric.RuntimeEnvironment
import com.galdelia.bot.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer

/** Job 19: the camera step of pairing reads the bot id from a QR code by the code's own rules. */
@RunWith(RobolectricTestRunner::class)
class PairingScanTest {
    private val app = RuntimeEnvironment.getApplication()

    init {
        StandInServer.start().reset()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Renders the text as a 240 by 240 QR code, one pixel per matrix cell, black for set cells and
     * white for the rest, so the frame analyzer has something to decode.
     */
    private fun qrFrame(text: String): Bitmap {
        val size = 240
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        return Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply {
            for (x in 0 until size) for (y in 0 until size) {
                setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
            }
        }
    }

    /**
     * The fragment in R.id.container is how these tests tell which pairing step is on screen.
     */
    private fun DevicePairingActivity.step() = supportFragmentManager.findFragmentById(R.id.container)

    @Test
    fun aScannedBotUrlOpensTheRequestWithItsIdAndOtherCodesAreIgnored() {
        // The permission is granted before the activity is built, so the camera step opens without
        // a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(DevicePairingActivity::class.java).setup().get()
        val preview = activity.findViewById<PreviewView>(R.id.preview_view)

        // Another host, a 1 or 0 (not among the id's letters), lower case, and 5 characters.
        for (url in listOf(
            "https://other.example/pairing/AB23CD",
            "https://qr.device.example/pairing/AB10CD",
            "https://qr.device.example/pairing/ab23cd",
            "https://qr.device.example/pairing/AB23C",
        )) {
            preview.controller!!.analyzeFrame(qrFrame(url))
            // Runs pending main-looper work, lets the analyzer's background decode finish and runs
            // the looper again, so a wrongly accepted code would already have switched the step
            // before the check.
            waitFor { true }
            Thread.sleep(100)
            waitFor { true }
            assertTrue(url, activity.step() is VisionCameraFragment)
        }

        preview.controller!!.analyzeFrame(qrFrame("https://qr.device.example/pairing/AB23CDEF"))
        waitFor { activity.step() is DevicePairingRequestFragment }
        // All eight characters after /pairing/ become the id, while the five-character code above
        // was refused.
        assertEquals("AB23CDEF", activity.findViewById<EditText>(R.id.edit_bot_id).text.toString())
    }

    @Test
    fun aRefusedCameraLeadsToTypingTheId() {
        val activity = Robolectric.buildActivity(DevicePairingActivity::class.java).setup().get()
        // Without a grant, setup requests exactly the camera permission, and the test answers that
        // request with a denial by hand.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions.single())
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED)
        )
        waitFor { activity.step() is DevicePairingRequestFragment }
        // The request step opens with nothing typed in.
        assertEquals("", activity.findViewById<EditText>(R.id.edit_bot_id).text.toString())
    }
}
