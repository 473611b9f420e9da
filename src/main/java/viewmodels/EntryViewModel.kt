package viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.billing.BillingRepository
import com.landetor.core.database.ringtones.repository.RingtonesRepository
import com.landetor.core.network.NetworkService

/** The splash's view model: what EntryActivityFragment hands it, and the premium state it observes. */
class EntryViewModel : ViewModel() {
    lateinit var inAppHelper: BillingRepository
    lateinit var networkService: NetworkService
    lateinit var ringtonesRepository: RingtonesRepository
    lateinit var isUserPremium: LiveData<Boolean>
}
