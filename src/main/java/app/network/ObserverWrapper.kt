/*
 * Relays one observed value in one of two ways, chosen by kind. Kind 0 lets a value through to the
 * wrapped observer only while the source's flag is set. Any other kind wraps a native ad state
 * together with its item and hands it to the banner loader's live data.
 */
package app.network

import androidx.lifecycle.f0_2
import androidx.lifecycle.h0_2
import com.landetor.core.ads.nativeads.BaseNativeAd.NativeAdState
import java.util.concurrent.atomic.AtomicBoolean
import app.ads.BannerAdsLoader
import app.ads.NativeAdItem
import app.ads.NativeAdUpdate

class ObserverWrapper(
    private val kind: Int,
    private val target: Any,
    private val extra: Any
) : h0_2<Any?> {

    override fun a(value: Any?) {
        when (this.kind) {
            0 -> {
                val liveData = this.target as f0_2<Any?>
                val observer = this.extra as h0_2<Any?>
                // compareAndSet clears the flag in the same step that tests it, so each time the
                // flag is set exactly one delivery passes, even with several wrappers.
                if ((liveData.m as AtomicBoolean).compareAndSet(true, false)) {
                    observer.a(value)
                }
            }
            else -> {
                val loader = this.target as BannerAdsLoader
                val baseNativeAd = this.extra as NativeAdItem
                val state = value as NativeAdState
                loader.adLiveData.i(NativeAdUpdate(baseNativeAd, state))
            }
        }
    }
}
