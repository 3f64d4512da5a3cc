/*
 * Shows the stored API base URL override in an edit box and lets the user save a new one, clear
 * both overrides, or leave. It reads and writes only through DebugViewModel, which passes the work
 * on to DebugSettings.
 */
package com.galdelia.bot.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galdelia.bot.databinding.FragmentDebugViewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Enter the API base URL to use instead of the built-in one: save keeps it, clear goes back to
 * the built-in one, close leaves.
 */
class DebugViewFragment : Fragment() {

    private lateinit var binding: FragmentDebugViewBinding

    private val viewModel: DebugViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDebugViewBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The box starts with the saved override, or empty when none is stored.
        binding.mailEdit.setText(viewModel.apiUrl(requireContext()))
        binding.save.setOnClickListener {
            viewModel.save(requireContext(), binding.mailEdit.text.toString())
            // Saving ends the host activity, not just this fragment.
            requireActivity().finish()
        }
        binding.clear.setOnClickListener {
            // Clearing keeps the screen open and only empties the box, so a later save stores
            // whatever is typed next.
            viewModel.clear(requireContext())
            binding.mailEdit.setText("")
        }
        binding.close.setOnClickListener { requireActivity().finish() }
    }

    companion object {
        fun newInstance() = DebugViewFragment()
    }
}
