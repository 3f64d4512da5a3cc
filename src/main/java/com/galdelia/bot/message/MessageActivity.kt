/*
 * Shows one bot's messages: onCreate reads the device id and options from the launching intent,
 * loads the bot from Realm and, unless the bot is suspended, hosts a MessageManageFragment in
 * R.id.wrapper built from those values. The Realm instance lives as long as the activity and is
 * closed in onDestroy, so the bot object is read only while it is open. initView must run after
 * bot and did are set, because the people button reads both. The companion builds launch intents:
 * one with the name and display data, and one with just a device id and a starting tab.
 */
package com.galdelia.bot.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.galdelia.bot.MainActivity
import com.galdelia.bot.R
import com.galdelia.bot.bot.BoTShareListActivity
import com.galdelia.bot.database.BoT
import com.galdelia.bot.databinding.ActivityMessageBinding
import com.galdelia.bot.settings.Settings
import com.galdelia.bot.ui.widget.TouchableWrapper
import com.galdelia.bot.util.BoTUtils
import com.galdelia.bot.util.RealmUtils
import com.galdelia.bot.util.setVerticalPaddingInsets
import io.realm.Realm
import com.afollestad.materialdialogs.MaterialDialog

/**
 * 메시지를 보여주는 activity
 */
class MessageActivity : AppCompatActivity(), TouchableWrapper.TouchEventListener {
    /**
     * Opened when the activity is constructed and closed in onDestroy; the bot read from it is
     * used while the activity lives.
     */
    private val realm: Realm = Realm.getDefaultInstance()
    /**
     * Set in onCreate before initView runs; the people button reads isOwner from it.
     */
    private lateinit var bot: BoT
    private lateinit var binding: ActivityMessageBinding
    /**
     * Device id taken from EXTRA_BOT_DEVICE_ID; it is passed to the fragment and to the share list
     * screen.
     */
    private lateinit var did: String

    /**
     * Sets the toolbar title from EXTRA_BOT_NAME and wires back navigation and the people button;
     * the tab-index createIntent puts no name, so in that case the title is null.
     */
    private fun initView() {
        binding.toolbar.apply {
            title = intent.getStringExtra(EXTRA_BOT_NAME)
            setNavigationIcon(R.drawable.ic_back_24dp)
            setNavigationOnClickListener {
                finish()
            }
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.people.setOnClickListener {
            // Only the owner may open the share list; anyone else gets an explanatory dialog
            // instead.
            if (!bot.isOwner) {
                showNoOwnerMessageDialog()
            } else {
                val intent = Intent(this@MessageActivity, BoTShareListActivity::class.java)
                intent.putExtra(EXTRA_BOT_DEVICE_ID, did)
                startActivity(intent)
            }
        }
    }

    /**
     * Cancelable notice whose OK button only closes it.
     */
    private fun showNoOwnerMessageDialog() {
        MaterialDialog.Builder(this).content(getString(R.string.message_no_owner))
            .contentColorRes(R.color.bot_gray)
            .cancelable(true)
            .positiveText(R.string.common_ok)
            .onPositive { _, _ ->
            }
            .show()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_message)
        binding.toolbar.setVerticalPaddingInsets(true)
        // A missing device id throws, so both createIntent variants must put it.
        did = intent.getStringExtra(EXTRA_BOT_DEVICE_ID) ?: throw IllegalArgumentException()
        val uid = Settings.userUid(this)
        val isLocation = intent.getBooleanExtra(EXTRA_IS_LOCATION, false)
        val isChatRoom = intent.getBooleanExtra(EXTRA_IS_CHAT_ROOM, false)
        val defaultTabIndex = intent.getIntExtra(EXTRA_DEFAULT_TAB_INDEX, 0)
        // A device id with no stored bot also throws IllegalArgumentException.
        bot = RealmUtils.botModel(realm).find(did).first() ?: throw IllegalArgumentException()
        val photoFile = bot.photoFile
        val botId = bot.botid
        val icon = bot.icon
        val isPhoto = bot.isPhoto
        // Talk is on only when BoTUtils allows it for this device and the bot's function string
        // contains "talk".
        val isTalk = BoTUtils.isTalkAvailable(did) && bot.function.contains("talk")

        // A suspended bot sends the user to MainActivity in a fresh task; returning here skips
        // both the fragment and initView.
        if (bot.isSuspended) {
            val intent = Intent(this, MainActivity::class.java).apply {
                flags = (Intent.FLAG_ACTIVITY_CLEAR_TASK
                        or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
            return
        }

        // After recreation the FragmentManager restores the existing fragment, so adding it only
        // on first creation avoids a second copy in the wrapper.
        if (savedInstanceState == null) {
            // A null photoFile or botId becomes an empty string, because newInstance takes both as
            // non-null strings.
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.wrapper,
                    MessageManageFragment.newInstance(
                        deviceId = did,
                        uid = uid,
                        isLocation = isLocation,
                        isChatRoom = isChatRoom,
                        photoFile = photoFile ?: "",
                        botId = botId ?: "",
                        icon = icon,
                        isPhoto = isPhoto,
                        isTalk = isTalk,
                        defaultTabIndex = defaultTabIndex
                    )
                )
                .commit()
        }
        initView()
    }

    override fun onDestroy() {
        // Closes the instance opened by the field initializer; bot must not be read after this.
        realm.close()
        super.onDestroy()
    }

    override fun onDrag(event: MotionEvent?) {
    }

    override fun onTouch(down: Boolean) {
    }

    companion object {
        const val EXTRA_BOT_DEVICE_ID = "extra_bot_device_id"

        /**
         * Should be [MessageManageFragment.MessageTab] or 0, 1
         */
        const val EXTRA_DEFAULT_TAB_INDEX = "default_tab_index"
        private const val EXTRA_UID = "uid"

        /**
         * These keys have the same values as the fragment's INTENT_EXTRA_KEY_IS_LOCATION and
         * INTENT_EXTRA_KEY_IS_CHAT_ROOM.
         */
        const val EXTRA_IS_LOCATION = "isLocation"
        const val EXTRA_IS_CHAT_ROOM = "isChatRoom"
        const val EXTRA_BOT_NAME = "name"
        private const val EXTRA_PHOTO_FILE = "photoFile"

        /**
         * 봇 이름과 정보를 담아 intent 생성
         */
        fun createIntent(
            context: Context,
            name: String,
            did: String,
            botId: String,
            photoFile: String,
            icon: Int,
            isPhoto: Boolean
        ): Intent {
            // Packs the name, device id, current user's uid and display data; botId, icon and
            // isPhoto use the fragment's key names.
            val bundle = Bundle()
            bundle.putString(EXTRA_BOT_NAME, name)
            bundle.putString(EXTRA_BOT_DEVICE_ID, did)
            bundle.putLong(EXTRA_UID, Settings.userUid(context))
            bundle.putString(EXTRA_PHOTO_FILE, photoFile)
            bundle.putString(MessageManageFragment.INTENT_EXTRA_KEY_BOT_ID, botId)
            bundle.putInt(MessageManageFragment.INTENT_EXTRA_KEY_ICON, icon)
            bundle.putBoolean(MessageManageFragment.INTENT_EXTRA_KEY_IS_PHOTO, isPhoto)
            val destIntent = Intent(context, MessageActivity::class.java)
            destIntent.putExtras(bundle)
            return destIntent
        }

        /**
         * 선택될 탭에 대해서 기본 인덱스를 설정하여 intent 생성
         */
        fun createIntent(
            context: Context,
            did: String,
            defaultTabIndex: MessageManageFragment.MessageTab
        ): Intent {
            val intent = Intent(context, MessageActivity::class.java)
            intent.putExtra(EXTRA_BOT_DEVICE_ID, did)
            // Stores the enum ordinal, so MAP becomes 0 and MESSAGE becomes 1; onCreate reads it
            // with a default of 0.
            intent.putExtra(EXTRA_DEFAULT_TAB_INDEX, defaultTabIndex.ordinal)
            return intent
        }
    }
}
