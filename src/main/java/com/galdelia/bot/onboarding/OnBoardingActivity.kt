/*
 * Shows a four-page introduction to users who are neither logged in nor marked as having seen it,
 * and otherwise forwards straight to MainActivity. onCreate first syncs the stored app language
 * with the locale, then picks the path. The adapter inflates one static layout per page, while a
 * page-change callback owns the chrome around the pager: indicator dots, message text, the next
 * button's label and button visibility. The onClick* handlers move the pager or leave for
 * MainActivity, LoginActivity or the account creation URL.
 */
package com.galdelia.bot.onboarding

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.galdelia.bot.MainActivity
import com.galdelia.bot.R
import com.galdelia.bot.api.ApiSettings
import com.galdelia.bot.databinding.ActivityOnBoardingBinding
import com.galdelia.bot.databinding.ItemOnBoardingFirstBinding
import com.galdelia.bot.databinding.ItemOnBoardingFourthBinding
import com.galdelia.bot.databinding.ItemOnBoardingSecondBinding
import com.galdelia.bot.databinding.ItemOnBoardingThirdBinding
import com.galdelia.bot.login.LoginActivity
import com.galdelia.bot.settings.Settings
import com.galdelia.bot.util.setVerticalMarginInsets
import java.util.Locale

class OnBoardingActivity : AppCompatActivity() {
    private lateinit var binding: ActivityOnBoardingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate and before any content view is set, so the window is
        // already edge to edge when the layout inflates.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // Only when the user has not turned on the in-app language setting is the stored language
        // overwritten, on every launch, to follow the current locale.
        if (!Settings.isEnableAppLanguageSettings(this)) {
            // アプリの言語設定が有効でない場合はシステムの言語を設定する
            val appLocales: LocaleListCompat = AppCompatDelegate.getApplicationLocales()
            // getApplicationLocales is empty unless per-app locales are set, so [0] is null and
            // the device default language is used; e.g. a device in en-US stores "en".
            val tag = appLocales[0]?.language ?: Locale.getDefault().language
            Settings.setAppLanguageType(this, tag)
        }
        val isLogin = Settings.isLogin(this)
        // Both conditions must hold; a logged-in user, or one whose onboarding flag was saved by
        // onClickSample, goes straight to MainActivity and this activity finishes.
        if (isLogin.not() && Settings.isOnBoardingDisplay(this).not()) {
            binding = DataBindingUtil.setContentView(this, R.layout.activity_on_boarding)
            binding.container.setVerticalMarginInsets(true, true)
            initView()
        } else {
            Intent().also {
                it.setClass(this, MainActivity::class.java)
                startActivity(it)
            }
            finish()
        }
    }

    private fun initView() {
        // Sets the layout's activity variable so binding expressions can call the public onClick*
        // handlers below.
        binding.activity = this
        binding.onboardingPager.also { viewPager ->
            viewPager.adapter = OnBoardViewPagerAdapter(this)
                .also {
                    it.setHasStableIds(true)
                }
            // pageIndex values are used as adapter positions here, in the callback and in the
            // click handlers, so they must match the order of the adapter's viewType array.
            viewPager.currentItem = OnBoardingPage.FirstPage.pageIndex
            viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // Each branch sets only what its page changes, so state left by the previous page
            // persists; e.g. the third page restores the buttons and indicators that the fourth
            // page hides.
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    when (position) {
                        OnBoardingPage.FirstPage.pageIndex -> {
                            binding.indicator1.isSelected = true
                            binding.indicator2.isSelected = false
                            binding.indicator3.isSelected = false
                            binding.back.visibility = GONE
                            binding.onboardingMessage.text =
                                getString(R.string.onboarding_label_message_1)
                        }

                        OnBoardingPage.SecondPage.pageIndex -> {
                            binding.indicator1.isSelected = false
                            binding.indicator2.isSelected = true
                            binding.indicator3.isSelected = false
                            binding.back.visibility = VISIBLE
                            // Resets the label that the third page changes to its check text.
                            binding.nextButton.text =
                                getString(R.string.onboarding_button_next)
                            binding.onboardingMessage.text =
                                getString(R.string.onboarding_label_message_2)
                        }

                        OnBoardingPage.ThirdPage.pageIndex -> {
                            binding.indicator1.isSelected = false
                            binding.indicator2.isSelected = false
                            binding.indicator3.isSelected = true
                            binding.nextButton.text =
                                getString(R.string.onboarding_button_check)
                            binding.onboardingMessage.text =
                                getString(R.string.onboarding_label_message_3)
                            // Undoes setButtonVisibility(true) from the fourth page when the user
                            // returns to the third.
                            setButtonVisibility(false)
                            binding.indicatorLayout.visibility = VISIBLE
                        }

                        OnBoardingPage.FourthPage.pageIndex -> {
                            // INVISIBLE rather than GONE keeps the indicator row's space in the
                            // layout on the last page.
                            binding.indicatorLayout.visibility = INVISIBLE
                            setButtonVisibility(true)
                            binding.onboardingMessage.text =
                                getString(R.string.onboarding_label_message_4)
                        }
                    }
                }
            })
        }
    }

    /**
     * true shows the account actions (login, create account, sample) and hides back and next;
     * false does the reverse. Only the third and fourth page branches call it.
     */
    private fun setButtonVisibility(isLogin: Boolean) {
        if (isLogin) {
            binding.toLogin.visibility = VISIBLE
            binding.createAccount.visibility = VISIBLE
            binding.sample.visibility = VISIBLE
            binding.back.visibility = GONE
            binding.nextButton.visibility = GONE
        } else {
            binding.toLogin.visibility = GONE
            binding.createAccount.visibility = GONE
            binding.sample.visibility = GONE
            binding.back.visibility = VISIBLE
            binding.nextButton.visibility = VISIBLE
        }
    }

    /**
     * Serves four fixed page layouts, choosing each by its view type; the pages carry no data to
     * bind.
     */
    inner class OnBoardViewPagerAdapter(context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val inflater = LayoutInflater.from(context)
        private val viewType = arrayOf(
            OnBoardingPage.FirstPage,
            OnBoardingPage.SecondPage,
            OnBoardingPage.ThirdPage,
            OnBoardingPage.FourthPage
        )

        override fun getItemViewType(position: Int): Int {
            // The page's pageIndex is its view type, which onCreateViewHolder maps back to a
            // layout.
            return viewType[position].pageIndex
        }

        override fun getItemCount(): Int {
            return viewType.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == OnBoardingPage.FirstPage.pageIndex) {
                FirstPageViewHolder(
                    ItemOnBoardingFirstBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            } else if (viewType == OnBoardingPage.SecondPage.pageIndex) {
                SecondPageViewHolder(
                    ItemOnBoardingSecondBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            } else if (viewType == OnBoardingPage.ThirdPage.pageIndex) {
                ThirdPageViewHolder(
                    ItemOnBoardingThirdBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            } else if (viewType == OnBoardingPage.FourthPage.pageIndex) {
                FourthPageViewHolder(
                    ItemOnBoardingFourthBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )

            } else {
                // Any unknown view type falls back to the first page's layout instead of failing.
                FirstPageViewHolder(ItemOnBoardingFirstBinding.inflate(inflater, parent, false))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

        inner class FirstPageViewHolder(binding: ItemOnBoardingFirstBinding) :
            RecyclerView.ViewHolder(binding.root)

        inner class SecondPageViewHolder(binding: ItemOnBoardingSecondBinding) :
            RecyclerView.ViewHolder(binding.root)

        inner class ThirdPageViewHolder(binding: ItemOnBoardingThirdBinding) :
            RecyclerView.ViewHolder(binding.root)

        inner class FourthPageViewHolder(binding: ItemOnBoardingFourthBinding) :
            RecyclerView.ViewHolder(binding.root)
    }

    /**
     * Only this path saves the onboarding flag, so later launches skip onboarding; the login and
     * create account handlers leave it unsaved.
     */
    fun onClickSample() {
        Settings.saveOnBoardingDisplay(this, true)
        Intent().also {
            it.setClass(this, MainActivity::class.java)
            startActivity(it)
        }
        finish()
    }

    fun onClickBack() {
        // The third page goes to the second; any other page, including the second, goes to the
        // first. Back is shown by the second and third page branches and hidden by the first and
        // fourth.
        val index = when (binding.onboardingPager.currentItem) {
            OnBoardingPage.ThirdPage.pageIndex -> {
                OnBoardingPage.SecondPage.pageIndex
            }
            else -> {
                OnBoardingPage.FirstPage.pageIndex
            }
        }
        binding.onboardingPager.currentItem = index
    }

    fun onClickCreateAccount() {
        // Opens the account creation URL with ACTION_VIEW in whatever app handles it; this
        // activity stays open.
        val url = ApiSettings.getCreateAccountUrl(this)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    fun onClickLogin() {
        Intent().also {
            it.setClass(this, LoginActivity::class.java)
            // Marks the launch with the FROM_ON_BOARDING extra; this activity then finishes, so
            // Back does not return to it.
            it.putExtra("FROM_ON_BOARDING", true)
            startActivity(it)
        }
        finish()
    }

    fun onClickNext() {
        // Each page advances to the next, and the fourth leads to LastPage. If the pager already
        // reports LastPage, MainActivity starts without finishing this activity or saving the
        // flag.
        val index = when (binding.onboardingPager.currentItem) {
            OnBoardingPage.FirstPage.pageIndex -> {
                OnBoardingPage.SecondPage.pageIndex
            }

            OnBoardingPage.SecondPage.pageIndex -> {
                OnBoardingPage.ThirdPage.pageIndex
            }

            OnBoardingPage.ThirdPage.pageIndex -> {
                OnBoardingPage.FourthPage.pageIndex
            }

            OnBoardingPage.FourthPage.pageIndex -> {
                OnBoardingPage.LastPage.pageIndex
            }

            OnBoardingPage.LastPage.pageIndex -> {
                Intent().let {
                    it.setClass(this, MainActivity::class.java)
                    startActivity(it)
                    return
                }
            }

            else -> {
                // An unexpected position is treated like the fourth page and ends at LastPage.
                OnBoardingPage.LastPage.pageIndex
            }
        }
        if (index == OnBoardingPage.LastPage.pageIndex) {
            // Hiding the pager is the only effect of LastPage; currentItem is left unchanged.
            binding.onboardingPager.visibility = GONE
        } else {
            binding.onboardingPager.currentItem = index
        }
    }
}
