/*
 * Hosts the bot list screen. onCreateView binds the layout to this fragment and BoTViewModel and
 * feeds the view model's list into a BoTRecyclerViewAdapter. Card taps go to the host's listener,
 * the profile and mode sheets or the notification settings activity. onStart and onStop are
 * forwarded to the view model, and while the view is at least STARTED the admin notification flow
 * drives the footer banner.
 */
package com.galdelia.bot.bot

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.galdelia.bot.BaseFragment
import com.galdelia.bot.R
import com.galdelia.bot.api.model.AdminNotificationModel
import com.galdelia.bot.databinding.FragmentBotListBinding
import com.galdelia.bot.pairing.DevicePairingSelectBottomSheetDialog
import com.galdelia.bot.profile.ProfileActivity
import com.galdelia.bot.support.SupportManageActivity
import com.galdelia.bot.util.setVerticalPaddingInsets
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * ボットの一覧。表示中は15秒毎に更新し、下に引くと更新する。 //
 * フッターに管理者のお知らせを出す。 //
 */
class BoTFragment : BaseFragment() {

    /**
     * Implemented by the host activity. Card data arrives flattened, with empty strings standing
     * in for a missing name, photo file or bot id.
     */
    interface OnBoTFragmentInteractionListener {
        fun onFrontCardClick(
            name: String, did: String?, photoFile: String, botId: String,
            icon: Int, isPhoto: Boolean
        )
    }

    private val viewModel: BoTViewModel by viewModel()

    private var listener: OnBoTFragmentInteractionListener? = null

    private lateinit var binding: FragmentBotListBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface leaves listener null, and front-card taps
        // then do nothing.
        listener = context as? OnBoTFragmentInteractionListener
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment holds no reference to the activity it has left.
        listener = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBotListBinding.inflate(inflater, container, false)
        binding.fragment = this
        binding.viewModel = viewModel
        // With a lifecycle owner set, the layout's LiveData expressions update while the view
        // lives and stop with it.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.root.setVerticalPaddingInsets(applyTop = true, applyBottom = true)

        // The two sheets get an empty did when the bot has none, while the notification activity
        // receives did as it is, possibly null.
        val adapter = BoTRecyclerViewAdapter(
            onFrontCardClick = { bot ->
                listener?.onFrontCardClick(
                    bot.name ?: "", bot.did, bot.photoFile ?: "", bot.botid ?: "",
                    bot.icon, bot.isPhoto
                )
            },
            onClickProfile = { bot ->
                DeviceProfileBottomSheetDialog.newInstance(bot.did ?: "")
                    .show(childFragmentManager, DeviceProfileBottomSheetDialog.TAG)
            },
            onClickMode = { bot ->
                DeviceModeBottomSheetDialog.newInstance(bot.did ?: "", bot.countryCode)
                    .show(childFragmentManager, DeviceModeBottomSheetDialog.TAG)
            },
            onClickNotification = { bot ->
                startActivity(Intent(requireContext(), BoTNotificationSettingsActivity::class.java)
                    .putExtra(BoTNotificationSettingsActivity.EXTRA_BOT_DEVICE_ID, bot.did))
            }
        )
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = adapter

        // Observed with viewLifecycleOwner so an old view's observer is removed when that view is
        // destroyed.
        viewModel.list.observe(viewLifecycleOwner) { adapter.submitList(it) }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled whenever the view drops below STARTED and restarted on
            // return, so the banner is only updated while visible.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.updateNotification.collect { showAdminNotification(it) }
            }
        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onStop() {
        // Paired with onStart, so each visible period of the fragment is bracketed for the view
        // model.
        viewModel.onStop()
        super.onStop()
    }

    /**
     * お知らせがなければフッターを隠す。 //
     */
    private fun showAdminNotification(notification: AdminNotificationModel?) {
        val banner = binding.footer.findViewById<View>(R.id.admin_notification)
        // A notice whose enabled flag is false is hidden just like a missing one.
        if (notification == null || !notification.enabled) {
            banner.visibility = View.GONE
            return
        }
        banner.visibility = View.VISIBLE
        // A notice without a colour takes the banner's own, not the last one shown.
        banner.setBackgroundColor(notification.backgroundColorString.let {
            // A non-empty string goes to Color.parseColor, which reads forms such as #RRGGBB and
            // #AARRGGBB.
            if (it.isEmpty()) ContextCompat.getColor(requireContext(), R.color.admin_notification_background) else Color.parseColor(it)
        })
        banner.findViewById<TextView>(R.id.admin_notification_title).text = notification.title
        banner.findViewById<TextView>(R.id.admin_notification_body).text = notification.body
        banner.findViewById<TextView>(R.id.admin_notification_button).apply {
            text = notification.buttonLabel
            // An empty url hides the button, so its click only fires when there is a url to open.
            visibility = if (notification.url.isEmpty()) View.GONE else View.VISIBLE
            setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(notification.url)))
            }
        }
        banner.findViewById<View>(R.id.admin_notification_close).apply {
            visibility = if (notification.closeButtonHidden) View.GONE else View.VISIBLE
            setOnClickListener {
                // The banner is hidden at once rather than waiting for the flow's next value.
                viewModel.closeAdminNotification(notification.id)
                banner.visibility = View.GONE
            }
        }
    }

    fun onClickAddBot() {
        // Shown on childFragmentManager so the sheet belongs to this fragment.
        DevicePairingSelectBottomSheetDialog.newInstance()
            .show(childFragmentManager, "DevicePairingSelect")
    }

    fun onClickProfile() {
        startActivity(Intent(requireContext(), ProfileActivity::class.java))
    }

    fun onClickSupport() {
        startActivity(Intent(requireContext(), SupportManageActivity::class.java))
    }
}
