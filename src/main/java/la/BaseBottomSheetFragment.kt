package la

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Base of the modules' bottom sheets (the permissions sheets). */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment()
