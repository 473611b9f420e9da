package y3

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle

/** An in-app notification view that a screen sets up with its lifecycle. */
abstract class BaseNotifView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {
    abstract fun setUpNotifView(lifecycle: Lifecycle)
}
