package app.billing.data

import android.content.Context
import androidx.lifecycle.LiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import purchases.PurchaseDao
import purchases.PurchaseEntity

/** The purchases that billing reported, kept in the "purchases_db" Room database. */
class PurchasesRepository(context: Context, private val purchaseDao: PurchaseDao) {
    val allPurchases: LiveData<List<PurchaseEntity>> = purchaseDao.getAll()

    suspend fun savePurchase(purchase: PurchaseEntity) = withContext(Dispatchers.IO) { purchaseDao.insert(purchase) }
}
