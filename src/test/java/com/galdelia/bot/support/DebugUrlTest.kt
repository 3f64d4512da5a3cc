package com.galdelia.bot.support

import com.galdelia.bot.waitFor
import android.widget.EditText
import com.galdelia.bot.R
import com.galdelia.bot.api.AppApi
import com.galdelia.bot.debug.DebugActivity
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StandInServer
import java.net.InetSocketAddress

/**
 * Job 59: the API base URL entered on the debug screen is where the next call goes; clear goes
 * back to the built-in one.
 */
@RunWith(RobolectricTestRunner::class)
class DebugUrlTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Guarded with synchronized, because the HttpServer handler writes on the server's threads
     * while the test reads on its own.
     */
    private val seen = mutableListOf<String>()
    private val other = HttpServer.create(InetSocketAddress("127.0.0.1", 18322), 0).apply {
        createContext("/") { ex ->
            synchronized(seen) { seen.add(ex.requestURI.path) }
            // The test relies on this body making checkVersion report success.
            val body = """{"code":0,"message":"","data":{"update":0}}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        start()
    }

    @After
    fun tearDown() {
        // Stops with no delay so the fixed port is free for the next test.
        other.stop(0)
        stopKoin()
    }

    private fun checkVersion(): Boolean {
        var success: Boolean? = null
        AppApi.checkVersion(app) { ok, _, _ -> success = ok }
        waitFor { success != null }
        return success!!
    }

    @Test
    fun theNextCallGoesToTheUrlEnteredAndClearGoesBack() {
        StandInServer.start().reset()
        val debug = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        debug.findViewById<EditText>(R.id.mail_edit).setText("http://127.0.0.1:18322/test-api/")
        debug.findViewById<android.view.View>(R.id.save).performClick()
        assertTrue(debug.isFinishing)

        assertTrue(checkVersion())
        // The path prefix of the saved base URL is kept, so the call lands at
        // /test-api/app/version.
        assertEquals(listOf("/test-api/app/version"), synchronized(seen) { seen.toList() })

        val again = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        val edit = again.findViewById<EditText>(R.id.mail_edit)
        assertEquals("http://127.0.0.1:18322/test-api/", edit.text.toString())
        again.findViewById<android.view.View>(R.id.clear).performClick()
        assertEquals("", edit.text.toString())
        assertTrue(checkVersion())
        // The count is still one: after clear, the second successful check did not reach this
        // server.
        assertEquals(1, synchronized(seen) { seen.size })
    }
}
