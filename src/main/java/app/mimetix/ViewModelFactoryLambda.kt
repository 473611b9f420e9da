package app.mimetix

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// Every index behaves the same; it only tells the callers apart.
class ViewModelFactoryLambda(
  val fragment: Fragment,
  val ownerProducer: Lazy<ViewModelStoreOwner>,
  val index: Int
) : Function0<ViewModelProvider.Factory>, Lambda<ViewModelProvider.Factory>(0) {
  /**
   * The owner's default factory is preferred. The result is never null because the fragment always
   * supplies a factory.
   */
  override fun invoke(): ViewModelProvider.Factory {
    val factory: ViewModelProvider.Factory?
    val owner: ViewModelStoreOwner = ownerProducer.value
    // The safe cast gives null instead of throwing, so any ViewModelStoreOwner is accepted.
    val hasDefaults: HasDefaultViewModelProviderFactory? = owner as? HasDefaultViewModelProviderFactory
    factory = if (hasDefaults != null) hasDefaults.defaultViewModelProviderFactory else null
    // Fall back to the fragment's own factory when the owner provides none.
    if (factory != null) {
      return factory
    }
    return fragment.defaultViewModelProviderFactory
  }
}
