/*
 * Shows a chat as a list of date headers, sent messages and received messages, each with its own
 * layout, fed through submit together with a share list that decides which avatars may be shown.
 * Text messages are shown directly. Voice messages first show a progress view; getVoiceData then
 * makes sure the audio sits in a local file, downloading it through RequestManager when it is
 * absent, and setVoiceTime finds its length from the stored duration or by preparing a
 * MediaPlayer. Both the file path and the measured duration are written back to the matching Realm
 * LocalMessage. Because rows are recycled, each bind tags views with the message id, and the async
 * callbacks compare that tag before touching the row.
 */
package com.galdelia.bot.message

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.galdelia.bot.R
import com.galdelia.bot.api.ApiSettings
import com.galdelia.bot.api.RequestManager
import com.galdelia.bot.api.model.ChatMessageListModel
import com.galdelia.bot.api.model.ShareAuthorityModel
import com.galdelia.bot.api.model.isAllowedChat
import com.galdelia.bot.api.request.VoiceMessageRequest
import com.galdelia.bot.database.LocalMessage
import com.galdelia.bot.databinding.ItemMessageDateBinding
import com.galdelia.bot.databinding.ItemMessageReceiveBinding
import com.galdelia.bot.databinding.ItemMessageSendBinding
import com.galdelia.bot.util.convertDisplayDate
import com.galdelia.bot.util.convertTime
import com.galdelia.bot.util.ImageUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.SimpleTarget
import io.realm.Realm
import java.io.File
import java.io.FileInputStream
import kotlin.math.roundToInt
import timber.log.Timber

/**
 * Adapter over ChatMessage items. listener gets the underlying message when a voice row's message
 * layout is tapped. enableSttTts makes voice rows show their text instead of their duration when
 * usable text exists.
 */
class MessageListRecyclerViewAdapter(
    val context: Context,
    val botId: String,
    val enableSttTts: Boolean = false,
    val listener: (message: ChatMessageListModel.ChatMessageModel) -> Unit
) :
    ListAdapter<ChatMessage, RecyclerView.ViewHolder>(MessageDiffCallback()) {
    private val inflater = LayoutInflater.from(context)
    /**
     * Share list from the last submit call. setAvatarImage reads it at bind time, so rows bound
     * earlier keep their avatar until they are bound again.
     */
    private var shareList: List<ShareAuthorityModel>? = null

    /**
     * viewType comes from getItemViewType; any value other than SEND_VIEW or RECEIVE_VIEW,
     * NO_MESSAGE included, gets a date row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        SEND_VIEW -> SendMessageViewHolder(ItemMessageSendBinding.inflate(inflater, parent, false))
        RECEIVE_VIEW -> ReceiveMessageViewHolder(ItemMessageReceiveBinding.inflate(inflater, parent, false))
        else -> DateViewHolder(ItemMessageDateBinding.inflate(inflater, parent, false))
    }

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is ChatMessage.Receive -> RECEIVE_VIEW
        is ChatMessage.Send -> SEND_VIEW
        is ChatMessage.Date -> DATE_VIEW
        else -> NO_MESSAGE
    }

    /**
     * The casts rely on getItemViewType having mapped each item type to its matching holder, so a
     * holder's class tells which ChatMessage subtype sits at that position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return

        when {
            holder is SendMessageViewHolder -> {
                setUpSendMessageView(holder, item as ChatMessage.Send)
            }
            holder is ReceiveMessageViewHolder -> {
                setUpReceiveMessageView(holder, item as ChatMessage.Receive)
            }
            holder is DateViewHolder -> {
                setUpDateView(holder, item as ChatMessage.Date)
            }
        }
    }

    private fun setUpDateView(holder: DateViewHolder, item: ChatMessage.Date) {
        holder.binding.date.text = convertDisplayDate(item.date, context)
    }

    /**
     * Fills a received row. Voice messages start with a spinner, and the duration or text appears
     * only when getVoiceData reports back; text messages use the bot icon as avatar.
     */
    private fun setUpReceiveMessageView(holder: ReceiveMessageViewHolder, item: ChatMessage.Receive) {
        val receiveMsg = item.receiveMessage

        holder.binding.let { binder ->
            binder.unreadState.visibility = if (receiveMsg.fromUser() && receiveMsg.isMarkedRead()) {
                VISIBLE
            } else {
                GONE
            }
            binder.receiveTime.text = convertTime(receiveMsg.createdAt, context)
            // Both views carry the message id so the download, duration and avatar callbacks can
            // tell whether this row still shows the same message.
            binder.playTime.tag = receiveMsg.id
            binder.avatar.tag = receiveMsg.id
            if (receiveMsg.isVoice()) {
                setAvatarImage(binder.avatar, receiveMsg)
                binder.messageDetail.visibility = GONE

                binder.playTime.visibility = GONE
                binder.play.visibility = GONE
                binder.progress.visibility = VISIBLE

                // The click listener is attached only in the success callback, after the audio is
                // available.
                getVoiceData(receiveMsg, binder.playTime, {
                    binder.messageLayout.setOnClickListener {
                        listener(receiveMsg)
                    }
                    // stt settings
                    val msgStr = receiveMsg.text
                    // Text that is blank or contains "To be decided" counts as missing, so the
                    // bold duration is shown instead; with usable text and STT/TTS enabled, the
                    // transcript appears in the normal typeface.
                    if (enableSttTts && !msgStr.isNullOrBlank() && !msgStr.contains("To be decided")) {
                        binder.playTime.text = receiveMsg.text
                        binder.playTime.typeface = Typeface.DEFAULT
                    } else {
                        binder.playTime.text = it
                        binder.playTime.typeface = Typeface.DEFAULT_BOLD
                    }

                    binder.playTime.visibility = VISIBLE
                    binder.play.visibility = VISIBLE

                    binder.progress.visibility = GONE
                }, {
                    // On failure a received row hides the duration and the play icon entirely,
                    // unlike a sent row, which keeps showing "--:--".
                    binder.playTime.text = "--:--"

                    binder.playTime.visibility = GONE
                    binder.play.visibility = GONE

                    binder.progress.visibility = GONE
                })
            } else {
                binder.avatar.setImageResource(R.drawable.chatbot)
                val msgStr = receiveMsg.text
                // Same "To be decided" rule as voice rows: such text, or blank text, leaves the
                // bubble empty and hidden.
                binder.messageDetail.text = if (msgStr.isNullOrBlank() || msgStr.contains("To be decided")) "" else receiveMsg.text
                binder.messageDetail.visibility = if (msgStr.isNullOrBlank() || msgStr.contains("To be decided")) GONE else VISIBLE
                binder.playTime.visibility = GONE
                binder.play.visibility = GONE

                binder.progress.visibility = GONE
            }
        }
    }

    /**
     * Fills a sent row like a received one, but without an avatar, and the duration or text goes
     * into messageDetail itself.
     */
    private fun setUpSendMessageView(holder: SendMessageViewHolder, item: ChatMessage.Send) {
        val sendMsg = item.sendMessage

        holder.binding.let { binder ->
            binder.messageDetail.tag = sendMsg.id
            // Sent rows show the unread marker for any message marked read, with no fromUser
            // check.
            binder.unreadState.visibility = if (sendMsg.isMarkedRead()) VISIBLE else GONE
            binder.time.text = convertTime(sendMsg.createdAt, context)
            if (sendMsg.isVoice()) {
                binder.messageDetail.visibility = GONE
                binder.play.visibility = GONE

                binder.progress.visibility = VISIBLE

                getVoiceData(sendMsg, binder.messageDetail, {
                    binder.messageLayout.setOnClickListener {
                        listener(sendMsg)
                    }
                    // stt settings
                    val msgStr = sendMsg.text
                    if (enableSttTts && !msgStr.isNullOrBlank() && !msgStr.contains("To be decided")) {
                        binder.messageDetail.text = sendMsg.text
                    } else {
                        binder.messageDetail.text = it
                    }

                    binder.messageDetail.visibility = VISIBLE
                    binder.play.visibility = VISIBLE

                    binder.progress.visibility = GONE
                }, {
                    binder.messageDetail.text = "--:--"

                    binder.messageDetail.visibility = VISIBLE
                    binder.play.visibility = GONE

                    binder.progress.visibility = GONE
                })
            } else {
                val msgStr = sendMsg.text
                binder.messageDetail.text = if (msgStr.isNullOrBlank() || msgStr.contains("To be decided")) "" else sendMsg.text
                binder.messageDetail.visibility = if (msgStr.isNullOrBlank() || msgStr.contains("To be decided")) GONE else VISIBLE
                binder.play.visibility = GONE

                binder.progress.visibility = GONE
            }
        }
    }

    /**
     * Ensures the voice file exists as <id>.m4a in the app's files directory, then hands off to
     * setVoiceTime. When the file is already there no network call is made; otherwise the media
     * URL is downloaded and written out, and its absolute path is stored on the LocalMessage.
     */
    private fun getVoiceData(
        message: ChatMessageListModel.ChatMessageModel,
        textView: TextView,
        onSuccess: ((time: String) -> Unit)? = null,
        onFailed: (() -> Unit)? = null,
    ) {
        val messageId = message.id

        val filePath = "${messageId}.m4a"
        val voiceFile = File(context.filesDir, filePath)

        if (voiceFile.exists()) {
            setVoiceTime(message, textView, onSuccess, onFailed)
            return
        }

        // Without a media URL neither callback runs, and the row keeps the state it had before the
        // call.
        val mediaUrl = message.mediaUrl ?: return
        val request = VoiceMessageRequest<com.galdelia.bot.api.model.ApiResultModel<Any>>(
            mediaUrl, {
                // A failed result reports failure only while the row still shows this message. A
                // success always writes the file, and setVoiceTime then checks the tag itself.
                if (it.isSuccess) {
                    context.openFileOutput(filePath, Context.MODE_PRIVATE).apply {
                        write(it.data as ByteArray)
                        close()

                        Timber.tag("DBG").d("update msg : $messageId : mediaLocalPath=${voiceFile.absolutePath}")
                        // update record in database
                        Realm.getDefaultInstance().use {
                            it.beginTransaction()
                            it.where(LocalMessage::class.java).equalTo("id", messageId).findFirst()?.also {
                                it.mediaLocalPath = voiceFile.absolutePath
                            }
                            it.commitTransaction()
                        }
                    }
                    setVoiceTime(message, textView, onSuccess, onFailed)
                } else if (textView.tag == messageId) {
                    onFailed?.invoke()
                }
            },
            {
                if (textView.tag == messageId) onFailed?.invoke()
            }
        ).setRetryPolicy(
            DefaultRetryPolicy(
                ApiSettings.CONNECTION_TIMEOUT_NORMAL, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        RequestManager.getInstance().addRequest(context, request)
    }

    /**
     * Must use the same <id>.m4a name that getVoiceData writes; openFileInput throws if the file
     * is missing.
     */
    private fun getVoiceFile(messageId: String): FileInputStream {
        val filePath = "${messageId}.m4a"
        return context.openFileInput(filePath)
    }

    /**
     * Chooses the avatar in three steps. No photo gives a generated icon from the numeric icon
     * field. A uid the share list does not allow gives the tile drawable. Otherwise the photo is
     * loaded with Glide and shaped by ImageUtils.getProfileIcon.
     */
    private fun setAvatarImage(imageView: ImageView, message: ChatMessageListModel.ChatMessageModel) {
        val imageSize = context.resources.getDimension(R.dimen.profileIconSize).toInt()

        if (message.photo == null || message.photo.isEmpty()) {
            // no photo
            imageView.setImageBitmap(
                ImageUtils.getProfileIconForAvatar(context, Integer.parseInt(message.icon), imageSize)
            )

            return
        }

        // allowedChat is null when there is no uid or no share list, and only an explicit false
        // blocks the photo.
        val allowedChat = message.uid?.let { shareList?.isAllowedChat(it.toLong()) }
        if (allowedChat == false) {
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tile_profile))
            return
        }

        // Messages without a uid fetch a device photo keyed by botId; otherwise the uid selects a
        // user photo.
        val url = if (message.uid == null) {
            ApiSettings.getImageGlideUrl(context, ApiSettings.ApiImageType.DEVICE_PHOTO, botId, message.photo)
        } else {
            ApiSettings.getImageGlideUrl(context, ApiSettings.ApiImageType.USER_PHOTO, message.uid.toString(), message.photo)
        }

        Glide.with(context)
            .asBitmap().load(url)
            .into(object : SimpleTarget<Bitmap?>() {
                override fun onResourceReady(bitmap: Bitmap, anim: Transition<in Bitmap?>?) {
                    // the row now shows another message
                    if (imageView.tag != message.id) return
                    // If the bitmap is null, the generated icon is used, as in the no-photo case.
                    val resultBitmap = if (bitmap != null) {
                        ImageUtils.getProfileIcon(bitmap, imageSize)
                    } else {
                        ImageUtils.getProfileIconForAvatar(context, Integer.parseInt(message.icon), imageSize)
                    }
                    imageView.setImageBitmap(resultBitmap)
                    imageView.background = null
                }
            })
    }

    /**
     * Delivers the formatted duration through onSuccess. A stored non-zero duration is used
     * directly. Otherwise the local file is prepared with MediaPlayer to read its length, which is
     * then saved on the LocalMessage so later binds skip this step.
     */
    private fun setVoiceTime(
        message: ChatMessageListModel.ChatMessageModel,
        textView: TextView,
        onSuccess: ((time: String) -> Unit)? = null,
        onFailed: (() -> Unit)? = null,
    ) {
        val messageId = message.id

        // use the stored duration if there is one
        if ((message.duration ?: 0).toInt() != 0) {
            // A download can end after the row was rebound to another message.
            if (textView.tag != messageId) return
            // The prepared-player path below stores whole seconds, and this format receives that
            // stored value.
            message.duration.let {
                onSuccess?.invoke(
                    String.format(context.getString(R.string.fmt_duration_time), it)
                )
            }
            return
        }

        val mPlayer = MediaPlayer()
        mPlayer.setOnPreparedListener {
            // Views are recycled, and the tag holds the id of the message the row shows now. If
            // they differ, the row was rebound while preparing, so the result would label the
            // wrong message, and the row is left to its new message.
            if (textView.tag != messageId) {
                // the view now shows another message
                it.release()
                return@setOnPreparedListener
            }
            // MediaPlayer reports milliseconds: 65400 ms becomes 65.4 and rounds to 65 seconds,
            // and 2500 ms rounds to 3.
            val duration = (it.duration / 1000.0).roundToInt()
            val playTime = String.format(context.getString(R.string.fmt_duration_time), duration)

            // Both listeners release the player before returning, so each measurement frees its
            // MediaPlayer once it has a result or an error.
            it.reset()
            it.release()

            onSuccess?.invoke(
                playTime
            )
            // update DB
            Timber.tag("DBG").d("update msg : $messageId : duration=$duration")
            // update record in database
            Realm.getDefaultInstance().use {
                it.beginTransaction()
                it.where(LocalMessage::class.java).equalTo("id", messageId).findFirst()?.also {
                    it.duration = duration
                }
                it.commitTransaction()
            }
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call a
        // completion listener.
        mPlayer.setOnErrorListener { mp, what, extra ->
            mp.release()
            if (textView.tag == messageId) onFailed?.invoke()
            true
        }

        mPlayer.setAudioAttributes(AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build())
        // use closes the input stream once setDataSource has taken the descriptor.
        getVoiceFile(messageId).use { mPlayer.setDataSource(it.fd) }
        // prepareAsync returns at once. The duration arrives later on the prepared listener,
        // possibly after the row was rebound.
        mPlayer.prepareAsync()
    }

    /**
     * The share list is stored before submitList so that rows bound as a result of this submission
     * use it.
     */
    fun submit(shareList: List<ShareAuthorityModel>?, list: List<ChatMessage>?) {
        this.shareList = shareList
        submitList(list)
    }

    inner class SendMessageViewHolder(val binding: ItemMessageSendBinding) : RecyclerView.ViewHolder(binding.root)

    inner class ReceiveMessageViewHolder(val binding: ItemMessageReceiveBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class DateViewHolder(val binding: ItemMessageDateBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * View type codes; NO_MESSAGE is returned for items that are none of the three subtypes.
     */
    companion object {
        private const val RECEIVE_VIEW = 1
        private const val SEND_VIEW = 2
        private const val DATE_VIEW = 0
        private const val NO_MESSAGE = 3
    }
}
