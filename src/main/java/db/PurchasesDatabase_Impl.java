/*
 * Implements PurchasesDatabase over Room's open helper. createOpenHelper hands Room a version 1
 * delegate that creates, drops and validates the single purchases table, keyed by sku. The
 * invalidation tracker watches that table so Room's observers learn of writes. clearAllTables
 * empties the table, and purchaseDao lazily builds one shared DAO. Room calls the open helper and
 * tracker factories itself while it builds the database.
 */
package db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import purchases.PurchaseDao;
import purchases.PurchaseDao_Impl;

/** The Room implementation of PurchasesDatabase: one table, purchases. */
public final class PurchasesDatabase_Impl extends PurchasesDatabase {
  private volatile PurchaseDao _purchaseDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // On open, RoomOpenHelper compares the identity hash stored in room_master_table with the
    // hashes passed below, so the table definitions and those hashes must change together.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // sku is the primary key, so each sku has at most one row, and all three columns are NOT
        // NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `purchases` (`sku` TEXT NOT NULL, `timeOfPurchase` INTEGER NOT NULL, `purchaseState` INTEGER NOT NULL, PRIMARY KEY(`sku`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one hash row, however often tables
        // are created.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7c1e4b2d9a3f58e6b0d2c4a6e8f1b3d5')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only the purchases table is dropped; the master table row stays.
        db.execSQL("DROP TABLE IF EXISTS `purchases`");
      }

      @Override
      protected void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The database is stored before the tracker is initialized, because the tracker sets
        // itself up on this open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      @NonNull
      protected RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // The expected columns must match the on-disk table by name, type, not-null flag and
        // primary-key position (sku 1, the others 0); any difference fails validation with both
        // descriptions.
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(3);
        _columns.put("sku", new TableInfo.Column("sku", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("timeOfPurchase", new TableInfo.Column("timeOfPurchase", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("purchaseState", new TableInfo.Column("purchaseState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _info = new TableInfo("purchases", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(db, "purchases");
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "purchases(purchases.PurchaseEntity).\n"
              + " Expected:\n" + _info + "\n Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7c1e4b2d9a3f58e6b0d2c4a6e8f1b3d5", "2f8a6c4e0b1d3f5a7c9e1b3d5f7a9c0e");
    return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build());
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so purchases is the only tracked table.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "purchases");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `purchases`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally, so a failing delete is rolled back rather than left open.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so compaction runs only once none is active,
      // after the WAL checkpoint.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PurchaseDao purchaseDao() {
    // Double-checked locking: the volatile read skips the lock once the DAO exists, and the second
    // check under the lock stops two racing threads from each making one.
    if (_purchaseDao != null) {
      return _purchaseDao;
    }
    synchronized (this) {
      if (_purchaseDao == null) {
        _purchaseDao = new PurchaseDao_Impl(this);
      }
      return _purchaseDao;
    }
  }
}
