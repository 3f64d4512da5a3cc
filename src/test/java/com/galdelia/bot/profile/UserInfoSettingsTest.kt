/*
 * Drives the user-info form end to end. Each test logs a user in on the StandInServer, registers
 * postal-code places in the PlaceGeocoder shadow and opens the form from the profile's name row.
 * It then types into rows found by ItemType in the RecyclerView, saves, and checks the dialog, the
 * inline row errors or the fields the server stored. The row helpers idle the main looper and wait
 * for each view holder to be bound, because rows appear asynchronously. One test skips the UI and
 * drives UserInfoSettingsViewModel with the repository from Koin, to see which save endpoint the
 * server was called on.
 */
package com.galdelia.bot.profile

import android.location.Address
import android.location.Geocoder
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.galdelia.bot.R
import com.galdelia.bot.api.model.UserModel
import com.galdelia.bot.databinding.FragmentProfileBinding
import com.galdelia.bot.map.MapJobsTest
import com.galdelia.bot.settings.Settings
import com.galdelia.bot.profile.ProfileTestSupport.latestDialog
import com.galdelia.bot.profile.ProfileTestSupport.loginAs
import com.galdelia.bot.profile.ProfileTestSupport.message
import com.galdelia.bot.profile.ProfileTestSupport.newMail
import com.galdelia.bot.profile.ProfileTestSupport.server
import com.galdelia.bot.profile.ProfileTestSupport.waitUntil
import com.galdelia.bot.user.UserInfoSettings.ItemType
import com.galdelia.bot.user.UserInfoSettingsActivity
import com.galdelia.bot.user.UserInfoSettingsAdapter
import com.galdelia.bot.user.UserInfoSettingsViewModel
import com.galdelia.bot.api.repository.UserDataRepository
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import org.koin.core.context.GlobalContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.time.Duration
import java.util.Locale

/**
 * Job 48: name and address on the JP and the global form, opened from the profile. The device's
 * country is the user's: the form starts from the device's country until the user's arrives.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ja-rJP-h4000dp", shadows = [UserInfoSettingsTest.PlaceGeocoder::class])
class UserInfoSettingsTest {

    /**
     * The platform's geocoding service (Robolectric's answers each Geocoder only from a list set on
     * that instance, which GeoUtils makes itself): finds the places a test names.
     */
    @Implements(Geocoder::class)
    class PlaceGeocoder {
        /**
         * Replaces the listener form of the lookup. The answer is the Address registered under
         * exactly the searched text, cut to maxResults, or an empty list when none is registered.
         * It is delivered directly on the calling thread.
         */
        @Implementation
        fun getFromLocationName(locationName: String, maxResults: Int, listener: Geocoder.GeocodeListener) =
            listener.onGeocode(listOfNotNull(places[locationName]).take(maxResults).toMutableList())

        companion object {
            // Shared by all tests of the class; place() adds to it and nothing here clears it, so
            // each test registers the codes it enters.
            val places = mutableMapOf<String, Address>()
        }
    }

    /**
     * The form is expected to fill CITY from locality followed by subLocality: ("千代田区", "千代田")
     * gives "千代田区千代田", and a null subLocality gives just "千代田区".
     */
    private fun place(postalCode: String, state: String, locality: String, subLocality: String?) {
        PlaceGeocoder.places[postalCode] = Address(Locale.getDefault()).apply {
            adminArea = state
            this.locality = locality
            this.subLocality = subLocality
        }
    }

    /** The profile's name row opens the form. */
    private fun open(loaded: () -> Boolean = { true }): UserInfoSettingsActivity {
        // setup() takes the profile through create, start and resume; loaded lets a caller wait
        // for data the profile needs before its row is tapped.
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        waitUntil(condition = loaded)
        val fragment = profile.supportFragmentManager.findFragmentByTag(ProfileFragment::class.java.canonicalName)!!
        DataBindingUtil.getBinding<FragmentProfileBinding>(fragment.requireView())!!.nameRightIcon.performClick()
        // Under Robolectric the tap only records the intent, so the form is built from that
        // recorded intent.
        val intent = shadowOf(profile).nextStartedActivity
        val activity = Robolectric.buildActivity(UserInfoSettingsActivity::class.java, intent).setup().get()
        // The adapter is set asynchronously, and rows can only be looked up once it exists.
        waitUntil { list(activity).adapter != null }
        return activity
    }

    private fun list(activity: UserInfoSettingsActivity) = activity.findViewById<RecyclerView>(R.id.list)

    private fun UserInfoSettingsActivity.row(type: ItemType): View {
        // Idling for 100 ms first lets pending list updates settle. A type missing from itemTypes
        // gives position -1, which no view holder matches, so waitUntil times out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val list = list(this)
        val position = (list.adapter as UserInfoSettingsAdapter).itemTypes.indexOf(type)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun UserInfoSettingsActivity.value(type: ItemType) = row(type).findViewById<EditText>(R.id.edit_value).text.toString()

    private fun UserInfoSettingsActivity.error(type: ItemType) = row(type).findViewById<TextView>(R.id.text_message).text.toString()

    private fun UserInfoSettingsActivity.enter(type: ItemType, text: String) {
        val edit = row(type).findViewById<EditText>(R.id.edit_value)
        // The text is set between gaining and losing focus, as when a user types in a field and
        // then leaves it.
        edit.requestFocus()
        edit.setText(text)
        edit.clearFocus()
    }

    private fun UserInfoSettingsActivity.save() {
        findViewById<Button>(R.id.button_save).performClick()
        // Idling runs the click's posted work, so a local validation dialog is already shown when
        // save() returns.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun savesTheJapaneseFormWithTheAddressFoundForThePostalCode() {
        val mail = newMail()
        loginAs(mail, "JP")
        place("1000001", "東京都", "千代田区", "千代田")
        val activity = open()

        activity.enter(ItemType.NAME1, "山田")
        activity.enter(ItemType.NAME2, "花子")
        activity.enter(ItemType.NAME1_KANA, "ヤマダ")
        activity.enter(ItemType.NAME2_KANA, "ハナコ")
        activity.enter(ItemType.POSTAL_CODE, "1000001")
        // The geocoder answer for the postal code fills STATE and CITY asynchronously, so the test
        // waits for CITY before asserting.
        waitUntil { activity.value(ItemType.CITY).isNotEmpty() }
        assertEquals("東京都", activity.value(ItemType.STATE))
        assertEquals("千代田区千代田", activity.value(ItemType.CITY))
        activity.row(ItemType.STATE).findViewById<EditText>(R.id.edit_value).performClick()
        // Tapping STATE opens a MaterialDialog list whose checked item is expected to be the
        // geocoded state.
        val picker = MapJobsTest.findList(latestDialog() as MaterialDialog)
        assertEquals(47, picker.count)
        assertEquals("東京都", picker.getItemAtPosition(picker.checkedItemPosition))
        // Dismissed so that latestDialog() later returns the save result rather than the picker.
        latestDialog()!!.dismiss()
        activity.enter(ItemType.ADDRESS1, "1")
        activity.enter(ItemType.ADDRESS2, "1")
        activity.save()

        waitUntil { latestDialog()?.message() == "Your information was saved." }
        val user = server.user(mail)!!
        // The server keeps each field separately; joining them checks all four names in one
        // assertion.
        assertEquals("山田 花子 ヤマダ ハナコ", listOf("name1", "name2", "name1_kana", "name2_kana").joinToString(" ") { user.get(it).asString })
        assertEquals("1000001 東京都 千代田区千代田 1 1", listOf("postal_code", "state", "city", "address1", "address2").joinToString(" ") { user.get(it).asString })
    }

    @Test
    fun showsRequiredFieldsFirstThenTheServersFieldErrorsInline() {
        val mail = newMail()
        loginAs(mail, "JP")
        val activity = open()
        activity.enter(ItemType.NAME1, "山田")

        // Only NAME1 is filled, so the check before sending fails. A dialog shows the generic
        // input error, and the empty NAME2 row shows its required message.
        activity.save()
        assertEquals(activity.getString(R.string.input_error_message), latestDialog()!!.message())
        assertEquals(activity.getString(R.string.required_message, activity.getString(R.string.settings_name2_title)), activity.error(ItemType.NAME2))

        place("1000001", "東京都", "千代田区", null)
        // A single space gets past the local required check but the server refuses it, which is
        // how the server's per-field error reaches the inline row.
        for ((type, text) in listOf(ItemType.NAME2 to " ", ItemType.NAME1_KANA to "ヤマダ", ItemType.NAME2_KANA to "ハナコ",
                ItemType.POSTAL_CODE to "1000001", ItemType.ADDRESS1 to "1", ItemType.ADDRESS2 to "1")) activity.enter(type, text)
        waitUntil { activity.value(ItemType.CITY) == "千代田区" }
        activity.save()

        waitUntil { latestDialog()?.message() == activity.getString(R.string.api_error_message) }
        assertEquals("This field is required.", activity.error(ItemType.NAME2))
        // name1 is still empty on the server, showing that the refused save stored nothing.
        assertEquals("", server.user(mail)!!.get("name1").asString)
    }

    @Test
    fun fullWidthCharactersAfterAnEmptyAddressFieldAreRefused() {
        loginAs(newMail(), "JP")
        place("1000001", "東京都", "千代田区", null)
        val activity = open()
        // ADDRESS1 stays empty while ADDRESS3 holds a full-width digit; after saving, the error is
        // expected on ADDRESS3.
        for ((type, text) in listOf(ItemType.NAME1 to "山田", ItemType.NAME2 to "花子", ItemType.NAME1_KANA to "ヤマダ",
                ItemType.NAME2_KANA to "ハナコ", ItemType.POSTAL_CODE to "1000001", ItemType.ADDRESS2 to "1", ItemType.ADDRESS3 to "２")) activity.enter(type, text)
        waitUntil { activity.value(ItemType.CITY) == "千代田区" }
        activity.save()
        assertEquals(activity.getString(R.string.error_address3), activity.error(ItemType.ADDRESS3))
    }

    @Test
    fun anEarlierSaveIsNotSentAgainWhenTheCountryChanges() {
        loginAs(newMail(), "JP")
        // The view model is built directly with Koin's repository, so its state and the server's
        // call log can be watched without a screen.
        val repository = GlobalContext.get().get<UserDataRepository>()
        val model = UserInfoSettingsViewModel(repository)
        waitUntil { model.uiState.value.user != null }
        // Calls made before this point are dropped from later checks: with 12 calls so far,
        // drop(12) leaves only the ones this test caused.
        val calls = server.calls().size
        model.save("山田", "花子", "", "", "", "1000001", "", "", "", "1", "", "", "", "", "", "", "")
        waitUntil { "user/info/set" in server.calls().drop(calls) }
        val other = newMail()
        server.addUser(other, "password1", "US")
        // Logging in as a US user within the model's scope changes its countryCode, the change
        // that must not resend the earlier save.
        repository.login(other, "password1").launchIn(model.viewModelScope)
        waitUntil { model.uiState.value.countryCode.get() == "US" }
        // This wait is expected to time out, and runCatching swallows the timeout. The 2 seconds
        // give a resent global save time to show up in the log.
        runCatching { waitUntil(2_000) { "global/user/info/set" in server.calls().drop(calls) } }
        // Of the info/set calls since the baseline, only the JP save may appear.
        assertEquals(listOf("user/info/set"), server.calls().drop(calls).filter { it.endsWith("info/set") })
    }

    @Test
    @Config(qualifiers = "en-rUS-h4000dp")
    fun savesTheGlobalForm() {
        val mail = newMail()
        loginAs(mail, "US")
        place("62701", "IL", "Springfield", "Downtown")
        val activity = open()

        activity.enter(ItemType.NAME2, "Ann")
        activity.enter(ItemType.NAME1, "Smith")
        activity.enter(ItemType.POSTAL_CODE, "62701")
        waitUntil { activity.value(ItemType.CITY).isNotEmpty() }
        assertEquals("IL", activity.value(ItemType.STATE))
        assertEquals("Springfield", activity.value(ItemType.CITY))
        activity.enter(ItemType.ADDRESS_LINE_1, "1 Main St")
        activity.enter(ItemType.GLOBAL_PHONE_NUMBER, "2175550100")
        activity.save()

        waitUntil { latestDialog()?.message() == "Your information was saved." }
        val user = server.user(mail)!!
        assertEquals("Smith Ann 62701 IL Springfield 1 Main St", listOf("name1", "name2", "postal_code", "state", "city", "address_line_1").joinToString(" ") { user.get(it).asString })
        // The number is entered without a country code and expected to be stored with the +1
        // prefix for a US user: "2175550100" becomes "+12175550100".
        assertEquals("+12175550100", user.get("global_phone_number").asString)
    }

    @Test
    fun aCompanyRepresentativeEditsThePartnerFields() {
        val mail = newMail()
        server.setAccountType(loginAs(mail, "JP"), 1, true)
        // open waits until the representative flag reaches Settings, so the account type is known
        // before the form opens.
        val activity = open { Settings.userIsRepresentative(RuntimeEnvironment.getApplication()) }
        assertEquals(UserModel.AccountType.CORPORATION, Settings.userAccountType(activity))
        assertEquals(activity.getString(R.string.corporation_representative), activity.findViewById<TextView>(R.id.header_user_type).text.toString())
        val shown = (list(activity).adapter as UserInfoSettingsAdapter).itemTypes.toList()
        // containsAll allows other rows around the partner rows; their order isn't checked here.
        assertEquals(true, shown.containsAll(listOf(ItemType.PARTNER_SECTION, ItemType.PARTNER_NAME, ItemType.PARTNER_NAME_KANA, ItemType.PARTNER_PHONE_NUMBER)))

        place("1000001", "東京都", "千代田区", null)
        for ((type, text) in listOf(ItemType.NAME1 to "山田", ItemType.NAME2 to "花子", ItemType.NAME1_KANA to "ヤマダ",
                ItemType.NAME2_KANA to "ハナコ", ItemType.POSTAL_CODE to "1000001", ItemType.ADDRESS2 to "1",
                ItemType.PARTNER_NAME to "佐藤 一郎", ItemType.PARTNER_NAME_KANA to "サトウ イチロウ",
                ItemType.PARTNER_PHONE_NUMBER to "0312345678")) activity.enter(type, text)
        waitUntil { activity.value(ItemType.CITY) == "千代田区" }
        activity.save()

        waitUntil { latestDialog()?.message() == "Your information was saved." }
        val user = server.user(mail)!!
        assertEquals("佐藤 一郎/サトウ イチロウ/0312345678", listOf("partner_name", "partner_name_kana", "partner_phone_number").joinToString("/") { user.get(it).asString })
    }
}
