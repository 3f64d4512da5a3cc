/*
 * Covers the push token's two routes through MyFirebaseInstanceIDService. The first test deletes
 * any Firebase token, starts the messaging service and fetches a token. It polls until the
 * StandInServer holds a push id for the fixture user, then deletes the token and polls until that
 * id is empty. The second test saves an empty session token and shows that a refreshed push token
 * is stored but not sent.
 */
package com.galdelia.bot.support

import com.galdelia.bot.waitFor
import com.galdelia.bot.MyFirebaseInstanceIDService
import com.galdelia.bot.MyFirebaseMessagingService
import com.galdelia.bot.settings.Settings
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 56: a new push token reaches the server for a logged-in user; deleting it clears it there.
 */
@RunWith(RobolectricTestRunner::class)
class PushTokenTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun aNewTokenIsHeldByTheServerAndDeletingItClearsIt() {
        val f = SupportFixture()
        FirebaseMessaging.getInstance().deleteToken()
        Robolectric.setupService(MyFirebaseMessagingService::class.java)
        MyFirebaseInstanceIDService.getToken()
        waitFor { f.server.pushId(f.uid) != null }
        val token = Settings.pushToken(f.app)
        assertEquals(token, f.server.pushId(f.uid))
        assertEquals(32, token.length)

        MyFirebaseInstanceIDService.deleteToken(f.app)
        // Deleting sends an empty id rather than removing it, so the server's value becomes "" and
        // not null.
        waitFor { f.server.pushId(f.uid) == "" }
        assertEquals("", Settings.pushToken(f.app))
    }

    @Test
    fun loggedOutTheTokenIsKeptButNotSent() {
        val f = SupportFixture()
        // An empty session token is how this test logs the user out.
        Settings.saveToken(f.app, "")
        MyFirebaseInstanceIDService.onTokenRefresh(f.app, "t-1")
        waitFor(1_000) { true }
        assertEquals("t-1", Settings.pushToken(f.app))
        // Null means the server never received any id for this user.
        assertNull(f.server.pushId(f.uid))
    }
}
