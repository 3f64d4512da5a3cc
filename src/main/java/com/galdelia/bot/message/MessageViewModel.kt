/*
 * Backs a chat screen for one device `did` seen by user `uid`. It merges the share list fetched
 * from the server with locally stored Realm messages into a date-grouped, sorted chat list, and
 * derives input-control visibility from the typed text, edit-box focus, `progress` and a
 * speech-mode config flow. `onResume` loads the share list and subscribes to AppSync message
 * additions, and `onPause` cancels that subscription. Each new share list posted to `shareList`
 * starts a message refetch through the `data` mediator, and each update of `shareList` or
 * `messageList` sets `progress` back to false.
 */
package com.galdelia.bot.message

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.amazonaws.mobileconnectors.appsync.AppSyncSubscriptionCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.galdelia.bot.api.model.ChatMessageListModel
import com.galdelia.bot.api.model.ShareAuthorityModel
import com.galdelia.bot.api.model.isAllowedChat
import com.galdelia.bot.api.repository.MessageRepository
import com.galdelia.bot.api.repository.ShareRepository
import com.galdelia.bot.api.repository.UserDataRepository
import com.galdelia.bot.appsync.AppSyncRepository
import com.galdelia.bot.database.LocalMessage
import com.galdelia.bot.util.BoTUtils
import com.galdelia.bot.util.Event
import com.galdelia.bot.util.RealmUtils

import io.realm.Realm

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import timber.log.Timber

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import unnamed.OnAddAcidSubscription
import unnamed.OnAddMsgSubscription

class MessageViewModel(
    private val userdataRepository: UserDataRepository,
    private val messageRepository: MessageRepository,
    private val shareRepository: ShareRepository,
    private val appSyncRepository: AppSyncRepository,
    private val uid: Long,
    private val did: String,
    private val isTalk:Boolean = false) : ViewModel() {

    init {
        // Each emitted speech-mode setting is stored and then applied to the record, send and text
        // controls through `ttsMode`.
        userdataRepository.flowConfigSttTts().onEach { isEnableSttTts ->
            enableSttTts = isEnableSttTts
            ttsMode()
        }.launchIn(viewModelScope)
    }

    var enableSttTts = false

    private var subscribe: AppSyncSubscriptionCall<OnAddMsgSubscription.Data>? = null //購読
    private var subscribeAcid: AppSyncSubscriptionCall<OnAddAcidSubscription.Data>? = null

    //ローカルデータベース
    val realm = Realm.getDefaultInstance()

    val text = MutableLiveData<String>("")

    val messageLength =
        text.map { message-> "${message.length}/$MAX_MESSAGE_LENGTH"}

    val editBoxFocused = MutableLiveData(false)

    val progress = MutableLiveData<Boolean>()

    val visibleTalkRecordButton = MutableLiveData<Boolean>()
    /**
     * True only when `progress` holds false. A never-set (null) `progress` disables the button
     * just like a running request.
     */
    val enableTalkRecordButton = progress.map { progress.value == false }

    /**
     * Shown only when the edit box is unfocused and the text is blank. Each source combines its
     * new value with the other source's current value.
     */
    val visibleTtsRecordButton = MediatorLiveData<Boolean>().apply {
        addSource(editBoxFocused) {
            postValue(!it && text.value.isNullOrBlank())
        }
        addSource(text) {
            postValue(it.isNullOrBlank() && !(editBoxFocused.value ?: false))
        }
    }
    val enableTtsRecordButton = progress.map { progress.value == false }

    val visibleTtsText = MutableLiveData<Boolean>()
    val enableTtsText = progress.map { progress.value == false }

    /**
     * Focus or non-blank text shows the button. A change in `progress` instead shows it only when
     * no request is running and the text is non-blank, so an empty focused box hides it once a
     * request ends.
     */
    val visibleTtsSendButton = MediatorLiveData<Boolean>().apply {
        addSource(editBoxFocused) {
            postValue( it || !text.value.isNullOrBlank() )
        }
        addSource(text) {
            postValue( (editBoxFocused.value ?: false) || !it.isNullOrBlank() )
        }
        addSource(progress) {
            postValue( !it && !text.value.isNullOrBlank() )
        }
    }

    /**
     * Enabled up to `MAX_MESSAGE_LENGTH` characters: 50 characters gives true, 51 gives false.
     * Null text counts as length 0.
     */
    val enabledTtsSendButton = MediatorLiveData<Boolean>().apply {
        addSource(text) {
            postValue( (it?.length?:0) <= MAX_MESSAGE_LENGTH )
        }
        addSource(progress) {
            postValue( !it && (text.value?.length?:0) <= MAX_MESSAGE_LENGTH )
        }
    }

    /**
     * The exact complement of the send-enable length check: 51 characters shows it, 50 hides it.
     */
    val visibleTextLength = MediatorLiveData<Boolean>().apply {
        addSource(text) {
            postValue( (it?.length?:0) > MAX_MESSAGE_LENGTH )
        }
        addSource(progress) {
            postValue( !it && (text.value?.length?:0) > MAX_MESSAGE_LENGTH )
        }
    }


    //共有ユーザー
    val shareList = MutableLiveData<List<ShareAuthorityModel>>()

    /**
     * フッターを表示する
     */
    val visibleFooter = MediatorLiveData<Boolean>().apply {
        // The footer needs both chat permission for `uid` in the share list and the `isTalk` flag
        // passed at construction.
        addSource(shareList) { shareList ->
            postValue( shareList.isAllowedChat(uid) && isTalk )
        }
    }

    //会話
    val messageList = RealmUtils.message(realm).let { results ->
        RealmUtils.asLiveData(results.findAll(did))
            .map { list->realm.copyFromRealm(list) }
    }

    val data = MediatorLiveData<Event<Pair<List<ShareAuthorityModel>, List<ChatMessage>>>>().apply {
        addSource(shareList) { shareList ->

            fetchMessage() //TODO 同じ重複を取得しているか

            // Until Realm has delivered messages, only the refetch happens. The combined list is
            // posted later by the `messageList` source.
            val list = messageList.value ?: return@addSource
            postValue(Event(postData(shareList, list)))
            progress.postValue(false)
        }
        // Nothing is posted until a share list exists, because it decides whether voice messages
        // are filtered.
        addSource(messageList) { messages ->
            val shareList = shareList.value ?: return@addSource
            postValue(Event(postData(shareList, messages)))
            progress.postValue(false)
        }
    }

    /**
     * 会話に追加する
     */
    private fun postData(shareUsers: List<ShareAuthorityModel>, list:List<LocalMessage>):Pair<List<ShareAuthorityModel>, List<ChatMessage>> {
        //音声の除外
        val messages = if (shareUsers.isAllowedChat(uid)) {
            // Users allowed to chat see every message, voice included.
            list//all
        } else {
            // Others get the same conversation with voice messages removed.
            list.filter { message -> !message.isVoice() }
        }

        //バインドに必要なデータに変換
        val data = messages.map { model -> model.convert() }

        //日付順にソートする
        return Pair(shareUsers, sort(data, uid))
    }

    /**
     * 履歴の再取得
     */
    private fun fetchMessage() {
        // Failures are reported through `apiFailed` with the server message, or an empty string
        // when none is given. `progress` is not cleared here; it is cleared when `messageList` or
        // `shareList` next updates the `data` mediator.
        viewModelScope.launch {
            progress.postValue(true)

            //メッセージの取得
            val userData = messageRepository.getMessage(did)
            val message = userData.message ?: ""
            if (!userData.isSuccess) {
                _apiFailed.postValue(Event(message))
            }
        }
    }

    /**
     * 共有名を取得する
     */
    private fun getShareList() {
        viewModelScope.launch {
            progress.postValue(true)

            // A non-null list is posted to `shareList`, which triggers `fetchMessage` and a
            // rebuild through `data`. A null list only ends the spinner.
            val shareList = shareRepository.getShareList(did).data
            if (shareList != null) {
                this@MessageViewModel.shareList.postValue(shareList)
            } else {
                progress.postValue(false)
            }
        }
    }

    /**
     * 日付順
     */
    private fun sort(messages:List<ChatMessageListModel.ChatMessageModel>, uid:Long):List<ChatMessage> {
        // Messages are ordered by their `createdAt` string, and a `Date` item is inserted before
        // the first message of each new calendar day. For example, two messages on one day and one
        // on the next produce: Date, msg, msg, Date, msg.
        val list = mutableListOf<ChatMessage>()
        var last: Calendar? = null
        // Timestamps are parsed in this fixed format. Because the fields are zero-padded and
        // most-significant first, sorting the raw strings also orders them chronologically.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN)

        //日付順
        for (item in messages.sortedBy { it.createdAt }) {
            val current = Calendar.getInstance().apply {
                time = sdf.parse(item.createdAt)
            }

            // A new day means a different year or a different day-of-year from the last header, so
            // the same day-of-year in another year still starts a new group.
            if (last==null ||
                current.get(Calendar.YEAR)!=last.get(Calendar.YEAR) ||
                (last == null || current.get(Calendar.DAY_OF_YEAR)!=last.get(Calendar.DAY_OF_YEAR))
            ) {
                list.add(ChatMessage.Date(item.createdAt))
                last = current
            }

            // Messages from any other uid are shown as received, and `uid`'s own messages as sent.
            if (item.uid != uid) {
                list.add(ChatMessage.Receive(item))//受信
            } else {
                list.add(ChatMessage.Send(item))//送信
            }
        }
        return list.toList()
    }

    /**
     * 購読
     */
    private fun subscribeAppSyncDevice() {
        // Devices where talk is unavailable get no live updates.
        if( !BoTUtils.isTalkAvailable(did) ) {
            return
        }

        // The call is stored even when null, so `unsubscribeAppSyncDevice` safely handles a
        // missing subscription.
        subscribe = appSyncRepository.subscribeAddMessage(did).also {call ->
            if (call != null) {
                call.execute(object :
                    AppSyncSubscriptionCall.Callback<OnAddMsgSubscription.Data> {
                    override fun onFailure(e: ApolloException) {
                    }

                    // The payload is not read. Each pushed message only reloads the share list,
                    // which then refetches messages through `data`.
                    override fun onResponse(response: Response<OnAddMsgSubscription.Data>) {
                        //共有名を取得する
                        getShareList()
                    }

                    override fun onCompleted() {
                    }

                })
            }
        }
    }

    /**
     * 購読解除
     */
    private fun unsubscribeAppSyncDevice() {
        // Only a still-active subscription is cancelled. Clearing the reference lets the next
        // `onResume` create a fresh one.
        subscribe?.apply {
            if (!isCanceled) {
                cancel()
            }
        }
        subscribe = null
    }

    /**
     * shareUsers (success)
     * のみ取得
     */
    fun fetch() {
        // Reloads the share list (and through it the messages) and reapplies the speech-mode
        // controls.
        this.getShareList()
        ttsMode()
    }

    override fun onCleared() {
        // Posted message lists are `copyFromRealm` copies, so they are detached from this instance
        // once it is closed.
        realm.close()

        subscribe = null
        subscribeAcid = null
    }

    //region pause to resume

    fun onPause() {
        unsubscribeAppSyncDevice()
    }

    fun onResume() {
        fetch()

        // Runs after the initial fetch so live additions refresh an already-loading screen.
        subscribeAppSyncDevice()
    }
    //endregion

    private val _ttsCompleted = MutableLiveData<Event<Unit>>()
    val ttsCompleted: LiveData<Event<Unit>>
        get() = _ttsCompleted

    private val _apiFailed = MutableLiveData<Event<String>>()
    val apiFailed: LiveData<Event<String>>
        get() = _apiFailed

    fun ttsMode() {
        Timber.tag("DBG").d("enableSttTts "+enableSttTts)

        // Skipped while a request is running. The next setting emission or `fetch` call reapplies
        // it.
        if(progress.value == true) return

        // Talk recording and the speech (TTS) controls are mutually exclusive. These posts
        // override the mediator-computed visibilities until their sources change again.
        visibleTalkRecordButton.postValue(!enableSttTts)

        visibleTtsRecordButton.postValue(enableSttTts)
        visibleTtsSendButton.postValue(enableSttTts)
        visibleTtsText.postValue(enableSttTts)
    }

    companion object {
        /**
         * Shared limit for the `messageLength` counter, the send-enable check and the over-length
         * indicator.
         */
        const val MAX_MESSAGE_LENGTH = 50
    }
}
