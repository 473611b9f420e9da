/*
 * Runs the two live-wallpaper lookups as raw SQL on the given database. Each binds its arguments
 * and reads at most the first row. Each closes the cursor and releases the statement in finally,
 * even when reading throws. With no matching row both give null.
 */
package com.landetor.core.database.livewallpapers;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.landetor.core.database.livewallpapers.entity.LiveWallpaperCategoryName;

public final class LiveWallpaperDao_Impl implements LiveWallpaperDao {
  private final RoomDatabase __db;

  public LiveWallpaperDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public String getFirstCatIdWithStatus(final int status) {
    // Among the categories with the given status, takes the one with the smallest counter; for
    // example, matching counters 3 and 1 give the row with 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id FROM live_wallpaper_category WHERE status = ? ORDER BY counter LIMIT 1", 1);
    _statement.bindLong(1, status);
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getString(0) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The name in the asked language, or in English where that language has none.
  @Override
  public LiveWallpaperCategoryName getCategoryName(final String id, final String lang) {
    // The ORDER BY key is 0 for the asked language and 1 for English. For lang "de" with both
    // rows, the de row comes first; with lang "en", both IN values name the same row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM live_wallpaper_category_name WHERE categoryId = ? AND langCode IN (?, 'en') ORDER BY langCode = 'en' LIMIT 1", 2);
    _statement.bindString(1, id);
    _statement.bindString(2, lang);
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? new LiveWallpaperCategoryName(_cursor.getString(_cursor.getColumnIndexOrThrow("langCode")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("categoryId")), _cursor.getString(_cursor.getColumnIndexOrThrow("name"))) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
