/*
 * Drives the sheets on a card's back against the server. The profile sheet covers rename and the
 * choose-image screen for icons and photos. The mode sheet covers sleep and flight modes and the
 * plan chooser. Each test pairs a bot, opens MainActivity, turns the first card over and opens a
 * sheet. It then acts through clicks or touches sent through the window, and checks the result on
 * the server, in Realm and on screen. Sheets are found by tag in the fragment's child manager, so
 * the helpers wait until a sheet's dialog content exists before reading it.
 */
package com.galdelia.bot.bot

import com.galdelia.bot.waitFor
import android.os.Looper
import java.time.Duration
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.galdelia.bot.BoTApplication
import com.galdelia.bot.MainActivity
import com.galdelia.bot.R
import com.galdelia.bot.buy.CardInputActivity
import com.galdelia.bot.database.BoT
import com.galdelia.bot.owner.ChooseImageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Jobs 13, 14, 15 (icon and photo), 16, 17: a card's profile sheet, rename, choose-image screen, mode sheet and plan chooser. */
@RunWith(RobolectricTestRunner::class)
class BotSheetsTest {
    private val f = BotFixture()

    private fun MainActivity.sheet(tag: String): View {
        var sheet: View? = null
        // Polls until a BottomSheetDialogFragment with this tag has a dialog whose content view
        // exists. A missing fragment, or one of another type, gives null through as? and the wait
        // continues.
        waitFor { sheet = (botFragment().childFragmentManager.findFragmentByTag(tag) as? com.google.android.material.bottomsheet.BottomSheetDialogFragment)?.dialog?.findViewById(android.R.id.content); sheet != null }
        return sheet!!
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** A finger's tap on the view with this id: scrolled into sight as a user scrolls, then touched at its centre through the window. */
    private fun View.tap(id: Int) {
        val v = findViewById<View>(id)
        // Asks the view's parents to scroll it into sight immediately. The looper is idled so the
        // scroll is applied before the view's position is read.
        v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true)
        shadowOf(Looper.getMainLooper()).idle()
        // getLocationInWindow gives the top-left corner after scrolling. Adding half the width and
        // half the height gives the centre.
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // DOWN and then UP are sent through the root view, so the touch passes through normal
            // dispatch, and any view lying over the target receives it instead.
            rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + v.width / 2f, at[1] + v.height / 2f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun storedBot(did: String): BoT {
        val realm = BoTApplication.getRealmDefaultInstance(f.app)!!
        // copyFromRealm detaches the object, so it stays readable after close. findFirst()!!
        // throws while the bot is not yet stored.
        return realm.copyFromRealm(realm.where(BoT::class.java).equalTo("did", did).findFirst()!!).also { realm.close() }
    }

    /** Opens the profile sheet of the first card, once it shows the owner (device/info is stored by then). */
    private fun profile(): Pair<MainActivity, View> {
        f.own("AB23CD")
        val main = f.openMain().get()
        // The profile button is on the card's back, which openBack turns to first.
        main.cardsShowing("BoT 1")[0].openBack(R.id.button_bot_profile)
        val sheet = main.sheet(DeviceProfileBottomSheetDialog.TAG)
        waitFor { sheet.text(R.id.contract_id) == "owner@example.com" }
        return main to sheet
    }

    @Test
    fun theProfileShowsTheBotIdAndOwner() {
        val (_, sheet) = profile()
        waitFor { sheet.text(R.id.bot_id) == "AB23CD" }
        // In this sheet, the watcher field shows the bot's name, and clicking it starts the
        // rename.
        assertEquals("BoT 1", sheet.text(R.id.watcher))
    }

    private fun chooseImage(main: MainActivity, sheet: View): ChooseImageActivity {
        // The click only records the intent. The activity is then built from that same intent, so
        // the choose-image screen gets the same extras.
        sheet.findViewById<View>(R.id.edit_image).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals("1001", intent.getStringExtra(ChooseImageActivity.EXTRA_BOT_DEVICE_ID))
        return Robolectric.buildActivity(ChooseImageActivity::class.java, intent).setup().get()
    }

    @Test
    fun anAvatarIconIsStoredByTheServer() {
        val (main, sheet) = profile()
        // Waits until edit_image is clickable before using it.
        waitFor { sheet.findViewById<View>(R.id.edit_image).isClickable }
        val choose = chooseImage(main, sheet)
        // Choosing imageButton_icon_2 saves icon 1 on the server and in Realm, as checked below.
        // The screen then finishes.
        choose.findViewById<View>(R.id.imageButton_icon_2).performClick()
        waitFor { choose.isFinishing }

        val server = f.server.deviceState("1001")!!
        assertEquals(1, server.get("icon").asInt)
        val stored = storedBot("1001")
        assertEquals(1, stored.icon)
        // After an icon is chosen, the stored photoFile must equal the server's value, whatever
        // that value is.
        assertEquals(server.get("photoFile").asString, stored.photoFile)
    }

    @Test
    fun aRenameReachesTheServerTheStoredBotAndTheCard() {
        val (main, sheet) = profile()
        waitFor { sheet.findViewById<View>(R.id.watcher).isEnabled }
        sheet.findViewById<View>(R.id.watcher).performClick()
        // The rename opens a MaterialDialog. The name is typed into it and confirmed.
        confirmLatest("Pochi")
        waitFor { f.server.deviceState("1001")!!.get("name").asString == "Pochi" }
        waitFor { storedBot("1001").name == "Pochi" }
        // The card takes its name from the list's periodic refresh, so the looper is moved on 15
        // s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        main.cardsShowing("Pochi")
    }

    @Test
    fun anOverLongNameShowsTheServersMessage() {
        val (_, sheet) = profile()
        waitFor { sheet.findViewById<View>(R.id.watcher).isEnabled }
        sheet.findViewById<View>(R.id.watcher).performClick()
        // This name is 22 characters, two over the server's limit. The server's message appears as
        // a toast, and the name on the server stays BoT 1.
        confirmLatest("A name far over twenty")
        waitFor { ShadowToast.getTextOfLatestToast() == "Enter a name of 1 to 20 characters." }
        assertEquals("BoT 1", f.server.deviceState("1001")!!.get("name").asString)
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun aPhotoIsStoredByTheServerAndShownOnTheCard() {
        val (main, sheet) = profile()
        waitFor { sheet.findViewById<View>(R.id.edit_image).isClickable }
        val choose = chooseImage(main, sheet)
        // The photo button starts a picker for a result.
        choose.findViewById<View>(R.id.photo).performClick()
        val photo = android.net.Uri.parse("content://media/external/images/media/7")
        val red = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.RED) }
        val bytes = java.io.ByteArrayOutputStream().also { red.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // The content resolver serves these PNG bytes for the Uri. The Uri is then returned as the
        // picker's result.
        shadowOf(f.app.contentResolver).registerInputStream(photo, bytes.inputStream())
        val pick = shadowOf(choose).nextStartedActivityForResult
        shadowOf(choose).receiveResult(pick.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(photo))
        waitFor { choose.isFinishing }

        val name = f.server.deviceState("1001")!!.get("photoFile").asString
        assertEquals(name, storedBot("1001").photoFile)
        // After the upload, photo is 1 on the server, and the server's photoFile is what Realm
        // stores.
        assertEquals(1, f.server.deviceState("1001")!!.get("photo").asInt)
        // The card's and the sheet's round pictures are the uploaded red photo (JPEG turns 0xff0000 into about 0xfe0000).
        fun red(icon: android.widget.ImageView) =
            (icon.drawable as android.graphics.drawable.BitmapDrawable).bitmap.let { it.getPixel(it.width / 2, it.height / 2) } and 0xf0f0f0 == 0xf00000
        // Both the card and the sheet must show the red photo, since each loads the picture on its
        // own.
        waitFor { red(main.cards()[0].findViewById(R.id.cardview_front_user_icon)) }
        waitFor { red(sheet.findViewById(R.id.avatar)) }
    }

    private fun mode(botId: String, name: String): Pair<MainActivity, View> {
        f.own(botId)
        val main = f.openMain().get()
        main.cardsShowing(name)[0].openBack(R.id.button_mode_settings)
        // Opens the mode button on the first card's back and returns its sheet once the sheet
        // exists.
        return main to main.sheet(DeviceModeBottomSheetDialog.TAG)
    }

    @Test
    fun aThirdGenerationBotSwitchesModeThroughItsAppSettings() {
        val (_, sheet) = mode("AB23CD", "BoT 1")
        waitFor { sheet.findViewById<View>(R.id.battery_mode).isEnabled }
        // The button of the current mode is disabled. Here that is high frequency, and in the
        // second-generation test, after the switch to flight, it is flight.
        assertFalse(sheet.findViewById<View>(R.id.high_frequency).isEnabled)
        sheet.tap(R.id.mode_battery)
        // A third-generation bot's mode goes into its app settings, and battery mode sets
        // upload_period to 1 there.
        waitFor { ShadowToast.getTextOfLatestToast() == f.app.getString(R.string.success_to_change_bot_sleep_mode) }
        assertEquals(1, f.server.appSettingsOf("1001")!!.get("upload_period").asInt)
    }

    @Test
    fun aSecondGenerationBotSwitchesModeAndFlightModeBlocksOtherModes() {
        // A second-generation bot. Its mode changes show up in the device state fields sleep and
        // flight.
        f.server.addPairableDevice("8194", "OLD222", "Old BoT", "JP")
        val (main, sheet) = mode("OLD222", "Old BoT")
        // This bot's sheet hides plan_content, so no plan chooser is offered.
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.plan_content).visibility)
        waitFor { sheet.findViewById<View>(R.id.battery_mode).isEnabled }
        sheet.tap(R.id.mode_battery)
        waitFor { f.server.deviceState("8194")!!.get("sleep").asInt == 1 }

        // The card's back is opened again after each change, so a new sheet reads the new mode.
        main.cards()[0].openBack(R.id.button_mode_settings)
        val again = main.sheet(DeviceModeBottomSheetDialog.TAG)
        waitFor { again.findViewById<View>(R.id.flight_mode).isEnabled }
        again.tap(R.id.mode_flight)
        // Flight mode asks for confirmation in a MaterialDialog before it is sent.
        confirmLatest()
        waitFor { f.server.deviceState("8194")!!.get("flight").asInt == 1 }

        main.cards()[0].openBack(R.id.button_mode_settings)
        val flying = main.sheet(DeviceModeBottomSheetDialog.TAG)
        waitFor { flying.findViewById<View>(R.id.high_frequency).isEnabled && !flying.findViewById<View>(R.id.flight_mode).isEnabled }
        flying.tap(R.id.mode_high)
        waitFor { true }
        // In flight mode, tapping another mode shows a warning in an AlertDialog.
        assertEquals(f.app.getString(R.string.warning_cannot_change_in_flight_mode), latestMessage())
    }

    @Test
    fun aPlanChangeAsksForACardFirstThenReachesTheServer() {
        val (main, sheet) = mode("AB23CD", "BoT 1")
        // The GPS plan (talk off) is the current plan from pairing, so its button is disabled.
        waitFor { !sheet.findViewById<View>(R.id.btn_bot_talk_off).isEnabled }
        sheet.tap(R.id.btn_bot_talk_on)
        confirmLatest()
        // With no card on file, the change is refused with a message. runCatching covers the time
        // while the confirmation MaterialDialog is still the latest dialog. Confirming the message
        // starts CardInputActivity.
        waitFor { runCatching { latestMessage() }.getOrNull() == f.app.getString(R.string.plan_error_need_to_register_card) }
        confirmLatest()
        assertEquals(CardInputActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        f.server.addCardToken("tok_visa", "Visa", "4242", 12, 2030)
        // The card token is registered and set directly on the server, without CardInputActivity,
        // and the change is then tried again.
        f.call("card/set", f.token, "card" to "tok_visa")
        sheet.tap(R.id.btn_bot_talk_on)
        confirmLatest()
        // Talk on becomes disabled once it is the current plan.
        waitFor { !sheet.findViewById<View>(R.id.btn_bot_talk_on).isEnabled }
        assertEquals("bottalk-month", f.server.deviceState("1001")!!.get("plan_code").asString)
    }
}
