/*
 * Holds one value and a flag that is set once and never cleared.
 */
package com.galdelia.bot.util

/**
 * Wraps a LiveData value that must be handled once, such as a dialog or a screen change, so that
 * an observer attached again after a configuration change does not handle it a second time.
 */
class Event<out T>(private val content: T) {

    /**
     * Readable, so an observer can check it without consuming the content; when two observers
     * share one LiveData, only the first to ask gets the content.
     */
    var hasBeenHandled = false
        private set

    /**
     * Returns the content the first time only; later calls return null.
     */
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }
}
