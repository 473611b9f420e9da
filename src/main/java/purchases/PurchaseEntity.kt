package purchases

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One bought SKU as billing reported it: the user is premium while this table has a row. */
@Entity(tableName = "purchases")
data class PurchaseEntity(@PrimaryKey val sku: String, val timeOfPurchase: Long, val purchaseState: Int)
