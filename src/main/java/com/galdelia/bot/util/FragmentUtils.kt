/*
 * Both helpers build one transaction on the given manager and commit it at once: addFragment
 * layers the fragment over what the container already holds, while transitionFragment swaps that
 * content and makes the swap undoable only when a tag is given.
 */
package com.galdelia.bot.util

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Adds the fragment into the container without a back stack entry.
 */
fun addFragment(fragmentManager: FragmentManager, @IdRes containerId: Int, fragment: Fragment) {
    // commit() only schedules the change, and it throws IllegalStateException once the manager has
    // saved its state.
    fragmentManager.beginTransaction()
        .add(containerId, fragment)
        .commit()
}

/**
 * Replaces what the container shows with the fragment. With a tag the transaction also goes on
 * the back stack under that name, so back returns to the previous fragment.
 */
fun transitionFragment(
    fragmentManager: FragmentManager,
    @IdRes containerId: Int,
    fragment: Fragment,
    tag: String? = null
) {
    fragmentManager.beginTransaction().apply {
        replace(containerId, fragment, tag)
        if (tag != null) {
            addToBackStack(tag)
        }
    }.commit()
}
