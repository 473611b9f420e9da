/*
 * Implements the purchase table's access over Room: inserts use a prepared INSERT OR REPLACE
 * statement inside a transaction, and reads return LiveData that requeries the table whenever it
 * changes.
 */
package purchases;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The Room implementation of PurchaseDao. */
public final class PurchaseDao_Impl implements PurchaseDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PurchaseEntity> __insertionAdapterOfPurchaseEntity;

  public PurchaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPurchaseEntity = new EntityInsertionAdapter<PurchaseEntity>(__db) {
      @Override
      public String createQuery() {
        // A row whose sku already exists is replaced, so each sku has at most one row.
        return "INSERT OR REPLACE INTO `purchases` (`sku`,`timeOfPurchase`,`purchaseState`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PurchaseEntity value) {
        // Positions 1 to 3 follow the column order of the statement above.
        stmt.bindString(1, value.getSku());
        stmt.bindLong(2, value.getTimeOfPurchase());
        stmt.bindLong(3, value.getPurchaseState());
      }
    };
  }

  @Override
  public void insert(final PurchaseEntity purchase) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPurchaseEntity.insert(purchase);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<PurchaseEntity>> getAll() {
    // Room reruns the query whenever the purchases table is invalidated while the LiveData is
    // active; false runs the query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"purchases"}, false, new Callable<List<PurchaseEntity>>() {
      @Override
      public List<PurchaseEntity> call() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `purchases`", 0);
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<PurchaseEntity> _result = new ArrayList<PurchaseEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Columns are found by name, so a missing column throws rather than reading the wrong
            // field.
            _result.add(new PurchaseEntity(_cursor.getString(_cursor.getColumnIndexOrThrow("sku")),
                _cursor.getLong(_cursor.getColumnIndexOrThrow("timeOfPurchase")),
                _cursor.getInt(_cursor.getColumnIndexOrThrow("purchaseState"))));
          }
          return _result;
        } finally {
          // Done in finally, so an exception while reading still closes the cursor and releases
          // the pooled statement.
          _cursor.close();
          _statement.release();
        }
      }
    });
  }
}
