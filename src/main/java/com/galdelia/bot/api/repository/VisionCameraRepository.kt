/*
 * Reads a 6 to 8 character identifier from the back camera and publishes it as an Event through
 * detectedBotId. It reads the identifier either from on-screen text using ML Kit text recognition,
 * or from the last path segment of a scanned barcode URL. startCamera creates the controller, the
 * text recognizer and the barcode scanner, and wires them into one MlKitAnalyzer whose callback
 * runs on the main executor. Text matches are counted in candidateList and posted only once one
 * clearly leads, while barcode matches are posted at once. onPause resets the counts, and
 * onDestroyView also closes the detectors.
 */
package com.galdelia.bot.api.repository

import android.net.Uri
import androidx.camera.core.CameraSelector
import androidx.camera.mlkit.vision.MlKitAnalyzer
import androidx.camera.view.CameraController
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.distinctUntilChanged
import com.galdelia.bot.util.Event
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import timber.log.Timber

/**
 * The dispatcher is applied with flowOn to detectedBotId and is used nowhere else.
 */
class VisionCameraRepository(
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
) {
    /**
     * All three are created in startCamera and nulled by onDestroyView; the analyzer callback
     * rereads recognizer and barcodeScanner on every frame.
     */
    private var cameraController: LifecycleCameraController? = null
    private var recognizer: TextRecognizer? = null
    private var barcodeScanner: BarcodeScanner? = null

    private val _detectedBotId = MutableLiveData<Event<String>>()
    /**
     * Both the text vote and the barcode path feed this through postValue; distinctUntilChanged
     * drops a value equal to the one before it.
     */
    val detectedBotId =
        _detectedBotId
            .distinctUntilChanged()
            .asFlow()
            .flowOn(dispatcher)

    private fun getBotId(recognizedText: String): String? {
        val partText = recognizedText.split("\n")
        for (part in partText) {
            val detectBotId = "^[23456789ABCDEFGHJKLMNPQRSTUVWXYZ]{6,8}$".toRegex().matches(part)
            if (detectBotId) {
                return part
            }
        }
        return null
    }

    /**
     * One candidate and how many frames have yielded it; num is mutable so recognizeText can bump
     * it in place.
     */
    data class RecognizedData(
        val text: String,
        var num: Int,
    )
    /**
     * Vote list shared across frames, re-sorted highest count first on each recognizeText call and
     * emptied only by onPause and onDestroyView.
     */
    private var candidateList = ArrayList<RecognizedData>()

    /**
     * Counts one more sighting and posts the leader once it has at least 10 sightings, either as
     * the only candidate or with at least three times the runner-up's count.
     */
    private fun recognizeText(newBotId: String) {
        var result = candidateList.firstOrNull { it.text == newBotId }
        if (result != null) {
            result.num++
        } else {
            candidateList.add(RecognizedData(newBotId, 1))
        }

        if (candidateList.isNotEmpty()) {
            val sortedList = candidateList.sortedByDescending { it.num }
            candidateList.clear()
            candidateList.addAll(sortedList)

            // confident
            if (sortedList[0].num >= 10) {
                // There is only one recognized BotId
                if (sortedList.size == 1) {
                    // Counts are not reset after posting, so each further sighting of a confirmed
                    // leader posts it again.
                    _detectedBotId.postValue(Event(sortedList[0].text))
                } else if (sortedList.size >= 2) {
                    // Integer division makes this leader >= 3 × runner-up: a leader at 10 allows a
                    // runner-up of at most 3, while 11 against 4 fails since 11 / 3 = 3.
                    val num = sortedList[0].num / 3
                    if ( num >= sortedList[1].num) {
                        _detectedBotId.postValue(Event(sortedList[0].text))
                    }
                }
            }
        }
    }

    /**
     * After this, a frame still being delivered finds null detectors and returns early.
     */
    fun onDestroyView() {
        recognizer?.close()
        recognizer = null
        barcodeScanner?.close()
        barcodeScanner = null
        cameraController?.clearImageAnalysisAnalyzer()
        cameraController = null

        // clear all
        candidateList.clear()
    }

    /**
     * Keeps the camera and detectors and only forgets votes, so counts from before the pause don't
     * carry over.
     */
    fun onPause() {
        // clear all
        candidateList.clear()
    }

    /**
     * Calling it again replaces the controller and both detectors, closing the old detectors
     * first.
     */
    fun startCamera(previewView: PreviewView, lifecycleOwner: LifecycleOwner) {
        val context = previewView.context

        // An earlier call's controller is unbound, so it stops feeding the detectors closed below.
        cameraController?.unbind()
        cameraController = LifecycleCameraController(context).apply {
            cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
            bindToLifecycle(lifecycleOwner)
        }
        // Attaching the controller to the PreviewView makes the view show its feed.
        previewView.controller = cameraController

        recognizer?.close()
        recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)

        barcodeScanner?.close()
        barcodeScanner = BarcodeScanning.getClient()

        // One MlKitAnalyzer runs both detectors on each frame and hands the combined result to the
        // lambda on the main executor, the only place candidateList is changed besides onPause and
        // onDestroyView.
        cameraController?.let {
            it.clearImageAnalysisAnalyzer()

            val executor = ContextCompat.getMainExecutor(context)
            it.setImageAnalysisAnalyzer(
                executor,
                MlKitAnalyzer(
                    listOf(recognizer, barcodeScanner),
                    CameraController.COORDINATE_SYSTEM_VIEW_REFERENCED,
                    executor,
                ) { result ->
                    val localRecognizer = recognizer
                    val localBarcodeScanner = barcodeScanner
                    // Reading the fields at callback time lets frames arriving after onDestroyView
                    // be ignored.
                    if (localRecognizer == null || localBarcodeScanner == null) return@MlKitAnalyzer

                    // getValue gives null when this detector produced nothing for the frame, so
                    // text can be null as well as blank.
                    val recognizedData = result.getValue(localRecognizer)
                    val text = recognizedData?.text
                    if (!text.isNullOrBlank()) {
                        Timber.tag("DBG").d("recognizer text=$text")
                        val recognizeId = getBotId(text)
                        if (recognizeId != null) {
                            recognizeText(recognizeId)
                        }
                    }

                    // Barcodes skip the vote: a matching path segment is posted straight away.
                    val barcodeData = result.getValue(localBarcodeScanner)
                    barcodeData?.forEach {
                        // Only barcodes with a URL payload yield a Uri; others leave host empty
                        // and fail the host check.
                        val uri = it.url?.url?.let { url -> Uri.parse(url) }
                        val host = uri?.host ?: ""
                        val path = uri?.lastPathSegment
                        if (host.contains("qr.device.example")) {
                            if (path != null) {
                                Timber.tag("DBG").d("barcodeScanner url=$uri")
                                // A URL ending in /K7M3PQ gives path K7M3PQ, which getBotId
                                // accepts whole.
                                val botId = getBotId(path)
                                if (botId != null) {
                                    _detectedBotId.postValue(Event(botId))
                                }
                            }
                        }
                    }
                }
            )
        }
    }
}
