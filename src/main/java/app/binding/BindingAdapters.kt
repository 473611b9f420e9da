package app.binding

import android.widget.TextView

/** Binding adapters of the wallpapers layouts. */
object BindingAdapters {
    @JvmStatic
    fun bindText(view: TextView, text: String?) {
        view.text = text
    }
}
