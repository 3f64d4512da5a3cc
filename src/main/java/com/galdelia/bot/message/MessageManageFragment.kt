/*
 * Builds a two-tab pager for one bot. newInstance packs the bot's settings into the arguments
 * Bundle, onViewCreated reads them back into MessageTabPagerAdapter, and the adapter passes them
 * to a HistoryFragment or a MessageFragment depending on the page. TabLayoutMediator ties
 * messageTabs to the pager and labels each tab from its position, and the starting page comes from
 * the default tab index argument. Tab positions follow MessageTab ordinals, so MAP is page 0 and
 * MESSAGE is page 1.
 */
package com.galdelia.bot.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.galdelia.bot.R
import com.galdelia.bot.bot.HistoryFragment
import com.galdelia.bot.databinding.FragmentMessageManageBinding
import com.google.android.material.tabs.TabLayoutMediator

/**
 * 메시지와 추억으로 이루어진 2개의 Tab 제공하는 Fragment
 */
class MessageManageFragment : Fragment() {
    /**
     * Assigned in onCreateView, which runs before onViewCreated reads it.
     */
    private lateinit var binding: FragmentMessageManageBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMessageManageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.pager.apply {
            // Without arguments the adapter stays null and the pager shows no pages; a missing
            // device id, photo file or bot id becomes an empty string.
            adapter = arguments?.let {
                MessageTabPagerAdapter(
                    fragment = this@MessageManageFragment,
                    deviceId = it.getString(INTENT_EXTRA_KEY_DEVICE_ID) ?: "",
                    uid = it.getLong(INTENT_EXTRA_KEY_UID),
                    isLocation = it.getBoolean(INTENT_EXTRA_KEY_IS_LOCATION),
                    isChatRoom = it.getBoolean(INTENT_EXTRA_KEY_IS_CHAT_ROOM),
                    photoFile = it.getString(INTENT_EXTRA_KEY_PHOTO_FILE, ""),
                    botId = it.getString(INTENT_EXTRA_KEY_BOT_ID, ""),
                    icon = it.getInt(INTENT_EXTRA_KEY_ICON),
                    isPhoto = it.getBoolean(INTENT_EXTRA_KEY_IS_PHOTO),
                    isTalk = it.getBoolean(INTENT_EXTRA_KEY_IS_TALK)
                )
            }

            // Swiping between pages is turned off, so only tab taps change the page.
            isUserInputEnabled = false
        }

        // Position 0 (MAP) gets the bot_location label and every other position gets bot_message.
        TabLayoutMediator(binding.messageTabs, binding.pager) { tab, position ->
            tab.text = getString(
                if (position == MessageTab.MAP.ordinal) R.string.bot_location else R.string.bot_message
            )
        }.attach()

        // Jumps without animation to the stored index; a missing key gives 0, which is the MAP
        // page.
        arguments?.getInt(INTENT_EXTRA_DEFAULT_TAB_INDEX, 0)?.also {
            binding.pager.setCurrentItem(it, false)
        }
    }

    /**
     * Holds the bot's settings and builds each page's fragment from them when the pager asks;
     * FragmentStateAdapter ties the pages to this fragment's lifecycle.
     */
    inner class MessageTabPagerAdapter(
        fragment: Fragment,
        private val deviceId: String,
        private val uid: Long,
        private val isLocation: Boolean,
        private val isChatRoom: Boolean,
        private val photoFile: String,
        private val botId: String,
        private val icon: Int,
        private val isPhoto: Boolean,
        private val isTalk: Boolean,
    ) : FragmentStateAdapter(fragment) {
        /**
         * Fixed at two, one page for each MessageTab entry.
         */
        override fun getItemCount(): Int = 2

        override fun createFragment(position: Int): Fragment {
            // Page 0 shows the bot's history by device id; page 1 gets a MessageFragment in which
            // the device id is passed as botId and the stored bot id as name.
            return if (position == MessageTab.MAP.ordinal) {
                HistoryFragment.newInstance(did = deviceId)
            } else {
                MessageFragment.newInstance(
                    uid = uid,
                    botId = deviceId,
                    isLocation = isLocation,
                    isChatRoom = isChatRoom,
                    photoFile = photoFile,
                    name = botId,
                    icon = icon,
                    isPhoto = isPhoto,
                    isTalk = isTalk
                )
            }
        }
    }

    /**
     * Order matters, because the ordinals are both the page positions and the stored default tab
     * index.
     */
    enum class MessageTab {
        MAP, MESSAGE
    }

    companion object {
        /**
         * Several keys have the same values as MessageActivity's extras, such as isLocation and
         * isChatRoom.
         */
        const val INTENT_EXTRA_KEY_DEVICE_ID = "INTENT_EXTRA_KEY_DEVICE_ID"
        const val INTENT_EXTRA_KEY_IS_LOCATION = "isLocation"
        const val INTENT_EXTRA_KEY_IS_CHAT_ROOM = "isChatRoom"
        const val INTENT_EXTRA_KEY_UID = "INTENT_EXTRA_KEY_UID"
        const val INTENT_EXTRA_KEY_PHOTO_FILE = "photoFile"
        const val INTENT_EXTRA_KEY_BOT_ID = "botId"
        const val INTENT_EXTRA_KEY_ICON = "icon"
        const val INTENT_EXTRA_KEY_IS_PHOTO = "isPhoto"
        const val INTENT_EXTRA_KEY_IS_TALK = "isTalk"

        /**
         * Should be [MessageTab]
         */
        const val INTENT_EXTRA_DEFAULT_TAB_INDEX = "default_tab_index"

        /**
         * Puts every setting into the arguments Bundle, which the system keeps across recreation,
         * so onViewCreated can read the settings back.
         */
        fun newInstance(
            deviceId: String,
            uid: Long,
            isLocation: Boolean,
            isChatRoom: Boolean,
            photoFile: String,
            botId: String,
            icon: Int,
            isPhoto: Boolean,
            isTalk: Boolean,
            defaultTabIndex: Int
        ): MessageManageFragment {
            return MessageManageFragment().apply {
                arguments = Bundle().also {
                    it.putString(INTENT_EXTRA_KEY_DEVICE_ID, deviceId)
                    it.putLong(INTENT_EXTRA_KEY_UID, uid)
                    it.putBoolean(INTENT_EXTRA_KEY_IS_LOCATION, isLocation)
                    it.putBoolean(INTENT_EXTRA_KEY_IS_CHAT_ROOM, isChatRoom)
                    it.putString(INTENT_EXTRA_KEY_PHOTO_FILE, photoFile)
                    it.putString(INTENT_EXTRA_KEY_BOT_ID, botId)
                    it.putInt(INTENT_EXTRA_KEY_ICON, icon)
                    it.putBoolean(INTENT_EXTRA_KEY_IS_PHOTO, isPhoto)
                    it.putInt(INTENT_EXTRA_DEFAULT_TAB_INDEX, defaultTabIndex)
                    it.putBoolean(INTENT_EXTRA_KEY_IS_TALK, isTalk)
                }
            }
        }
    }
}
