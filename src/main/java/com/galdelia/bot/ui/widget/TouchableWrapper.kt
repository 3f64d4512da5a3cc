/*
 * Reports touches to the context before normal dispatch and returns dispatch's own result, so the
 * report never consumes or blocks a touch.
 */
package com.galdelia.bot.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * A frame that tells its activity, when the activity listens, of every touch inside it before its
 * children (a map, for example) handle it.
 */
class TouchableWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface TouchEventListener {
        fun onDrag(event: MotionEvent?)
        fun onTouch(down: Boolean)
    }

    /**
     * Nothing is reported unless the context itself implements the listener.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        (context as? TouchEventListener)?.let { listener ->
            when (ev?.actionMasked) {
                MotionEvent.ACTION_DOWN -> listener.onTouch(true)
                MotionEvent.ACTION_MOVE -> listener.onDrag(ev)
                // CANCEL counts as a lift, so the listener is never left in the down state; other
                // actions are ignored.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> listener.onTouch(false)
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
