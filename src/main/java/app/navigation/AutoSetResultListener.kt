package app.navigation

import android.os.Bundle
import com.landetor.core.download.SetAsType
import com.landetor.ringtones.ui.fragments.SingleRingtoneFragment

class AutoSetResultListener(private val fragment: SingleRingtoneFragment): Function2<String, Bundle, Unit> {
    override fun invoke(requestKey: String, bundle: Bundle) {
        // requestKey is ignored. Without autoSetAction nothing happens, and valueOf throws for a
        // name that is not in SetAsType.
        bundle.getString("autoSetAction")?.let {
            val action = SetAsType.valueOf(it)
            fragment.handleSetAs(action)
        }
    }
}
