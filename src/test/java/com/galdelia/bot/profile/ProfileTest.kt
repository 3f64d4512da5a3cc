/*
 * Tests ProfileActivity and its ProfileFragment against StandInServer. Users are created through
 * ProfileTestSupport's loginAs and post, and payingUser adds a stored card and a bot paired on a
 * monthly plan, so billing history exists. Each test opens the activity, waits until the
 * fragment's texts show the expected data, then uses the fragment's data binding to click
 * controls. It checks what starts, what the server stores and what the settings hold. The
 * application locales are process-wide, so the language test resets them at its end.
 */
package com.galdelia.bot.profile

import com.galdelia.bot.databinding.FragmentProfileBinding
import com.galdelia.bot.databinding.FragmentProfileBindingEnImpl
import com.galdelia.bot.databinding.FragmentProfileBindingImpl
import com.galdelia.bot.profile.ProfileTestSupport.loginAs
import com.galdelia.bot.profile.ProfileTestSupport.newMail
import com.galdelia.bot.profile.ProfileTestSupport.post
import com.galdelia.bot.profile.ProfileTestSupport.server
import com.galdelia.bot.profile.ProfileTestSupport.texts
import com.galdelia.bot.profile.ProfileTestSupport.waitUntil
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.galdelia.bot.buy.CardInputActivity
import com.galdelia.bot.user.MailAddressSettingsActivity
import com.galdelia.bot.user.PhoneNumberSettingsActivity
import com.galdelia.bot.user.UserPasswordSettingsDialogFragment
import android.widget.TextView
import com.galdelia.bot.R
import com.galdelia.bot.api.model.DeviceModel
import com.galdelia.bot.database.BoTDataHelper
import com.galdelia.bot.database.CartDataHelper
import com.galdelia.bot.onboarding.OnBoardingActivity
import com.galdelia.bot.profile.ProfileTestSupport.clickPositive
import com.galdelia.bot.profile.ProfileTestSupport.latestDialog
import com.galdelia.bot.settings.Settings
import com.google.firebase.messaging.FirebaseMessaging
import io.realm.Realm
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.atomic.AtomicInteger

/** Jobs 44-47: the profile as the bot list's profile button opens it. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    private fun open(): ProfileActivity =
        Robolectric.buildActivity(ProfileActivity::class.java).setup().get()

    /**
     * Finds the fragment by the canonical class name it is added under; it throws if the fragment
     * is missing or has no view.
     */
    private val ProfileActivity.profile
        get() = supportFragmentManager.findFragmentByTag(ProfileFragment::class.java.canonicalName)!!.requireView()

    /**
     * The binding class depends on configuration: ja-rJP gives FragmentProfileBindingImpl and the
     * default gives FragmentProfileBindingEnImpl, as the first two tests assert.
     */
    private val ProfileActivity.binding get() = DataBindingUtil.getBinding<FragmentProfileBinding>(profile)!!

    private fun ProfileActivity.shown(): List<String> = texts(profile)

    /** A user whose card is stored and who paid for a plan on a new BoT (made on the web). */
    private fun payingUser(countryCode: String): Long {
        val uid = loginAs(newMail(), countryCode)
        val token = server.issueToken(uid)
        // The shared counter keeps card tokens and bot ids distinct within a run; for example, the
        // third call makes tok_profile3 and PR0003.
        val card = "tok_profile${bots.incrementAndGet()}"
        server.addCardToken(card, "Visa", "4242", 12, 2040)
        post("card/set", token, "card" to card)
        val botId = "PR%04d".format(bots.get())
        // The did is 7 followed by the clock's nanoseconds modulo 1,000,000, for example 7123456.
        server.addPairableDevice("7${System.nanoTime() % 1_000_000}", botId, "Hana", countryCode)
        // Pairs straight through via-amazon with a plan code, so the server records a paid plan
        // for this user.
        post("pairing/via-amazon", token, "bot_id" to botId, "plan_code" to "gpsbot-month")
        return uid
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    fun showsTheProfileCardAndBillingHistory() {
        val uid = payingUser("JP")
        post("user/info/set", server.issueToken(uid), "name1" to "山田", "name2" to "花子",
            "postal_code" to "1000001", "state" to "東京都", "city" to "千代田区", "address1" to "1")

        val activity = open()

        // Waits until the billing history shows its amount before reading the other texts.
        waitUntil { activity.shown().contains("528 yen") }
        assertTrue(DataBindingUtil.getBinding<ViewDataBinding>(activity.profile) is FragmentProfileBindingImpl)
        val shown = activity.shown()
        assertTrue(shown.toString(), shown.contains("山田 花子"))
        // The postal code gets a hyphen after its third digit, and the address follows on the next
        // line.
        assertTrue(shown.toString(), shown.contains("100-0001\n東京都千代田区1"))
        assertTrue(shown.toString(), shown.contains("Visa ************4242"))
        assertTrue(shown.toString(), shown.any { it.endsWith("\nGPS plan subscription") })
    }

    @Test
    fun anEnglishDeviceShowsTheGlobalLayoutAndWhatIsMissing() {
        val uid = loginAs(newMail(), "US")
        post("global/user/info/set", server.issueToken(uid), "name1" to "Smith", "name2" to "Ann",
            "postal_code" to "62701", "state" to "IL", "city" to "Springfield", "address_line_1" to "1 Main St")

        val activity = open()

        // With no plan and no card, both empty-state texts must appear.
        waitUntil { activity.shown().containsAll(listOf(activity.getString(R.string.error_no_history_data), activity.getString(R.string.cards_not_stored))) }
        assertTrue(DataBindingUtil.getBinding<ViewDataBinding>(activity.profile) is FragmentProfileBindingEnImpl)
        val shown = activity.shown()
        // The global layout puts name2 before name1.
        assertTrue(shown.toString(), shown.contains("Ann Smith"))
        // Street, city and state share one line, and the postal code goes on the next.
        assertTrue(shown.toString(), shown.contains("1 Main St, Springfield, IL\n62701"))
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.cards_not_stored)))
    }

    @Test
    fun aCardThatCannotBeReadSaysSo() {
        // A token the server does not accept, so the card request fails and the fragment shows
        // cards_failed.
        Settings.saveToken(RuntimeEnvironment.getApplication(), "expired")
        val activity = open()
        waitUntil { activity.shown().contains(activity.getString(R.string.cards_failed)) }
    }

    @Test
    fun changesThePhoto() {
        val mail = newMail()
        loginAs(mail)
        val activity = open()
        waitUntil { activity.shown().contains(mail) }
        val file = File(activity.cacheDir, "me.png")
        // Writes a real 40 by 30 PNG for the app to read back once the chooser returns.
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        activity.binding.avatarEdit.performClick()
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        // Feeds the file URI back as the chooser's result, as if the user had picked that file.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))

        waitUntil { server.user(mail)!!.has("photoFile") }
        // The server keeps the photo under a .jpg name even though a PNG was picked.
        assertTrue(server.user(mail)!!.get("photoFile").asString.endsWith(".jpg"))
    }

    @Test
    fun changesTheBirthday() {
        val mail = newMail()
        loginAs(mail)
        val activity = open()
        waitUntil { activity.shown().contains(mail) }

        activity.binding.birthdayText.performClick()
        val picker = latestDialog() as DatePickerDialog
        // DatePicker months start at 0, so 4 is May and the server receives 1990-05-15.
        picker.updateDate(1990, 4, 15)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitUntil { server.user(mail)!!.has("birthday") }
        assertEquals("1990-05-15", server.user(mail)!!.get("birthday").asString)
        // The field shows the short date form of the test's default locale, month first.
        assertEquals("5/15/90", activity.binding.birthdayText.text.toString())
        activity.binding.birthdayText.performClick()
        // Reopening the picker starts on the saved date.
        assertEquals(listOf(1990, 4, 15), (latestDialog() as DatePickerDialog).datePicker.run { listOf(year, month, dayOfMonth) })
    }

    @Test
    fun logsOut() {
        val mail = newMail()
        val uid = loginAs(mail)
        // The token that loginAs saved is kept to show below that the server no longer accepts it.
        val token = Settings.token(activityContext())
        post("pushid", token, "pushid" to "push-token-1")
        // A bot and a cart item are put in Realm so that logout has local data to clear.
        Realm.getDefaultInstance().use { realm ->
            BoTDataHelper.putData(realm, DeviceModel().apply { did = "8801" })
            CartDataHelper.setCountWithInfo(realm, "p1", 1, "Strap", "", 500, 50, 0)
        }
        // Saves the current messaging token so the test can check that logout empties it.
        Settings.savePushToken(activityContext(), FirebaseMessaging.getInstance().token.result)
        val activity = open()
        waitUntil { activity.shown().contains(mail) }

        activity.binding.logout.performClick()
        latestDialog()!!.clickPositive()

        // Logout finishes the profile and starts onboarding.
        waitUntil { activity.isFinishing }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OnBoardingActivity::class.java.name, next.component!!.className)
        assertFalse(Settings.isLogin(activity))
        assertEquals("", Settings.pushToken(activity))
        Realm.getDefaultInstance().use { realm ->
            assertEquals(0L, BoTDataHelper.allCount(realm))
            assertFalse(CartDataHelper.isExistProductInCart(realm))
        }
        // post throws once the old token is refused after logout.
        assertTrue(runCatching { post("user/get", token) }.isFailure)
        // The push id registered above is gone for this user.
        assertNull(server.pushId(uid))
    }

    @Test
    fun theOtherButtonsOpenTheirScreensAndChooseTheLanguage() {
        val mail = newMail()
        loginAs(mail)
        val activity = open()
        waitUntil { activity.shown().contains(mail) }
        val b = activity.binding

        // Each button starts one screen, and nextStartedActivity removes each intent from the
        // queue, so every loop pass sees only its own.
        for ((button, screen) in listOf(b.idText to MailAddressSettingsActivity::class.java,
                b.phoneText to PhoneNumberSettingsActivity::class.java, b.payLayout to CardInputActivity::class.java)) {
            button.performClick()
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        b.passwordText.performClick()
        waitUntil { latestDialog()?.isShowing == true }
        val fragment = activity.supportFragmentManager.findFragmentByTag(ProfileFragment::class.java.canonicalName)!!
        // The password dialog is the fragment's only child fragment.
        assertTrue(fragment.childFragmentManager.fragments.single() is UserPasswordSettingsDialogFragment)

        b.languageLayout.performClick()
        val languages = listView(latestDialog()!!.window!!.decorView)!!
        // The choices in order: system default first, then each language in its own name; item 1
        // picks 日本語.
        assertEquals(listOf("System default", "日本語", "English"), (0 until languages.count).map { languages.adapter.getItem(it).toString() })
        languages.performItemClick(null, 1, 1)

        assertEquals("ja", Settings.getAppLanguageType(activity))
        assertEquals("ja", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        // The locales are process-wide, so they are reset here; otherwise later tests would run in
        // Japanese.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
    }

    /**
     * Depth-first search that returns the view itself if it is a ListView, else the first ListView
     * found among its descendants.
     */
    private fun listView(view: View): ListView? = view as? ListView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listView(g.getChildAt(it)) } }

    private fun activityContext() = RuntimeEnvironment.getApplication()

    companion object {
        // Shared by every test in the class and never reset, so each payingUser call gets a new
        // number.
        private val bots = AtomicInteger()
    }
}
