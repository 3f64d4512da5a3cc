/*
 * Builds the chat tab from three arguments, creates its view model with them, and binds both the
 * fragment and the view model into the layout. Message lists reach it as one-shot events from the
 * view model and are handed to the adapter. The adapter is rebuilt whenever the view model's TTS
 * flag no longer matches the flag it was made with. Recording and text-to-speech both go through
 * VoiceRecordBottomSheetDialog, shown as a child fragment, and its sent result clears the text
 * box.
 */
package com.galdelia.bot.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.galdelia.bot.databinding.FragmentMessageBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The chat tab: the messages of one bot, with the footer to record a voice message or type a text
 * to be spoken. botId is the device id.
 */
class MessageFragment : Fragment() {
    private lateinit var binding: FragmentMessageBinding
    private lateinit var adapter: MessageListRecyclerViewAdapter

    /**
     * The arguments are read lazily, when the view model factory first runs in onCreateView. They
     * must therefore be set through newInstance before then, and a missing botId throws
     * IllegalArgumentException at that point.
     */
    private val uid by lazy { requireArguments().getLong(ARG_UID) }
    private val botId by lazy { requireArguments().getString(ARG_BOT_ID) ?: throw IllegalArgumentException() }
    private val isTalk by lazy { requireArguments().getBoolean(ARG_IS_TALK) }

    private val viewModel: MessageViewModel by viewModel { parametersOf(uid, botId, isTalk) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMessageBinding.inflate(inflater, container, false)
        binding.fragment = this
        binding.viewModel = viewModel
        // The view lifecycle owner lets the layout's LiveData bindings stop with the view rather
        // than with the fragment.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setAdapter()
        // stackFromEnd anchors the list to the bottom, so a short list sits at the bottom and the
        // view opens at the last item.
        binding.messageList.layoutManager = LinearLayoutManager(requireContext()).apply { stackFromEnd = true }

        // A pull refetches. The spinner is turned off only when data or an API failure arrives.
        binding.reload.setOnRefreshListener { viewModel.fetch() }

        // The view model's text always mirrors the box, as an empty string rather than null.
        binding.ttsEditText.doAfterTextChanged { viewModel.text.value = it?.toString() ?: "" }
        binding.ttsEditText.setOnFocusChangeListener { _, hasFocus -> viewModel.editBoxFocused.value = hasFocus }

        viewModel.data.observe(viewLifecycleOwner) { event ->
            val (shareList, messages) = event.getContentIfNotHandled() ?: return@observe
            binding.reload.isRefreshing = false
            // The rows take the TTS flag as it stands now: it may have arrived after the adapter was made.
            if (adapter.enableSttTts != viewModel.enableSttTts) setAdapter()
            adapter.submit(shareList, messages)
        }
        // The flag may come while the chat loads, when ttsMode keeps the buttons as they are.
        viewModel.progress.observe(viewLifecycleOwner) { if (it == false) viewModel.ttsMode() }
        // A failure stops the refresh spinner and shows the message as a short toast.
        viewModel.apiFailed.observe(viewLifecycleOwner) { event ->
            val message = event.getContentIfNotHandled() ?: return@observe
            binding.reload.isRefreshing = false
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        }

        // A text sent as speech is cleared from the box.
        childFragmentManager.setFragmentResultListener(VoiceRecordBottomSheetDialog.RESULT_SENT, viewLifecycleOwner) { _, result ->
            if (result.getBoolean(VoiceRecordBottomSheetDialog.ARG_IS_TTS_MODE)) {
                // setText("") also fires doAfterTextChanged, so the view model's text becomes
                // empty too. clearFocus then sets editBoxFocused to false through the focus
                // listener.
                binding.ttsEditText.setText("")
                binding.ttsEditText.clearFocus()
            }
        }
    }

    /**
     * Replaces the adapter outright, because the TTS flag is passed only at construction. Tapping
     * a message opens AudioPlayDialog with that message's media id, sender, photo and duration,
     * and the bot id is used for both botId and did. An icon string that is not a number becomes
     * 0.
     */
    private fun setAdapter() {
        adapter = MessageListRecyclerViewAdapter(requireContext(), botId, viewModel.enableSttTts) { message ->
            AudioPlayDialog.newInstance(
                mediaId = message.id,
                uid = message.uid,
                photoFile = message.photo,
                botId = botId,
                icon = message.icon.toIntOrNull() ?: 0,
                did = botId,
                second = message.duration
            ).show(childFragmentManager, AudioPlayDialog::class.java.simpleName)
        }
        binding.messageList.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // onResume and onPause are passed straight to the view model.
        viewModel.onResume()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    fun onClickRecord() {
        // A recording needs no text, so the sheet opens in voice mode.
        VoiceRecordBottomSheetDialog.newInstance(did = botId, text = null, isTtsMode = false)
            .show(childFragmentManager, VoiceRecordBottomSheetDialog::class.java.simpleName)
    }

    fun onClickText() {
        val text = viewModel.text.value
        // Null, empty or whitespace-only text opens nothing.
        if (text.isNullOrBlank()) return
        // The text goes to the sheet untrimmed, as typed.
        VoiceRecordBottomSheetDialog.newInstance(did = botId, text = text, isTtsMode = true)
            .show(childFragmentManager, VoiceRecordBottomSheetDialog::class.java.simpleName)
    }

    /**
     * Only the uid, the device id and the talk flag are kept; this tab reads none of the other
     * arguments.
     */
    companion object {
        private const val ARG_UID = "uid"
        private const val ARG_BOT_ID = "botId"
        private const val ARG_IS_TALK = "isTalk"

        fun newInstance(
            uid: Long,
            botId: String,
            isLocation: Boolean,
            isChatRoom: Boolean,
            photoFile: String,
            name: String,
            icon: Int,
            isPhoto: Boolean,
            isTalk: Boolean
        ): MessageFragment {
            return MessageFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_UID, uid)
                    putString(ARG_BOT_ID, botId)
                    putBoolean(ARG_IS_TALK, isTalk)
                }
            }
        }
    }
}
