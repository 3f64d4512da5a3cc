/*
 * Hosts the support-center screen. onCreate inflates the data-bound layout, applies the toolbar's
 * inset margin and then calls initView. initView wires the close button and the tab listener, then
 * synchronously commits a new SupportCenterFragment. Tab selections flow down to the fragment
 * through switchChatScreen. The fragment drives the tabs back up through the SupportCenterCallback
 * method selectTabAtPos.
 */
package com.galdelia.bot.support

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.galdelia.bot.R
import com.galdelia.bot.databinding.ActivitySupportManageBinding
import com.galdelia.bot.util.setVerticalMarginInsets
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab

/**
 * サポートセンター管理用
 */
class SupportManageActivity : AppCompatActivity(), SupportCenterCallback {

    private lateinit var binding: ActivitySupportManageBinding

    /**
     * Set in initView and cleared in onDestroy; the tab listener reaches it with ?. so a selection
     * while it is null does nothing.
     */
    private var fragment: SupportCenterFragment? = null

    private fun initView() {
        binding.activity = this
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_action_cancel)
        binding.supportTabs.addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab?) {
                // A null tab falls back to SupportCenterFragment.TAB_SUPPORT_BOT.
                fragment?.switchChatScreen(tab?.position ?: SupportCenterFragment.TAB_SUPPORT_BOT)
            }
            override fun onTabUnselected(tab: Tab?) {}
            override fun onTabReselected(tab: Tab?) {}
        })

        // メインFragmentを設定。 //
        supportFragmentManager.beginTransaction().apply {
            fragment = SupportCenterFragment()
            replace(binding.fragmentContainer.id, fragment!!)
            setReorderingAllowed(true)
            // commitNow attaches the fragment synchronously, so it is in place before onCreate
            // returns.
            commitNow()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_support_manage)

        binding.toolbar.setVerticalMarginInsets(true)

        initView()
    }

    override fun onDestroy() {
        fragment = null
        super.onDestroy()
    }

    override fun selectTabAtPos(position: Int) {
        // getTabAt returns null for an out-of-range position, and then nothing is selected.
        // Selecting a tab that is not already selected fires onTabSelected, which passes the
        // position back to the fragment.
        binding.supportTabs.getTabAt(position)?.select()
    }

}
