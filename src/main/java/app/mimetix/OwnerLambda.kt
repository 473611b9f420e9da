package app.mimetix

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// Every index behaves the same; it only tells the callers apart.
class OwnerLambda(val index: Int, val producer: Function0<out Any>) :
  Function0<ViewModelStoreOwner>, Lambda<ViewModelStoreOwner>(0) {
  /**
   * Throws ClassCastException when the producer returns something that is not a
   * ViewModelStoreOwner.
   */
  override fun invoke(): ViewModelStoreOwner {
    return producer.invoke() as ViewModelStoreOwner
  }
}
