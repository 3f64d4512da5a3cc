/*
 * Checks the Realm message store returned by RealmUtils.message: putAll for a bot id, findAll by
 * bot id, and the live results findAll returns. Messages are ChatMessageModel values from the
 * helper and differ only in id, bot, time, text and read state. Placeholders are LocalMessage rows
 * with isTemp set, written in their own transaction.
 */
package com.galdelia.bot.database

import com.galdelia.bot.api.model.ChatMessageListModel.ChatMessageModel
import com.galdelia.bot.message.FromType
import com.galdelia.bot.message.MessageType
import com.galdelia.bot.message.ReadType
import com.galdelia.bot.util.RealmUtils
import com.galdelia.bot.util.asLiveData
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class MessageStoreTest {
    private lateinit var realm: Realm

    @Before
    fun setUp() {
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().build())
        realm = Realm.getDefaultInstance()
    }

    @After
    fun tearDown() = realm.close()

    private fun message(id: String, did: String, createdAt: String, text: String = "t", read: ReadType = ReadType.UnRead) =
        ChatMessageModel(id, 1L, did, MessageType.Text, FromType.Bot, "bot", "1", null, text, null, null, createdAt, read)

    /**
     * Writes a placeholder row directly, bypassing the dao, so that putAll's cleanup can be seen.
     */
    private fun temp(id: String, did: String) {
        realm.beginTransaction()
        realm.copyToRealm(LocalMessage(id = id, did = did, createdAt = "2024-01-01 00:00:00", isTemp = true))
        realm.commitTransaction()
    }

    @Test
    fun putAllDropsThatBotsPlaceholdersAndUpsertsById() {
        val dao = RealmUtils.message(realm)
        temp("tmp1", "100")
        temp("tmp2", "200")
        dao.putAll("100", listOf(message("v_1", "100", "2024-01-02 10:00:00", "old")))
        // Sending the same id again updates the row in place: the text and read state change and
        // no second row appears.
        dao.putAll("100", listOf(message("v_1", "100", "2024-01-02 10:00:00", "new", ReadType.Read)))

        assertEquals(listOf("v_1"), dao.findAll("100").map { it.id })
        assertEquals("new", dao.findAll("100").first().text)
        assertEquals(true, dao.findAll("100").first().isRead)
        // Bot 200's placeholder survives because putAll for bot 100 drops only the placeholders of
        // 100.
        assertEquals(listOf("tmp2"), dao.findAll("200").map { it.id })
    }

    @Test
    fun findAllFiltersByBotSortsByTimeAndStaysLive() {
        val dao = RealmUtils.message(realm)
        dao.putAll("100", listOf(
            message("v_2", "100", "2024-01-02 12:00:00"),
            message("v_1", "100", "2024-01-02 09:00:00"),
            message("v_9", "200", "2024-01-01 00:00:00")))
        // asLiveData wraps the managed results, so later writes reach the observer.
        val live = dao.findAll("100").asLiveData()
        val seen = mutableListOf<List<String>>()
        live.observeForever { results -> seen.add(results.map { it.id }) }

        dao.putAll("100", listOf(message("v_3", "100", "2024-01-02 10:00:00")))
        // Realm change notifications are delivered on the main looper, so the looper is idled
        // before asserting.
        shadowOf(Looper.getMainLooper()).idle()

        // The first list is the initial delivery, sorted by createdAt with 09:00 before 12:00. The
        // 10:00 message v_3 then lands between them, and v_9 of bot 200 never appears.
        assertEquals(listOf(listOf("v_1", "v_2"), listOf("v_1", "v_3", "v_2")), seen)
    }
}
