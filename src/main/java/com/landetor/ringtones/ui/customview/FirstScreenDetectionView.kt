/*
 * A ConstraintLayout that writes debug log entries when it is built and each time its window gains
 * or loses focus.
 */
package com.landetor.ringtones.ui.customview

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import ph.Logger

class FirstScreenDetectionView @JvmOverloads constructor(
    context: Context,
    attrs:AttributeSet?
) : ConstraintLayout(context, attrs) {



    init {
        // The tag is set to the class's full name before the first debug entry, so every entry
        // from this view carries it.
        Logger.tag(FirstScreenDetectionView::class.java.name)
        Logger.debug()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        // The superclass is called first so the usual focus handling runs whatever gets logged.
        super.onWindowFocusChanged(hasWindowFocus)

        if (hasWindowFocus) {
            Logger.debug()
        } else {
            Logger.debug()
        }
    }
}
