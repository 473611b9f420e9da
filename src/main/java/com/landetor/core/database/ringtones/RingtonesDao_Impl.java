/*
 * Implements RingtonesDao over Room with hand-written SQL and a few shared helpers. query binds
 * Integer and String arguments. select runs a statement through a Reader and always frees the
 * cursor and statement. liveSelect wraps that same path in LiveData, which the invalidation
 * tracker re-runs when a listed table changes. Writes go through insertion adapters or execute,
 * each inside its own transaction. Category rows join category_names, ringtone rows left-join
 * ringtone_favorites, and readCategories and readRingtones turn those rows into full-data pairs.
 */
package com.landetor.core.database.ringtones;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.landetor.core.database.ringtones.entity.Category;
import com.landetor.core.database.ringtones.entity.CategoryName;
import com.landetor.core.database.ringtones.entity.PlayedRingtone;
import com.landetor.core.database.ringtones.entity.Ringtone;
import com.landetor.core.database.ringtones.entity.RingtoneFavorites;
import com.landetor.core.database.ringtones.relations.CategoryFullData;
import com.landetor.core.database.ringtones.relations.RingtoneFullData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RingtonesDao_Impl implements RingtonesDao {
  // A category joined with its name in the asked language, or in English where that language has
  // none. The language is bound twice.
  private static final String CATEGORY_SELECT = "SELECT c.*, n.lang, n.catId, n.catName FROM category_table c JOIN category_names n ON n.catId = c.id AND n.lang = CASE WHEN EXISTS(SELECT 1 FROM category_names WHERE catId = c.id AND lang = ?) THEN ? ELSE 'en' END";

  // The LEFT JOIN keeps ringtones that have no favorites row; their f columns come back null.
  private static final String RINGTONE_SELECT = "SELECT r.*, f.ringtoneId, f.favorite FROM ringtone_table r LEFT JOIN ringtone_favorites f ON f.ringtoneId = r.id";

  private final RoomDatabase __db;

  // Each adapter is built once in the constructor and reused for every insert of its entity.
  private final EntityInsertionAdapter<Category> __insertionAdapterOfCategory;

  private final EntityInsertionAdapter<CategoryName> __insertionAdapterOfCategoryName;

  private final EntityInsertionAdapter<Ringtone> __insertionAdapterOfRingtone;

  private final EntityInsertionAdapter<RingtoneFavorites> __insertionAdapterOfRingtoneFavorites;

  private final EntityInsertionAdapter<PlayedRingtone> __insertionAdapterOfPlayedRingtone;

  public RingtonesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategory = new EntityInsertionAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        // Property names differ from column names here: getColor fills category_color and getOrder
        // fills sorting_order.
        return "INSERT OR REPLACE INTO `category_table` (`id`,`image_url`,`lock_type`,`number_of_ringtones`,`category_color`,`sorting_order`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Category value) {
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getImage_url());
        stmt.bindLong(3, value.getLock_type());
        stmt.bindLong(4, value.getNumber_of_ringtones());
        stmt.bindString(5, value.getColor());
        stmt.bindLong(6, value.getOrder());
      }
    };
    this.__insertionAdapterOfCategoryName = new EntityInsertionAdapter<CategoryName>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `category_names` (`lang`,`catId`,`catName`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryName value) {
        stmt.bindString(1, value.getLang());
        stmt.bindString(2, value.getCatId());
        // catName may be null, so it goes through bindNullable.
        bindNullable(stmt, 3, value.getCatName());
      }
    };
    this.__insertionAdapterOfRingtone = new EntityInsertionAdapter<Ringtone>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ringtone_table` (`id`,`categoryID`,`name`,`ringtone_url`,`image_url`,`licence`,`licence_url`,`author`,`author_url`,`duration`,`listNumberIndicator`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Ringtone value) {
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getCategoryID());
        stmt.bindString(3, value.getName());
        // ringtone_url may be null; the other strings are bound directly.
        bindNullable(stmt, 4, value.getRingtone_url());
        stmt.bindString(5, value.getImage_url());
        stmt.bindString(6, value.getLicence());
        stmt.bindString(7, value.getLicence_url());
        stmt.bindString(8, value.getAuthor());
        stmt.bindString(9, value.getAuthor_url());
        stmt.bindString(10, value.getDuration());
        stmt.bindLong(11, value.getListNumberIndicator());
      }
    };
    this.__insertionAdapterOfRingtoneFavorites = new EntityInsertionAdapter<RingtoneFavorites>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ringtone_favorites` (`ringtoneId`,`favorite`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RingtoneFavorites value) {
        stmt.bindString(1, value.getRingtoneId());
        // Stored as 1 or 0, which is what the f.favorite = 1 filter in getFavorites and the != 0
        // test in readRingtones expect.
        stmt.bindLong(2, value.getFavorite() ? 1 : 0);
      }
    };
    this.__insertionAdapterOfPlayedRingtone = new EntityInsertionAdapter<PlayedRingtone>(__db) {
      @Override
      public String createQuery() {
        // A conflicting row is replaced rather than failing the insert.
        return "INSERT OR REPLACE INTO `played_ringtones` (`id`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayedRingtone value) {
        stmt.bindString(1, value.getId());
      }
    };
  }

  // Used for the two columns whose values may be null.
  static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  // Acquires a statement sized to args and binds the arguments 1-based in order. An Integer goes
  // in as a long and anything else is cast to String, so only those two types may be passed.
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

  private static List<CategoryFullData> readCategories(Cursor _cursor) {
    // The list is sized from the row count. The fresh cursor starts before the first row, so
    // moveToNext visits each row once, and an empty cursor gives an empty list.
    final List<CategoryFullData> _result = new ArrayList<CategoryFullData>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      // Columns are found by name, so the order in which c.* returns them does not matter.
      final Category _category = new Category(_cursor.getString(_cursor.getColumnIndexOrThrow("id")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("image_url")),
          _cursor.getInt(_cursor.getColumnIndexOrThrow("lock_type")),
          _cursor.getInt(_cursor.getColumnIndexOrThrow("number_of_ringtones")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("category_color")),
          _cursor.getInt(_cursor.getColumnIndexOrThrow("sorting_order")));
      final CategoryName _name = new CategoryName(_cursor.getString(_cursor.getColumnIndexOrThrow("lang")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("catId")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("catName")));
      _result.add(new CategoryFullData(_category, _name));
    }
    return _result;
  }

  private static List<RingtoneFullData> readRingtones(Cursor _cursor) {
    final List<RingtoneFullData> _result = new ArrayList<RingtoneFullData>(_cursor.getCount());
    // Resolved once before the loop and reused for both the null test and the read.
    final int _favoriteId = _cursor.getColumnIndexOrThrow("ringtoneId");
    while (_cursor.moveToNext()) {
      final Ringtone _ringtone = new Ringtone(_cursor.getString(_cursor.getColumnIndexOrThrow("id")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("categoryID")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("name")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("ringtone_url")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("image_url")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("licence")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("licence_url")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("author")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("author_url")),
          _cursor.getString(_cursor.getColumnIndexOrThrow("duration")),
          _cursor.getInt(_cursor.getColumnIndexOrThrow("listNumberIndicator")));
      // Without a favorites row the relation is null.
      final RingtoneFavorites _favorites = _cursor.isNull(_favoriteId) ? null
          : new RingtoneFavorites(_cursor.getString(_favoriteId), _cursor.getInt(_cursor.getColumnIndexOrThrow("favorite")) != 0);
      _result.add(new RingtoneFullData(_ringtone, _favorites));
    }
    return _result;
  }

  private interface Reader<T> {
    T read(Cursor cursor);
  }

  // The finally block closes the cursor and releases the statement even when the reader throws, so
  // a statement passed here is used up and must not be run again.
  private <T> T select(RoomSQLiteQuery _statement, Reader<T> reader) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return reader.read(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The Callable builds a fresh statement on every run because select releases the one it used;
  // with inTransaction false, each run is a plain query.
  private <T> LiveData<T> liveSelect(String[] tables, final String sql, final Object[] args, final Reader<T> reader) {
    return __db.getInvalidationTracker().createLiveData(tables, false, new Callable<T>() {
      @Override
      public T call() {
        return select(query(sql, args), reader);
      }
    });
  }

  private static String firstString(Cursor _cursor) {
    // Null when there is no row or when the first column is SQL NULL.
    return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getString(0) : null;
  }

  private static Integer firstInt(Cursor _cursor) {
    return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getInt(0) : null;
  }

  // Binds arguments the same way as query, then runs the update in its own transaction, which is
  // committed only when executeUpdateDelete returns normally.
  private void execute(String sql, Object... args) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(sql);
    for (int _i = 0; _i < args.length; _i++) {
      if (args[_i] instanceof Integer) {
        _stmt.bindLong(_i + 1, (Integer) args[_i]);
      } else {
        _stmt.bindString(_i + 1, (String) args[_i]);
      }
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<CategoryFullData>> getAllCategories(final String lang) {
    // For lang "fr", a category with a fr name joins that row, one with only an en name joins the
    // en row, and one with neither drops out of the inner join. The list follows sorting_order and
    // re-emits when either table changes.
    return liveSelect(new String[]{"category_table", "category_names"}, CATEGORY_SELECT + " ORDER BY c.sorting_order",
        new Object[]{lang, lang}, RingtonesDao_Impl::readCategories);
  }

  @Override
  public CategoryFullData getCategoryById(final String id, final String lang) {
    // Arguments follow placeholder order, with the two language slots first and then the id; no
    // row gives null.
    final List<CategoryFullData> _list = select(query(CATEGORY_SELECT + " WHERE c.id = ?", lang, lang, id), RingtonesDao_Impl::readCategories);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public List<CategoryFullData> searchCategories(final String query, final String lang) {
    // Matches the query anywhere in the chosen-language name: "rock" becomes "%rock%", so "Hard
    // Rock" matches under SQLite's case-insensitive ASCII LIKE. A % or _ in the query also acts as
    // a wildcard.
    return select(query(CATEGORY_SELECT + " WHERE n.catName LIKE ? ORDER BY c.sorting_order", lang, lang, "%" + query + "%"),
        RingtonesDao_Impl::readCategories);
  }

  @Override
  public LiveData<String> getCategoryNameInEnglishLiveData(final String catId) {
    // Only the English row is read, whatever the device language.
    return liveSelect(new String[]{"category_names"}, "SELECT catName FROM category_names WHERE catId = ? AND lang = 'en'",
        new Object[]{catId}, RingtonesDao_Impl::firstString);
  }

  @Override
  public String getCategoryNameInEnglish(final String catId) {
    return select(query("SELECT catName FROM category_names WHERE catId = ? AND lang = 'en'", catId), RingtonesDao_Impl::firstString);
  }

  @Override
  public String getCategoryIdByRingtoneId(final String ringtoneId) {
    // Null when no ringtone has this id.
    return select(query("SELECT categoryID FROM ringtone_table WHERE id = ?", ringtoneId), RingtonesDao_Impl::firstString);
  }

  @Override
  public LiveData<Boolean> isCategoryLocked(final String catId, final int freeLockType) {
    // freeLockType is bound first and catId second, matching placeholder order; for example,
    // freeLockType 0 with lock_type 2 gives 1, so true.
    return liveSelect(new String[]{"category_table"}, "SELECT lock_type != ? FROM category_table WHERE id = ?",
        new Object[]{freeLockType, catId}, _cursor -> {
          final Integer _value = firstInt(_cursor);
          // A missing category gives null rather than false.
          return _value == null ? null : _value != 0;
        });
  }

  @Override
  public LiveData<Integer> getCategoryLockType(final String catId) {
    return liveSelect(new String[]{"category_table"}, "SELECT lock_type FROM category_table WHERE id = ?",
        new Object[]{catId}, RingtonesDao_Impl::firstInt);
  }

  @Override
  public String getFirstCatIdWithLockType(final int lockType) {
    // Ties on sorting_order come back in no fixed order, and no match gives null.
    return select(query("SELECT id FROM category_table WHERE lock_type = ? ORDER BY sorting_order LIMIT 1", lockType),
        RingtonesDao_Impl::firstString);
  }

  @Override
  public void setCategoryLockType(final String catId, final int lockType) {
    // The change reaches isCategoryLocked and getCategoryLockType, since both watch
    // category_table.
    execute("UPDATE category_table SET lock_type = ? WHERE id = ?", lockType, catId);
  }

  @Override
  public LiveData<List<RingtoneFullData>> getAllRingtonesById(final String catId) {
    // Ordered by listNumberIndicator; ringtones without a favorites row come back with a null
    // favorites part.
    return liveSelect(new String[]{"ringtone_table", "ringtone_favorites"}, RINGTONE_SELECT + " WHERE r.categoryID = ? ORDER BY r.listNumberIndicator",
        new Object[]{catId}, RingtonesDao_Impl::readRingtones);
  }

  @Override
  public LiveData<List<RingtoneFullData>> getFavorites() {
    // The WHERE on f.favorite drops ringtones whose favorites row is missing or holds 0, even
    // though the join is LEFT.
    return liveSelect(new String[]{"ringtone_table", "ringtone_favorites"}, RINGTONE_SELECT + " WHERE f.favorite = 1 ORDER BY r.listNumberIndicator",
        new Object[0], RingtonesDao_Impl::readRingtones);
  }

  @Override
  public List<RingtoneFullData> searchRingtones(final String query) {
    // Searches ringtone names only, using the same %query% wrapping as searchCategories.
    return select(query(RINGTONE_SELECT + " WHERE r.name LIKE ? ORDER BY r.listNumberIndicator", "%" + query + "%"),
        RingtonesDao_Impl::readRingtones);
  }

  @Override
  public void setFavorite(final RingtoneFavorites favorite) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The flag is stored through the replacing insert, so turning a favorite off writes 0 rather
      // than deleting the row.
      __insertionAdapterOfRingtoneFavorites.insert(favorite);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public boolean wasRingtonePlayed(final String id) {
    // COUNT(*) always gives one non-null row, so a never-played id yields 0 and therefore false.
    return select(query("SELECT COUNT(*) FROM played_ringtones WHERE id = ?", id), _cursor -> firstInt(_cursor) > 0);
  }

  @Override
  public void insertPlayedRingtone(final PlayedRingtone playedRingtone) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlayedRingtone.insert(playedRingtone);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Favorites and played ringtones are the user's own and stay.
  @Override
  public void deleteAllData() {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All three deletes share one transaction, so a failure in any of them leaves the catalogue
      // as it was.
      __db.compileStatement("DELETE FROM category_table").executeUpdateDelete();
      __db.compileStatement("DELETE FROM category_names").executeUpdateDelete();
      __db.compileStatement("DELETE FROM ringtone_table").executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAllData(final List<Category> categories, final List<CategoryName> categoryNames, final List<Ringtone> ringtones) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Categories go in before their names and ringtones; if any insert throws, the transaction
      // ends unmarked and nothing is kept.
      __insertionAdapterOfCategory.insert(categories);
      __insertionAdapterOfCategoryName.insert(categoryNames);
      __insertionAdapterOfRingtone.insert(ringtones);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since every column maps to a String, an int or a boolean.
    return Collections.emptyList();
  }
}
