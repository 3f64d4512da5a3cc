/*
 * Shifts a view's vertical margins or padding by the system bar insets by installing a
 * window-insets listener on it. The listener adds the status-bar top inset or the navigation-bar
 * bottom inset to the value the view had when the function was called. Those starting values are
 * captured once, so repeated inset dispatches never stack offsets. Each listener returns the
 * insets unchanged.
 */
package com.galdelia.bot.util

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

fun View.setVerticalMarginInsets(
    applyTop: Boolean = false,
    applyBottom: Boolean = false,
    withBottomNavigation: Boolean = false,
    withKeyboard: Boolean = false
) {
    // Captured before the listener is set, so each dispatch starts from the original margin rather
    // than an already enlarged one; a view without margin params starts from 0.
    val initialTopMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
    val initialBottom =
        (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0

    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
        val mlp = layoutParams as ViewGroup.MarginLayoutParams?

        if (applyTop) {
            // Example: an initial top margin of 8 plus a 24 status-bar inset gives 32.
            val value = initialTopMargin + insets.getInsets(
                WindowInsetsCompat.Type.statusBars()).top

            // Layout params are reassigned only when the value changes, which avoids requesting a
            // layout on every dispatch.
            if (mlp?.topMargin != value) {
                val params = layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = value
                layoutParams = params
            }
        }

        if (applyBottom) {
            var value = initialBottom + insets.getInsets(
                WindowInsetsCompat.Type.navigationBars()).bottom

            val imeBottom = insets.getInsets(
                WindowInsetsCompat.Type.ime()).bottom

            // While the keyboard is shown, its inset replaces the whole bottom value, dropping the
            // initial margin and navigation inset; for example, initial 16, navigation 48 and
            // keyboard 300 give 300.
            if (withKeyboard && imeBottom > 0) {
                value = imeBottom
            }

            if (mlp?.bottomMargin != value) {
                val params = layoutParams as ViewGroup.MarginLayoutParams
                params.bottomMargin = value
                layoutParams = params
            }
        }
        insets
    }
}

fun View.setVerticalPaddingInsets(
    applyTop: Boolean = false,
    applyBottom: Boolean = false,
    withBottomNavigation: Boolean = false
) {
    // Read once here so later dispatches add insets to the original padding; e.g. padding 12 plus
    // a 48 navigation inset gives 60 each time.
    val initialTop = paddingTop
    val initialBottom = paddingBottom

    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
        if (applyTop) {
            val value = initialTop + insets.getInsets(
                WindowInsetsCompat.Type.statusBars()).top

            if (paddingTop != value) {
                // Only the top is replaced; the other three sides keep their current values.
                setPadding(paddingLeft, value, paddingRight, paddingBottom)
            }
        }

        if (applyBottom) {
            val value = initialBottom + insets.getInsets(
                WindowInsetsCompat.Type.navigationBars()).bottom
            if (paddingBottom != value) {
                setPadding(paddingLeft, paddingTop, paddingRight, value)
            }
        }
        insets
    }
}
