/*
 * Backs LiveWallpaperDatabase with a Room open helper over two tables. The tables are listed once
 * in TABLES, so dropping, validating, change tracking and clearing all cover the same set. On a
 * fresh file it creates both tables and records the identity hash. On open it keeps the handle and
 * starts the invalidation tracker.
 */
package com.landetor.core.database.livewallpapers;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

public final class LiveWallpaperDatabase_Impl extends LiveWallpaperDatabase {
  /**
   * Validation reports the first missing table in this order. A new table has to be added here as
   * well as in createAllTables, or dropping, clearing and tracking skip it.
   */
  private static final String[] TABLES = {"live_wallpaper_category", "live_wallpaper_category_name"};

  /**
   * One DAO instance, built with the database and returned by getLiveWallpaperDao.
   */
  private final LiveWallpaperDao _liveWallpaperDao = new LiveWallpaperDao_Impl(this);

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Schema version 1. The identity hash after the delegate must equal the one written into
    // room_master_table, or Room refuses an existing file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `live_wallpaper_category` (`id` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `status` INTEGER NOT NULL, `numberOfWallpapers` INTEGER NOT NULL, `color` TEXT NOT NULL, `counter` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The composite key allows one name per language per category.
        db.execSQL("CREATE TABLE IF NOT EXISTS `live_wallpaper_category_name` (`langCode` TEXT NOT NULL, `categoryId` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`langCode`, `categoryId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2c8e5a0f6b9d41e7a3c5f0d82b6e4a19')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        for (String _table : TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
        }
      }

      @Override
      protected void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      @NonNull
      protected RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Only checks that each table reads back with some columns; with
        // live_wallpaper_category_name missing, for example, the failure message names that table.
        for (String _table : TABLES) {
          if (TableInfo.read(db, _table).columns.isEmpty()) {
            return new RoomOpenHelper.ValidationResult(false, _table + " is missing");
          }
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2c8e5a0f6b9d41e7a3c5f0d82b6e4a19", "5a7d2e91b0c34f68a1e9d3c7b2f04e86");
    return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build());
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both tables are watched, so observers of either one are told after it changes.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction: if the second throws, endTransaction runs without
      // setTransactionSuccessful and the first is rolled back too.
      super.beginTransaction();
      for (String _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public LiveWallpaperDao getLiveWallpaperDao() {
    return _liveWallpaperDao;
  }
}
