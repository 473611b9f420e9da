/*
 * Builds and manages the Room database that stores call-screen categories and their localized
 * names, call screens, favorites, unlocked categories, and the default and per-contact call-screen
 * selections, seven tables in all. createOpenHelper supplies a RoomOpenHelper delegate at schema
 * version 1 that creates, drops and validates exactly these tables and runs the registered
 * callbacks. It then wraps that delegate in an open helper built from the configuration.
 * createInvalidationTracker watches the same seven tables, clearAllTables empties them in one
 * transaction, and getCallScreenDao creates the DAO lazily once per database instance. Table names
 * must agree across all of these methods.
 */
package com.landetor.core.database.callscreen;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import b2.b_2;

import d2.c_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CallScreenDatabase_Impl extends CallScreenDatabase {
  // Volatile so that the unlocked first read in getCallScreenDao only sees a reference that was
  // fully assigned under the lock.
  private volatile CallScreenDAO _callScreenDAO;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Version 1 is the schema version. RoomOpenHelper compares the two strings passed after the
    // delegate with the hash stored in room_master_table, and the first string equals the value
    // inserted by createAllTables.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // category_table is keyed by its text id, and every column is NOT NULL, including
        // number_of_callscreens and sorting_order.
        db.execSQL("CREATE TABLE IF NOT EXISTS `category_table` (`id` TEXT NOT NULL, `image_url` TEXT NOT NULL, `lock_type` INTEGER NOT NULL, `number_of_callscreens` INTEGER NOT NULL, `category_color` TEXT NOT NULL, `sorting_order` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Unlike the text keys of the other tables, category_names uses an autoincrementing
        // integer id, and catNameId and catName accept NULL. The language column is not unique, so
        // several names can share a language.
        db.execSQL("CREATE TABLE IF NOT EXISTS `category_names` (`language` TEXT NOT NULL, `catNameId` TEXT, `catName` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT)");
        // The 17 columns created here must match the 17 entries of the validation map in
        // onValidateSchema name for name, or opening an existing file fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `call_screen_table` (`id` TEXT NOT NULL, `categoryID` TEXT NOT NULL, `name` TEXT NOT NULL, `preview_image_url` TEXT NOT NULL, `video_url` TEXT NOT NULL, `frame_mask_url` TEXT NOT NULL, `licence` TEXT NOT NULL, `licence_url` TEXT NOT NULL, `author` TEXT NOT NULL, `author_url` TEXT NOT NULL, `sorting_order` INTEGER NOT NULL, `accept_icon_url` TEXT NOT NULL, `decline_icon_url` TEXT NOT NULL, `frame_icon_url` TEXT NOT NULL, `frame_preview_url` TEXT NOT NULL, `fake_call_name` TEXT NOT NULL, `fake_phone_number` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Favorites and unlocked categories each hold only a primary key column, so a row's
        // presence is the whole record, and inserting the same id twice violates the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `call_screen_favorite_table` (`callScreenId` TEXT NOT NULL, PRIMARY KEY(`callScreenId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `unlocked_categories` (`unlockedCatId` TEXT NOT NULL, PRIMARY KEY(`unlockedCatId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `default_call_screen_selection_table` (`callScreenID` TEXT NOT NULL, `isActive` INTEGER NOT NULL, PRIMARY KEY(`callScreenID`))");
        // Keyed by contactId, so each contact holds at most one selection row; the default table
        // is keyed by callScreenID instead.
        db.execSQL("CREATE TABLE IF NOT EXISTS `contact_call_screen_selection_table` (`contactId` TEXT NOT NULL, `callScreenId` TEXT NOT NULL, `isActive` INTEGER NOT NULL, PRIMARY KEY(`contactId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single identity row, and this hash must
        // stay equal to the one passed to RoomOpenHelper.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'abb5c260903af63e131962f4fafad97c')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only the seven entity tables are dropped; room_master_table is left in place.
        db.execSQL("DROP TABLE IF EXISTS `category_table`");
        db.execSQL("DROP TABLE IF EXISTS `category_names`");
        db.execSQL("DROP TABLE IF EXISTS `call_screen_table`");
        db.execSQL("DROP TABLE IF EXISTS `call_screen_favorite_table`");
        db.execSQL("DROP TABLE IF EXISTS `unlocked_categories`");
        db.execSQL("DROP TABLE IF EXISTS `default_call_screen_selection_table`");
        db.execSQL("DROP TABLE IF EXISTS `contact_call_screen_selection_table`");
        // Each registered callback is only cast to o2.f_2 and has getClass called on it, so a
        // callback of another type throws ClassCastException here.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((o2.f_2) mCallbacks.get(_i)).getClass();
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // On first creation, each callback is cast to o2.f_2 in the same way as in dropAllTables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((o2.f_2) mCallbacks.get(_i)).getClass();
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The database is stored and the invalidation tracker is initialized on it before any
        // callback runs.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((o2.f_2) mCallbacks.get(_i)).getClass();
            // Called once per registered callback, so with two callbacks it runs twice on the same
            // database, and with no callbacks it never runs.
            o2.f_2.a(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes FTS sync triggers before migrations run; createAllTables creates no FTS tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Each table is checked in turn by building the expected TableInfo and comparing it with
        // the one read from the file. The first mismatch returns false with both descriptions, and
        // the remaining tables are not checked.
        final HashMap<String, b_2> _columnsCategory = new HashMap<String, b_2>(6);
        // Across all tables, the first argument is 1 exactly for the primary key column, and the
        // fifth is true exactly for columns declared NOT NULL.
        _columnsCategory.put("id", new b_2(1, "id", "TEXT", null, true, 1));
        _columnsCategory.put("image_url", new b_2(0, "image_url", "TEXT", null, true, 1));
        _columnsCategory.put("lock_type", new b_2(0, "lock_type", "INTEGER", null, true, 1));
        _columnsCategory.put("number_of_callscreens", new b_2(0, "number_of_callscreens", "INTEGER", null, true, 1));
        _columnsCategory.put("category_color", new b_2(0, "category_color", "TEXT", null, true, 1));
        _columnsCategory.put("sorting_order", new b_2(0, "sorting_order", "INTEGER", null, true, 1));
        // The empty sets mean this table is expected to have no foreign keys and no indices.
        final HashSet _foreignKeysCategory = new HashSet(0);
        final HashSet _indicesCategory = new HashSet(0);
        final TableInfo _infoCategory = new TableInfo("category_table", _columnsCategory, _foreignKeysCategory, _indicesCategory);
        // TableInfo.read describes the table as it currently exists in the file being opened.
        final TableInfo _existingCategory = TableInfo.read(db, "category_table");
        if (!_infoCategory.equals(_existingCategory)) {
          // The message names the table and its entity class, then prints the expected and found
          // schemas for comparison.
          return new RoomOpenHelper.ValidationResult(false, "category_table(com.landetor.core.database.callscreen.entity.CallScreenCategory).\n"
                  + " Expected:\n" + _infoCategory + "\n"
                  + " Found:\n" + _existingCategory);
        }
        final HashMap<String, b_2> _columnsCategoryNames = new HashMap<String, b_2>(4);
        _columnsCategoryNames.put("language", new b_2(0, "language", "TEXT", null, true, 1));
        _columnsCategoryNames.put("catNameId", new b_2(0, "catNameId", "TEXT", null, false, 1));
        _columnsCategoryNames.put("catName", new b_2(0, "catName", "TEXT", null, false, 1));
        // The id column passes false like catNameId and catName, because INTEGER PRIMARY KEY
        // AUTOINCREMENT is declared without NOT NULL.
        _columnsCategoryNames.put("id", new b_2(1, "id", "INTEGER", null, false, 1));
        final HashSet _foreignKeysCategoryNames = new HashSet(0);
        final HashSet _indicesCategoryNames = new HashSet(0);
        final TableInfo _infoCategoryNames = new TableInfo("category_names", _columnsCategoryNames, _foreignKeysCategoryNames, _indicesCategoryNames);
        final TableInfo _existingCategoryNames = TableInfo.read(db, "category_names");
        if (!_infoCategoryNames.equals(_existingCategoryNames)) {
          return new RoomOpenHelper.ValidationResult(false, "category_names(com.landetor.core.database.callscreen.entity.CallScreenCategoryName).\n"
                  + " Expected:\n" + _infoCategoryNames + "\n"
                  + " Found:\n" + _existingCategoryNames);
        }
        // A capacity of 17 matches the column count of call_screen_table.
        final HashMap<String, b_2> _columnsCallScreen = new HashMap<String, b_2>(17);
        _columnsCallScreen.put("id", new b_2(1, "id", "TEXT", null, true, 1));
        _columnsCallScreen.put("categoryID", new b_2(0, "categoryID", "TEXT", null, true, 1));
        _columnsCallScreen.put("name", new b_2(0, "name", "TEXT", null, true, 1));
        _columnsCallScreen.put("preview_image_url", new b_2(0, "preview_image_url", "TEXT", null, true, 1));
        _columnsCallScreen.put("video_url", new b_2(0, "video_url", "TEXT", null, true, 1));
        _columnsCallScreen.put("frame_mask_url", new b_2(0, "frame_mask_url", "TEXT", null, true, 1));
        _columnsCallScreen.put("licence", new b_2(0, "licence", "TEXT", null, true, 1));
        _columnsCallScreen.put("licence_url", new b_2(0, "licence_url", "TEXT", null, true, 1));
        _columnsCallScreen.put("author", new b_2(0, "author", "TEXT", null, true, 1));
        _columnsCallScreen.put("author_url", new b_2(0, "author_url", "TEXT", null, true, 1));
        _columnsCallScreen.put("sorting_order", new b_2(0, "sorting_order", "INTEGER", null, true, 1));
        _columnsCallScreen.put("accept_icon_url", new b_2(0, "accept_icon_url", "TEXT", null, true, 1));
        _columnsCallScreen.put("decline_icon_url", new b_2(0, "decline_icon_url", "TEXT", null, true, 1));
        _columnsCallScreen.put("frame_icon_url", new b_2(0, "frame_icon_url", "TEXT", null, true, 1));
        _columnsCallScreen.put("frame_preview_url", new b_2(0, "frame_preview_url", "TEXT", null, true, 1));
        _columnsCallScreen.put("fake_call_name", new b_2(0, "fake_call_name", "TEXT", null, true, 1));
        _columnsCallScreen.put("fake_phone_number", new b_2(0, "fake_phone_number", "TEXT", null, true, 1));
        final HashSet _foreignKeysCallScreen = new HashSet(0);
        final HashSet _indicesCallScreen = new HashSet(0);
        final TableInfo _infoCallScreen = new TableInfo("call_screen_table", _columnsCallScreen, _foreignKeysCallScreen, _indicesCallScreen);
        final TableInfo _existingCallScreen = TableInfo.read(db, "call_screen_table");
        if (!_infoCallScreen.equals(_existingCallScreen)) {
          return new RoomOpenHelper.ValidationResult(false, "call_screen_table(com.landetor.core.database.callscreen.entity.CallScreen).\n"
                  + " Expected:\n" + _infoCallScreen + "\n"
                  + " Found:\n" + _existingCallScreen);
        }
        final HashMap<String, b_2> _columnsCallScreenFavorite = new HashMap<String, b_2>(1);
        _columnsCallScreenFavorite.put("callScreenId", new b_2(1, "callScreenId", "TEXT", null, true, 1));
        final HashSet _foreignKeysCallScreenFavorite = new HashSet(0);
        final HashSet _indicesCallScreenFavorite = new HashSet(0);
        final TableInfo _infoCallScreenFavorite = new TableInfo("call_screen_favorite_table", _columnsCallScreenFavorite, _foreignKeysCallScreenFavorite, _indicesCallScreenFavorite);
        final TableInfo _existingCallScreenFavorite = TableInfo.read(db, "call_screen_favorite_table");
        if (!_infoCallScreenFavorite.equals(_existingCallScreenFavorite)) {
          return new RoomOpenHelper.ValidationResult(false, "call_screen_favorite_table(com.landetor.core.database.callscreen.entity.CallScreenFavorites).\n"
                  + " Expected:\n" + _infoCallScreenFavorite + "\n"
                  + " Found:\n" + _existingCallScreenFavorite);
        }
        final HashMap<String, b_2> _columnsUnlockedCategories = new HashMap<String, b_2>(1);
        _columnsUnlockedCategories.put("unlockedCatId", new b_2(1, "unlockedCatId", "TEXT", null, true, 1));
        final HashSet _foreignKeysUnlockedCategories = new HashSet(0);
        final HashSet _indicesUnlockedCategories = new HashSet(0);
        final TableInfo _infoUnlockedCategories = new TableInfo("unlocked_categories", _columnsUnlockedCategories, _foreignKeysUnlockedCategories, _indicesUnlockedCategories);
        final TableInfo _existingUnlockedCategories = TableInfo.read(db, "unlocked_categories");
        if (!_infoUnlockedCategories.equals(_existingUnlockedCategories)) {
          return new RoomOpenHelper.ValidationResult(false, "unlocked_categories(com.landetor.core.database.callscreen.entity.CallScreenUnlockedCategories).\n"
                  + " Expected:\n" + _infoUnlockedCategories + "\n"
                  + " Found:\n" + _existingUnlockedCategories);
        }
        final HashMap<String, b_2> _columnsDefaultCallScreenSelectionTable = new HashMap<String, b_2>(2);
        _columnsDefaultCallScreenSelectionTable.put("callScreenID", new b_2(1, "callScreenID", "TEXT", null, true, 1));
        _columnsDefaultCallScreenSelectionTable.put("isActive", new b_2(0, "isActive", "INTEGER", null, true, 1));
        final HashSet _foreignKeysDefaultCallScreenSelectionTable = new HashSet(0);
        final HashSet _indicesDefaultCallScreenSelectionTable = new HashSet(0);
        final TableInfo _infoDefaultCallScreenSelectionTable = new TableInfo("default_call_screen_selection_table", _columnsDefaultCallScreenSelectionTable, _foreignKeysDefaultCallScreenSelectionTable, _indicesDefaultCallScreenSelectionTable);
        final TableInfo _existingDefaultCallScreenSelectionTable = TableInfo.read(db, "default_call_screen_selection_table");
        if (!_infoDefaultCallScreenSelectionTable.equals(_existingDefaultCallScreenSelectionTable)) {
          return new RoomOpenHelper.ValidationResult(false, "default_call_screen_selection_table(com.landetor.core.database.callscreen.entity.DefaultCallScreenSelection).\n"
                  + " Expected:\n" + _infoDefaultCallScreenSelectionTable + "\n"
                  + " Found:\n" + _existingDefaultCallScreenSelectionTable);
        }
        final HashMap<String, b_2> _columnsContactCallScreenSelectionTable = new HashMap<String, b_2>(3);
        _columnsContactCallScreenSelectionTable.put("contactId", new b_2(1, "contactId", "TEXT", null, true, 1));
        _columnsContactCallScreenSelectionTable.put("callScreenId", new b_2(0, "callScreenId", "TEXT", null, true, 1));
        _columnsContactCallScreenSelectionTable.put("isActive", new b_2(0, "isActive", "INTEGER", null, true, 1));
        final HashSet _foreignKeysContactCallScreenSelectionTable = new HashSet(0);
        final HashSet _indicesContactCallScreenSelectionTable = new HashSet(0);
        final TableInfo _infoContactCallScreenSelectionTable = new TableInfo("contact_call_screen_selection_table", _columnsContactCallScreenSelectionTable, _foreignKeysContactCallScreenSelectionTable, _indicesContactCallScreenSelectionTable);
        final TableInfo _existingContactCallScreenSelectionTable = TableInfo.read(db, "contact_call_screen_selection_table");
        if (!_infoContactCallScreenSelectionTable.equals(_existingContactCallScreenSelectionTable)) {
          return new RoomOpenHelper.ValidationResult(false, "contact_call_screen_selection_table(com.landetor.core.database.callscreen.entity.ContactCallScreenSelection).\n"
                  + " Expected:\n" + _infoContactCallScreenSelectionTable + "\n"
                  + " Found:\n" + _existingContactCallScreenSelectionTable);
        }
        // Reached only when all seven tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "abb5c260903af63e131962f4fafad97c", "384663cdae762ebe16afc701468f0371");
    // config.b goes to the builder through c_2.b, followed by config.c and the open callback, and
    // config.a.n turns the built value into the open helper that is returned.
    final c_2 _builder = c_2.b(config.b);
    _builder.b = config.c;
    _builder.c = _openCallback;
    return config.a.n(_builder.a());
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty, so there are no shadow tables or views, and the tracker observes only
    // the seven table names listed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "category_table","category_names","call_screen_table","call_screen_favorite_table","unlocked_categories","default_call_screen_selection_table","contact_call_screen_selection_table");
  }

  @Override
  public void clearAllTables() {
    // Guards against running on the main thread before the writable database is fetched.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes share one transaction. If any execSQL throws, setTransactionSuccessful
      // is skipped and endTransaction rolls the deletes back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `category_table`");
      _db.execSQL("DELETE FROM `category_names`");
      _db.execSQL("DELETE FROM `call_screen_table`");
      _db.execSQL("DELETE FROM `call_screen_favorite_table`");
      _db.execSQL("DELETE FROM `unlocked_categories`");
      _db.execSQL("DELETE FROM `default_call_screen_selection_table`");
      _db.execSQL("DELETE FROM `contact_call_screen_selection_table`");
      // Only reached when all seven deletes succeeded.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs in finally after success or failure, and its cursor is closed at once
      // because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file to return the space freed by the deletes. It is skipped
        // whenever inTransaction() returns true.
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keyed by the DAO interface, with the list supplied by CallScreenDAO_Impl.
    _typeConvertersMap.put(CallScreenDAO.class, CallScreenDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
    // Empty, so no auto-migration specs are required.
    final HashSet<Class<Object>> _requiredAutoMigrationSpecs = new HashSet<Class<Object>>();
    return _requiredAutoMigrationSpecs;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<Object>, Object> autoMigrationSpecsMap) {
    // No automatic migrations; Arrays.asList over an empty array gives a fixed-size empty list.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public CallScreenDAO getCallScreenDao() {
    // Fast path that skips locking once the DAO exists.
    if (_callScreenDAO != null) {
      return _callScreenDAO;
    } else {
      synchronized(this) {
        // Re-checked under the lock so that two threads racing past the first check still create
        // only one CallScreenDAO_Impl.
        if(_callScreenDAO == null) {
          _callScreenDAO = new CallScreenDAO_Impl(this);
        }
        return _callScreenDAO;
      }
    }
  }
}
