/*
 * Reads every stored purchase as LiveData and inserts one purchase row.
 */
package purchases

import androidx.lifecycle.LiveData

interface PurchaseDao {
    fun getAll(): LiveData<List<PurchaseEntity>>

    fun insert(purchase: PurchaseEntity)
}
