/*
 * Implements WallpapersDao by hand over the wallpaper tables. Each read binds its arguments
 * through query, runs in select and maps rows with a Reader. select then closes the cursor and
 * releases the statement. liveSelect wraps that same path in a LiveData that reruns when Room's
 * invalidation tracker reports a write to the listed tables. Writes go through execute or the
 * insertion adapters, and every write method runs in a transaction on the shared RoomDatabase.
 */
package com.landetor.core.database.wallpapers;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.landetor.core.database.wallpapers.entity.Wallpaper;
import com.landetor.core.database.wallpapers.entity.WallpaperCategory;
import com.landetor.core.database.wallpapers.entity.WallpaperCategoryName;
import com.landetor.core.database.wallpapers.entity.WallpaperFavorites;
import com.landetor.core.database.wallpapers.relations.WallpaperFullCategoryData;
import com.landetor.core.database.wallpapers.relations.WallpaperFullData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WallpapersDao_Impl implements WallpapersDao {
  // A category joined with its name in the asked language, or in English where that language has
  // none. The language is bound twice.
  private static final String CATEGORY_SELECT = "SELECT c.*, n.lang, n.catId, n.catName FROM wallpaper_category_table c JOIN wallpaper_category_names n ON n.catId = c.id AND n.lang = CASE WHEN EXISTS(SELECT 1 FROM wallpaper_category_names WHERE catId = c.id AND lang = ?) THEN ? ELSE 'en' END";

  // is_featured is 1 or 0, so DESC puts featured categories first, then ascending sorting_order;
  // (featured, 5) comes before (not featured, 1).
  private static final String CATEGORY_ORDER = " ORDER BY c.is_featured DESC, c.sorting_order";

  // Wallpapers without a favorites row are kept, with f.wallpaperId and f.favorite NULL.
  private static final String WALLPAPER_SELECT = "SELECT w.*, f.wallpaperId, f.favorite FROM wallpaper_table w LEFT JOIN wallpaper_favorites f ON f.wallpaperId = w.id";

  private final RoomDatabase __db;

  // All four adapters use INSERT OR REPLACE, so a row whose key already exists is replaced rather
  // than causing a failure.
  private final EntityInsertionAdapter<WallpaperCategory> __insertionAdapterOfWallpaperCategory;

  private final EntityInsertionAdapter<WallpaperCategoryName> __insertionAdapterOfWallpaperCategoryName;

  private final EntityInsertionAdapter<Wallpaper> __insertionAdapterOfWallpaper;

  private final EntityInsertionAdapter<WallpaperFavorites> __insertionAdapterOfWallpaperFavorites;

  public WallpapersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWallpaperCategory = new EntityInsertionAdapter<WallpaperCategory>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `wallpaper_category_table` (`id`,`image_url`,`lock_type`,`number_of_wallpapers`,`category_color`,`sorting_order`,`is_featured`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WallpaperCategory value) {
        // Positions 1 to 7 follow createQuery's column list; is_featured is stored as 1 or 0.
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getImage_url());
        stmt.bindLong(3, value.getLock_type());
        stmt.bindLong(4, value.getNumber_of_wallpapers());
        stmt.bindString(5, value.getColor());
        stmt.bindLong(6, value.getOrder());
        stmt.bindLong(7, value.is_featured() ? 1 : 0);
      }
    };
    this.__insertionAdapterOfWallpaperCategoryName = new EntityInsertionAdapter<WallpaperCategoryName>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `wallpaper_category_names` (`lang`,`catId`,`catName`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WallpaperCategoryName value) {
        stmt.bindString(1, value.getLang());
        stmt.bindString(2, value.getCatId());
        bindNullable(stmt, 3, value.getCatName());
      }
    };
    this.__insertionAdapterOfWallpaper = new EntityInsertionAdapter<Wallpaper>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `wallpaper_table` (`id`,`categoryID`,`name`,`preview_image_url`,`full_image_url`,`licence`,`licence_url`,`author`,`author_url`,`sorting_order`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Wallpaper value) {
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getCategoryID());
        stmt.bindString(3, value.getName());
        bindNullable(stmt, 4, value.getPreview_image_url());
        bindNullable(stmt, 5, value.getFull_image_url());
        stmt.bindString(6, value.getLicence());
        stmt.bindString(7, value.getLicence_url());
        stmt.bindString(8, value.getAuthor());
        stmt.bindString(9, value.getAuthor_url());
        stmt.bindLong(10, value.getOrder());
      }
    };
    this.__insertionAdapterOfWallpaperFavorites = new EntityInsertionAdapter<WallpaperFavorites>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `wallpaper_favorites` (`wallpaperId`,`favorite`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WallpaperFavorites value) {
        stmt.bindString(1, value.getWallpaperId());
        // false is stored as a 0 row, not deleted; getFavorites asks for favorite = 1 and so
        // leaves that wallpaper out.
        stmt.bindLong(2, value.getFavorite() ? 1 : 0);
      }
    };
  }

  // Nullable columns use this helper, so null becomes SQL NULL instead of reaching bindString.
  static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  // Binds arguments 1-based in order: Integer as a long, anything else cast to String. For
  // example, query(sql, "de", "de", "c1") fills both language slots, then the id. The pooled
  // statement must be released after use, which select does.
  static RoomSQLiteQuery query(String sql, Object... args) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
    for (int _i = 0; _i < args.length; _i++) {
      if (args[_i] instanceof Integer) {
        _statement.bindLong(_i + 1, (Integer) args[_i]);
      } else {
        _statement.bindString(_i + 1, (String) args[_i]);
      }
    }
    return _statement;
  }

  // Columns are found by name in the joined row; the category's key arrives as "id" and the name
  // row's as "catId", so the two never collide.
  private static List<WallpaperFullCategoryData> readCategories(Cursor _cursor) {
    final List<WallpaperFullCategoryData> _result = new ArrayList<WallpaperFullCategoryData>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final WallpaperCategory _category = new WallpaperCategory(_cursor.getString(_cursor.getColumnIndexOrThrow("id")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("image_url")),
          _cursor.getInt(_cursor.getColumnIndexOrThrow("lock_type")),
          _cursor.getInt(_cursor.getColumnIndexOrThrow("number_of_wallpapers")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("category_color")),
          _cursor.getInt(_cursor.getColumnIndexOrThrow("sorting_order")),
          _cursor.getInt(_cursor.getColumnIndexOrThrow("is_featured")) != 0);
      final WallpaperCategoryName _name = new WallpaperCategoryName(_cursor.getString(_cursor.getColumnIndexOrThrow("lang")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("catId")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("catName")));
      _result.add(new WallpaperFullCategoryData(_category, _name));
    }
    return _result;
  }

  private static List<WallpaperFullData> readWallpapers(Cursor _cursor) {
    final List<WallpaperFullData> _result = new ArrayList<WallpaperFullData>(_cursor.getCount());
    final int _favoriteId = _cursor.getColumnIndexOrThrow("wallpaperId");
    while (_cursor.moveToNext()) {
      final Wallpaper _wallpaper = new Wallpaper(_cursor.getString(_cursor.getColumnIndexOrThrow("id")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("categoryID")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("name")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("preview_image_url")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("full_image_url")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("licence")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("licence_url")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("author")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("author_url")),
          _cursor.getInt(_cursor.getColumnIndexOrThrow("sorting_order")));
      // Without a favorites row the relation is null.
      final WallpaperFavorites _favorites = _cursor.isNull(_favoriteId) ? null
          : new WallpaperFavorites(_cursor.getString(_favoriteId), _cursor.getInt(_cursor.getColumnIndexOrThrow("favorite")) != 0);
      _result.add(new WallpaperFullData(_wallpaper, _favorites));
    }
    return _result;
  }

  // Must leave the cursor open, since select closes it afterwards.
  private interface Reader<T> {
    T read(Cursor cursor);
  }

  private <T> T select(RoomSQLiteQuery _statement, Reader<T> reader) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return reader.read(_cursor);
    } finally {
      // Cursor and statement are freed even when the reader throws; the statement returns to
      // Room's pool and must not be reused.
      _cursor.close();
      _statement.release();
    }
  }

  // Each run builds a fresh statement from sql and args, because select released the last one. The
  // tables list decides which writes trigger a rerun.
  private <T> LiveData<T> liveSelect(String[] tables, final String sql, final Object[] args, final Reader<T> reader) {
    return __db.getInvalidationTracker().createLiveData(tables, false, new Callable<T>() {
      @Override
      public T call() {
        return select(query(sql, args), reader);
      }
    });
  }

  private static String firstString(Cursor _cursor) {
    // null both when no row matches and when the first column is NULL; firstInt behaves the same,
    // so getCategoryLockType yields null for an unknown id.
    return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getString(0) : null;
  }

  private static Integer firstInt(Cursor _cursor) {
    return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getInt(0) : null;
  }

  // Runs one UPDATE whose values are bound in order; a null id binds NULL and matches nothing.
  private void execute(String sql, Object... args) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(sql);
    for (int _i = 0; _i < args.length; _i++) {
      // Arguments bind in the order given, so callers list the SET value before the WHERE values.
      if (args[_i] == null) {
        _stmt.bindNull(_i + 1);
      } else if (args[_i] instanceof Integer) {
        _stmt.bindLong(_i + 1, (Integer) args[_i]);
      } else {
        _stmt.bindString(_i + 1, (String) args[_i]);
      }
    }
    // Room refreshes its invalidation tracker when the transaction ends, which reruns the LiveData
    // queries on the changed table.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  private static String inList(int count) {
    // Count 3 gives "(?,?,?)"; count 0 gives "()", which SQLite accepts and which matches no row.
    final StringBuilder _builder = StringUtil.newStringBuilder();
    _builder.append("(");
    StringUtil.appendPlaceholders(_builder, count);
    return _builder.append(")").toString();
  }

  @Override
  public LiveData<List<WallpaperFullCategoryData>> getAllCategories(final String lang) {
    // lang is bound twice for the two placeholders in CATEGORY_SELECT's CASE. A category with no
    // name row in lang or in English drops out of the inner JOIN. Watching both tables means a
    // renamed category also refreshes the list.
    return liveSelect(new String[]{"wallpaper_category_table", "wallpaper_category_names"}, CATEGORY_SELECT + CATEGORY_ORDER,
        new Object[]{lang, lang}, WallpapersDao_Impl::readCategories);
  }

  @Override
  public WallpaperFullCategoryData getCategoryById(final String id, final String lang) {
    // Bind order follows the SQL: both language slots, then the id; an unknown id gives an empty
    // list and so null.
    final List<WallpaperFullCategoryData> _list = select(query(CATEGORY_SELECT + " WHERE c.id = ?", lang, lang, id), WallpapersDao_Impl::readCategories);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public List<WallpaperFullCategoryData> searchCategories(final String query, final String lang) {
    // "sea" becomes "%sea%", a substring match on the chosen name. % or _ in the query act as
    // wildcards, a null catName never matches, and an empty query matches every named category.
    return select(query(CATEGORY_SELECT + " WHERE n.catName LIKE ?" + CATEGORY_ORDER, lang, lang, "%" + query + "%"),
        WallpapersDao_Impl::readCategories);
  }

  @Override
  public LiveData<Integer> getCategoryLockType(final String catId) {
    return liveSelect(new String[]{"wallpaper_category_table"}, "SELECT lock_type FROM wallpaper_category_table WHERE id = ?",
        new Object[]{catId}, WallpapersDao_Impl::firstInt);
  }

  @Override
  public String getFirstCatIdWithLockType(final int lockType) {
    // Among categories with this lock type, the one with the lowest sorting_order; null when there
    // is none.
    return select(query("SELECT id FROM wallpaper_category_table WHERE lock_type = ? ORDER BY sorting_order LIMIT 1", lockType),
        WallpapersDao_Impl::firstString);
  }

  @Override
  public void setCategoriesLockType(final List<String> ids, final int lockType) {
    // lockType fills SET's placeholder, then the ids fill the IN list. For example, ids ["a", "b"]
    // with lock type 2 bind 2, "a", "b" to SET lock_type = ? WHERE id IN (?,?).
    final List<Object> _args = new ArrayList<Object>(ids.size() + 1);
    _args.add(lockType);
    _args.addAll(ids);
    execute("UPDATE wallpaper_category_table SET lock_type = ? WHERE id IN " + inList(ids.size()), _args.toArray());
  }

  @Override
  public void replaceLockType(final int oldLockType, final int newLockType) {
    execute("UPDATE wallpaper_category_table SET lock_type = ? WHERE lock_type = ?", newLockType, oldLockType);
  }

  @Override
  public void setFeaturedCategories(final List<String> ids) {
    // Rewrites is_featured on every row: 1 where the id is listed, 0 elsewhere. With ["a"], a
    // becomes featured and every other category stops being featured; an empty list clears the
    // flag everywhere.
    execute("UPDATE wallpaper_category_table SET is_featured = id IN " + inList(ids.size()), ids.toArray());
  }

  @Override
  public LiveData<List<WallpaperFullData>> getAllWallpapersById(final String catId) {
    // Watching wallpaper_favorites too means a favorite toggle refreshes this list.
    return liveSelect(new String[]{"wallpaper_table", "wallpaper_favorites"}, WALLPAPER_SELECT + " WHERE w.categoryID = ? ORDER BY w.sorting_order",
        new Object[]{catId}, WallpapersDao_Impl::readWallpapers);
  }

  @Override
  public LiveData<List<WallpaperFullData>> getFavorites() {
    // Rows stored as 0 and wallpapers without a favorites row, whose favorite is NULL, are both
    // left out.
    return liveSelect(new String[]{"wallpaper_table", "wallpaper_favorites"}, WALLPAPER_SELECT + " WHERE f.favorite = 1 ORDER BY w.sorting_order",
        new Object[0], WallpapersDao_Impl::readWallpapers);
  }

  @Override
  public List<WallpaperFullData> searchWallpapers(final String query) {
    return select(query(WALLPAPER_SELECT + " WHERE w.name LIKE ? ORDER BY w.sorting_order", "%" + query + "%"),
        WallpapersDao_Impl::readWallpapers);
  }

  @Override
  public void setFavorite(final WallpaperFavorites favorite) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Replaces any earlier row for the same wallpaper, so the last call wins.
      __insertionAdapterOfWallpaperFavorites.insert(favorite);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Favorites are the user's own and stay.
  @Override
  public void deleteAllData() {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The three catalogue tables are emptied in one transaction. Favorites whose wallpaper id
      // returns in a later insertAllData join up again through WALLPAPER_SELECT's LEFT JOIN.
      __db.compileStatement("DELETE FROM wallpaper_category_table").executeUpdateDelete();
      __db.compileStatement("DELETE FROM wallpaper_category_names").executeUpdateDelete();
      __db.compileStatement("DELETE FROM wallpaper_table").executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAllData(final List<WallpaperCategory> categories, final List<WallpaperCategoryName> categoryNames, final List<Wallpaper> wallpapers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Categories, then names, then wallpapers, in one transaction, so an exception in any
      // adapter rolls back all three. Rows absent from the lists are not removed; deleteAllData
      // does that.
      __insertionAdapterOfWallpaperCategory.insert(categories);
      __insertionAdapterOfWallpaperCategoryName.insert(categoryNames);
      __insertionAdapterOfWallpaper.insert(wallpapers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
