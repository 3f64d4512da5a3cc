/*
 * Binds BoT records to two-sided cards. The front shows the name, address, battery icon and image,
 * and its settings button reveals a back with profile, mode and notification buttons. Every tap
 * hands the bound BoT to one of the four constructor callbacks, so the adapter starts nothing
 * itself. setBoTImage is also used by the profile sheet.
 */
package com.galdelia.bot.bot

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.galdelia.bot.R
import com.galdelia.bot.api.ApiSettings
import com.galdelia.bot.database.BoT
import com.galdelia.bot.databinding.ItemCardBinding
import com.galdelia.bot.util.ImageUtils

/**
 * ボットのカード。表面のタップで地図とチャット、設定で裏面（プロフィール、モード、通知）を開く。 //
 */
class BoTRecyclerViewAdapter(
    val onFrontCardClick: (BoT) -> Unit,
    val onClickProfile: (BoT) -> Unit,
    val onClickMode: (BoT) -> Unit,
    val onClickNotification: (BoT) -> Unit
) : RecyclerView.Adapter<BoTRecyclerViewAdapter.ViewHolder>() {

    private var bots: List<BoT> = emptyList()

    /**
     * Swaps in the new list and redraws every row, which also turns any flipped card back to its
     * front.
     */
    fun submitList(list: List<BoT>) {
        bots = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = bots.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bot = bots[position]
        with(holder.binding) {
            textUsernameFront.text = bot.name
            textLocationFront.text = bot.addr ?: ""
            imageBatteryFront.setImageResource(bot.batteryLevelResourceId)
            setBoTImage(cardviewFrontUserIcon, bot)
            // Holders are reused, so every bind resets the front to visible and the back to
            // hidden; otherwise a recycled card could appear flipped.
            cardViewFront.visibility = View.VISIBLE
            cardViewBack.visibility = View.GONE

            // Listeners are set again on each bind so they capture this position's bot, not the
            // one the holder showed before.
            frontInfoLayout.setOnClickListener { onFrontCardClick(bot) }
            buttonCardSettingFront.setOnClickListener {
                cardViewBack.visibility = View.VISIBLE
            }
            root.findViewById<View>(R.id.button_close).setOnClickListener {
                cardViewBack.visibility = View.GONE
            }
            root.findViewById<View>(R.id.button_bot_profile).setOnClickListener { onClickProfile(bot) }
            root.findViewById<View>(R.id.button_mode_settings).setOnClickListener { onClickMode(bot) }
            root.findViewById<View>(R.id.button_bot_notification).setOnClickListener { onClickNotification(bot) }
        }
    }

    companion object {
        /**
         * 写真があれば写真、なければアバター。 //
         */
        fun setBoTImage(view: ImageView, bot: BoT) {
            val context = view.context
            val size = context.resources.getDimension(R.dimen.profile_icon_default_size).toInt()
            // The avatar is drawn first in every case, so it stays when there is no photo, while
            // the photo loads, or if the load fails.
            view.setImageBitmap(ImageUtils.getProfileIconForAvatar(context, bot.icon, size))
            if (!bot.isPhoto) return
            val glideUrl = ApiSettings.getImageGlideUrl(context, ApiSettings.ApiImageType.DEVICE_PHOTO, bot.botid, bot.photoFile)
            // Loaded as a bitmap so ImageUtils.getProfileIcon can shape it to the same size before
            // it replaces the avatar.
            Glide.with(context).asBitmap().load(glideUrl).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    view.setImageBitmap(ImageUtils.getProfileIcon(resource, size))
                }

                override fun onLoadCleared(placeholder: android.graphics.drawable.Drawable?) {}
            })
        }
    }

    class ViewHolder(val binding: ItemCardBinding) : RecyclerView.ViewHolder(binding.root)
}
