package app.navigation2

import android.view.MenuItem
import androidx.fragment.app.w0_2
import androidx.lifecycle.g0_2
import ka.d_2
import l1.x_2

/**
 * The isOnFirstFragment ref is the same object BackStackChangedListener reads, so a change made
 * here is seen there.
 */
class NavItemSelectedListener(
    val footerItemClickHandler: Function1<MenuItem, Unit>,
    val fragmentManager: w0_2,
    val fragmentTags: android.util.SparseArray<String>,
    val selectedTagRef: kotlin.jvm.internal.Ref.ObjectRef<String>,
    val firstFragmentTag: String?,
    val isOnFirstFragment: kotlin.jvm.internal.Ref.BooleanRef,
    val navController: g0_2<x_2>
) : d_2
