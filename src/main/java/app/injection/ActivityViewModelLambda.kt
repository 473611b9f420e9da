/*
 * Returns, on each call, the activity's default view-model factory when kind is 0, and its
 * view-model store for any other kind.
 */
package app.injection

import androidx.activity.ComponentActivity

// Реализация Lambda выражения
class ActivityViewModelLambda(
    val owner: ComponentActivity,
    val kind: Int,
    ) : (() -> Any) {
        override fun invoke(): Any {
            if (kind == 0)
                return owner.defaultViewModelProviderFactory
            else
                return owner.viewModelStore
        }
    }
