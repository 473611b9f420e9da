package app.mimetix

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// Every index behaves the same; it only tells the callers apart.
class ViewModelStoreLambda(val ownerProducer: Lazy<ViewModelStoreOwner>, val index: Int) :
  Function0<ViewModelStore>, Lambda<ViewModelStore>(0) {
  /**
   * Reading the Lazy resolves the owner on first call, and later calls reuse that owner.
   */
  override fun invoke(): ViewModelStore {
    return ownerProducer.value.viewModelStore
  }
}
