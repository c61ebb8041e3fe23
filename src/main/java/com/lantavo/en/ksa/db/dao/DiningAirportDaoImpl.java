/*
 * Persists and queries airport rows in t_dining_airport through Room. insertAll writes a batch
 * through an EntityInsertionAdapter inside one transaction, and deleteByLanguage runs a single
 * precompiled DELETE held in a SharedSQLiteStatement. countByLanguage and the four lookup methods
 * each take a pooled RoomSQLiteQuery, bind their arguments in '?' order and map cursor rows to new
 * DiningAirportEntity objects. The two find methods need a keyword equal to a lowercased column
 * value, while the two search methods match the keyword as a substring, and the type variants add
 * an equality filter on type. Every read closes its cursor and releases its pooled statement in
 * finally, so callers never clean up.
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

import com.lantavo.en.ksa.net.entity.DiningAirportEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO over table t_dining_airport; every query is filtered by the language column, so each
 * language's rows form a separate set that is deleted, counted and searched on its own.
 */
public final class DiningAirportDaoImpl extends DiningAirportDao {

    /**
     * The one database is shared by the insert adapter, the delete statement and every query, so
     * all of them see the same transactions.
     */
    private final RoomDatabase database;

    /**
     * This holds the compiled INSERT and the per-entity bind logic, and insertAll drives it inside
     * a transaction.
     */
    private final EntityInsertionAdapter<DiningAirportEntity> insertionAdapter;

    /**
     * The statement is reused across deleteByLanguage calls, and each use must pair acquire with
     * release.
     */
    private final SharedSQLiteStatement deleteQuery;

    /**
     * Only wires the database into the insert adapter and the shared delete statement. The SQL
     * returned by createQuery is handed to them, not executed here.
     */
    public DiningAirportDaoImpl(RoomDatabase database) {
        this.database = database;
        // The anonymous adapter binds one DiningAirportEntity per execution. insertAll passes the
        // whole list, and the adapter repeats bind and execute for each element.
        this.insertionAdapter = new EntityInsertionAdapter<DiningAirportEntity>(database){
            @Override
            public String createQuery() {
                // INSERT OR REPLACE: a row whose key collides with an existing row overwrites it
                // instead of failing, so re-inserting a downloaded list updates entries rather
                // than throwing a constraint error.
                return "INSERT OR REPLACE INTO `t_dining_airport` (`id`,`name`,`iataCode`,`cityId`,`countryid`,`cityName`,`countryName`,`language`,`city`,`country`,`airportCode`,`code`,`type`,`abroad`,`initial`,`cityCode`,`timeZone`,`longitude`,`latitude`,`sid`,`stateId`,`stateName`,`keyWord`,`iso2`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DiningAirportEntity entity) {
                // Placeholder numbers follow the column order of the INSERT list above; adding or
                // reordering a column means renumbering every bind after it.
                statement.bindLong(1, entity.getId());
                // Each nullable text getter is tested first, because a null has to go through
                // bindNull rather than bindString, and it is stored as SQL NULL.
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                if (entity.getIataCode() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getIataCode());
                }
                // cityId, countryid, type and abroad are bound as primitive numbers with no null
                // branch, so they are always stored non-null.
                statement.bindLong(4, entity.getCityId());
                // countryid follows the same rule as cityId and is bound from its number with no
                // null branch.
                statement.bindLong(5, entity.getCountryid());
                if (entity.getCityName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getCityName());
                }
                if (entity.getCountryName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getCountryName());
                }
                // language is stored as given. A row inserted with a null language matches none of
                // this DAO's language = ? filters, so it is never counted, found or deleted here.
                if (entity.getLanguage() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getLanguage());
                }
                if (entity.getCity() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getCity());
                }
                if (entity.getCountry() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getCountry());
                }
                if (entity.getAirportCode() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getAirportCode());
                }
                if (entity.getCode() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getCode());
                }
                // type and abroad are stored at indexes 13 and 14 as integers.
                // findByTypeAndKeyword and searchByTypeAndKeyword compare the type column against
                // their searchType argument.
                statement.bindLong(13, entity.getType());
                statement.bindLong(14, entity.getAbroad());
                if (entity.getInitial() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getInitial());
                }
                if (entity.getCityCode() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getCityCode());
                }
                if (entity.getTimeZone() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getTimeZone());
                }
                // Longitude and latitude are bound with bindString, so they are stored and read
                // back as text, not as numbers.
                if (entity.getLongitude() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getLongitude());
                }
                if (entity.getLatitude() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getLatitude());
                }
                if (entity.getSid() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getSid());
                }
                // stateId goes through the nullable text path, unlike the numeric cityId and
                // countryid.
                if (entity.getStateId() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, entity.getStateId());
                }
                if (entity.getStateName() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.getStateName());
                }
                if (entity.getKeyWord() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getKeyWord());
                }
                // iso2 is the last placeholder, number 24, matching the 24 '?' in VALUES. The
                // column list, the placeholders and these bind indexes must stay the same length,
                // or the INSERT fails or shifts values into the wrong columns.
                if (entity.getIso2() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getIso2());
                }
            }
        };
        // This holds one DELETE keyed only by language, so every row of that language is removed
        // in one statement, whatever its type.
        this.deleteQuery = new SharedSQLiteStatement(database){
            @Override
            public String createQuery() {
                // Compiled once and reused through acquire and release; callers must hand the
                // statement back so the next acquire can reuse it.
                final String _query = "DELETE FROM t_dining_airport WHERE language = ?";
                return _query;
            }
        };
    }

    // This DAO needs no type converters.
    public static List<Class<?>> getRequiredConverters() {
        // Returning an empty list tells Room that none of these columns go through a type
        // converter.
        return Collections.emptyList();
    }

    /**
     * This is a blocking call: it runs on the calling thread and returns only after the batch has
     * committed or rolled back.
     */
    @Override
    public void insertAll(final List<DiningAirportEntity> entities) {
        // Blocking calls here must not run inside a coroutine-suspending transaction; Room throws
        // if they do.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All entities are written in one transaction: if any insert throws,
            // setTransactionSuccessful is skipped and endTransaction rolls the whole batch back.
            // An empty list commits with no change.
            insertionAdapter.insert(entities);
            // Marking success is the last step inside try, so it is reached only if every row was
            // inserted.
            database.setTransactionSuccessful();
        } finally {
            // This runs on every path. Without it the connection would stay inside an open
            // transaction.
            database.endTransaction();
        }
    }

    /**
     * Removes all rows for one language and leaves other languages untouched. Calling it before
     * insertAll therefore replaces one language's set without disturbing the rest.
     */
    @Override
    public void deleteByLanguage(final String language) {
        database.assertNotSuspendingTransaction();
        // The shared statement is bound before the transaction starts and released only in
        // finally, after endTransaction, so it is never returned while still in use.
        final SupportSQLiteStatement _stmt = deleteQuery.acquire();
        // A null language matches no row under "language = ?", so nothing is deleted.
        if (language == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, language);
        }
        // Wrapping the single delete in a transaction makes it commit or roll back with any
        // transaction the caller already has open.
        database.beginTransaction();
        try {
            // executeUpdateDelete returns the number of deleted rows, and this method discards it.
            // Deleting a language that has no rows is not an error.
            _stmt.executeUpdateDelete();
            // This is reached only if the delete did not throw; otherwise endTransaction rolls the
            // delete back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Released even when the delete throws; skipping this would keep the shared statement
            // from being reused.
            deleteQuery.release(_stmt);
        }
    }

    /**
     * Counts the rows stored for one language. For example, insertAll of 30 distinct entities with
     * language "en" into an empty table gives countByLanguage("en") == 30, but entities that share
     * a key replace one another and count once.
     */
    @Override
    public int countByLanguage(final String language) {
        // Counting in SQL returns a single number instead of loading every row.
        final String _sql = "SELECT COUNT(*) FROM t_dining_airport WHERE language = ?";
        // Taken from Room's pool sized for 1 argument; released in finally so the pooled object
        // can be reused.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null language never equals a column value, so the count comes back as 0, not the total
        // row count.
        if (language == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, language);
        }
        database.assertNotSuspendingTransaction();
        // The false argument skips Room's cursor copy, so the cursor stays open over the database
        // until the close in finally.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) always returns exactly one row; the 0 branch only guards against an empty
            // cursor.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // Cursor is closed before the pooled statement is released, on both the normal and the
            // exception path.
            _cursor.close();
            _statement.release();
        }
    }


    /**
     * Returns rows of one language in which name, iataCode, cityName, countryName or keyWord, once
     * lowercased, equals keyword. For example, "jed" matches a stored iataCode of "JED", but "JED"
     * matches nothing.
     */
    @Override
    public List<DiningAirportEntity> findByKeyword(final String language, final String keyword) {
        // Exact-match search: only the stored column is lowercased, so the keyword must already be
        // lowercase to match; a keyword with any uppercase letter finds nothing even when the text
        // is otherwise equal.
        final String _sql = "SELECT * FROM t_dining_airport WHERE language = ?  AND (LOWER(name) =? OR LOWER(iataCode) = ? OR LOWER(cityName) = ? OR LOWER(countryName) = ? OR LOWER(keyWord) = ?) ORDER BY name ASC";
        // Six placeholders: one language plus the keyword repeated for name, iataCode, cityName,
        // countryName and keyWord. The count must equal the number of '?' in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        if (language == null) {
            // language = NULL is never true in SQL, so a null language yields an empty list
            // instead of all rows.
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, language);
        }
        if (keyword == null) {
            // The same keyword is bound to all five OR'ed placeholders; a null keyword makes every
            // comparison unknown, so the result is empty.
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, keyword);
        }
        // Indexes 3 to 6 repeat the index-2 binding for the iataCode, cityName, countryName and
        // keyWord comparisons, in the order those comparisons appear in the SQL.
        if (keyword == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, keyword);
        }
        if (keyword == null) {
            _statement.bindNull(4);
        } else {
            _statement.bindString(4, keyword);
        }
        if (keyword == null) {
            _statement.bindNull(5);
        } else {
            _statement.bindString(5, keyword);
        }
        if (keyword == null) {
            _statement.bindNull(6);
        } else {
            _statement.bindString(6, keyword);
        }
        database.assertNotSuspendingTransaction();
        // Everything after the cursor opens sits inside try, so the close and release in finally
        // always run once a cursor exists.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Indexes are looked up by name once before the loop; a missing column throws here
            // instead of giving wrong values per row.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // These names must match the column names used by the INSERT. A renamed column makes
            // getColumnIndexOrThrow throw in all four lookup methods, not just here.
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfIataCode = CursorUtil.getColumnIndexOrThrow(_cursor, "iataCode");
            final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
            final int _cursorIndexOfCountryid = CursorUtil.getColumnIndexOrThrow(_cursor, "countryid");
            final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int _cursorIndexOfAirportCode = CursorUtil.getColumnIndexOrThrow(_cursor, "airportCode");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAbroad = CursorUtil.getColumnIndexOrThrow(_cursor, "abroad");
            final int _cursorIndexOfInitial = CursorUtil.getColumnIndexOrThrow(_cursor, "initial");
            final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
            final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
            final int _cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
            final int _cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(_cursor, "stateName");
            final int _cursorIndexOfKeyWord = CursorUtil.getColumnIndexOrThrow(_cursor, "keyWord");
            final int _cursorIndexOfIso2 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso2");
            // Pre-sized to the row count; an empty cursor gives an empty list, never null.
            final List<DiningAirportEntity> _result = new ArrayList<DiningAirportEntity>(_cursor.getCount());
            // moveToNext starts before the first row, so the loop visits each row once and is
            // skipped entirely on an empty result.
            while (_cursor.moveToNext()) {
                final DiningAirportEntity _item;
                _item = new DiningAirportEntity();
                // id, cityId and countryid are read with getLong and type and abroad with getInt,
                // with no null check, so a NULL in these columns comes back as 0.
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                // Text columns keep NULL as a Java null instead of an empty string.
                _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
                _item.setIataCode(_cursor.isNull(_cursorIndexOfIataCode) ? null : _cursor.getString(_cursorIndexOfIataCode));
                // cityId and countryid come back through getLong, the same width bindLong used to
                // store them.
                _item.setCityId(_cursor.getLong(_cursorIndexOfCityId));
                _item.setCountryid(_cursor.getLong(_cursorIndexOfCountryid));
                _item.setCityName(_cursor.isNull(_cursorIndexOfCityName) ? null : _cursor.getString(_cursorIndexOfCityName));
                _item.setCountryName(_cursor.isNull(_cursorIndexOfCountryName) ? null : _cursor.getString(_cursorIndexOfCountryName));
                _item.setLanguage(_cursor.isNull(_cursorIndexOfLanguage) ? null : _cursor.getString(_cursorIndexOfLanguage));
                _item.setCity(_cursor.isNull(_cursorIndexOfCity) ? null : _cursor.getString(_cursorIndexOfCity));
                _item.setCountry(_cursor.isNull(_cursorIndexOfCountry) ? null : _cursor.getString(_cursorIndexOfCountry));
                _item.setAirportCode(_cursor.isNull(_cursorIndexOfAirportCode) ? null : _cursor.getString(_cursorIndexOfAirportCode));
                _item.setCode(_cursor.isNull(_cursorIndexOfCode) ? null : _cursor.getString(_cursorIndexOfCode));
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                _item.setAbroad(_cursor.getInt(_cursorIndexOfAbroad));
                _item.setInitial(_cursor.isNull(_cursorIndexOfInitial) ? null : _cursor.getString(_cursorIndexOfInitial));
                _item.setCityCode(_cursor.isNull(_cursorIndexOfCityCode) ? null : _cursor.getString(_cursorIndexOfCityCode));
                _item.setTimeZone(_cursor.isNull(_cursorIndexOfTimeZone) ? null : _cursor.getString(_cursorIndexOfTimeZone));
                _item.setLongitude(_cursor.isNull(_cursorIndexOfLongitude) ? null : _cursor.getString(_cursorIndexOfLongitude));
                _item.setLatitude(_cursor.isNull(_cursorIndexOfLatitude) ? null : _cursor.getString(_cursorIndexOfLatitude));
                _item.setSid(_cursor.isNull(_cursorIndexOfSid) ? null : _cursor.getString(_cursorIndexOfSid));
                _item.setStateId(_cursor.isNull(_cursorIndexOfStateId) ? null : _cursor.getString(_cursorIndexOfStateId));
                _item.setStateName(_cursor.isNull(_cursorIndexOfStateName) ? null : _cursor.getString(_cursorIndexOfStateName));
                _item.setKeyWord(_cursor.isNull(_cursorIndexOfKeyWord) ? null : _cursor.getString(_cursorIndexOfKeyWord));
                _item.setIso2(_cursor.isNull(_cursorIndexOfIso2) ? null : _cursor.getString(_cursorIndexOfIso2));
                // Every row becomes a new entity and nothing is cached, so repeated calls return
                // distinct objects.
                _result.add(_item);
            }
            // The caller gets a new ArrayList holding the rows in the name order set by the SQL.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Uses the same exact lowercase match as findByKeyword, narrowed to rows whose type equals
     * searchType. Every condition must hold at once: language, type, and at least one of the five
     * column comparisons.
     */
    @Override
    public List<DiningAirportEntity> findByTypeAndKeyword(final String language, final String searchType,
                                                          final String keyword) {
        // The type column is compared to searchType bound as text; that comparison matches only
        // through SQLite's column-affinity conversion of the text to a number, so the binding type
        // here should not be changed without checking the column's declared type.
        final String _sql = "SELECT * FROM t_dining_airport WHERE language = ? AND type = ? AND (LOWER(name) =? OR LOWER(iataCode) = ? OR LOWER(cityName) = ? OR LOWER(countryName) = ? OR LOWER(keyWord) = ?)  ORDER BY name ASC";
        // Seven placeholders: language, searchType, then the keyword five times.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
        // language takes index 1 and searchType index 2, so the keyword copies start at 3 here
        // rather than at 2 as in findByKeyword.
        if (language == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, language);
        }
        if (searchType == null) {
            // A null searchType makes type = ? never true, so the list is empty.
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, searchType);
        }
        // Indexes 3 to 7 feed the name, iataCode, cityName, countryName and keyWord comparisons,
        // in SQL order.
        if (keyword == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, keyword);
        }
        if (keyword == null) {
            _statement.bindNull(4);
        } else {
            _statement.bindString(4, keyword);
        }
        if (keyword == null) {
            _statement.bindNull(5);
        } else {
            _statement.bindString(5, keyword);
        }
        if (keyword == null) {
            _statement.bindNull(6);
        } else {
            _statement.bindString(6, keyword);
        }
        if (keyword == null) {
            _statement.bindNull(7);
        } else {
            _statement.bindString(7, keyword);
        }
        database.assertNotSuspendingTransaction();
        // The cursor opens only after all seven placeholders are bound, and the try below owns it.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // The column lookup, the loop and the row mapping are identical in all four lookup
            // methods, so a column change has to be repeated in each of them.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfIataCode = CursorUtil.getColumnIndexOrThrow(_cursor, "iataCode");
            final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
            final int _cursorIndexOfCountryid = CursorUtil.getColumnIndexOrThrow(_cursor, "countryid");
            final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int _cursorIndexOfAirportCode = CursorUtil.getColumnIndexOrThrow(_cursor, "airportCode");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAbroad = CursorUtil.getColumnIndexOrThrow(_cursor, "abroad");
            final int _cursorIndexOfInitial = CursorUtil.getColumnIndexOrThrow(_cursor, "initial");
            final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
            final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
            final int _cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
            final int _cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(_cursor, "stateName");
            final int _cursorIndexOfKeyWord = CursorUtil.getColumnIndexOrThrow(_cursor, "keyWord");
            final int _cursorIndexOfIso2 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso2");
            final List<DiningAirportEntity> _result = new ArrayList<DiningAirportEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DiningAirportEntity _item;
                _item = new DiningAirportEntity();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
                _item.setIataCode(_cursor.isNull(_cursorIndexOfIataCode) ? null : _cursor.getString(_cursorIndexOfIataCode));
                _item.setCityId(_cursor.getLong(_cursorIndexOfCityId));
                _item.setCountryid(_cursor.getLong(_cursorIndexOfCountryid));
                _item.setCityName(_cursor.isNull(_cursorIndexOfCityName) ? null : _cursor.getString(_cursorIndexOfCityName));
                _item.setCountryName(_cursor.isNull(_cursorIndexOfCountryName) ? null : _cursor.getString(_cursorIndexOfCountryName));
                _item.setLanguage(_cursor.isNull(_cursorIndexOfLanguage) ? null : _cursor.getString(_cursorIndexOfLanguage));
                _item.setCity(_cursor.isNull(_cursorIndexOfCity) ? null : _cursor.getString(_cursorIndexOfCity));
                _item.setCountry(_cursor.isNull(_cursorIndexOfCountry) ? null : _cursor.getString(_cursorIndexOfCountry));
                _item.setAirportCode(_cursor.isNull(_cursorIndexOfAirportCode) ? null : _cursor.getString(_cursorIndexOfAirportCode));
                _item.setCode(_cursor.isNull(_cursorIndexOfCode) ? null : _cursor.getString(_cursorIndexOfCode));
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                _item.setAbroad(_cursor.getInt(_cursorIndexOfAbroad));
                _item.setInitial(_cursor.isNull(_cursorIndexOfInitial) ? null : _cursor.getString(_cursorIndexOfInitial));
                _item.setCityCode(_cursor.isNull(_cursorIndexOfCityCode) ? null : _cursor.getString(_cursorIndexOfCityCode));
                _item.setTimeZone(_cursor.isNull(_cursorIndexOfTimeZone) ? null : _cursor.getString(_cursorIndexOfTimeZone));
                _item.setLongitude(_cursor.isNull(_cursorIndexOfLongitude) ? null : _cursor.getString(_cursorIndexOfLongitude));
                _item.setLatitude(_cursor.isNull(_cursorIndexOfLatitude) ? null : _cursor.getString(_cursorIndexOfLatitude));
                _item.setSid(_cursor.isNull(_cursorIndexOfSid) ? null : _cursor.getString(_cursorIndexOfSid));
                _item.setStateId(_cursor.isNull(_cursorIndexOfStateId) ? null : _cursor.getString(_cursorIndexOfStateId));
                _item.setStateName(_cursor.isNull(_cursorIndexOfStateName) ? null : _cursor.getString(_cursorIndexOfStateName));
                _item.setKeyWord(_cursor.isNull(_cursorIndexOfKeyWord) ? null : _cursor.getString(_cursorIndexOfKeyWord));
                _item.setIso2(_cursor.isNull(_cursorIndexOfIso2) ? null : _cursor.getString(_cursorIndexOfIso2));
                _result.add(_item);
            }
            // The list is empty when no row matches language, type and keyword together, and it is
            // never null.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Unlike the find methods, this matches more rows as the keyword gets shorter. For example,
     * "a" matches every row of the language with an ASCII a or A in any of the five columns.
     */
    @Override
    public List<DiningAirportEntity> searchByKeyword(final String language, final String keyword) {
        // Substring search: the keyword is wrapped as '%' || ? || '%', so "jed" matches names
        // containing "Jed" because SQLite's LIKE ignores ASCII case; an empty keyword makes the
        // pattern '%%' and returns every row for the language.
        final String _sql = "SELECT * FROM t_dining_airport WHERE language = ? AND(name LIKE '%' || ? || '%' OR cityName LIKE '%' || ? || '%' OR iataCode LIKE '%' || ? || '%' OR countryName LIKE '%' || ? || '%' OR keyWord LIKE '%' || ? || '%' )  ORDER BY name ASC";
        // Six placeholders in the order language, then name, cityName, iataCode, countryName,
        // keyWord. This differs from the column order of the exact-match queries, but every
        // keyword slot gets the same value.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        // language is still an exact equality, so the substring match never reaches another
        // language's rows.
        if (language == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, language);
        }
        if (keyword == null) {
            // A null keyword makes each '%' || ? || '%' pattern NULL, so no row matches and the
            // list is empty.
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, keyword);
        }
        // Indexes 3 to 6 feed the cityName, iataCode, countryName and keyWord patterns, in the
        // order the SQL lists them.
        if (keyword == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, keyword);
        }
        if (keyword == null) {
            _statement.bindNull(4);
        } else {
            _statement.bindString(4, keyword);
        }
        if (keyword == null) {
            _statement.bindNull(5);
        } else {
            _statement.bindString(5, keyword);
        }
        if (keyword == null) {
            _statement.bindNull(6);
        } else {
            _statement.bindString(6, keyword);
        }
        database.assertNotSuspendingTransaction();
        // The cursor is opened after all six placeholders are bound and is released with the
        // statement in finally.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfIataCode = CursorUtil.getColumnIndexOrThrow(_cursor, "iataCode");
            final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
            final int _cursorIndexOfCountryid = CursorUtil.getColumnIndexOrThrow(_cursor, "countryid");
            final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int _cursorIndexOfAirportCode = CursorUtil.getColumnIndexOrThrow(_cursor, "airportCode");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAbroad = CursorUtil.getColumnIndexOrThrow(_cursor, "abroad");
            final int _cursorIndexOfInitial = CursorUtil.getColumnIndexOrThrow(_cursor, "initial");
            final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
            final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
            final int _cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
            final int _cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(_cursor, "stateName");
            final int _cursorIndexOfKeyWord = CursorUtil.getColumnIndexOrThrow(_cursor, "keyWord");
            final int _cursorIndexOfIso2 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso2");
            // A row that contains the keyword in several columns still appears once, because the
            // OR conditions test one row at a time rather than joining rows.
            final List<DiningAirportEntity> _result = new ArrayList<DiningAirportEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DiningAirportEntity _item;
                _item = new DiningAirportEntity();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
                _item.setIataCode(_cursor.isNull(_cursorIndexOfIataCode) ? null : _cursor.getString(_cursorIndexOfIataCode));
                _item.setCityId(_cursor.getLong(_cursorIndexOfCityId));
                _item.setCountryid(_cursor.getLong(_cursorIndexOfCountryid));
                _item.setCityName(_cursor.isNull(_cursorIndexOfCityName) ? null : _cursor.getString(_cursorIndexOfCityName));
                _item.setCountryName(_cursor.isNull(_cursorIndexOfCountryName) ? null : _cursor.getString(_cursorIndexOfCountryName));
                _item.setLanguage(_cursor.isNull(_cursorIndexOfLanguage) ? null : _cursor.getString(_cursorIndexOfLanguage));
                _item.setCity(_cursor.isNull(_cursorIndexOfCity) ? null : _cursor.getString(_cursorIndexOfCity));
                _item.setCountry(_cursor.isNull(_cursorIndexOfCountry) ? null : _cursor.getString(_cursorIndexOfCountry));
                _item.setAirportCode(_cursor.isNull(_cursorIndexOfAirportCode) ? null : _cursor.getString(_cursorIndexOfAirportCode));
                _item.setCode(_cursor.isNull(_cursorIndexOfCode) ? null : _cursor.getString(_cursorIndexOfCode));
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                _item.setAbroad(_cursor.getInt(_cursorIndexOfAbroad));
                _item.setInitial(_cursor.isNull(_cursorIndexOfInitial) ? null : _cursor.getString(_cursorIndexOfInitial));
                _item.setCityCode(_cursor.isNull(_cursorIndexOfCityCode) ? null : _cursor.getString(_cursorIndexOfCityCode));
                _item.setTimeZone(_cursor.isNull(_cursorIndexOfTimeZone) ? null : _cursor.getString(_cursorIndexOfTimeZone));
                _item.setLongitude(_cursor.isNull(_cursorIndexOfLongitude) ? null : _cursor.getString(_cursorIndexOfLongitude));
                _item.setLatitude(_cursor.isNull(_cursorIndexOfLatitude) ? null : _cursor.getString(_cursorIndexOfLatitude));
                _item.setSid(_cursor.isNull(_cursorIndexOfSid) ? null : _cursor.getString(_cursorIndexOfSid));
                _item.setStateId(_cursor.isNull(_cursorIndexOfStateId) ? null : _cursor.getString(_cursorIndexOfStateId));
                _item.setStateName(_cursor.isNull(_cursorIndexOfStateName) ? null : _cursor.getString(_cursorIndexOfStateName));
                _item.setKeyWord(_cursor.isNull(_cursorIndexOfKeyWord) ? null : _cursor.getString(_cursorIndexOfKeyWord));
                _item.setIso2(_cursor.isNull(_cursorIndexOfIso2) ? null : _cursor.getString(_cursorIndexOfIso2));
                _result.add(_item);
            }
            // Rows are ordered by name, and rows with equal names come back in no guaranteed
            // order.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Combines both filters. For example, keyword "ri" with a set language and searchType returns
     * rows of that language and type whose name, cityName, iataCode, countryName or keyWord
     * contains "ri" in any ASCII case.
     */
    @Override
    public List<DiningAirportEntity> searchByTypeAndKeyword(final String language, final String searchType,
                                                            final String keyword) {
        // Same substring match as searchByKeyword plus an equality filter on type; '%' and '_' in
        // the keyword act as LIKE wildcards, not literal characters.
        final String _sql = "SELECT * FROM t_dining_airport WHERE language = ? AND type = ? AND(name LIKE '%' || ? || '%' OR cityName LIKE '%' || ? || '%' OR iataCode LIKE '%' || ? || '%' OR countryName LIKE '%' || ? || '%'OR keyWord LIKE '%' || ? || '%' )  ORDER BY name ASC";
        // Seven placeholders: language, searchType, then the keyword for the five LIKE tests.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
        if (language == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, language);
        }
        // A null searchType binds NULL and makes type = ? unknown for every row, so the result is
        // empty even with an empty keyword.
        if (searchType == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, searchType);
        }
        // keyword fills indexes 3 to 7. An empty keyword turns every pattern into '%%', so only
        // language and type filter the rows.
        if (keyword == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, keyword);
        }
        if (keyword == null) {
            _statement.bindNull(4);
        } else {
            _statement.bindString(4, keyword);
        }
        if (keyword == null) {
            _statement.bindNull(5);
        } else {
            _statement.bindString(5, keyword);
        }
        if (keyword == null) {
            _statement.bindNull(6);
        } else {
            _statement.bindString(6, keyword);
        }
        if (keyword == null) {
            _statement.bindNull(7);
        } else {
            _statement.bindString(7, keyword);
        }
        database.assertNotSuspendingTransaction();
        // The cursor is opened after binding and is closed, together with the pooled statement, in
        // the finally below.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Indexes are resolved by name rather than position, so the table's column order under
            // SELECT * does not affect the mapping.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfIataCode = CursorUtil.getColumnIndexOrThrow(_cursor, "iataCode");
            final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
            final int _cursorIndexOfCountryid = CursorUtil.getColumnIndexOrThrow(_cursor, "countryid");
            final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int _cursorIndexOfAirportCode = CursorUtil.getColumnIndexOrThrow(_cursor, "airportCode");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAbroad = CursorUtil.getColumnIndexOrThrow(_cursor, "abroad");
            final int _cursorIndexOfInitial = CursorUtil.getColumnIndexOrThrow(_cursor, "initial");
            final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
            final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
            final int _cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
            final int _cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(_cursor, "stateName");
            final int _cursorIndexOfKeyWord = CursorUtil.getColumnIndexOrThrow(_cursor, "keyWord");
            final int _cursorIndexOfIso2 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso2");
            // Rows arrive sorted by name ascending; rows with a NULL name come first, because
            // SQLite sorts NULL before text in ascending order.
            final List<DiningAirportEntity> _result = new ArrayList<DiningAirportEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DiningAirportEntity _item;
                _item = new DiningAirportEntity();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
                _item.setIataCode(_cursor.isNull(_cursorIndexOfIataCode) ? null : _cursor.getString(_cursorIndexOfIataCode));
                _item.setCityId(_cursor.getLong(_cursorIndexOfCityId));
                _item.setCountryid(_cursor.getLong(_cursorIndexOfCountryid));
                _item.setCityName(_cursor.isNull(_cursorIndexOfCityName) ? null : _cursor.getString(_cursorIndexOfCityName));
                _item.setCountryName(_cursor.isNull(_cursorIndexOfCountryName) ? null : _cursor.getString(_cursorIndexOfCountryName));
                _item.setLanguage(_cursor.isNull(_cursorIndexOfLanguage) ? null : _cursor.getString(_cursorIndexOfLanguage));
                _item.setCity(_cursor.isNull(_cursorIndexOfCity) ? null : _cursor.getString(_cursorIndexOfCity));
                _item.setCountry(_cursor.isNull(_cursorIndexOfCountry) ? null : _cursor.getString(_cursorIndexOfCountry));
                _item.setAirportCode(_cursor.isNull(_cursorIndexOfAirportCode) ? null : _cursor.getString(_cursorIndexOfAirportCode));
                _item.setCode(_cursor.isNull(_cursorIndexOfCode) ? null : _cursor.getString(_cursorIndexOfCode));
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                _item.setAbroad(_cursor.getInt(_cursorIndexOfAbroad));
                _item.setInitial(_cursor.isNull(_cursorIndexOfInitial) ? null : _cursor.getString(_cursorIndexOfInitial));
                _item.setCityCode(_cursor.isNull(_cursorIndexOfCityCode) ? null : _cursor.getString(_cursorIndexOfCityCode));
                _item.setTimeZone(_cursor.isNull(_cursorIndexOfTimeZone) ? null : _cursor.getString(_cursorIndexOfTimeZone));
                _item.setLongitude(_cursor.isNull(_cursorIndexOfLongitude) ? null : _cursor.getString(_cursorIndexOfLongitude));
                _item.setLatitude(_cursor.isNull(_cursorIndexOfLatitude) ? null : _cursor.getString(_cursorIndexOfLatitude));
                _item.setSid(_cursor.isNull(_cursorIndexOfSid) ? null : _cursor.getString(_cursorIndexOfSid));
                _item.setStateId(_cursor.isNull(_cursorIndexOfStateId) ? null : _cursor.getString(_cursorIndexOfStateId));
                _item.setStateName(_cursor.isNull(_cursorIndexOfStateName) ? null : _cursor.getString(_cursorIndexOfStateName));
                _item.setKeyWord(_cursor.isNull(_cursorIndexOfKeyWord) ? null : _cursor.getString(_cursorIndexOfKeyWord));
                _item.setIso2(_cursor.isNull(_cursorIndexOfIso2) ? null : _cursor.getString(_cursorIndexOfIso2));
                // Items are appended in cursor order, so the list keeps the SQL ordering.
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement goes back to Room's pool, so nothing still
            // reads from a released statement.
            _cursor.close();
            _statement.release();
        }
    }
}
