/*
 * Builds each page's view in code when ViewPager asks for it and removes it again in destroyItem.
 * The view itself serves as the page key, which is why isViewFromObject compares by identity. An
 * empty list gives a pager with no pages.
 */
package com.galdelia.bot.ui.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.viewpager.widget.PagerAdapter

/**
 * Pages of a notice dialog, each an image above its message.
 */
class CustomPagerAdapter(
    private val context: Context?,
    private val pages: List<DialogData>
) : PagerAdapter() {

    data class DialogData(@DrawableRes val imageRes: Int, @StringRes val messageRes: Int)

    override fun getCount(): Int = pages.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = pages[position]
        // A null context passed in falls back to the pager's own.
        val context = context ?: container.context
        val view = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            // Height 0 with weight 1 gives the image whatever height the wrapped message leaves,
            // and adjustViewBounds keeps its aspect ratio.
            addView(ImageView(context).apply {
                setImageResource(page.imageRes)
                adjustViewBounds = true
            }, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f
            ))
            addView(TextView(context).apply {
                setText(page.messageRes)
                gravity = Gravity.CENTER
            }, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ))
        }
        // ViewPager expects instantiateItem to add the view to the container itself.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
