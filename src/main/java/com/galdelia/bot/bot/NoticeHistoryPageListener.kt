/*
 * Page listener that relabels the dialog's positive button while the pager scrolls: the first page
 * shows a today label and any other page shows a next-day label.
 */
package com.galdelia.bot.bot

import androidx.viewpager.widget.ViewPager

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.galdelia.bot.R

class NoticeHistoryPageListener internal constructor(private val dialog: MaterialDialog) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        dialog.setActionButton(DialogAction.POSITIVE, if (position == 0) R.string.today else R.string.next_day)
    }

    /**
     * Selection and scroll-state changes need no handling because the label is set on every
     * scroll.
     */
    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
