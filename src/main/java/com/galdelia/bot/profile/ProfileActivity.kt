/*
 * Hosts ProfileFragment. onCreate turns on edge-to-edge drawing, inflates the data-bound layout
 * and, only on a fresh start, places a new fragment in layout_fragment tagged with its canonical
 * class name.
 */
package com.galdelia.bot.profile

import android.os.Bundle

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.galdelia.bot.R
import com.galdelia.bot.databinding.ActivityProfileBinding

class ProfileActivity : AppCompatActivity() {

    private lateinit var binding: ActivityProfileBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this, R.layout.activity_profile
        )
        // On recreation the fragment manager restores the existing fragment, so replacing it again
        // here would throw away its restored state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                replace(
                    R.id.layout_fragment,
                    ProfileFragment.newInstance(),
                    ProfileFragment::class.java.canonicalName
                )
            }.commit()
        }
    }
}
