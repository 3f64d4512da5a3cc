/*
 * Layout that measures itself using the width spec for both dimensions.
 */
package com.galdelia.bot.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 正方形を保つ【縦横比を保つ】ためのレイアウト。
 * onMeasure{}でheightとwidthを一致させる。 //
 */
class SquareConstraintLayout @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attr, defStyle) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height spec is ignored: an EXACTLY 300px width is also measured as an EXACTLY 300px
        // height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

}
