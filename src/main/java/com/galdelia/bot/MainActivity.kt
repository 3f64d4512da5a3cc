/*
 * Main screen that routes incoming intents, checks the app version and runs a permission chain
 * each time it resumes. Intents with a pairing path open DevicePairingActivity, and all other
 * intents go to MyFirebaseMessagingService.handleBootIntent. After the Google API check and only
 * when logged in, the chain asks about notification permission first and then always continues to
 * the location check. The location check reaches it either directly or through the notification
 * launcher's callback. The location dialog is held in a field so it is not shown twice. A denial
 * stores a Settings flag that stops later prompts.
 */
package com.galdelia.bot

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import com.galdelia.bot.api.AppApi
import com.galdelia.bot.api.model.AppUpdateModel.UpdateType
import com.galdelia.bot.bot.BoTFragment
import com.galdelia.bot.databinding.ActivityMainBinding
import com.galdelia.bot.message.MessageActivity
import com.galdelia.bot.pairing.DevicePairingActivity
import com.galdelia.bot.settings.Settings
import com.galdelia.bot.util.UIUtils
import com.afollestad.materialdialogs.MaterialDialog

class MainActivity : AppCompatActivity(), BoTFragment.OnBoTFragmentInteractionListener {

    private lateinit var binding: ActivityMainBinding

    /**
     * Kept so checkLocationPermissions can skip building a second dialog while one is still
     * showing, because onResume can start the chain again at any time.
     */
    private var requireLocationPermissionDialog: MaterialDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate and before inflation, so the views inflated below can load
        // vector drawable resources through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        enableEdgeToEdge()

        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        UIUtils.setTaskDescription(this)

        // Turns off the transition animation, as is also done after MessageActivity is started.
        overridePendingTransition(0, 0)

        // handleIntent reads the activity's current intent, so it sees the launch intent here and
        // whatever onNewIntent stored later.
        handleIntent()

        // The server's answer for this version decides whether an update is offered or forced.
        AppApi.checkVersion(this) { success, _, model ->
            val type = UpdateType.valueOf(model?.update ?: 0)
            // A null model falls back to code 0 before the lookup. A dialog appears only when the
            // call succeeded and the type is not NONE, and FORCE makes it a forced update.
            if (success && type != UpdateType.NONE) AppUpdateDialogActivity.startActivity(this, model?.display_message, type == UpdateType.FORCE)
        }
    }

    /**
     * Returns early below API 23, where there are no runtime permissions. It also returns when
     * permission is granted, when a past denial set the suppress flag, or when the dialog is
     * already up. Otherwise its non-cancelable OK button launches the system request, whose result
     * goes to requestLocationPermissionLauncher.
     */
    private fun checkLocationPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return

        if (ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        )
            return

        if (Settings.isSuppressRequireAccessFineLocation(applicationContext))
            return

        if (requireLocationPermissionDialog?.isShowing == true)
            return

        requireLocationPermissionDialog = MaterialDialog.Builder(this)
            .title(R.string.message_require_access_fine_location_title)
            .content(R.string.message_require_access_fine_location)
            .cancelable(false)
            .positiveText(R.string.basic_ok)
            .onPositive { dialog, which ->
                requestLocationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Below API 33 there is no runtime notification permission, so it goes straight on to
     * location. When a rationale is due, meaning the user denied before, no request is made and
     * location is checked at once.
     */
    private fun checkNotificationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            checkLocationPermissions()
            return
        }

        if (ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            checkLocationPermissions()
            return
        }

        if (shouldShowRequestPermissionRationale(
                Manifest.permission.POST_NOTIFICATIONS
            )
        ) {
            checkLocationPermissions()
        } else {
            // This branch returns without a location check, because the launcher's callback makes
            // that check after the user answers.
            requestNotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    override fun onFrontCardClick(
        name: String, did: String?, photoFile: String, botId: String,
        icon: Int, isPhoto: Boolean
    ) {
        // Cards without a did are ignored, so no conversation opens for them.
        if (did.isNullOrEmpty()) return
        startActivity(
            MessageActivity.createIntent(
                this,
                name,
                did,
                botId,
                photoFile,
                icon,
                isPhoto
            )
        )
        overridePendingTransition(0, 0)
    }

    /**
     * For example, a data URI with path /pairing/abc gives botId "abc" and opens pairing. Intents
     * without data, or without "pairing" in the path, go to the push handler.
     */
    private fun handleIntent() {
        intent?.let {
            val isPairingIntent = intent?.data?.path?.contains("pairing") == true
            val botId = intent?.data?.lastPathSegment

            if (isPairingIntent && botId != null) {
                val intent = Intent(this, DevicePairingActivity::class.java).apply {
                    putExtra("botId", botId)
                }
                startActivity(intent)
            } else {
                MyFirebaseMessagingService.handleBootIntent(this, it)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Without setIntent, handleIntent would process the intent that first started the activity
        // instead of this new one.
        setIntent(intent)
        handleIntent()
    }

    override fun onResume() {
        super.onResume()

        // The chain runs only from inside the availability callback and only for a logged-in user.
        // It repeats on every resume, which is why the showing-dialog guard exists.
        UIUtils.checkGoogleApiAvailable(this) {
            if (Settings.isLogin(applicationContext))
                checkNotificationPermission()
        }
    }

    // request permissions

    private val requestNotificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // Runs whether the notification request was granted or not, so the location check
            // always follows it.
            checkLocationPermissions()
        }

    /**
     * Registered as a property initializer, so both launchers exist before the activity starts, as
     * registerForActivityResult requires.
     */
    private val requestLocationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted)
                // The re-run finds the permission granted and returns at that check.
                checkLocationPermissions()
            else {
                MaterialDialog.Builder(this)
                    .title(R.string.message_suppress_access_fine_location_title)
                    .content(R.string.message_suppress_access_fine_location)
                    .positiveText(R.string.basic_accept)
                    .show()
                // A denial sets the flag that checkLocationPermissions checks, so the explanation dialog is not
                // shown again.
                Settings.saveSuppressRequireAccessFineLocation(applicationContext, true)
            }
        }

}
