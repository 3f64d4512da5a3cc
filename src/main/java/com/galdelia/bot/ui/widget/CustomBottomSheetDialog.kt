/*
 * Bottom-sheet dialog that lets its content draw behind the system bars once it is attached to its
 * window. It also removes the system-window padding Material applies to its container and
 * coordinator views. Both lookups use ?. so a missing view is skipped.
 */
package com.galdelia.bot.ui.widget

import android.content.Context
import android.view.View
import androidx.annotation.StyleRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * BottomSheetDialogのカスタム。 //
 * EdgeToEdgeに対応。 //
 */
class CustomBottomSheetDialog(
    context: Context,
    @StyleRes theme: Int,
) : BottomSheetDialog(context, theme) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        window?.let { window ->
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
        // 下辺にパディングを入れないようにする。 //
        findViewById<View>(com.google.android.material.R.id.container)?.apply {
            fitsSystemWindows = false
            // Zeroes only the bottom padding on each inset dispatch and returns the insets
            // unchanged, so child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, 0)
                insets
            }
        }
        // システムウィンドウに合わせたパディングを入れないようにする。 //
        findViewById<View>(com.google.android.material.R.id.coordinator)?.apply {
            fitsSystemWindows = false
        }
    }

}
