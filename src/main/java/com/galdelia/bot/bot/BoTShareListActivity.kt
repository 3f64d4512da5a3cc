/*
 * Shows the people a bot device is shared with, and lets the user approve or reject pending
 * requests, remove shared users and switch their location and chat rights. onCreate reads the
 * device id from the intent, and setupWidget copies the bot's name and photo out of Realm and
 * installs an empty adapter. On each resume, getDeviceInfo starts a chain: getUnApprovedList
 * stores pending requests in userList, then getShareAuthorityList merges them with the approved
 * users through createDisplayModel and rebuilds the adapter. After each successful server change,
 * the dialogs call getDeviceInfo again, so the list is reloaded from the server rather than
 * patched locally.
 */
package com.galdelia.bot.bot

import com.bumptech.glide.Glide

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.galdelia.bot.BoTApplication
import com.galdelia.bot.R
import com.galdelia.bot.api.ApiSettings
import com.galdelia.bot.api.DeviceApi
import com.galdelia.bot.api.ShareApi
import com.galdelia.bot.api.model.ShareAuthorityModel
import com.galdelia.bot.database.BoTDataHelper
import com.galdelia.bot.databinding.ActivityBotSharedPeopleBinding
import com.galdelia.bot.util.ImageUtils
import com.galdelia.bot.util.UIUtils
import com.galdelia.bot.util.setVerticalMarginInsets
import com.galdelia.bot.util.setVerticalPaddingInsets

import com.afollestad.materialdialogs.MaterialDialog

import com.bumptech.glide.request.transition.Transition

import com.bumptech.glide.request.target.SimpleTarget

class BoTShareListActivity : AppCompatActivity() {
    private lateinit var binding: ActivityBotSharedPeopleBinding
    /**
     * Device id from the intent extra; every API call in this activity uses it.
     */
    private lateinit var did: String
    /**
     * Set by setupWidget from Realm, empty if the bot has no name; passed to each adapter built
     * here.
     */
    private lateinit var botName: String
    /**
     * Replaced by a new instance on each list load, so callbacks reach whichever adapter is
     * current.
     */
    private lateinit var userAdapter: ShareUserRecyclerViewAdapter

    /**
     * Pending share requests from the last successful getUnApprovedList; null until then, and a
     * failed request leaves the previous list in place.
     */
    private var userList: List<ShareAuthorityModel>? = null

    private val mOnClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.buttonClose -> {
                finish()
            }
        }
    }

    /**
     * Called by the adapter with device id, uid, user name and bot name; runOnUiThread makes sure
     * the dialog is built on the main thread, and only a successful delete triggers a reload.
     */
    private val mShareUserAdapterListener: (String, Int, String, String) -> Unit =
        { did, uid, username, botname ->
            runOnUiThread {
                MaterialDialog.Builder(this@BoTShareListActivity)
                    .content(resources.getString(R.string.message_dialog_unshare, username, botname))
                    .cancelable(true)
                    // positive button text
                    .positiveText(R.string.remove)
                    .onPositive { dialog, which ->
                        ShareApi.deleteShareUser(applicationContext, did, uid) { success, error ->
                            if (success) {
                                getDeviceInfo()
                            }
                        }
                    }
                    .negativeText(R.string.common_cancel)
                    .show()
            }
        }

    private val checkChangeListener = object: ShareUserRecyclerViewAdapter.CheckChangeListener {
        override fun onCheckChanged(uid: Int, isLocationChecked: Boolean, isChatChecked: Boolean) {
            // On failure the list is reloaded, so the switches show the rights the server holds.
            ShareApi.updateShareAuthority(this@BoTShareListActivity, did, uid, isLocationChecked, isChatChecked) { success, error ->
                if (!success) getDeviceInfo()
            }
        }

        // approve picks both the dialog text and the button label; a false value reuses the
        // unshare message with the not-agree button.
        override fun onCheckUnapprovalChanged(uid: Int, sharePerson: String, botname: String, approve: Boolean) {
            val title = if (approve) resources.getString(R.string.message_dialog_unapproval_agree, sharePerson)
                        else resources.getString(R.string.message_dialog_unshare, sharePerson, botname)
            MaterialDialog.Builder(this@BoTShareListActivity)
                .content(title)
                .cancelable(true)
                // positive button text for agree / disagree
                .positiveText(if (approve)  R.string.approve else R.string.not_agree)
                .onPositive { dialog, which ->
                    ShareApi.sendResultShare(applicationContext, did, uid, if (approve) 1 else -1) { success, error ->
                        if (approve && success) {
                            ShareApi.updateShareAuthority(this@BoTShareListActivity, did, uid, true, true) { success2, error2 ->
                                if (success2)
                                    getDeviceInfo()
                            }
                        } else {
                            getDeviceInfo()
                        }
                    }
                }
                .negativeText(R.string.common_cancel)
                .onNegative { dialog, which ->
                    userAdapter.notifyItemRangeChanged(0, userAdapter.itemCount)
                }
                .show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate, so the top margin and bottom padding
        // insets below keep the photo and close button clear of the system bars.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bot_shared_people)
        binding.devicePhotoLayout.setVerticalMarginInsets(applyTop = true)
        binding.buttonClose.setVerticalPaddingInsets(applyBottom = true)

        UIUtils.setTaskDescription(this)
        // A touch outside the window does not close the activity; only the close button does.
        setFinishOnTouchOutside(false)

        // Without a device id the activity finishes, and return skips setupWidget, leaving did and
        // botName unset.
        did = intent?.getStringExtra(EXTRA_BOT_DEVICE_ID) ?: run { finish(); return }

        setupWidget()
    }

    override fun onResume() {
        super.onResume()

        // Reloading on every resume picks up share changes made while the activity was in the
        // background.
        getDeviceInfo()
    }

    private fun getDeviceInfo() {
        DeviceApi.getDeviceInfo(applicationContext, did) { success, error, data ->
            if (data != null && !data.share.isNullOrEmpty()) {
                binding.listTextEmpty.visibility = View.GONE
                binding.shareListView.visibility = View.VISIBLE

                getShareAuthorityList()
            }
            // the unapproved list is always requested; it reloads the share list afterwards
            getUnApprovedList()
        }
    }

    private fun getShareAuthorityList() {
        ShareApi.getShareAuthorityList(this, did) { success, error, data ->
            if (data != null && data.isNotEmpty()) {
                val displayData = createDisplayModel(data)
                if (displayData.isEmpty()) {
                    binding.listTextEmpty.text = resources.getString(R.string.device_history_empty_list)
                    binding.listTextEmpty.visibility = View.VISIBLE
                    binding.shareListView.visibility = View.GONE
                } else {
                    binding.listTextEmpty.visibility = View.GONE
                    binding.shareListView.visibility = View.VISIBLE

                    // A new adapter replaces the old one on every load rather than updating the
                    // old adapter's data.
                    userAdapter = ShareUserRecyclerViewAdapter(this, displayData, did, botName, mShareUserAdapterListener, checkChangeListener)
                    binding.shareListView.adapter = userAdapter

                    // 강제로 전체 데이터를 갱신
                    userAdapter.notifyItemRangeChanged(0, displayData.size)
                }
            }
        }
    }

    private fun getUnApprovedList() {
        ShareApi.getUnApprovedShareList(this, did) { success, error, data ->
            if (success) {
                this.userList = data
            }
            // The authority list is fetched even when the pending request fails, so approved users
            // still appear.
            getShareAuthorityList()
        }
    }

    /**
     * Builds pending requests first (last flag false), then owners, then other approved users
     * (flag true), and marks the first row of each section. Example: pending [P1, P2] and data [A
     * owner 0, B owner 1, C owner 0] give P1 first, P2, B first, A, C. pos is reset only before
     * the approved part, so owners and others share one section; with no owner, the first
     * non-owner is marked first.
     */
    private fun createDisplayModel(data: List<ShareAuthorityModel>): MutableList<ShareUserRecyclerViewAdapter.DisplayShareAuthorityModel> {
        val displayData = mutableListOf<ShareUserRecyclerViewAdapter.DisplayShareAuthorityModel>()

        var pos = 0
        userList?.let {
            if (it.isNotEmpty()) {
                for (data in it) {
                    val isFirst = (pos == 0)
                    displayData.add(ShareUserRecyclerViewAdapter.DisplayShareAuthorityModel(data, isFirst, false))
                    pos += 1
                }
            }
        }
        // approved users start their own section
        pos = 0
        for (data in data) {
            if (data.is_owner == 1) {
                val isFirst = (pos == 0)
                displayData.add(ShareUserRecyclerViewAdapter.DisplayShareAuthorityModel(data, isFirst, true))
                pos += 1
            }
        }
        for (data in data) {
            if (data.is_owner != 1) {
                val isFirst = (pos == 0)
                displayData.add(ShareUserRecyclerViewAdapter.DisplayShareAuthorityModel(data, isFirst, true))
                pos += 1
            }
        }

        return displayData
    }

    private fun setDevicePhoto(photo: String, photoBotId: String, isPhoto: Boolean, icon: Int) {
        val photoView: ImageView = findViewById(R.id.photoImage)
        // Icon size in pixels, with the fraction dropped by toInt.
        val size = this.resources.getDimension(R.dimen.profile_icon_default_size).toInt()

        if (isPhoto) {
            // A real photo is loaded through Glide as a bitmap and turned into a round profile
            // icon of the same size as the avatar fallback.
            val glideUrl = ApiSettings.getImageGlideUrl(this, ApiSettings.ApiImageType.DEVICE_PHOTO, photoBotId, photo)
            Glide.with(this).asBitmap().load(glideUrl).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>?) {
                    val roundImage = if (resource != null) {
                        ImageUtils.getProfileIcon(resource, size)
                    } else {
                        ImageUtils.getProfileIconForAvatar(this@BoTShareListActivity, icon, size)
                    }
                    photoView.setImageBitmap(roundImage)
                    photoView.background = null
                }
            })
        } else {
            // Without a photo, the avatar for the bot's icon value is drawn directly.
            photoView.setImageBitmap(ImageUtils.getProfileIconForAvatar(this@BoTShareListActivity, icon, size))
            photoView.background = null
        }
    }

    private fun setupWidget() {
        // All needed fields are copied into locals before realm is closed, because a Realm object
        // cannot be read after its instance is closed.
        val realm = BoTApplication.getRealmDefaultInstance(this)
        val boT = BoTDataHelper.getBoT(realm, did)
        botName = boT.name ?: ""
        val photo = boT.photoFile ?: ""
        val photoBotId = boT.botid ?: ""
        val isPhoto = boT.isPhoto
        val icon = boT.icon
        realm!!.close()

        binding.titleBotSharedPeople.text = getString(R.string.label_shared_people_list, botName)
        setDevicePhoto(photo, photoBotId, isPhoto, icon)

        binding.shareListView.layoutManager = LinearLayoutManager(this)
        // Rows are laid out in a vertical list whose bounds do not change with the item count.
        binding.shareListView.setHasFixedSize(true)

        binding.buttonClose.setOnClickListener(mOnClickListener)

        // An empty adapter is installed so the list has one before the first server load ends.
        userAdapter = ShareUserRecyclerViewAdapter(this, emptyList(), did, botName, mShareUserAdapterListener, checkChangeListener)
        binding.shareListView.adapter = userAdapter
    }

    companion object {
        /**
         * Intent extra key under which callers must pass the device id; without it the activity
         * finishes at once.
         */
        const val EXTRA_BOT_DEVICE_ID = "extra_bot_device_id"
    }
}
