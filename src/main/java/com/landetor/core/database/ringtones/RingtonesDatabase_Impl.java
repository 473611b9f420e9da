/*
 * Room's concrete database for the five ringtone tables. createOpenHelper hands SQLite a delegate
 * that creates, drops, validates and opens the schema. The rest of the class wires invalidation
 * tracking, bulk clearing and the lazily built DAO. TABLES is the shared list of table names
 * behind dropping, validation, tracking and clearing. A new table therefore has to be added there
 * as well as to the CREATE statements.
 */
package com.landetor.core.database.ringtones;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RingtonesDatabase_Impl extends RingtonesDatabase {
  // Order matters: onValidateSchema pairs TABLES[i] with the i-th column map.
  private static final String[] TABLES = {"category_table", "category_names", "ringtone_table", "ringtone_favorites", "played_ringtones"};

  // Volatile, so the unlocked null check in getCategoryDao sees a fully built DAO that another
  // thread published.
  private volatile RingtonesDao _ringtonesDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // IF NOT EXISTS leaves existing tables and their rows untouched when this runs over them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `category_table` (`id` TEXT NOT NULL, `image_url` TEXT NOT NULL, `lock_type` INTEGER NOT NULL, `number_of_ringtones` INTEGER NOT NULL, `category_color` TEXT NOT NULL, `sorting_order` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // One name per (lang, catId) pair; catName is the only column here that may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `category_names` (`lang` TEXT NOT NULL, `catId` TEXT NOT NULL, `catName` TEXT, PRIMARY KEY(`lang`, `catId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ringtone_table` (`id` TEXT NOT NULL, `categoryID` TEXT NOT NULL, `name` TEXT NOT NULL, `ringtone_url` TEXT, `image_url` TEXT NOT NULL, `licence` TEXT NOT NULL, `licence_url` TEXT NOT NULL, `author` TEXT NOT NULL, `author_url` TEXT NOT NULL, `duration` TEXT NOT NULL, `listNumberIndicator` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ringtone_favorites` (`ringtoneId` TEXT NOT NULL, `favorite` INTEGER NOT NULL, PRIMARY KEY(`ringtoneId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `played_ringtones` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room keeps the schema identity hash in this fixed row. On later opens RoomOpenHelper
        // compares it with the first hash passed to its constructor below, so the two strings must
        // stay identical.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4b1c0e6f2d8a4d57a1f3c9e2b7d6a501')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only the five tables in TABLES are dropped; room_master_table is not in the list.
        for (String _table : TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
        }
        // mCallbacks is null when the builder registered none; registered callbacks hear of the
        // destructive migration only after the tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      protected void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The database is stored and the tracker set up before any callback runs.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes Room's FTS content-sync triggers before migrating; none of the tables created
        // above is an FTS table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      protected RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Fourth argument is the column's 1-based position in the primary key, 0 outside it; the
        // second is the type affinity that TableInfo.read reports back.
        final HashMap<String, TableInfo.Column> _columnsCategory = new HashMap<String, TableInfo.Column>(6);
        _columnsCategory.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("image_url", new TableInfo.Column("image_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("lock_type", new TableInfo.Column("lock_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("number_of_ringtones", new TableInfo.Column("number_of_ringtones", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("category_color", new TableInfo.Column("category_color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("sorting_order", new TableInfo.Column("sorting_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashMap<String, TableInfo.Column> _columnsCategoryNames = new HashMap<String, TableInfo.Column>(3);
        // lang is key position 1 and catId position 2, matching PRIMARY KEY(`lang`, `catId`);
        // swapping them fails validation.
        _columnsCategoryNames.put("lang", new TableInfo.Column("lang", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryNames.put("catId", new TableInfo.Column("catId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryNames.put("catName", new TableInfo.Column("catName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashMap<String, TableInfo.Column> _columnsRingtone = new HashMap<String, TableInfo.Column>(11);
        _columnsRingtone.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // The eight NOT NULL TEXT columns of ringtone_table share one shape, so a loop adds them;
        // ringtone_url (nullable) and listNumberIndicator (INTEGER) follow.
        for (String _name : new String[]{"categoryID", "name", "image_url", "licence", "licence_url", "author", "author_url", "duration"}) {
          _columnsRingtone.put(_name, new TableInfo.Column(_name, "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        _columnsRingtone.put("ringtone_url", new TableInfo.Column("ringtone_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRingtone.put("listNumberIndicator", new TableInfo.Column("listNumberIndicator", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashMap<String, TableInfo.Column> _columnsFavorites = new HashMap<String, TableInfo.Column>(2);
        _columnsFavorites.put("ringtoneId", new TableInfo.Column("ringtoneId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorites.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashMap<String, TableInfo.Column> _columnsPlayed = new HashMap<String, TableInfo.Column>(1);
        _columnsPlayed.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Entry i holds the expected columns of TABLES[i].
        final Map<String, TableInfo.Column>[] _columns = new Map[]{_columnsCategory, _columnsCategoryNames, _columnsRingtone, _columnsFavorites, _columnsPlayed};
        for (int _i = 0; _i < TABLES.length; _i++) {
          final TableInfo _info = new TableInfo(TABLES[_i], _columns[_i], new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
          final TableInfo _existing = TableInfo.read(db, TABLES[_i]);
          // Stops at the first table that differs. For example, a ringtone_table whose
          // ringtone_url were NOT NULL fails here, and the message names ringtone_table with both
          // descriptions.
          if (!_info.equals(_existing)) {
            return new RoomOpenHelper.ValidationResult(false, TABLES[_i] + ".\n"
                    + " Expected:\n" + _info + "\n"
                    + " Found:\n" + _existing);
          }
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4b1c0e6f2d8a4d57a1f3c9e2b7d6a501", "9d3e7b20c4f15a86e2b0d7c3a9f41e68");
    // A null config.name gives an in-memory database; the factory from the builder makes the real
    // helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views, so the tracker watches exactly the tables in TABLES.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, TABLES);
  }

  @Override
  public void clearAllTables() {
    // Rejects the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deletes rows, not tables, in one transaction, so either all five are emptied or none is;
      // favorites and played ringtones go too.
      for (String _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failed delete. The checkpoint and the VACUUM below give the freed pages
      // back to the file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's own transaction
      // is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RingtonesDao.class, RingtonesDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public RingtonesDao getCategoryDao() {
    // The fast path reads the volatile field without a lock. Inside the lock the check repeats, so
    // two threads arriving together build one DAO.
    if (_ringtonesDao != null) {
      return _ringtonesDao;
    } else {
      synchronized(this) {
        if(_ringtonesDao == null) {
          _ringtonesDao = new RingtonesDao_Impl(this);
        }
        return _ringtonesDao;
      }
    }
  }
}
