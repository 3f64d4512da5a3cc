/*
 * Edge-to-edge welcome screen whose whole root view acts as the start button.
 */
package com.galdelia.bot.bot

import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.galdelia.bot.MainActivity
import com.galdelia.bot.databinding.ActivityOnboardingLoginedBinding
import com.galdelia.bot.settings.Settings
import com.galdelia.bot.util.setVerticalMarginInsets

/**
 * The welcome shown once after a first login. A tap marks onboarding as seen and opens the main
 * screen.
 */
class OnBoardingLoginedActivity : AppCompatActivity() {
    private lateinit var binding: ActivityOnboardingLoginedBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the window is set up edge to edge before any content is
        // attached.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = ActivityOnboardingLoginedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The top inset becomes a margin so the message stays clear of the status bar.
        binding.onboardingMessage.setVerticalMarginInsets(applyTop = true)
        binding.root.setOnClickListener { onClickStart() }
    }

    private fun onClickStart() {
        Settings.saveOnBoardingDisplay(this, true)
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing takes the welcome off the back stack, so back from the main screen does not
        // return here.
        finish()
    }
}
