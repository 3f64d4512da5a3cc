/*
 * Lays out a RecyclerView and collects the text of every TextView under it, depth first.
 */
package com.galdelia.bot.entry

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf

/** The texts a list shows once laid out. */
internal fun RecyclerView.shownTexts(): List<String> {
    // Zero specs are UNSPECIFIED, so the list measures to its full content height before layout at
    // width 1080.
    measure(0, 0)
    layout(0, 0, 1080, measuredHeight)
    return textsOf(this)
}

internal fun textsOf(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) }
    else -> emptyList()
}
