/*
 * Calls ownerProvider on every invocation and returns whichever owner it produces.
 */
package app.ui

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProviderLambda(val index: Int, val ownerProvider: () -> ViewModelStoreOwner) : Function0<ViewModelStoreOwner> {
    override fun invoke() = ownerProvider()
}
