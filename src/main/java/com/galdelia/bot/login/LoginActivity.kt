/*
 * Collects email and password into LoginViewModel, starts a login from the button or the keyboard
 * action once a connectivity check passes, and renders each LoginUiState the view model emits. The
 * state is collected only while the activity is at least STARTED. Error and network-error states
 * are consumed after they are shown. On success the task is cleared and replaced by MainActivity
 * or OnBoardingLoginedActivity, depending on Settings.
 */
package com.galdelia.bot.login

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager.LayoutParams
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.launch

import com.afollestad.materialdialogs.MaterialDialog

import com.galdelia.bot.MainActivity
import com.galdelia.bot.R
import com.galdelia.bot.api.ApiSettings
import com.galdelia.bot.bot.OnBoardingLoginedActivity
import com.galdelia.bot.login.LoginViewModel.LoginUiState
import com.galdelia.bot.settings.Settings
import com.galdelia.bot.util.NetUtils
import com.galdelia.bot.util.UIUtils
import com.galdelia.bot.util.setVerticalMarginInsets

import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginActivity : AppCompatActivity() {
    /**
     * Obtained through Koin's viewModel delegate, so the same instance outlives configuration
     * changes and keeps the typed text and login state.
     */
    private val loginViewModel by viewModel<LoginViewModel>()

    /**
     * These views are assigned in setupWidget, and showProgress dereferences them with !!, so no
     * state may be rendered before setupWidget has run.
     */
    private var emailView: EditText? = null
    private var passwordView: EditText? = null
    private var loginFormView: View? = null
    private var progressView: View? = null
    private lateinit var loginButton: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // The keyboard stays hidden at start; setFocusMockView also moves the first focus away
        // from the input fields.
        window.setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        setContentView(R.layout.activity_login)

        UIUtils.setTaskDescription(this)
        findViewById<Toolbar>(R.id.toolbar).also { toolbar ->
            toolbar.title = ""
            setSupportActionBar(toolbar)

            toolbar.setVerticalMarginInsets(true, false, false, true)
        }
        // A launch with FROM_ON_BOARDING set to true shows no up arrow. Any other launch shows
        // one, including a launch without the extra, because the default is false.
        if (intent.getBooleanExtra("FROM_ON_BOARDING", false)) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        } else {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        // Must follow setContentView, since setupWidget looks up its views by id.
        setupWidget()
    }

    private fun attemptLogin() {
        // When offline, a dialog is shown and proceedLogin is never called, so the view model gets
        // no login request. The positive button only closes the dialog.
        if (!NetUtils.checkNetworkConnected(applicationContext)) {
            MaterialDialog.Builder(this)
                .title(R.string.error_dialog_title)
                .content(R.string.network_error_dialog_description)
                .cancelable(true)
                .positiveText(R.string.ok)
                .onPositive { _, _ -> }
                .show()
            return
        }
        loginViewModel.proceedLogin()
    }

    private fun gotoOnBoarding() {
        // If Settings reports that onboarding has already been displayed, the user goes straight
        // to MainActivity. Otherwise the logged-in onboarding screen opens.
        val i = if (Settings.isOnBoardingDisplay(this)) {
            Intent(this, MainActivity::class.java)
        } else {
            Intent(this, OnBoardingLoginedActivity::class.java)
        }
        // CLEAR_TASK together with NEW_TASK removes LoginActivity and everything beneath it, so
        // Back cannot return to the login screen.
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(i)
    }

    private fun openPasswordLink() {
        val uri = ApiSettings.getPasswordLinkUrl(this)
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    }

    private fun setFocusMockView() {
        // The view with id focus_view is made focusable and takes focus, so neither input field
        // holds focus when the screen opens.
        findViewById<View>(R.id.focus_view).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
    }

    private fun setupWidget() {
        setFocusMockView()

        emailView = findViewById<EditText?>(R.id.email).apply {
            this?.addTextChangedListener(
                object:TextWatcher{
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {

                    }

                    override fun afterTextChanged(s: Editable?) {
                        // Every edit pushes the whole field text into the view model. A null
                        // Editable would become the string "null" through Kotlin's nullable
                        // toString.
                        loginViewModel.email.value = s.toString()
                    }
                }
            )

        }

        passwordView = findViewById<EditText?>(R.id.password).apply {
            // Login is triggered either by the IME action id configured in resources or by
            // IME_NULL, which a hardware Enter key sends. Returning true consumes the event, and
            // any other action falls through to default handling.
            this?.setOnEditorActionListener { _, id, _ ->
                if (id == this@LoginActivity.resources.getInteger(R.integer.login_imeoptions)
                    || id == EditorInfo.IME_NULL
                ) {
                    attemptLogin()
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }

            this?.addTextChangedListener(
                object:TextWatcher{
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {

                    }

                    override fun afterTextChanged(s: Editable?) {
                        loginViewModel.password.value = s.toString()
                    }
                }
            )
        }

        loginButton = findViewById<TextView>(R.id.email_sign_in_button).apply {
            setOnClickListener { attemptLogin() }
        }

        findViewById<TextView>(R.id.create_password).apply {
            setOnClickListener { openPasswordLink() }
        }

        loginFormView = findViewById<View>(R.id.login_form)
        progressView = findViewById<View>(R.id.login_progress)

        // repeatOnLifecycle cancels collection below STARTED and restarts it on return. A
        // restarted collection may deliver the latest state again, so updateView consumes the
        // one-shot errors.
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                loginViewModel.uiState.collect {
                    updateView(it)

                }
            }
        }
    }

    private fun showErrorDialog(message: String) {
        MaterialDialog.Builder(this)
            .title(R.string.error_log_in_title)
            .content(message)
            .cancelable(true)
            .positiveText(R.string.ok)
            .show()
    }

    private fun showNetworkErrorDialog() {
        MaterialDialog.Builder(this)
            .title(R.string.error_dialog_title)
            .content(R.string.network_error_dialog_description)
            .cancelable(true)
            .positiveText(R.string.ok)
            .show()
    }

    /**
     * The form and the progress view are always set to opposite visibilities. Each visibility is
     * applied before its alpha animation and again in onAnimationEnd, over the platform's short
     * animation time.
     */
    private fun showProgress(show: Boolean) {
        val shortAnimTime = resources.getInteger(android.R.integer.config_shortAnimTime)

        loginFormView!!.visibility = if (show) View.GONE else View.VISIBLE
        loginFormView!!.animate().setDuration(shortAnimTime.toLong())
            .alpha((if (show) 0 else 1).toFloat())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    loginFormView!!.visibility = if (show) View.GONE else View.VISIBLE
                }
            })

        progressView!!.visibility = if (show) View.VISIBLE else View.GONE
        progressView!!.animate().setDuration(shortAnimTime.toLong())
            .alpha((if (show) 1 else 0).toFloat())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    progressView!!.visibility = if (show) View.VISIBLE else View.GONE
                }
            })
    }

    /**
     * Only Loading disables the button and shows progress; every other state hides the progress
     * view. For example, an Initial state with enableLogin false leaves the button disabled
     * without progress.
     */
    internal fun updateView(uiState: LoginUiState){
        val isLoading = uiState is LoginUiState.Loading
        if (isLoading) {
            loginButton.isEnabled = false
        }
        showProgress(isLoading)
        when(uiState){
            is LoginUiState.Initial -> {
                // Only Initial sets the button from the view model; Error, NetworkError and
                // Success leave its enabled state untouched.
                loginButton.isEnabled = uiState.enableLogin
            }

            is LoginUiState.NetworkError -> {
                showNetworkErrorDialog()
            }

            is LoginUiState.Error -> {
                // Field causes are shown as EditText errors using the string resource from
                // LoginErrorCause, and a message goes to a dialog. Any mix of the three may be
                // present.
                uiState.emailError?.let {
                    emailView?.error = getString(it.errMsgResId)
                }

                uiState.passwordError?.let {
                    passwordView?.error = getString(it.errMsgResId)

                }
                uiState.message?.let {
                    showErrorDialog(it)

                }
            }

            is LoginUiState.Success -> {
                if (!isLoading){
                    gotoOnBoarding()
                }
            }
            else -> {

            }
        }

        // Error states are shown once, then cleared
        if (uiState is LoginUiState.NetworkError || uiState is LoginUiState.Error){
            loginViewModel.consume()
        }
    }
}
