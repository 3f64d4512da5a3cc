package com.galdelia.bot.bot

import com.galdelia.bot.BoTApplication
import com.galdelia.bot.database.BoT
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 10-12 and the list's buttons: the bot list MainActivity shows. */
@RunWith(RobolectricTestRunner::class)
class BotListTest {
    private val f = BotFixture()

    @Test
    fun myBotsComeFromTheServerAndAreStored() {
        f.own("AB23CD")
        f.own("EF45GH", "bottalk-month")
        val main = f.openMain().get()
        main.cardsShowing("BoT 1", "BoT 2")

        val realm = BoTApplication.getRealmDefaultInstance(f.app)!!
        assertEquals(listOf("1001", "1002"), realm.where(BoT::class.java).findAll().mapNotNull { it.did }.sorted())
        realm.close()
    }
}
