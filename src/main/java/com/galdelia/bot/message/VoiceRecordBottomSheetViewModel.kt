/*
 * Runs a bottom sheet that either records a voice message to a cache file and uploads it, or, in
 * TTS mode, turns the given text into speech that the user can try out and then send. Public calls
 * such as initial, startRecording, stopRecording, resetRecording, upload and playOrDownload launch
 * coroutines in viewModelScope. These move _uiState between State values and post one-shot Events,
 * with guard and onProgress raised around long work. In TTS mode the subscription started by
 * initial writes receivedAcid, and waitAcId polls that field after a trial request before the
 * speech is fetched, downloaded and played. recordingFile is shared by recording, trial download,
 * playback, upload and cleanup, and initial must run first because only it reaches ReadyRecording
 * or RecordingDone.
 */
package com.galdelia.bot.message

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.amazonaws.mobileconnectors.appsync.AppSyncSubscriptionCall
import com.android.volley.NoConnectionError
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.galdelia.bot.R
import com.galdelia.bot.api.repository.MessageRepository
import com.galdelia.bot.appsync.AppSyncRepository
import com.galdelia.bot.settings.Settings
import com.galdelia.bot.util.Event
import com.galdelia.bot.util.VoiceAudioManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.koin.java.KoinJavaComponent.inject
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.math.ceil
import kotlin.time.Duration.Companion.milliseconds
import timber.log.Timber
import unnamed.OnAddAcidSubscription

/**
 * did is passed to every repository call and set as a Crashlytics key; text is used only by the
 * TTS requests, which return without doing anything when it is null.
 */
class VoiceRecordBottomSheetViewModel(
    private val messageRepo: MessageRepository,
    private val appSyncRepository: AppSyncRepository,
    private val did: String,
    private val text: String?,
    val isTtsMode: Boolean
) : ViewModel() {

    /**
     * Resolved through Koin when it is first read, which already happens while this object is
     * being built, because voiceTone and recordingsDir read it in their initializers.
     */
    private val context: Context by inject(Context::class.java)
    private val voiceAudioManager = VoiceAudioManager()
    /**
     * Kept so that onCleared can cancel the subscription; it is set only by
     * subscribeSpeechForTrial.
     */
    private var subscribeAcid: AppSyncSubscriptionCall<OnAddAcidSubscription.Data>? = null
    /**
     * Written from the subscription callback and read by the waitAcId loop; sendToTextForTrial
     * clears it before each trial request.
     */
    internal var receivedAcid: String? = null
    /**
     * Set by the subscription's onFailure and not cleared in this class, so once it holds an
     * exception every later waitAcId throws it on its first poll.
     */
    internal var acidFailure: ApolloException? = null
    /**
     * Set together with ttsTrialVoiceTone only after a trial download succeeds. upload and
     * playOrDownload reuse the trial only while both are set and the tone still matches, so
     * changing the tone forces a new trial.
     */
    private var ttsTrialAcid: String? = null
    private var ttsTrialVoiceTone: VoiceTone? = null

    internal val _uiState = MutableStateFlow<State>(State.Preparing)
    val uiState: StateFlow<State> = _uiState

    // 録音時間はミリ秒
    internal val maxRecordingTime = 40000L

    // 1秒未満で終了した録音は無視する
    private val minRecordingTime = 1000L
    /**
     * Set by the timer job when it starts, and read by stopRecording. For example, a stop 800 ms
     * after start gives 800, which is below minRecordingTime (1000), so the recording is rejected
     * as too short.
     */
    internal var startTime = 0L
    /**
     * Cancelled by stopRecording, resetRecording and release; on timeout it stops the recorder by
     * itself.
     */
    private var timer: Job? = null
    /**
     * Kept so that stopRecording can wait for a start still in progress and resetRecording can
     * cancel it.
     */
    private var startRecordingJob: Job? = null
    /**
     * Holds either the recording in progress or a downloaded trial; play, uploadVoice and the
     * delete calls all read this one field.
     */
    private var recordingFile: File? = null

    // 録音残り時間を表示する秒数
    internal val showRemainingCountDown = 5

    /**
     * One-shot signals for the view, each wrapped in Event so that one emission is handled once.
     */
    val recordingTimeout = MutableLiveData<Event<Unit>>()
    val recordingRemainingTime = MutableLiveData<Event<Int>>()
    val onStartRecording = MutableLiveData<Event<Unit>>()
    val onStopRecording = MutableLiveData<Event<Unit>>()
    val errorRecording = MutableLiveData<Event<Unit>>()
    val tooShortRecordTime = MutableLiveData<Event<Unit>>()
    val playingComplete = MutableLiveData<Event<Unit>>()
    val onProgress = MutableLiveData<Event<Boolean>>()
    val uploadSuccess = MutableLiveData<Event<Unit>>()
    val uploadFailed = MutableLiveData<Event<String?>>()
    val networkError = MutableLiveData<Event<Unit>>()

    /**
     * Set to true only once a usable recording exists, after a normal stop or a timeout.
     */
    val visibleUpload = MutableLiveData(false)
    /**
     * In TTS mode listening is always offered, because playOrDownload can fetch a trial whenever
     * it is needed.
     */
    val visibleUploadListen: LiveData<Boolean> = visibleUpload.map {
        if (isTtsMode) {
            true
        } else {
            it
        }
    }
    /**
     * Starts as OFF; the upload paths fall back to Bell only when the value is null.
     */
    val ringtone = MutableLiveData<Ringtone>(Ringtone.OFF)
    /**
     * Maps the stored id back to a tone; any unknown id becomes Male.
     */
    val voiceTone = MutableLiveData<VoiceTone>(
        when (Settings.getVoiceTone(context)) {
            VoiceTone.Male.id -> VoiceTone.Male
            VoiceTone.Neutral.id -> VoiceTone.Neutral
            VoiceTone.Female.id -> VoiceTone.Female
            else -> VoiceTone.Male
        }
    )
    /**
     * Posted true at the start of long work and false when it ends, on both success and failure
     * paths.
     */
    val guard = MutableLiveData<Event<Boolean>>()

    /**
     * The working directory lives in cacheDir; makeRecordingsDir deletes the filesDir copy at
     * oldDir.
     */
    private val recordingsDir = File(context.cacheDir, "recordings")
    private val oldDir = File(context.filesDir, "recordings")

    /**
     * isLoading and isGuard let the view derive spinner and input blocking from the state alone;
     * StartRecordingInProgress shows loading without blocking input, so a stop press can still
     * arrive.
     */
    sealed class State(val isLoading: Boolean, val isGuard: Boolean) {
        object Preparing : State(true, true)
        object ReadyRecording : State(false, false)
        // time is null until the remaining time falls within showRemainingCountDown seconds.
        data class NowRecording(val time: Int? = null) : State(false, false)
        object RecordingDone : State(false, false)
        object StopRecordingInProgress : State(true, true)
        object ResetRecordingInProgress : State(true, true)
        object StartRecordingInProgress : State(true, false)
        data class RecordingError(val cause: ErrorCause) : State(false, false)
    }

    /**
     * Tells the view why recording failed; the three Fail cases carry the exception that was
     * thrown.
     */
    sealed class ErrorCause {
        object TooShortRecordTime : ErrorCause()
        object FileDoesNotExist : ErrorCause()
        data class StartRecordingFail(val exception: Throwable) : ErrorCause()
        data class StopRecordingFail(val exception: Throwable) : ErrorCause()
        data class ResetRecordingFail(val exception: Throwable) : ErrorCause()
    }

    /**
     * Call once when the sheet opens. It empties the recordings directory, then puts the sheet
     * into recorder or TTS mode, with guard and progress shown for the whole time.
     */
    fun initial() {
        viewModelScope.launch {
            guard.postValue(Event(true))
            onProgress.postValue(Event(true))

            makeRecordingsDir()

            if (isTtsMode) {
                initialTtsUploaderMode()
            } else {
                initialRecorderMode()
            }

            guard.postValue(Event(false))
            onProgress.postValue(Event(false))
        }
    }

    /**
     * Does nothing unless the state is ReadyRecording, so repeated taps cannot start a second
     * recorder. The job is stored so that stopRecording can join it.
     */
    fun startRecording() {
        startRecordingJob = viewModelScope.launch {
            if (uiState.value is State.ReadyRecording) {
                Timber.tag("DBG").d("recording starting now...")
                _uiState.value = State.StartRecordingInProgress

                runCatching {
                    val recordingFile =
                        createRecordingFile("${System.currentTimeMillis()}.m4a")
                    voiceAudioManager.startRecording(recordingFile)
                    recordingFile
                }.onSuccess { recordingFile ->
                    Timber.tag("DBG")
                        .d("start recording file ${recordingFile.absolutePath}, size=${recordingFile.length()}")

                    this@VoiceRecordBottomSheetViewModel.recordingFile = recordingFile

                    // Started only after the recorder has started, so startTime does not count the
                    // time spent setting up.
                    timer = recordingTimer()

                    onStartRecording.postValue(Event(Unit))
                    visibleUpload.postValue(false)
                    _uiState.value = State.NowRecording()
                }.onFailure { e ->
                    reportCrashlytics("start recording failed", e)

                    visibleUpload.postValue(false)
                    errorRecording.postValue(Event(Unit))
                    // On failure recordingFile keeps its older value, because it is assigned only
                    // on success.
                    _uiState.value = State.RecordingError(ErrorCause.StartRecordingFail(e))
                }
            }
        }
    }

    /**
     * Acts only in NowRecording. It waits for any start still running, stops the recorder and then
     * picks one of three outcomes: a missing or empty file, a recording that is too short, or a
     * good recording.
     */
    fun stopRecording() {
        viewModelScope.launch {
            if (uiState.value is State.NowRecording) {
                Timber.tag("DBG").d("recording stopping now...")
                guard.postValue(Event(true))
                onProgress.postValue(Event(true))

                startRecordingJob?.join()
                startRecordingJob = null

                // Measured before the 500 ms pause below, so that pause is not counted toward the
                // minimum length.
                val recordingTime = System.currentTimeMillis() - startTime
                val result = runCatching {
                    delay(500.milliseconds)
                    voiceAudioManager.stopRecording()
                    recordingFile
                }

                result.onSuccess { file ->
                    Timber.tag("DBG").d("stop recording file ${file?.absolutePath}, size=${file?.length()}")
                    // The file check comes before the length check, so an empty file is reported
                    // as FileDoesNotExist even when it is also too short.
                    if (file == null || !file.exists() || file.length() == 0L) {
                        val errorMessage = "録音失敗" + (file?.takeIf { it.exists() }
                            ?.let { " size=${it.length()}" } ?: " file does not exist")

                        Timber.tag("DBG").d(errorMessage)

                        reportCrashlytics(errorMessage)

                        visibleUpload.postValue(false)
                        errorRecording.postValue(Event(Unit))
                        _uiState.value = State.RecordingError(
                            ErrorCause.FileDoesNotExist
                        )

                        // The reset runs in its own coroutine; it then moves the state on from
                        // RecordingError to ResetRecordingInProgress and on to ReadyRecording.
                        resetRecording()
                    } else if (recordingTime < minRecordingTime) {
                        visibleUpload.postValue(false)
                        tooShortRecordTime.postValue(Event(Unit))
                        _uiState.value = State.RecordingError(ErrorCause.TooShortRecordTime)

                        resetRecording()
                    } else {
                        visibleUpload.postValue(true)
                        onStopRecording.postValue(Event(Unit))
                        _uiState.value = State.RecordingDone
                    }
                }.onFailure { e ->
                    reportCrashlytics("stop recording failed", e)

                    visibleUpload.postValue(false)
                    errorRecording.postValue(Event(Unit))
                    _uiState.value = State.RecordingError(ErrorCause.FileDoesNotExist)

                    resetRecording()
                }

                // The timer is cancelled only after the outcome is chosen, so its countdown may
                // still post until this point.
                timer?.cancel()
                timer = null

                onProgress.postValue(Event(false))
                guard.postValue(Event(false))
            }
        }
    }

    /**
     * Discards the current recording or downloaded trial and returns to ReadyRecording. The timer
     * and start job are cancelled by the caller's own thread after the launch, not inside the
     * coroutine.
     */
    fun resetRecording() {
        viewModelScope.launch {
            Timber.tag("DBG").d("recording restarting now...")
            guard.postValue(Event(true))
            onProgress.postValue(Event(true))

            _uiState.value = State.ResetRecordingInProgress

            try {
                delay(500.milliseconds)
                voiceAudioManager.releaseRecorder()
                recordingFile?.delete()
                recordingFile = null
                // A downloaded trial was that file, so the next listen downloads it again.
                ttsTrialAcid = null

                _uiState.value = State.ReadyRecording
            } catch (e: Throwable) {
                // Cancellation of the scope is not reported and leaves the state as it is.
                if (e !is CancellationException) {
                    reportCrashlytics("stop recording failed", e)
                    _uiState.value = State.RecordingError(ErrorCause.ResetRecordingFail(e))
                }
            }

            // Posted whether or not the reset succeeded, so the view always leaves the recording
            // display.
            onStopRecording.postValue(Event(Unit))
            onProgress.postValue(Event(false))
            guard.postValue(Event(false))
        }

        timer?.cancel()
        timer = null

        startRecordingJob?.cancel()
        startRecordingJob = null
    }

    /**
     * In TTS mode a trial already downloaded for the current tone is sent by its acid instead of
     * generating speech again; otherwise the text is sent. In recorder mode the file is uploaded.
     */
    fun upload() {
        if (isTtsMode) {
            val voiceTone = voiceTone.value ?: VoiceTone.Male
            if (ttsTrialVoiceTone == voiceTone && ttsTrialAcid != null) {
                sendTrialSpeech()
            } else {
                sendToText()
            }
        } else {
            uploadVoice()
        }
    }

    /**
     * Applies the same tone-and-acid match as upload: a matching trial is played, and otherwise a
     * new trial is requested and played once it is downloaded.
     */
    fun playOrDownload() {
        if (isTtsMode) {
            val voiceTone = voiceTone.value ?: VoiceTone.Male
            if (ttsTrialVoiceTone == voiceTone && ttsTrialAcid != null) {
                play()
            } else {
                sendToTextForTrial()
            }
        } else {
            play()
        }
    }

    /**
     * Posts playingComplete only when something was actually playing.
     */
    fun stop() {
        viewModelScope.launch {
            if (voiceAudioManager.isPlaying) {
                voiceAudioManager.stop()
                playingComplete.postValue(Event(Unit))
            }
        }
    }

    /**
     * Leaving the screen stops playback and discards the recording or trial, so the user starts
     * over on return.
     */
    fun onPause() {
        visibleUpload.value = false
        stop()
        resetRecording()
    }

    fun onResume() {
    }

    /**
     * Cancels the subscription only if it is not already cancelled, then deletes the working file.
     */
    override fun onCleared() {
        subscribeAcid?.takeIf { !it.isCanceled() }?.cancel()
        subscribeAcid = null

        recordingFile?.delete()
    }

    /**
     * Ringtone choices only change the LiveData; they are read when an upload starts.
     */
    fun onClickVoiceCell() {
        ringtone.value = Ringtone.Ring
    }

    fun onClickBell() {
        ringtone.value = Ringtone.Bell
    }

    fun onClickOff() {
        ringtone.value = Ringtone.OFF
    }

    /**
     * Persisted so that the next sheet starts with the same tone, and any trial made with another
     * tone stops matching.
     */
    fun onClickVoiceToneMale() {
        saveVoiceTone(VoiceTone.Male)
    }

    fun onClickVoiceToneFemale() {
        saveVoiceTone(VoiceTone.Female)
    }

    fun onClickVoiceToneNeutral() {
        saveVoiceTone(VoiceTone.Neutral)
    }

    /**
     * The recorder mode starts with upload hidden, because nothing has been recorded yet.
     */
    private fun initialRecorderMode() {
        visibleUpload.postValue(false)
        onStopRecording.postValue(Event(Unit))
        _uiState.value = State.ReadyRecording
    }

    /**
     * TTS mode needs no recording, so it opens the subscription for trial acids and goes straight
     * to RecordingDone with upload shown.
     */
    private fun initialTtsUploaderMode() {
        subscribeSpeechForTrial()
        visibleUpload.postValue(true)
        onStopRecording.postValue(Event(Unit))
        _uiState.value = State.RecordingDone
    }

    /**
     * Updates the LiveData first, then stores the id through Settings.
     */
    private fun saveVoiceTone(voiceTone: VoiceTone) {
        this.voiceTone.value = voiceTone
        Settings.saveVoiceTone(context, voiceTone.id)
    }

    /**
     * Busy-polls with yield until withTimeout fires at maxRecordingTime. For example, at 36200 ms
     * elapsed the remaining time is 3800, which is within 5000, so ceil(3.8) = 4 is posted and
     * shown.
     */
    private fun recordingTimer(): Job {
        return viewModelScope.launch {
            runCatching {
                withTimeout(maxRecordingTime) {
                    startTime = System.currentTimeMillis()

                    // 一定時間(showRemainingCountDown)以内になった時だけタイマーの表示を行う
                    while (isActive) {
                        val elapsed = System.currentTimeMillis() - startTime
                        val remainingTime = maxRecordingTime - elapsed

                        if (remainingTime <= showRemainingCountDown * 1000) {
                            recordingRemainingTime.postValue(Event(ceil(remainingTime / 1000.0).toInt()))
                            _uiState.value = State.NowRecording(ceil(remainingTime / 1000.0).toInt())
                        }

                        yield()
                    }
                }
            }.onFailure { e ->
                if (e is TimeoutCancellationException) {
                    _uiState.value = State.StopRecordingInProgress

                    voiceAudioManager.stopRecording()
                    recordingTimeout.postValue(Event(Unit))

                    visibleUpload.postValue(true)
                    onStopRecording.postValue(Event(Unit))
                    _uiState.value = State.RecordingDone
                }
            }
        }
    }

    /**
     * Without a file nothing happens, and a second call while audio is playing is ignored.
     */
    private fun play() {
        val recordingFile = recordingFile ?: return

        viewModelScope.launch {
            if (!voiceAudioManager.isPlaying) {
                voiceAudioManager.play(recordingFile.absolutePath) {
                    playingComplete.postValue(Event(Unit))
                }
            }
        }
    }

    /**
     * The ringtone is read when the call is made, not when the request runs.
     */
    private fun uploadVoice(did: String = this.did) {
        val recordingFile = recordingFile ?: return
        val ringtone: Ringtone = ringtone.value ?: Ringtone.Bell
        viewModelScope.launch {
            Timber.tag("DBG").d("uploading now.")
            guard.postValue(Event(true))
            onProgress.postValue(Event(true))

            runCatching {
                // Throwing sends an empty or missing file down the same failure path as a request
                // error, carrying this message.
                if (recordingFile.length() <= 0) {
                    val errorMessage = "送信できません。録音データが不正です。" + (recordingFile.takeIf { it.exists() }
                        ?.let { " size=${it.length()}" } ?: " file does not exist")
                    throw IllegalStateException(errorMessage)
                }

                messageRepo.uploadVoice(did, recordingFile, ringtone)
            }.onSuccess { result ->
                if (result.isSuccess) {
                    uploadSuccess.postValue(Event(Unit))
                } else {
                    reportCrashlytics(result.message ?: "")
                    uploadFailed.postValue(Event(result.message))
                }
            }.onFailure { e ->
                reportCrashlytics("upload failed", e)
                // A Volley NoConnectionError gets its own network event; every other failure is
                // reported as a failed upload with its message.
                if (e is NoConnectionError) {
                    networkError.postValue(Event(Unit))
                } else {
                    uploadFailed.postValue(Event(e.message))
                }
            }
            Timber.tag("DBG").d("upload completed.")
            onProgress.postValue(Event(false))
            guard.postValue(Event(false))
        }
    }

    /**
     * Starts the trial chain. On success guard and progress stay raised, and waitAcId or the later
     * steps lower them.
     */
    private fun sendToTextForTrial(did: String = this.did) {
        val text = this.text ?: return

        val voiceTone = voiceTone.value ?: VoiceTone.Male
        Timber.tag("DBG").d("uploading now.")
        guard.postValue(Event(true))
        onProgress.postValue(Event(true))

        viewModelScope.launch {
            Timber.tag("DBG").d("requesting textToSpeechTrial() now.")

            // Cleared so that an acid from an earlier request cannot end the wait early.
            receivedAcid = null

            val response = messageRepo.textToSpeechTrial(did, voiceTone, text)
            val acid: String? = response.data?.acid
            if (response.isSuccess && acid != null) {

                waitAcId(acid = acid)
            } else {
                reportCrashlytics(response.message ?: "")
                onProgress.postValue(Event(false))
                guard.postValue(Event(false))

                uploadFailed.postValue(Event(response.message))
            }
            Timber.tag("DBG").d("request textToSpeechTrial() completed.")
        }
    }

    /**
     * Generates speech and sends it in one request, with the ringtone and tone read when the call
     * is made.
     */
    private fun sendToText(did: String = this.did) {
        val text = this.text ?: return

        val ringtone: Ringtone = ringtone.value ?: Ringtone.Bell
        val voiceTone = voiceTone.value ?: VoiceTone.Male
        guard.postValue(Event(true))
        onProgress.postValue(Event(true))

        viewModelScope.launch {
            Timber.tag("DBG").d("requesting textToSpeech() now.")

            val result = messageRepo.textToSpeech(did, ringtone, voiceTone, text)
            if (result.isSuccess) {
                uploadSuccess.postValue(Event(Unit))
            } else {
                reportCrashlytics(result.message ?: "")
                uploadFailed.postValue(Event(result.message))
            }
            Timber.tag("DBG").d("request textToSpeech() completed.")
            onProgress.postValue(Event(false))
            guard.postValue(Event(false))
        }
    }

    /**
     * Sends the speech already generated for the trial by its acid, so no new speech is made;
     * returns early when there is no trial.
     */
    private fun sendTrialSpeech(did: String = this.did) {
        val ringtone: Ringtone = ringtone.value ?: Ringtone.Bell
        val acid = ttsTrialAcid ?: return
        guard.postValue(Event(true))
        onProgress.postValue(Event(true))

        viewModelScope.launch {
            Timber.tag("DBG").d("requesting sendTrialSpeech() now.")

            val result = messageRepo.sendTrialSpeech(did, acid, bell = ringtone)
            if (result.isSuccess) {
                uploadSuccess.postValue(Event(Unit))
            } else {
                reportCrashlytics(result.message ?: "")
                uploadFailed.postValue(Event(result.message))
            }
            onProgress.postValue(Event(false))
            guard.postValue(Event(false))
            Timber.tag("DBG").d("request sendTrialSpeech() completed.")
        }
    }


    /**
     * The returned job is not kept; the subscription handle is stored in subscribeAcid.
     */
    private fun subscribeSpeechForTrial(did: String = this.did): Job {
        return viewModelScope.launch {
            subscribeAcid = appSyncRepository.subscribeAddAcid(did)

            // 受信した acid を記録し、waitAcId() で待ち合わせる
            subscribeAcid?.execute(object : AppSyncSubscriptionCall.Callback<OnAddAcidSubscription.Data> {
                override fun onResponse(response: Response<OnAddAcidSubscription.Data>) {
                    // A response without data stores null, which matches no requested acid.
                    receivedAcid = response.data()?.onAddAcid()?.acid()
                }

                override fun onFailure(e: ApolloException) {
                    acidFailure = e
                }

                override fun onCompleted() {
                }
            })
        }
    }

    /**
     * Suspends inside the caller's coroutine, and on a match it starts getSpeechForTrial with the
     * tone current at that moment.
     */
    private suspend fun waitAcId(did: String = this.did, acid: String) {
        Timber.tag("DBG").d("requesting waitAcId() now.")
        try {
            withTimeout(60000) {
                // Polls the value written by the subscription callback until it matches this
                // request's acid; after 60000 ms a timeout is reported as a network error, and a
                // failed subscription as a failed upload.
                while (receivedAcid != acid) {
                    acidFailure?.let { throw it }
                    yield()
                }
            }
            Timber.tag("DBG").d("request waitAcId() completed.")
            getSpeechForTrial(did, acid, voiceTone.value ?: VoiceTone.Male)
        } catch (e: Throwable) {
            // All failures lower guard and progress here, because the success path leaves them to
            // the later steps.
            reportCrashlytics("stop recording failed", e)
            onProgress.postValue(Event(false))
            guard.postValue(Event(false))

            if (e is TimeoutCancellationException) {
                networkError.postValue(Event(Unit))
            } else {
                uploadFailed.postValue(Event(e.message))
            }
        }
    }

    /**
     * Runs in its own coroutine, so its failures are handled here rather than by waitAcId's catch.
     */
    private fun getSpeechForTrial(
        did: String = this.did,
        acid: String,
        voiceTone: VoiceTone
    ): Job {
        return viewModelScope.launch {
            Timber.tag("DBG").d("requesting getTrialSpeech() now.")

            val response = messageRepo.getTrialSpeech(did, acid)
            if (response.isSuccess) {
                // A missing status counts as 1, so missing data takes the no-listen branch.
                val status = response.data?.status ?: 1
                val mediaUrl = response.data?.mediaUrl ?: ""
                // status が 0 のときだけ音声をダウンロードする
                if (status == 0) {
                    downloadVoiceData(mediaUrl = mediaUrl, acid = acid, voiceTone = voiceTone)
                } else {
                    onProgress.postValue(Event(false))
                    guard.postValue(Event(false))
                    uploadFailed.postValue(Event(context.getString(R.string.speaker_test_message_no_listen)))
                }
            } else {
                reportCrashlytics(response.message ?: "")
                onProgress.postValue(Event(false))
                guard.postValue(Event(false))
                uploadFailed.postValue(Event(response.message))
            }
            Timber.tag("DBG").d("request getTrialSpeech() completed.")
        }
    }

    /**
     * The file is created at once, before the launch, and named after the acid. The trial fields
     * are set only after a successful download, so a failed download leaves the old trial in
     * place.
     */
    private fun downloadVoiceData(mediaUrl: String, acid: String, voiceTone: VoiceTone) {
        val file = createRecordingFile("tmp_$acid.m4a")

        viewModelScope.launch {
            Timber.tag("DBG").d("requesting downloadVoiceData() now.")

            val result = runCatching {
                messageRepo.downloadVoiceData(url = mediaUrl, output = file)
            }

            result.onSuccess {
                ttsTrialVoiceTone = voiceTone
                ttsTrialAcid = acid
                // The downloaded file replaces recordingFile, so play, resetRecording and the
                // delete calls all act on it.
                recordingFile = file
                play()
            }.onFailure { error ->
                reportCrashlytics("stop recording failed", error)

                uploadFailed.postValue(Event(context.getString(R.string.speaker_test_message_no_listen)))
            }
            onProgress.postValue(Event(false))
            guard.postValue(Event(false))

            Timber.tag("DBG").d("request downloadVoiceData() completed.")
        }
    }

    /**
     * Recreates the directory if it was removed and always returns a new, empty file, deleting any
     * file that already has the same name.
     */
    private fun createRecordingFile(filename: String): File {
        if (!recordingsDir.exists()) {
            recordingsDir.mkdir()
        }

        val file = File(recordingsDir, filename)
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()

        return file
    }

    /**
     * Removes the old filesDir directory, replaces a plain file that sits where the directory
     * should be, and empties the directory, so files from earlier sheets never remain.
     */
    private fun makeRecordingsDir() {
        if (oldDir.exists()) {
            oldDir.deleteRecursively()
        }

        if (!recordingsDir.isDirectory) {
            recordingsDir.delete()
        }

        if (!recordingsDir.exists()) {
            recordingsDir.mkdir()
        }

        recordingsDir.listFiles()?.forEach {
            it.deleteRecursively()
        }
    }

    /**
     * Cancellations are not reported. Each report sets keys for the did, free and total space, and
     * the current file's path and size, so those values describe the state at the moment of the
     * report.
     */
    private fun reportCrashlytics(message: String, exception: Throwable? = null) {
        if (exception is CancellationException) {
            return
        }

        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.setCustomKey("did", did)
        crashlytics.setCustomKey("recordingsDir freeSpace", recordingsDir.freeSpace)
        crashlytics.setCustomKey("recordingsDir totalSpace", recordingsDir.totalSpace)
        crashlytics.setCustomKey("FilePath", recordingFile?.absolutePath ?: "no exist")
        crashlytics.setCustomKey("Size", recordingFile?.length()?.toString() ?: "no exist")
        crashlytics.log(message)
        if (exception != null) {
            crashlytics.recordException(exception)
        }
    }

    /**
     * Releases the audio manager, cancels both jobs and deletes the working file; the subscription
     * is cancelled only in onCleared.
     */
    fun release() {
        voiceAudioManager.release()

        timer?.cancel()
        timer = null

        startRecordingJob?.cancel()
        startRecordingJob = null

        recordingFile?.delete()
        recordingFile = null
    }
}
