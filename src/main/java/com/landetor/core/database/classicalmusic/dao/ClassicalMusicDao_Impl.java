/*
 * Runs the single Song lookup against the database it is built with. It binds the id, reads the
 * first matching row into a Song, and returns null when no row matches.
 */
package com.landetor.core.database.classicalmusic.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import com.landetor.core.database.classicalmusic.entity.Song;

public final class ClassicalMusicDao_Impl implements ClassicalMusicDao {
  private final RoomDatabase __db;

  public ClassicalMusicDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Song getSongById(final String id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Song WHERE id = ?", 1);
    _statement.bindString(1, id);
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // id is the primary key, so at most one row can match; columns are found by name, so their
      // order in the table does not matter.
      return _cursor.moveToFirst() ? new Song(_cursor.getString(_cursor.getColumnIndexOrThrow("id")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("name")), _cursor.getString(_cursor.getColumnIndexOrThrow("artUrl"))) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
