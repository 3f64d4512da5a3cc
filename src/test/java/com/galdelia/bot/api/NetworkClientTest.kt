/*
 * Robolectric tests that run the app's networking against StandInServer. The Volley-based APIs
 * report through callbacks, which await collects; BotApiClient calls run inside runBlocking, and
 * their flows are read with first(). setUp shares one Koin, and so one client and context, across
 * the class. It also resets the server and overwrites the saved token, so each test logs in and
 * pairs what it needs itself. The last test feeds responses to the parsers directly and needs no
 * server.
 */
package com.galdelia.bot.api

import android.content.Context
import android.os.Looper
import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.galdelia.bot.R
import com.galdelia.bot.api.model.EmptyResultModel
import com.galdelia.bot.api.model.GeofenceModel
import com.galdelia.bot.api.model.LifeAreaDataModel
import com.galdelia.bot.api.model.ShareAuthorityModel
import com.galdelia.bot.api.model.UserModel
import com.galdelia.bot.api.repository.DevicePairingRepository
import com.galdelia.bot.api.retrofit.ApiProcedure
import com.galdelia.bot.api.retrofit.AppError
import com.galdelia.bot.api.retrofit.BotApiClient
import com.galdelia.bot.debug.DebugSettings
import com.galdelia.bot.di.apiModule
import com.galdelia.bot.settings.Settings
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import server.StandInServer

/** The app's Volley and Retrofit clients against the stand-in server, by area. */
@RunWith(RobolectricTestRunner::class)
class NetworkClientTest {
    private lateinit var context: Context
    private lateinit var server: StandInServer
    private lateinit var client: BotApiClient

    @Before
    fun setUp() {
        // Koin keeps a module's singles across Koin instances, as the app keeps one per process:
        // the client and its context come from the first test's Koin.
        val koin = koin ?: koinApplication { androidContext(RuntimeEnvironment.getApplication()); modules(apiModule) }.koin
        Companion.koin = koin
        context = koin.get()
        client = koin.get()
        server = StandInServer.start()
        server.reset()
        Settings.saveToken(context, "")
    }

    /** Waits for a Volley callback, which arrives on the main looper. */
    private fun <T> await(call: ((T) -> Unit) -> Unit): T {
        // A private sentinel, rather than null, marks "no callback yet", because several callbacks
        // here deliver null as a real result.
        var result: Any? = NONE
        call { result = it }
        val end = System.currentTimeMillis() + 10_000
        // Robolectric holds posted work on the paused main looper; idle() runs it, and the sleep
        // leaves the network thread time to answer.
        while (result === NONE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("no callback", result !== NONE)
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    private fun login(mail: String = "owner@example.jp", country: String = "JP"): String = runBlocking {
        // The account is created on the server first and then logged into through the client;
        // saving the token makes the later calls run as this user.
        server.addUser(mail, "password1", country)
        val res = client.login(mail, "password1").first()
        assertTrue(res.message, res.isSuccess)
        res.data!!.token!!.also { Settings.saveToken(context, it) }
    }

    @Test
    fun loginAndUser() = runBlocking {
        server.addUser("owner@example.jp", "password1", "JP")
        val wrong = client.login("owner@example.jp", "password2").first()
        assertFalse(wrong.isSuccess)
        assertTrue(wrong.message!!.isNotEmpty())

        val ok = client.login("owner@example.jp", "password1").first()
        assertTrue(ok.isSuccess)
        Settings.saveToken(context, ok.data!!.token)
        // A failure still calls done, with null, so await returns instead of timing out.
        val user = await<UserModel?> { done -> UserApi.getUser(context) { r, _, u, _ -> done(if (r) u else null) } }
        assertEquals("owner@example.jp", user!!.mail)

        // No server behind the URL: the error listener reports the generic error string.
        DebugSettings.saveApiUrl(context, "http://127.0.0.1:1/")
        val message = await<String> { done -> UserApi.getUser(context) { r, m, _, _ -> assertFalse(r); done(m) } }
        assertEquals(context.getString(R.string.error), message)
        // The override is cleared because the context and its saved settings carry over to later
        // tests.
        DebugSettings.saveApiUrl(context, "")
    }

    @Test
    fun pairingPlansAndDevices() = runBlocking {
        login()
        val repository = DevicePairingRepository(context, client)
        // Without a card the plain pairing is refused; the result asks for card registration.
        val refused = repository.pairingStart("AB23CD", true).first()
        assertFalse(refused.isSuccess)
        // Pairing with a plan code succeeds where plain pairing was refused; paired.content
        // becomes the assertion message on failure.
        val paired = repository.pairingViaAmazon("AB23CD", "gpsbot-month", true).first()
        assertTrue(paired.content, paired.isSuccess)

        val devices = client.deviceList(false)
        assertTrue(devices.data!!.any { it.did == "1001" })
        assertTrue(client.planList(did = "1001").data!!.isNotEmpty())
        assertTrue(client.deviceInfo("1001").isSuccess)
        // An unknown plan code must come back as a failed result, not as a thrown exception.
        assertFalse(client.editPlan(did = "1001", planCode = "no-such-plan").isSuccess)
    }

    @Test
    fun geofencesLifeAreasPushAndShares() {
        login()
        // The pairing result is not checked here; the call only has to make device 1001 exist for
        // the calls below.
        runBlocking { client.pairingViaAmazon("AB23CD", "gpsbot-month") }
        val set = await<Boolean> { done -> GeofenceApi.setGeofence(context, "Home", 35.68, 139.76, 200, 0, "1001") { ok, _, _ -> done(ok) } }
        assertTrue(set)
        val fences = await<List<GeofenceModel>?> { done -> GeofenceApi.getGeofenceList(context) { _, _, list -> done(list) } }
        assertEquals(1, fences!!.size)

        val areas = await<List<LifeAreaDataModel>?> { done -> LifeAreaApi.getLifeAreaList(context, "1001") { _, _, list -> done(list) } }
        assertTrue(areas!!.isNotEmpty())

        assertTrue(await<Boolean> { done -> DevicePushApi.setDevicePush(context, "1001", false, true) { ok, _ -> done(ok) } })
        // 1003 was never paired by this user, so the same call must report failure.
        assertFalse(await<Boolean> { done -> DevicePushApi.setDevicePush(context, "1003", false, true) { ok, _ -> done(ok) } })

        val shares = await<List<ShareAuthorityModel>?> { done -> ShareApi.getShareAuthorityList(context, "1001") { _, _, l -> done(l) } }
        assertTrue(shares!!.isNotEmpty())
        // A bot the user does not own: the server's error reaches the callback as a failure.
        assertFalse(await<Boolean> { done -> ShareApi.getShareAuthorityList(context, "1003") { ok, _, _ -> done(ok) } })
    }

    @Test
    fun cardInvoicesAndMessages() = runBlocking {
        login()
        // A token Stripe would never issue: the failed result is thrown to the collector.
        val refused = runCatching { client.setCardInfo("not-a-token").first() }.exceptionOrNull()
        // The failure arrives as an AppError thrown from the flow, not as a failed result, so
        // runCatching wraps first().
        assertTrue(refused is AppError)
        // Once the server knows this token, setCardInfo succeeds and getCardInfo reports the last
        // four digits registered with it.
        server.addCardToken("tok_visa", "Visa", "4242", 12, 2030)
        assertTrue(client.setCardInfo("tok_visa").first().isSuccess)
        assertEquals("4242", client.getCardInfo().first().data!!.last4)

        // Invoices are expected only after this pairing, so the list that follows must not be
        // empty.
        client.pairingViaAmazon("AB23CD", "gpsbot-month")
        assertTrue(client.getInvoiceList().first().data!!.isNotEmpty())

        server.publishMessage("1001", "bot", "hello")
        val messages = client.getChatMessageList("1001")
        assertTrue(messages.data!!.messages!!.any { it.text == "hello" })
    }

    @Test
    fun aReplyWithoutACharsetIsUtf8AndAnHtmlErrorPageIsAnErrorResult() {
        // Volley's default charset, when the Content-Type names none, is ISO-8859-1, so this reply
        // shows whether both request types decode as UTF-8 instead.
        val reply = NetworkResponse("""{"code":1,"message":"圏外です"}""".toByteArray(), mapOf("Content-Type" to "application/json"))
        val listener = Response.Listener<EmptyResultModel> {}
        assertEquals("圏外です", GsonRequest(0, "", EmptyResultModel::class.java, null, listener, null).parseNetworkResponse(reply).result?.message)
        assertEquals("圏外です", GsonJsonRequest(0, "", EmptyResultModel::class.java, null, null, listener, null).parseNetworkResponse(reply).result?.message)

        val page = HttpException(retrofit2.Response.error<Any>(502, "<html>Bad Gateway</html>".toResponseBody("text/html".toMediaType())))
        // ApiProcedure must turn the HttpException, whose body is HTML rather than JSON, into a
        // result with code -1 instead of a parse failure.
        assertEquals(-1, ApiProcedure(context).invoke<EmptyResultModel> { throw page }.code)
    }

    private companion object {
        /**
         * NONE is compared by identity, so no real callback value can be mistaken for it.
         */
        val NONE = Any()
        /**
         * The Koin is kept in the companion because JUnit creates a new test instance for every
         * test method.
         */
        var koin: Koin? = null
    }
}
