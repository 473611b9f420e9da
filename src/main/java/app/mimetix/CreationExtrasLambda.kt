/*
 * Supplies the creation extras for building a view model, read from a lazily resolved store owner.
 */
package app.mimetix

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// Every index behaves the same; it only tells the callers apart.
class CreationExtrasLambda(val ownerProducer: Lazy<ViewModelStoreOwner>, val index: Int) :
  Function0<CreationExtras>, Lambda<CreationExtras>(0) {
  override fun invoke(): CreationExtras {
    // Reading the lazy value resolves the owner on the first call, and later calls reuse it.
    val owner: ViewModelStoreOwner = ownerProducer.value
    val hasDefaults: HasDefaultViewModelProviderFactory? = owner as? HasDefaultViewModelProviderFactory
    // An owner without a default factory yields CreationExtras.Empty, so the result is never null.
    return if (hasDefaults != null) hasDefaults.defaultViewModelCreationExtras else CreationExtras.Empty
  }
}
