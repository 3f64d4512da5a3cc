/*
 * Hosts a debug fragment inside a shared toolbar layout, adding it only on first creation.
 */
package com.galdelia.bot.debug

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.commit
import com.galdelia.bot.R
import com.galdelia.bot.util.setVerticalMarginInsets

class DebugActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Runs before super.onCreate and setContentView, so the window is already edge-to-edge
        // when the layout is inflated.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_toolbar_fragment)
        val mainContent: View = findViewById(R.id.container)
        mainContent.setVerticalMarginInsets(true)
        // After recreation the fragment manager restores the "DEBUG" fragment itself, so adding it
        // again would create a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                add(R.id.container, DebugViewFragment.newInstance(), "DEBUG")
            }
        }
    }

}
