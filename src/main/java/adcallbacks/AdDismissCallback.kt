package adcallbacks

import com.landetor.core.ads.AdsManager
import h4.EventViewModel

/** The splash's ad was closed (kind: which of the four show paths showed it): the start goes on. */
class AdDismissCallback(private val adsManager: AdsManager, private val kind: Int) : () -> Unit {
    override fun invoke() {
        EventViewModel.continueClicked.value = true
    }
}
