package customviews

import android.view.View
import android.view.animation.Animation
import com.landetor.classes.ui.customview.SectionChooser

/** Hides the section chooser once its sections have slid out. */
class SectionAnimationListener(private val chooser: SectionChooser) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        chooser.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
