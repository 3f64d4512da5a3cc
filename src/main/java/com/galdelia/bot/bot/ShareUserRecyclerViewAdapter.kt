package com.galdelia.bot.bot

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.galdelia.bot.R
import com.galdelia.bot.api.ApiSettings
import com.galdelia.bot.api.model.ShareAuthorityModel
import com.galdelia.bot.util.BoTUtils
import com.galdelia.bot.util.ImageUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.SimpleTarget

/**
 * onRemoveShare receives (did, uid, name, botName), in that order.
 */
class ShareUserRecyclerViewAdapter(
    val context: Context,
    shareUsers: List<ShareUserRecyclerViewAdapter.DisplayShareAuthorityModel>?,
    val did: String,
    val botName: String,
    val onRemoveShare: (String, Int, String, String) -> Unit,
    val changeListener: CheckChangeListener
) : RecyclerView.Adapter<ShareUserRecyclerViewAdapter.ViewHolder>() {

    interface CheckChangeListener {
        /**
         * Always carries both switch states together, not just the one that changed.
         */
        fun onCheckChanged(uid: Int, isLocationChecked: Boolean, isChatChecked: Boolean)
        fun onCheckUnapprovalChanged(uid: Int, sharePerson: String, botname: String, approve: Boolean)
    }

    /**
     * The is_* flags become true only when the model value is exactly 1; any other number gives
     * false.
     */
    class DisplayShareAuthorityModel(model: ShareAuthorityModel, isHeader: Boolean, isApproved: Boolean) {
        var isHeader = false
        var isApproved = false
        var uid: Int = 0
        var did: String = ""
        var mail: String? = ""
        var name: String = ""
        var photo: String = ""
        var is_owner: Boolean = false
        var is_location = false
        var is_chatroom = false
        init {
            //ここでheaderかapprovalを設定する
            this.isHeader = isHeader
            this.isApproved = isApproved

            this.uid = model.uid
            this.did = model.did
            this.mail = model.mail
            this.name = model.name
            this.photo = model.photo
            this.is_owner = model.is_owner == 1
            this.is_location = model.is_location == 1
            this.is_chatroom = model.is_chatroom == 1
        }

    }

    /**
     * A null list is treated as empty: zero items and nothing is bound.
     */
    private val shareUsers = shareUsers

    override fun getItemCount(): Int = shareUsers?.size ?: 0

    override fun getItemId(position: Int): Long {
        // Item ids are the uid, so each uid must appear only once in the list for stable ids to
        // hold.
        return shareUsers?.let { it[position].uid.toLong() } ?: -1L
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = shareUsers ?: return
        val data = item[position]
        holder.updateContents(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_backup, parent, false)
        return ViewHolder(itemView)
    }

    init {
        // Stable ids can only be enabled before the adapter is attached to a RecyclerView.
        setHasStableIds(true)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val header: TextView = view.findViewById(R.id.header)
        val mImageUser: ImageView = view.findViewById(R.id.image_share_person)
        private val mTextUserName: TextView = view.findViewById(R.id.text_share_person_name)
        private val mTextUserEmail: TextView = view.findViewById(R.id.text_share_person_email)
        private val mButtonRemove: TextView = view.findViewById(R.id.button_delete)
        private val divider: View = view.findViewById(R.id.divider)
        private val settingContainer: View = view.findViewById(R.id.setting_container)

        private val approveContainer: View = view.findViewById(R.id.approve_container)
        private val locationSwitch: SwitchCompat = view.findViewById(R.id.location_switch)
        private val chatSwitch: SwitchCompat = view.findViewById(R.id.chat_switch)

        private val mButtonApprove: Button = view.findViewById(R.id.button_approve)
        private val mButtonDecline: Button = view.findViewById(R.id.button_decline)

        var data: DisplayShareAuthorityModel? = null

        fun updateContents(data: DisplayShareAuthorityModel) {
            // Stored so the per-holder click and switch listeners act on the currently bound item
            // rather than the one bound when they were created.
            this.data = data

            //header
            if (data.isHeader) {
                // A row flagged as header shows the section title above its user entry. The
                // approved title includes the bot name.
                header.visibility = View.VISIBLE
                if (data.isApproved) {
                    header.text = context.getString(R.string.share_arrpoved_title, botName)
                } else {
                    header.setText(R.string.share_unarrpoved_title)
                }
            } else {
                header.visibility = View.GONE
            }

            mTextUserName.text = data.name
            mTextUserEmail.text = data.mail ?: ""

            // The previous user's photo is cleared, so a recycled row never shows it.
            mImageUser.setImageDrawable(null)
            ApiSettings.getImageGlideUrl(context, ApiSettings.ApiImageType.USER_PHOTO, data.uid.toString(), data.photo)
                ?.let { glideUrl ->
                    Glide.with(context)
                        .asBitmap()
                        .load(glideUrl)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                glideAnimation: Transition<in Bitmap>?
                            ) {
                                // A photo that arrives after the row was rebound to another user
                                // is dropped.
                                if (this@ViewHolder.data !== data) return
                                // The icon is cropped to the xlarge icon dimension, converted to
                                // whole pixels.
                                val size = context.resources.getDimension(R.dimen.icon_size_xlarge).toInt()
                                resource?.let { mImageUser.setImageBitmap(ImageUtils.getProfileIcon(it, size)) }
                            }
                        })
                }

            // Approved users get the remove button, plus the switches only when talk is available
            // for this did. Unapproved users get the approve/decline buttons and never the
            // switches.
            if (data.isApproved) {
                approveContainer.visibility = View.GONE
                mButtonRemove.visibility = View.VISIBLE
                if (BoTUtils.isTalkAvailable(did)) {
                    divider.visibility = View.VISIBLE
                    settingContainer.visibility = View.VISIBLE
                } else {
                    divider.visibility = View.GONE
                    settingContainer.visibility = View.GONE
                }
            } else {
                mButtonRemove.visibility = View.GONE
                approveContainer.visibility = View.VISIBLE
                settingContainer.visibility = View.GONE
            }

            // 共有解除ボタン
            val isOwner = data.is_owner
            // The owner's share cannot be removed, so the button is disabled, its listener cleared
            // and its label replaced.
            mButtonRemove.isEnabled = !isOwner
            mButtonRemove.setOnClickListener(if (isOwner) null else mOnClickListener)
            mButtonRemove.setTextColor(
                ContextCompat.getColor(context, if (isOwner) R.color.black_theme_hint_text else R.color.gray_texthint)
            )
            mButtonRemove.text =
                context.getString(if (isOwner) R.string.share_settings_owner else R.string.button_delete)

            // Setting the states would fire the listeners of the previous bind, so they are cleared
            // first.
            locationSwitch.setOnCheckedChangeListener(null)
            chatSwitch.setOnCheckedChangeListener(null)
            locationSwitch.isChecked = data.is_location
            chatSwitch.isChecked = data.is_chatroom
            locationSwitch.setOnCheckedChangeListener(checkedChangeListener)
            chatSwitch.setOnCheckedChangeListener(checkedChangeListener)

            mButtonApprove.setOnClickListener {
                // The user's display name is passed as sharePerson.
                changeListener.onCheckUnapprovalChanged(data.uid, data.name, botName, true)
            }

            mButtonDecline.setOnClickListener {
                changeListener.onCheckUnapprovalChanged(data.uid, data.name, botName, false)
            }
        }

        /**
         * Created once per holder; does nothing if no item has been bound yet.
         */
        private val mOnClickListener = View.OnClickListener { v ->

            val item = data ?: return@OnClickListener
            if (v.id == R.id.button_delete) {
                onRemoveShare.invoke(did, item.uid, item.name, botName)
            }

        }
        private val checkedChangeListener = object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                val item = data ?: return
                // The switch that fired reports its new value and the other one is read as-is.
                // Both are then sent together.
                val location = if (buttonView.id == R.id.location_switch) isChecked else locationSwitch.isChecked
                val chat = if (buttonView.id == R.id.chat_switch) isChecked else chatSwitch.isChecked
                changeListener.onCheckChanged(item.uid, location, chat)
            }
        }
    }
}
