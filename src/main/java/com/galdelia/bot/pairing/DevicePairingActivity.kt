/*
 * Hosts the pairing flow in one container. On first creation it places the request step when a bot
 * id came in the intent, and the camera step otherwise. showPairingRequest later swaps the camera
 * for the request step.
 */
package com.galdelia.bot.pairing

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galdelia.bot.R
import com.galdelia.bot.util.addFragment
import com.galdelia.bot.util.transitionFragment

/**
 * Pairs a bot with the user's account. A bot id from a deep link (extra "botId") opens the request
 * step at once; otherwise the camera scans for the id first.
 */
class DevicePairingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_pairing)
        // Runs only on first creation; after a restore, the fragment manager brings back whichever
        // step was showing.
        if (savedInstanceState == null) {
            val botId = intent.getStringExtra("botId")
            addFragment(
                supportFragmentManager,
                R.id.container,
                if (botId != null) DevicePairingRequestFragment.newInstance(botId)
                else VisionCameraFragment.newInstance()
            )
        }
    }

    /**
     * Moves from the camera to the request step, with the scanned id or none (typed by hand).
     */
    fun showPairingRequest(botId: String?) {
        transitionFragment(
            supportFragmentManager,
            R.id.container,
            DevicePairingRequestFragment.newInstance(botId)
        )
    }
}
