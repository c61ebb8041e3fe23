/*
 * Implements the country phone DAO against Room's runtime classes. Writes go through a reusable
 * insertion adapter and a shared delete statement, each inside its own transaction. Reads bind
 * arguments into a pooled query and copy every cursor row into a new CountryItem. The insert's
 * column list, the 1-based bind indexes and the by-name cursor lookups must stay aligned with the
 * entity's fields, so adding a field means changing the insert SQL, bind and both read loops. Each
 * query method asserts it is not inside a suspending transaction before touching the database.
 */
package com.lantavo.en.ksa.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lantavo.en.ksa.net.entity.CountryListEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CountryPhoneDaoImpl implements CountryPhoneDao {
  /**
   * Database every statement runs against; it also supplies the begin/commit/end transaction calls
   * used by both write methods.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by insertAll; it compiles the INSERT OR REPLACE
   * statement and fills it from one item at a time through bind.
   */
  private final EntityInsertionAdapter<CountryListEntity.DataBean.CountryItem> __insertionAdapterOfCountryItem;

  /**
   * Compiled delete statement shared across calls; deleteByLanguage acquires it, binds the
   * language and releases it afterwards so later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByLanguage;

  public CountryPhoneDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The eight placeholders follow the column list order exactly, and bind uses the same 1-based
    // indexes; reordering one without the other would write values into the wrong columns.
    this.__insertionAdapterOfCountryItem = new EntityInsertionAdapter<CountryListEntity.DataBean.CountryItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `t_country_phone` (`code`,`firstWord`,`id`,`lang`,`name`,`telabbr`,`language`,`position`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CountryListEntity.DataBean.CountryItem value) {
        // Each String field binds SQL NULL when its getter returns null, so a missing value is
        // stored as NULL instead of being passed to bindString.
        if (value.getCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCode());
        }
        if (value.getFirstWord() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFirstWord());
        }
        // id and position are primitives and are bound as numbers with no null check; for example
        // an item with id 7 and position 2 binds 7 at index 3 and 2 at index 8.
        stmt.bindLong(3, value.getId());
        if (value.getLang() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLang());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getTelabbr() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTelabbr());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLanguage());
        }
        stmt.bindLong(8, value.getPosition());
      }
    };
    // Same SQL as the interface's deleteByLanguage, with :lang turned into a single positional
    // parameter.
    this.__preparedStmtOfDeleteByLanguage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM t_country_phone WHERE language = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<CountryListEntity.DataBean.CountryItem> list) {
    // One transaction around the whole list makes the insert all-or-nothing: if any row throws,
    // endTransaction runs without setTransactionSuccessful and every row is rolled back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts items in list order; an empty list executes no insert but still opens and commits
      // the transaction.
      __insertionAdapterOfCountryItem.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByLanguage(String lang) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction starts, and the finally block releases it even
    // when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByLanguage.acquire();
    int _argIndex = 1;
    // A null lang binds NULL, and since language = NULL is never true in SQL, the delete then
    // removes 0 rows.
    if (lang == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lang);
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted, for example 0 when no row carries that language.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByLanguage.release(_stmt);
    }
  }

  @Override
  public List<CountryListEntity.DataBean.CountryItem> getAllByLanguage(String lang) {
    final String _sql = "SELECT * FROM t_country_phone WHERE language = ? ORDER BY position ASC";
    // Pooled query object sized for one argument; it is released in the finally block so the pool
    // can hand it out again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with the delete, a null lang binds NULL and the query returns an empty list.
    if (lang == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lang);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop, so the column order of SELECT
      // * does not matter; a missing column throws instead of silently reading the wrong one.
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfFirstWord = CursorUtil.getColumnIndexOrThrow(_cursor, "firstWord");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTelabbr = CursorUtil.getColumnIndexOrThrow(_cursor, "telabbr");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      // Presized from the row count; with no matching rows the method returns an empty list, not
      // null.
      final List<CountryListEntity.DataBean.CountryItem> _result = new ArrayList<CountryListEntity.DataBean.CountryItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CountryListEntity.DataBean.CountryItem _item;
        _item = new CountryListEntity.DataBean.CountryItem();
        final String _tmpCode;
        // Each nullable text column is checked with isNull first so it comes back as Java null
        // rather than being read as a string.
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpFirstWord;
        if (_cursor.isNull(_cursorIndexOfFirstWord)) {
          _tmpFirstWord = null;
        } else {
          _tmpFirstWord = _cursor.getString(_cursorIndexOfFirstWord);
        }
        _item.setFirstWord(_tmpFirstWord);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpLang;
        if (_cursor.isNull(_cursorIndexOfLang)) {
          _tmpLang = null;
        } else {
          _tmpLang = _cursor.getString(_cursorIndexOfLang);
        }
        _item.setLang(_tmpLang);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpTelabbr;
        if (_cursor.isNull(_cursorIndexOfTelabbr)) {
          _tmpTelabbr = null;
        } else {
          _tmpTelabbr = _cursor.getString(_cursorIndexOfTelabbr);
        }
        _item.setTelabbr(_tmpTelabbr);
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        _item.setLanguage(_tmpLanguage);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _item.setPosition(_tmpPosition);
        // Rows are appended in cursor order, which the SQL fixes as position ascending.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released; both happen even if reading
      // a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CountryListEntity.DataBean.CountryItem> searchCountries(String lang, String keyword) {
    // The keyword sits between two % wildcards, so it can match anywhere in name, and SQLite's
    // LIKE ignores ASCII case, so "sau" finds "Saudi Arabia". An empty keyword gives '%%' and
    // matches every row with a non-null name. A null keyword makes the pattern NULL and matches
    // nothing.
    final String _sql = "SELECT * FROM t_country_phone WHERE language = ? AND (name LIKE '%' || ? || '%')  ORDER BY position ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (lang == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lang);
    }
    // The second placeholder is the keyword; it is bound as-is, so a % or _ inside it acts as a
    // wildcard.
    _argIndex = 2;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfFirstWord = CursorUtil.getColumnIndexOrThrow(_cursor, "firstWord");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTelabbr = CursorUtil.getColumnIndexOrThrow(_cursor, "telabbr");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final List<CountryListEntity.DataBean.CountryItem> _result = new ArrayList<CountryListEntity.DataBean.CountryItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CountryListEntity.DataBean.CountryItem _item;
        _item = new CountryListEntity.DataBean.CountryItem();
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        _item.setCode(_tmpCode);
        final String _tmpFirstWord;
        if (_cursor.isNull(_cursorIndexOfFirstWord)) {
          _tmpFirstWord = null;
        } else {
          _tmpFirstWord = _cursor.getString(_cursorIndexOfFirstWord);
        }
        _item.setFirstWord(_tmpFirstWord);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpLang;
        if (_cursor.isNull(_cursorIndexOfLang)) {
          _tmpLang = null;
        } else {
          _tmpLang = _cursor.getString(_cursorIndexOfLang);
        }
        _item.setLang(_tmpLang);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpTelabbr;
        if (_cursor.isNull(_cursorIndexOfTelabbr)) {
          _tmpTelabbr = null;
        } else {
          _tmpTelabbr = _cursor.getString(_cursorIndexOfTelabbr);
        }
        _item.setTelabbr(_tmpTelabbr);
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        _item.setLanguage(_tmpLanguage);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _item.setPosition(_tmpPosition);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every column here maps directly to a String or int and needs no
   * type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
