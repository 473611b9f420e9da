/*
 * Room database whose only DAO reads and writes stored purchases.
 */
package db

import androidx.room.RoomDatabase
import purchases.PurchaseDao

abstract class PurchasesDatabase : RoomDatabase() {
    abstract fun purchaseDao(): PurchaseDao
}
