/*
 * Checks how bots are stored in Realm through RealmUtils.botModel and BoTDataHelper. Each test
 * opens the default Realm in setUp and closes it in tearDown. Devices come from a helper with
 * fixed coordinates and functions, are stored, and are read back by did.
 */
package com.galdelia.bot.database

import com.galdelia.bot.api.model.DeviceModel
import com.galdelia.bot.util.RealmUtils
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BoTDataHelperTest {
    private lateinit var realm: Realm

    @Before
    fun setUp() {
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().build())
        realm = Realm.getDefaultInstance()
    }

    @After
    fun tearDown() = realm.close()

    private fun device(did: String, name: String, info: String? = null) = DeviceModel().apply {
        this.did = did; this.name = name; this.info = info; lat = 35.0; lng = 139.0
        bot_function = listOf("gps", "talk")
    }

    @Test
    fun deviceListReplacesStoredBotsAndAnEmptyListWipesThem() {
        val dao = RealmUtils.botModel(realm)
        dao.putAll(listOf(device("1", "a"), device("2", "b"), device("3", "c")))
        // The second putAll replaces the stored set: bot 2, absent from it, is deleted, and bot 1
        // takes the new name and info.
        dao.putAll(listOf(device("1", "a2", info = "memo"), device("3", "c")))

        assertEquals(listOf("1", "3"), dao.findAll().map { it.did })
        assertEquals("a2", BoTDataHelper.getBoT(realm, "1").name)
        assertEquals("memo", BoTDataHelper.getBoT(realm, "1").info)
        // bot_function on the model comes back as the stored bot's function list.
        assertEquals(listOf("gps", "talk"), BoTDataHelper.getBoT(realm, "3").function)

        // A single device is stored without its info.
        dao.put(device("1", "a3", info = "other"))
        assertNull(BoTDataHelper.getBoT(realm, "1").info)

        // An empty list deletes every stored bot, so the count drops to zero.
        dao.putAll(emptyList())
        assertEquals(0L, BoTDataHelper.allCount(realm))
    }

    @Test
    fun updateLocationMovesAStoredBotAndIgnoresUnknownOnes() {
        BoTDataHelper.putAllData(realm, listOf(device("1", "a")))

        BoTDataHelper.updateLocation(realm, "1", 34.5, 135.5, 1700000000L)
        // An unknown did is ignored and no bot is created for it, so the count stays at 1.
        BoTDataHelper.updateLocation(realm, "9", 1.0, 1.0, 1L)

        val bot = BoTDataHelper.getBoT(realm, "1")
        assertEquals(34.5, bot.lat, 0.0)
        assertEquals(135.5, bot.lng, 0.0)
        assertEquals(1700000000L, bot.latestTime)
        assertEquals(1L, BoTDataHelper.allCount(realm))
    }
}
