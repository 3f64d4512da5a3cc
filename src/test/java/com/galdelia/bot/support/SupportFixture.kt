/*
 * Builds the logged-in state the support tests share. It resets the StandInServer, registers a
 * user and issues a session token, and saves both in Settings. It then pairs bot AB23CD through
 * the pairing/via-shop call and writes the matching DeviceModel into Realm. Property initializers
 * run in order, so uid and token exist before init uses them.
 */
package com.galdelia.bot.support

import com.galdelia.bot.callServer
import android.app.Application
import com.galdelia.bot.BoTApplication
import com.galdelia.bot.api.model.DeviceModel
import com.galdelia.bot.database.BoTDataHelper
import com.galdelia.bot.settings.Settings
import org.robolectric.RuntimeEnvironment
import server.StandInServer

/**
 * A user logged in to the stand-in server who owns bot 1001 (BoT ID AB23CD), stored in Realm as
 * the bot list stores it.
 */
internal class SupportFixture {
    val app: Application = RuntimeEnvironment.getApplication()
    val server: StandInServer = StandInServer.start().also { it.reset() }
    val did = "1001"
    val uid = server.addUser("mio@example.com", "secret12", "JP")
    val token = server.issueToken(uid)

    init {
        Settings.saveToken(app, token)
        Settings.saveUserUid(app, uid)
        call("pairing/via-shop", "bot_id" to "AB23CD", "plan_code" to "bottalk-month", "buyer_email" to "mio@example.com")
        // use closes the Realm instance after the transaction commits.
        BoTApplication.getRealmDefaultInstance(app)!!.use { realm ->
            realm.executeTransaction {
                BoTDataHelper.putData(it, DeviceModel().apply { did = this@SupportFixture.did; botid = "AB23CD"; name = "Pochi"; icon = 2; owner = 1 })
            }
        }
    }

    private fun call(path: String, vararg params: Pair<String, String>) = callServer(path, token, *params)
}
