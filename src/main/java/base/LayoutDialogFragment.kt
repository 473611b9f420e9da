package base

import androidx.fragment.app.DialogFragment

/** A dialog whose content is a plain layout. */
open class LayoutDialogFragment(layoutId: Int) : DialogFragment(layoutId)
