package com.galdelia.bot.profile

import android.util.Base64
import com.galdelia.bot.profile.ProfileTestSupport.loginAs
import com.galdelia.bot.profile.ProfileTestSupport.newMail
import com.galdelia.bot.profile.ProfileTestSupport.waitUntil
import com.galdelia.bot.user.UserPasswordSettingsViewModel
import com.galdelia.bot.user.ValidationError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Job 51: the new password is checked, then sent to the server (user/password/set). */
@RunWith(RobolectricTestRunner::class)
class UserPasswordSettingsTest {

    private fun canLogIn(mail: String, password: String): Boolean {
        val c = URL(StandInServer.BASE + "api/login").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        val pass = Base64.encodeToString(password.toByteArray(), Base64.NO_WRAP)
        c.outputStream.use { it.write("mail=${URLEncoder.encode(mail, "UTF-8")}&pass=${URLEncoder.encode(pass, "UTF-8")}".toByteArray()) }
        return c.inputStream.bufferedReader().readText().contains("\"code\":0")
    }

    @Test
    fun changesThePasswordOnTheServer() {
        // The Application starts Koin with the app context; until it joins the build, the same here.
        if (GlobalContext.getOrNull() == null) startKoin { androidContext(RuntimeEnvironment.getApplication()) }
        val mail = newMail()
        loginAs(mail)
        val viewModel = UserPasswordSettingsViewModel()

        viewModel.setPassword("newpass99", "newpass99")

        waitUntil { viewModel.uiState.value.isUpdateCompleted }
        assertTrue(viewModel.uiState.value.isSuccess)
        assertTrue(canLogIn(mail, "newpass99"))
        assertFalse(canLogIn(mail, "password1"))
    }

    @Test
    fun checksTheNewPasswordFirst() {
        val viewModel = UserPasswordSettingsViewModel()

        assertEquals(ValidationError.NO_INPUT, viewModel.validate("", ""))
        assertEquals(ValidationError.TOO_SHORT, viewModel.validate("pass123", "pass123"))
        assertEquals(ValidationError.INVALID_PATTERN, viewModel.validate("ｐａｓｓｗｏｒｄ１２", "ｐａｓｓｗｏｒｄ１２"))
        assertEquals(ValidationError.NOT_MATCH, viewModel.validate("password2", "password3"))
        assertEquals(ValidationError.NO_PROBLEM, viewModel.validate("password2", "password2"))

        // A failed check sends nothing and keeps the message for the dialog.
        viewModel.setPassword("pass123", "pass123")
        assertEquals(ValidationError.TOO_SHORT, viewModel.uiState.value.validationError)
        assertFalse(viewModel.uiState.value.isUpdateCompleted)
    }
}
