/*
 * Wraps the bot API client for chat and speech calls, running each on the injected dispatcher.
 * Fetching messages reads the stored last vid for a did, requests the chat list, then saves the
 * returned read marker and the messages to the default Realm. Send and upload calls that succeed
 * insert a local placeholder voice message into Realm. Most calls catch any Throwable and return
 * the client's default error result instead of throwing.
 */
package com.galdelia.bot.api.repository

import android.content.Context
import com.galdelia.bot.api.model.ApiResultModel
import com.galdelia.bot.api.model.ChatMessageListModel
import com.galdelia.bot.api.model.GetTrialSpeechModel
import com.galdelia.bot.api.model.TextToSpeechModel
import com.galdelia.bot.api.model.VoiceUploadResultModel
import com.galdelia.bot.api.retrofit.BotApiClient
import com.galdelia.bot.database.LocalMessage
import com.galdelia.bot.message.FromType
import com.galdelia.bot.message.MessageType
import com.galdelia.bot.message.Ringtone
import com.galdelia.bot.message.VoiceTone
import com.galdelia.bot.settings.Settings
import com.galdelia.bot.util.message
import io.realm.Realm
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.io.use
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MessageRepository(private val context: Context, private val apiClient: BotApiClient, private val dispatcher: CoroutineDispatcher = Dispatchers.IO) {
    // 音声ファイルのダウンロード
    suspend fun downloadVoiceData(url: String, output: File) = apiClient.downloadVoiceData(url, output)

    // チャットメッセージ一覧
    suspend fun getMessage(did: String): ApiResultModel<ChatMessageListModel> = withContext(dispatcher) {
        // The stored last vid is passed to the chat list request for this did, and it is replaced
        // only from a successful response.
        val lastVid = Settings.getLastVid(context, did)
        var result: ApiResultModel<ChatMessageListModel>
        try {
            result = apiClient.getChatMessageList(did, lastVid = lastVid)
        } catch (e: Throwable) {
            // Any Throwable becomes the client's default error result, so callers get a result
            // object instead of an exception.
            return@withContext apiClient.defaultApiErrorResponse() as ApiResultModel<ChatMessageListModel>
        }
        if (result.isSuccess) {
            // A null lastReadVId leaves the stored value unchanged.
            result.data?.lastReadVId?.let {
                Settings.setLastVid(context, did, it)
            }
            // Null messages are stored as an empty list, so putAll still runs on success.
            val content = result.data?.messages ?: emptyList()
            // use closes this Realm instance once the write is done.
            Realm.getDefaultInstance().use {
                it.message().putAll(did, content)
            }
        }
        return@withContext result
    }

    /**
     * Maps a server message to a LocalMessage, turning null text into an empty string and passing
     * false as the last flag, where the placeholder passes true.
     */
    private fun ChatMessageListModel.ChatMessageModel.convert(): LocalMessage {
        return LocalMessage(id, uid, did,
            type.type, from.type, name, icon, photo,
            text ?: "", duration, mediaUrl, null, createdAt, isMarkedRead(), false)
    }

    // トライアルスピーチ取得
    suspend fun getTrialSpeech(did: String, acid: String) = withContext(dispatcher) {
        try {
            apiClient.getTrialSpeech(did, acid)
        } catch (e: Throwable) {
            apiClient.defaultApiErrorResponse() as ApiResultModel<GetTrialSpeechModel>
        }
    }

    // テェストコール送信
    suspend fun sendTrialSpeech(did: String, acid: String, bell: Ringtone) = withContext(dispatcher) {
        val result: ApiResultModel<TextToSpeechModel>
        try {
            result = apiClient.sendTrialSpeech(did, acid, bell.id)
        } catch (e: Throwable) {
            return@withContext apiClient.defaultApiErrorResponse()
        }
        if (result.isSuccess) {
            setTemporaryLocalMessage(did)
        }
        return@withContext result
    }

    // 音声投稿
    suspend fun textToSpeech(did: String, bell: Ringtone, tone: VoiceTone, text: String) = withContext(dispatcher) {
        val result: ApiResultModel<TextToSpeechModel>
        try {
            result = apiClient.textToSpeech(did, bell.id, tone.id, text)
        } catch (e: Throwable) {
            return@withContext apiClient.defaultApiErrorResponse()
        }
        if (result.isSuccess) {
            setTemporaryLocalMessage(did)
        }
        return@withContext result
    }

    // トライアル音声投稿
    suspend fun textToSpeechTrial(did: String, tone: VoiceTone, text: String) = withContext(dispatcher) {
        try {
            apiClient.textToSpeechTrial(did, tone.id, text)
        } catch (e: Throwable) {
            apiClient.defaultApiErrorResponse() as ApiResultModel<TextToSpeechModel>
        }
    }

    // 音声ファイルアップロード
    suspend fun uploadVoice(did: String, file: File, ringtone: Ringtone) = withContext(dispatcher) {
        // There is no try here, so errors thrown by the upload reach the caller.
        val result = apiClient.uploadVoice(did, ringtone.id, file)
        if (result.isSuccess) {
            setTemporaryLocalMessage(did)
        }
        return@withContext result
    }

    // Temporary chat message
    private fun setTemporaryLocalMessage(did: String) {
        // The placeholder uses a random UUID as its id, the current user uid, an empty name and
        // icon, the text "送信中" and the current time formatted as yyyy-MM-dd HH:mm:ss in the JAPAN
        // locale.
        Realm.getDefaultInstance().use {
            val message = LocalMessage(
                UUID.randomUUID().toString(),
                Settings.userUid(context),
                did,
                MessageType.Voice.type,
                FromType.User.type,
                "",
                "",
                null,
                "送信中",
                null,
                null,
                null,
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN).format(Date()),
                false,
                true
            )
            // The copy runs inside an explicit transaction because Realm only allows writes within
            // a transaction.
            it.beginTransaction()
            it.copyToRealm(message)
            it.commitTransaction()
        }
    }
}
