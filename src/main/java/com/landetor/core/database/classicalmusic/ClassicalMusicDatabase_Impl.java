/*
 * Backs ClassicalMusicDatabase with a Room open helper over a single table, Song. On a fresh file
 * the delegate creates Song, records the schema's identity hash and checks that Song exists. On
 * open it keeps the handle and starts the invalidation tracker. One DAO instance shares this
 * database with every caller.
 */
package com.landetor.core.database.classicalmusic;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import com.landetor.core.database.classicalmusic.dao.ClassicalMusicDao;
import com.landetor.core.database.classicalmusic.dao.ClassicalMusicDao_Impl;
import java.util.HashMap;
import java.util.Set;

public final class ClassicalMusicDatabase_Impl extends ClassicalMusicDatabase {
  /**
   * Built once with the database and returned by getCategoryDao, so every caller shares one DAO.
   */
  private final ClassicalMusicDao _categoryDao = new ClassicalMusicDao_Impl(this);

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(1) is schema version 1. The first string after the delegate is the identity hash,
    // which must match the one stored in room_master_table when an existing file is opened. The
    // second is the legacy hash Room also accepts.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The columns mirror Song's three non-null String fields, with id as the primary key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Song` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `artUrl` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the same identity hash that is passed to RoomOpenHelper below; if the two ever
        // differ, Room rejects the file on its next open.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7b1e3c5a9d2f4e6081a3c5e7f9b1d3a5')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `Song`");
      }

      @Override
      protected void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Keeping the handle here lets the database object run queries, and the tracker then
        // watches Song for changes.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      @NonNull
      protected RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Passes whenever Song reads back with at least one column; column names and types are not
        // compared.
        return TableInfo.read(db, "Song").columns.isEmpty()
            ? new RoomOpenHelper.ValidationResult(false, "Song is missing")
            : new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7b1e3c5a9d2f4e6081a3c5e7f9b1d3a5", "0d4f6b8a2c1e3f5a7b9d1c3e5f7a9b2d");
    return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build());
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so Song is the only table tracked.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "Song");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    // Deletes every Song row without a surrounding transaction; the table itself stays.
    getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `Song`");
  }

  @Override
  public ClassicalMusicDao getCategoryDao() {
    return _categoryDao;
  }
}
