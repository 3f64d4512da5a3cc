/*
 * Maps between NumberPicker values and a days-back index by subtracting from maxValue.
 */
package com.galdelia.bot.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

/**
 * A picker over the days of the history, listed oldest first, so that the last value is today.
 * Its days index counts days back from today: 0 is today, 1 yesterday.
 */
class DaysStringPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NumberPicker(context, attrs) {

    /**
     * With maxValue 6, value 6 gives index 0 (today) and value 4 gives index 2.
     */
    val daysIndex: Int
        get() = maxValue - value

    fun setValueByDaysIndex(daysIndex: Int) {
        value = maxValue - daysIndex
    }
}
