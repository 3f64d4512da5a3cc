/*
 * Shows a dialog that plays one voice message by its media id, with a profile picture and the
 * message length. The factory puts every value into the arguments bundle, and lazy properties read
 * them back on first use. onCreateDialog builds the binding and the audio manager and starts
 * loading the picture. Choosing earpiece or speaker disables both choices and starts one streamed
 * playback. Playback end or dialog dismissal releases the audio resources.
 */
package com.galdelia.bot.message

import com.bumptech.glide.Glide
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.galdelia.bot.R
import com.galdelia.bot.api.ApiSettings
import com.galdelia.bot.databinding.DialogAudioPlayBinding
import com.galdelia.bot.util.ImageUtils
import com.galdelia.bot.util.VoiceAudioManager
import com.bumptech.glide.request.target.SimpleTarget

class AudioPlayDialog: DialogFragment() {
    //region Companion Object
    companion object {
        fun newInstance(
            mediaId: String,
            uid: Long?,
            photoFile: String?,
            botId: String,
            icon: Int,
            did: String?,
            second: Int?
        ): AudioPlayDialog {
            // A null uid is left out of the bundle, so it reads back as 0 and the dialog takes the
            // device photo path; a null second is stored as 0.
            return AudioPlayDialog().apply {
                arguments = Bundle().apply {
                    uid?.let { putLong("uid", it) }
                    putString("photoFile", photoFile)
                    putString("mediaId", mediaId)
                    putString("botId", botId)
                    putInt("icon", icon)
                    putString("did", did)
                    putInt("second", second ?: 0)
                }
            }
        }
    }
    //endregion

    private val photoFile by lazy {
        // The default covers both a missing key and a stored null, so a null photoFile becomes ""
        // and the avatar branch is taken.
        arguments?.getString("photoFile", "") ?: throw IllegalArgumentException(
            "can not found uid"
        )
    }
    private val uid by lazy {
        // Bundle.getLong returns 0 when the key is absent, so this never throws for a missing uid.
        arguments?.getLong("uid") ?: throw IllegalArgumentException(
            "can not found uid"
        )
    }
    private val botId by lazy {
        arguments?.getString("botId") ?: throw IllegalArgumentException(
            "can not found uid"
        )
    }
    private val did by lazy {
        arguments?.getString("did", "") ?: throw IllegalArgumentException(
            "can not found did"
        )
    }
    private val icon by lazy {
        arguments?.getInt("icon") ?: throw IllegalArgumentException(
            "can not found uid"
        )
    }
    private val mediaId by lazy {
        arguments?.getString("mediaId") ?: throw IllegalArgumentException(
            "can not found uid"
        )
    }
    private val second by lazy {
        arguments?.getInt("second") ?: throw IllegalArgumentException(
            "can not found uid"
        )
    }

    private lateinit var binding: DialogAudioPlayBinding
    private var mediaPlayer: MediaPlayer? = null
    private var voiceAudioManager : VoiceAudioManager? = null

    //region Private Method
    private fun getPhotoImage() {
        val profile = photoFile
        val userId = uid
        val botId = botId
        val icon = icon

        // The dimension is taken in pixels and truncated, and both the avatar and the downloaded
        // bitmap are sized to it.
        val size = requireContext().resources.getDimension(R.dimen.back_icon_size).toInt()
        if (photoFile.isBlank()) {
            val icon = ImageUtils.getProfileIconForAvatar(context, icon, size)
            binding.photo.setImageBitmap(icon)
        } else {
            val context = requireContext()
            // The choice depends only on uid: for example uid 42 loads a user photo with id "42",
            // while uid 0 loads a device photo keyed by botId.
            val imageType = if (userId != 0L) ApiSettings.ApiImageType.USER_PHOTO else ApiSettings.ApiImageType.DEVICE_PHOTO
            val id = if (userId != 0L) "$userId" else botId
            val imageGlideUrl = ApiSettings.getImageGlideUrl(context, imageType, id, profile)

            Glide.with(context).asBitmap()
                .load(imageGlideUrl)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap?>?) {
                        val bitmap = if (resource != null) {
                            ImageUtils.getProfileIcon(resource, size)
                        } else {
                            ImageUtils.getProfileIconForAvatar(this@AudioPlayDialog.context, icon, size)
                        }
                        // The background is cleared only after a loaded image arrives, so the
                        // avatar branch keeps the layout's background.
                        binding.photo.setImageBitmap(bitmap)
                        binding.photo.background = null
                    }

                })
        }
    }
    //endregion

    //region Internal Method
    fun onClickPhone() {
        binding.playPhone.setImageResource(R.drawable.ico_radio_on)
        binding.playSpeaker.setImageResource(R.drawable.ico_radio_off)
        // Disabling both choices keeps a second tap from starting another playback in the same
        // dialog.
        binding.smartPhone.isEnabled = false
        binding.speaker.isEnabled = false
        play(false)
    }

    fun onClickSpeaker() {
        binding.playPhone.setImageResource(R.drawable.ico_radio_off)
        binding.playSpeaker.setImageResource(R.drawable.ico_radio_on)
        binding.smartPhone.isEnabled = false
        binding.speaker.isEnabled = false
        play(true)
    }
    //endregion

    //region DialogFragments
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogAudioPlayBinding.inflate(layoutInflater)
        // Gives the layout's binding variable this fragment, so the layout can reach its public
        // methods.
        binding.dialog = this
        binding.lifecycleOwner = this

        voiceAudioManager = VoiceAudioManager()
        // second fills the duration format string as given, with 0 when none was passed.
        binding.time.text = String.format(getString(R.string.fmt_duration_time), second)
        // The picture depends on binding, so this call must come after inflation.
        getPhotoImage()

        val dialog = Dialog(requireContext())
        dialog.setContentView(binding.root)
        // A transparent window background lets only the inflated layout's own shape show.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Releases the manager on every dismissal, including one started by the end-of-playback
        // callback.
        voiceAudioManager?.release()
    }

    fun play(isSpeaker: Boolean) {
        voiceAudioManager?.streamPlay(mediaId, {
            // Routing is applied in the ready callback, just before playback starts from position
            // 0.
            voiceAudioManager?.selectSpeaker(isSpeaker)
            it.seekTo(0)

            it.start()
        }, {
            // The finished player is released here, and dismissAllowingStateLoss lets the dialog
            // close even after its state is saved.
            it.release()

            binding.soundAnimation.cancelAnimation()
            dismissAllowingStateLoss()
        })
        binding.soundAnimation.playAnimation()
    }
    //endregion
}
