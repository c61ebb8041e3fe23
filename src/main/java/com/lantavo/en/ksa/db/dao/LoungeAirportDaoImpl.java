/*
 * Persists airport rows in the t_lounge_airport table and reads them back as LoungeAirportEntity
 * objects. Every query filters by a language value, so rows for different languages sit side by
 * side, and deleteByLanguage clears one language's set before a new list goes through insertAll.
 * Reads come in pairs: exact lowercase equality (findByKeyword, findByTypeAndKeyword) and
 * substring LIKE matching (searchByKeyword, searchByTypeAndKeyword), each optionally narrowed by
 * type. The database handle, the insert adapter and the delete statement are built once in the
 * constructor and reused by every call. Each read binds its parameters, runs the query, copies
 * every row into a new entity and releases its resources in a finally block.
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

import com.lantavo.en.ksa.net.entity.LoungeAirportEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Concrete data access object behind LoungeAirportDao. Write paths run inside an explicit
 * transaction. Read paths run a single query and return a fully built list, never a live cursor,
 * so callers may keep the result after the method returns.
 */
public final class LoungeAirportDaoImpl extends LoungeAirportDao {
    /**
     * Database handle shared by all methods. It opens and ends transactions and runs queries; the
     * two prepared-statement helpers below are bound to this same instance.
     */
    private final RoomDatabase database;

    /**
     * Reusable insert helper: its createQuery supplies the SQL and its bind fills one statement
     * per entity. It is created once so that repeated insertAll calls reuse the same compiled
     * statement.
     */
    private final EntityInsertionAdapter<LoungeAirportEntity> insertAdapter;

    /**
     * Shared, reusable DELETE statement keyed on language. It must be acquired before binding and
     * released after use, or later callers cannot reuse it.
     */
    private final SharedSQLiteStatement deleteAdapter;

    /**
     * Builds both statement helpers up front from the supplied database. Neither helper compiles
     * SQL here; each compiles on first use and reuses the compiled form afterwards.
     */
    public LoungeAirportDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<LoungeAirportEntity>(database) {
            @Override
            public String createQuery() {
                // Lists 24 columns with 24 placeholders; bind below must fill positions 1 to 24 in
                // exactly this order. INSERT OR REPLACE means an incoming row that clashes with an
                // existing one on the primary key or a unique constraint deletes the old row and
                // writes the new one, so inserting the same list twice leaves one copy rather than
                // failing.
                return "INSERT OR REPLACE INTO `t_lounge_airport` (`id`,`name`,`iataCode`,`cityId`,`countryid`,`cityName`,`countryName`,`language`,`city`,`country`,`airportCode`,`code`,`type`,`abroad`,`initial`,`cityCode`,`timeZone`,`longitude`,`latitude`,`sid`,`stateId`,`stateName`,`keyWord`,`iso2`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Copies one entity into the prepared statement by 1-based position that mirrors the
            // column list above. Reference-typed fields go through a null check so a missing value
            // is stored as SQL NULL instead of throwing. Primitive fields are bound directly and
            // cannot be null.
            @Override
            public void bind(SupportSQLiteStatement statement, LoungeAirportEntity entity) {
                // id is a primitive long and is always bound; an entity left at its default stores
                // 0 as its id.
                statement.bindLong(1, entity.getId());
                // Each string column follows the same pattern: bindNull for a null getter result,
                // bindString otherwise. Passing null to bindString would throw, which is why every
                // string field is checked one by one.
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
                // cityId and countryid are primitive longs, so a missing city or country is stored
                // as 0, not NULL, and reads back as 0.
                statement.bindLong(4, entity.getCityId());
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
                // type and abroad are ints widened to long for binding; SQLite stores both as
                // integers, and the read methods narrow them back with getInt.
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
                // Longitude and latitude are held as text, not numbers, so they round-trip exactly
                // as given, and any numeric comparison on them elsewhere would compare strings.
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
                // iso2 fills the last of the 24 positions. Adding a column means extending the SQL
                // above, this method, and the column lookups and setters in every read method
                // together.
                if (entity.getIso2() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getIso2());
                }
            }
        };
        // Reusable statement for clearing all rows of one language; the single parameter is bound
        // per call in deleteByLanguage.
        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Uses plain equality, so the bound value must match the stored language text
                // exactly, including case. A NULL binding never compares equal, so it removes no
                // rows.
                return "DELETE FROM t_lounge_airport WHERE language = ?";
            }
        };
    }

    /**
     * Reports that none of the columns need a type converter; every field maps to a plain SQLite
     * integer or text value.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Inserts the whole list as one transaction: either every entity is written, or, if one fails,
     * the transaction is ended without being marked successful and none of them stay. An empty
     * list opens and commits a transaction that writes nothing.
     */
    @Override
    public void insertAll(List<LoungeAirportEntity> airports) {
        // Checked before any work starts, so a call from inside a suspending transaction fails
        // early instead of blocking on the database.
        database.assertNotSuspendingTransaction();
        // Without this explicit transaction each row would commit on its own, which is slower for
        // long lists and could leave a partial set after a failure.
        database.beginTransaction();
        try {
            // Binds and executes the shared insert statement once per element, in list order; with
            // OR REPLACE, a later element that clashes with an earlier one overwrites it.
            insertAdapter.insert(airports);
            // Marks the work for commit; it is reached only if every insert above returned
            // normally.
            database.setTransactionSuccessful();
        } finally {
            // Always ends the transaction. It commits if the success mark was set and rolls back
            // otherwise, and any exception still propagates to the caller.
            database.endTransaction();
        }
    }

    /**
     * Removes every row whose language column equals the given value. The number of deleted rows
     * is not returned; callers that need it can use countByLanguage before the call.
     */
    @Override
    public void deleteByLanguage(String language) {
        database.assertNotSuspendingTransaction();
        // Takes the shared compiled statement. Binding happens before the transaction starts;
        // release in the finally block returns it for the next call.
        SupportSQLiteStatement _stmt = deleteAdapter.acquire();
        // A null language binds SQL NULL, and "language = NULL" is never true, so the call then
        // deletes nothing. It does not clear rows whose language is NULL.
        if (language == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, language);
        }
        // The single DELETE still runs inside a transaction, so it either removes all matching
        // rows or none.
        database.beginTransaction();
        try {
            // Runs the delete; the affected-row count it returns is discarded.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Released only after the transaction ends, so the shared statement is not handed to
            // another call while this delete is still pending commit.
            deleteAdapter.release(_stmt);
        }
    }

    /**
     * Returns rows of one language where the keyword equals the lowercased name, IATA code, city
     * name, country name or keyWord column. Only whole-value matches count, and the list is sorted
     * by name, with NULL names first under SQLite's ascending order. An empty list, never null, is
     * returned when nothing matches.
     */
    @Override
    public List<LoungeAirportEntity> findByKeyword(String language, String keyword) {
        // Only the column side is lowercased; the keyword is compared as passed. Example: a row
        // with iataCode "ABC" gives LOWER(iataCode) = "abc", so keyword "abc" matches it, while
        // "ABC" or "ab" do not. Callers must pass an already lowercased keyword. The 6 is the
        // number of placeholders and must match the bindings below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM t_lounge_airport WHERE language = ? "
                        + " AND (LOWER(name) =? OR LOWER(iataCode) = ? OR LOWER(cityName) = ? OR LOWER(countryName) = ? OR LOWER(keyWord) = ?) ORDER BY name ASC",
                6);
        // Position 1 is the language filter; null binds NULL and the equality then matches no row,
        // so the result is empty.
        if (language == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, language);
        }
        // The same keyword fills positions 2 to 6, one for each compared column. With a null
        // keyword all five comparisons yield NULL, so no row passes and an empty list comes back.
        if (keyword == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, keyword);
        }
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
        // Checked after binding but before the query runs, so a disallowed call still fails before
        // touching the database.
        database.assertNotSuspendingTransaction();
        // Runs the query with no cursor copy and no cancellation signal. The cursor is read on
        // this thread and must be closed in the finally block below.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Looks each column up by name once, before the loop, instead of once per row. The
            // lookup throws if a name is missing from the result, so renaming a table column
            // without updating these names fails here, not silently.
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
            // Presizes the list to the row count so adding every row does not grow the backing
            // array; a count of zero yields an empty list.
            final List<LoungeAirportEntity> _result = new ArrayList<LoungeAirportEntity>(_cursor.getCount());
            // Walks rows from the start. Each iteration builds a fresh entity and sets all 24
            // fields, so no state carries over from one row to the next.
            while (_cursor.moveToNext()) {
                final LoungeAirportEntity _item;
                _item = new LoungeAirportEntity();
                final long _tmpId;
                // getLong returns 0 for a NULL integer column, so a NULL id reads back as 0 rather
                // than failing.
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpName;
                // String columns are checked with isNull first so a stored NULL becomes a Java
                // null on the entity, matching the way bind stored a null field as NULL.
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpIataCode;
                if (_cursor.isNull(_cursorIndexOfIataCode)) {
                    _tmpIataCode = null;
                } else {
                    _tmpIataCode = _cursor.getString(_cursorIndexOfIataCode);
                }
                _item.setIataCode(_tmpIataCode);
                final long _tmpCityId;
                // cityId and countryid have no null check; a NULL value in either column reads
                // back as 0, the same value a missing id is written with.
                _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
                _item.setCityId(_tmpCityId);
                final long _tmpCountryid;
                _tmpCountryid = _cursor.getLong(_cursorIndexOfCountryid);
                _item.setCountryid(_tmpCountryid);
                final String _tmpCityName;
                if (_cursor.isNull(_cursorIndexOfCityName)) {
                    _tmpCityName = null;
                } else {
                    _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
                }
                _item.setCityName(_tmpCityName);
                final String _tmpCountryName;
                if (_cursor.isNull(_cursorIndexOfCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                }
                _item.setCountryName(_tmpCountryName);
                final String _tmpLanguage;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                    _tmpLanguage = null;
                } else {
                    _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                }
                _item.setLanguage(_tmpLanguage);
                final String _tmpCity;
                if (_cursor.isNull(_cursorIndexOfCity)) {
                    _tmpCity = null;
                } else {
                    _tmpCity = _cursor.getString(_cursorIndexOfCity);
                }
                _item.setCity(_tmpCity);
                final String _tmpCountry;
                if (_cursor.isNull(_cursorIndexOfCountry)) {
                    _tmpCountry = null;
                } else {
                    _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                }
                _item.setCountry(_tmpCountry);
                final String _tmpAirportCode;
                if (_cursor.isNull(_cursorIndexOfAirportCode)) {
                    _tmpAirportCode = null;
                } else {
                    _tmpAirportCode = _cursor.getString(_cursorIndexOfAirportCode);
                }
                _item.setAirportCode(_tmpAirportCode);
                final String _tmpCode;
                if (_cursor.isNull(_cursorIndexOfCode)) {
                    _tmpCode = null;
                } else {
                    _tmpCode = _cursor.getString(_cursorIndexOfCode);
                }
                _item.setCode(_tmpCode);
                final int _tmpType;
                // type and abroad are read as ints; a NULL in either column reads back as 0.
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final int _tmpAbroad;
                _tmpAbroad = _cursor.getInt(_cursorIndexOfAbroad);
                _item.setAbroad(_tmpAbroad);
                final String _tmpInitial;
                if (_cursor.isNull(_cursorIndexOfInitial)) {
                    _tmpInitial = null;
                } else {
                    _tmpInitial = _cursor.getString(_cursorIndexOfInitial);
                }
                _item.setInitial(_tmpInitial);
                final String _tmpCityCode;
                if (_cursor.isNull(_cursorIndexOfCityCode)) {
                    _tmpCityCode = null;
                } else {
                    _tmpCityCode = _cursor.getString(_cursorIndexOfCityCode);
                }
                _item.setCityCode(_tmpCityCode);
                final String _tmpTimeZone;
                if (_cursor.isNull(_cursorIndexOfTimeZone)) {
                    _tmpTimeZone = null;
                } else {
                    _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                }
                _item.setTimeZone(_tmpTimeZone);
                final String _tmpLongitude;
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                    _tmpLongitude = null;
                } else {
                    _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
                }
                _item.setLongitude(_tmpLongitude);
                final String _tmpLatitude;
                if (_cursor.isNull(_cursorIndexOfLatitude)) {
                    _tmpLatitude = null;
                } else {
                    _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
                }
                _item.setLatitude(_tmpLatitude);
                final String _tmpSid;
                if (_cursor.isNull(_cursorIndexOfSid)) {
                    _tmpSid = null;
                } else {
                    _tmpSid = _cursor.getString(_cursorIndexOfSid);
                }
                _item.setSid(_tmpSid);
                final String _tmpStateId;
                if (_cursor.isNull(_cursorIndexOfStateId)) {
                    _tmpStateId = null;
                } else {
                    _tmpStateId = _cursor.getString(_cursorIndexOfStateId);
                }
                _item.setStateId(_tmpStateId);
                final String _tmpStateName;
                if (_cursor.isNull(_cursorIndexOfStateName)) {
                    _tmpStateName = null;
                } else {
                    _tmpStateName = _cursor.getString(_cursorIndexOfStateName);
                }
                _item.setStateName(_tmpStateName);
                final String _tmpKeyWord;
                if (_cursor.isNull(_cursorIndexOfKeyWord)) {
                    _tmpKeyWord = null;
                } else {
                    _tmpKeyWord = _cursor.getString(_cursorIndexOfKeyWord);
                }
                _item.setKeyWord(_tmpKeyWord);
                final String _tmpIso2;
                if (_cursor.isNull(_cursorIndexOfIso2)) {
                    _tmpIso2 = null;
                } else {
                    _tmpIso2 = _cursor.getString(_cursorIndexOfIso2);
                }
                _item.setIso2(_tmpIso2);
                // Rows are appended in cursor order, which keeps the ORDER BY name sorting in the
                // returned list.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs whether the mapping finished or threw: the cursor is closed first, then the
            // pooled query object is returned to its pool and must not be used again.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same exact-match lookup as findByKeyword, narrowed further to rows whose type column equals
     * the given type. All conditions must hold together: same language, same type, and at least
     * one of the five columns, lowercased, equal to the keyword.
     */
    @Override
    public List<LoungeAirportEntity> findByTypeAndKeyword(String language, String type,
                                                          String keyword) {
        // Seven placeholders: language, type, then the keyword once per compared column. The
        // keyword side is not lowercased here either, so a keyword with uppercase letters never
        // equals any LOWER(column) value.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM t_lounge_airport WHERE language = ? "
                        + "AND type = ? AND (LOWER(name) =? OR LOWER(iataCode) = ? OR LOWER(cityName) = ? OR LOWER(countryName) = ? OR LOWER(keyWord) = ?) "
                        + " ORDER BY name ASC",
                7);
        if (language == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, language);
        }
        // type arrives as a String and is bound as text against the type column, which the insert
        // path writes as an integer; the comparison follows SQLite's type-affinity rules. A null
        // type binds NULL and matches nothing.
        if (type == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, type);
        }
        // Positions 3 to 7 all take the keyword; a null keyword makes every comparison NULL and
        // the result empty.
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
        // Same early check as the other read paths, made before the query runs.
        database.assertNotSuspendingTransaction();
        // Opens the cursor that the try block maps and the finally block closes.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column-name lookups and the row mapping below are the same as in findByKeyword; any
            // schema change has to be applied to all four read methods.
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
            // Sized to the row count, so an empty match gives an empty list, never null.
            final List<LoungeAirportEntity> _result = new ArrayList<LoungeAirportEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LoungeAirportEntity _item;
                _item = new LoungeAirportEntity();
                final long _tmpId;
                // Primitive columns (id, cityId, countryid, type, abroad) read as 0 when the
                // stored value is NULL.
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpIataCode;
                if (_cursor.isNull(_cursorIndexOfIataCode)) {
                    _tmpIataCode = null;
                } else {
                    _tmpIataCode = _cursor.getString(_cursorIndexOfIataCode);
                }
                _item.setIataCode(_tmpIataCode);
                final long _tmpCityId;
                _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
                _item.setCityId(_tmpCityId);
                final long _tmpCountryid;
                _tmpCountryid = _cursor.getLong(_cursorIndexOfCountryid);
                _item.setCountryid(_tmpCountryid);
                final String _tmpCityName;
                if (_cursor.isNull(_cursorIndexOfCityName)) {
                    _tmpCityName = null;
                } else {
                    _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
                }
                _item.setCityName(_tmpCityName);
                final String _tmpCountryName;
                if (_cursor.isNull(_cursorIndexOfCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                }
                _item.setCountryName(_tmpCountryName);
                final String _tmpLanguage;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                    _tmpLanguage = null;
                } else {
                    _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                }
                _item.setLanguage(_tmpLanguage);
                final String _tmpCity;
                if (_cursor.isNull(_cursorIndexOfCity)) {
                    _tmpCity = null;
                } else {
                    _tmpCity = _cursor.getString(_cursorIndexOfCity);
                }
                _item.setCity(_tmpCity);
                final String _tmpCountry;
                if (_cursor.isNull(_cursorIndexOfCountry)) {
                    _tmpCountry = null;
                } else {
                    _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                }
                _item.setCountry(_tmpCountry);
                final String _tmpAirportCode;
                if (_cursor.isNull(_cursorIndexOfAirportCode)) {
                    _tmpAirportCode = null;
                } else {
                    _tmpAirportCode = _cursor.getString(_cursorIndexOfAirportCode);
                }
                _item.setAirportCode(_tmpAirportCode);
                final String _tmpCode;
                if (_cursor.isNull(_cursorIndexOfCode)) {
                    _tmpCode = null;
                } else {
                    _tmpCode = _cursor.getString(_cursorIndexOfCode);
                }
                _item.setCode(_tmpCode);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final int _tmpAbroad;
                _tmpAbroad = _cursor.getInt(_cursorIndexOfAbroad);
                _item.setAbroad(_tmpAbroad);
                final String _tmpInitial;
                if (_cursor.isNull(_cursorIndexOfInitial)) {
                    _tmpInitial = null;
                } else {
                    _tmpInitial = _cursor.getString(_cursorIndexOfInitial);
                }
                _item.setInitial(_tmpInitial);
                final String _tmpCityCode;
                if (_cursor.isNull(_cursorIndexOfCityCode)) {
                    _tmpCityCode = null;
                } else {
                    _tmpCityCode = _cursor.getString(_cursorIndexOfCityCode);
                }
                _item.setCityCode(_tmpCityCode);
                final String _tmpTimeZone;
                if (_cursor.isNull(_cursorIndexOfTimeZone)) {
                    _tmpTimeZone = null;
                } else {
                    _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                }
                _item.setTimeZone(_tmpTimeZone);
                final String _tmpLongitude;
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                    _tmpLongitude = null;
                } else {
                    _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
                }
                _item.setLongitude(_tmpLongitude);
                final String _tmpLatitude;
                if (_cursor.isNull(_cursorIndexOfLatitude)) {
                    _tmpLatitude = null;
                } else {
                    _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
                }
                _item.setLatitude(_tmpLatitude);
                final String _tmpSid;
                if (_cursor.isNull(_cursorIndexOfSid)) {
                    _tmpSid = null;
                } else {
                    _tmpSid = _cursor.getString(_cursorIndexOfSid);
                }
                _item.setSid(_tmpSid);
                final String _tmpStateId;
                if (_cursor.isNull(_cursorIndexOfStateId)) {
                    _tmpStateId = null;
                } else {
                    _tmpStateId = _cursor.getString(_cursorIndexOfStateId);
                }
                _item.setStateId(_tmpStateId);
                final String _tmpStateName;
                if (_cursor.isNull(_cursorIndexOfStateName)) {
                    _tmpStateName = null;
                } else {
                    _tmpStateName = _cursor.getString(_cursorIndexOfStateName);
                }
                _item.setStateName(_tmpStateName);
                final String _tmpKeyWord;
                if (_cursor.isNull(_cursorIndexOfKeyWord)) {
                    _tmpKeyWord = null;
                } else {
                    _tmpKeyWord = _cursor.getString(_cursorIndexOfKeyWord);
                }
                _item.setKeyWord(_tmpKeyWord);
                final String _tmpIso2;
                if (_cursor.isNull(_cursorIndexOfIso2)) {
                    _tmpIso2 = null;
                } else {
                    _tmpIso2 = _cursor.getString(_cursorIndexOfIso2);
                }
                _item.setIso2(_tmpIso2);
                // Each row becomes its own entity, appended in name order.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement happen on both the normal and the
            // exception path, in that order.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns how many rows carry the given language. A null language binds NULL, matches no row
     * and gives 0.
     */
    @Override
    public int countByLanguage(String language) {
        // COUNT(*) always yields exactly one row, so the result lives in column 0 of the first
        // row.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM t_lounge_airport WHERE language = ?", 1);
        if (language == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, language);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            // The else branch gives 0 if the cursor has no first row, so the method returns 0
            // instead of throwing on an empty cursor.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even if reading the count throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Substring search: returns rows of one language where the key appears anywhere inside the
     * name, city name, IATA code, country name or keyWord column, sorted by name. Unlike
     * findByKeyword, partial values and, under SQLite's default LIKE rules, differing ASCII letter
     * case both match.
     */
    @Override
    public List<LoungeAirportEntity> searchByKeyword(String language, String key) {
        // Each condition builds the pattern '%' || key || '%'. Example: key "ab" gives '%ab%',
        // which matches a name "Cabin" and, since LIKE ignores ASCII case by default, also
        // "ABBEY". An empty key gives '%%', which matches any non-null value, so every row of that
        // language with at least one non-null searched column is returned. A "%" or "_" inside key
        // acts as a wildcard, not a literal character.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM t_lounge_airport WHERE language = ? AND"
                + "(name LIKE '%' || ? || '%' OR cityName LIKE '%' || ? || '%' OR iataCode LIKE '%' || ? || '%' OR countryName LIKE '%' || ? || '%' OR keyWord LIKE '%' || ? || '%') "
                + " ORDER BY name ASC", 6);
        // Position 1 is the language equality; a null language matches nothing.
        if (language == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, language);
        }
        // Positions 2 to 6 all take the key, one per searched column. With a null key each pattern
        // concatenates to NULL and no row matches, which differs from an empty key, which matches
        // nearly every row.
        if (key == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, key);
        }
        if (key == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, key);
        }
        if (key == null) {
            _statement.bindNull(4);
        } else {
            _statement.bindString(4, key);
        }
        if (key == null) {
            _statement.bindNull(5);
        } else {
            _statement.bindString(5, key);
        }
        if (key == null) {
            _statement.bindNull(6);
        } else {
            _statement.bindString(6, key);
        }
        // Same check as the other queries, before any database access.
        database.assertNotSuspendingTransaction();
        // Opens the result cursor on this thread; it is read fully before the method returns.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column lookups by name again; a renamed or dropped column makes this throw before
            // any row is read.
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
            // Presized to the match count; a broad key such as an empty string can return every
            // row of the language, and all of them are held in memory at once.
            final List<LoungeAirportEntity> _result = new ArrayList<LoungeAirportEntity>(_cursor.getCount());
            // Every matching row is copied into a new entity with the same null handling as the
            // other read methods.
            while (_cursor.moveToNext()) {
                final LoungeAirportEntity _item;
                _item = new LoungeAirportEntity();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpIataCode;
                if (_cursor.isNull(_cursorIndexOfIataCode)) {
                    _tmpIataCode = null;
                } else {
                    _tmpIataCode = _cursor.getString(_cursorIndexOfIataCode);
                }
                _item.setIataCode(_tmpIataCode);
                final long _tmpCityId;
                _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
                _item.setCityId(_tmpCityId);
                final long _tmpCountryid;
                _tmpCountryid = _cursor.getLong(_cursorIndexOfCountryid);
                _item.setCountryid(_tmpCountryid);
                final String _tmpCityName;
                if (_cursor.isNull(_cursorIndexOfCityName)) {
                    _tmpCityName = null;
                } else {
                    _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
                }
                _item.setCityName(_tmpCityName);
                final String _tmpCountryName;
                if (_cursor.isNull(_cursorIndexOfCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                }
                _item.setCountryName(_tmpCountryName);
                final String _tmpLanguage;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                    _tmpLanguage = null;
                } else {
                    _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                }
                _item.setLanguage(_tmpLanguage);
                final String _tmpCity;
                if (_cursor.isNull(_cursorIndexOfCity)) {
                    _tmpCity = null;
                } else {
                    _tmpCity = _cursor.getString(_cursorIndexOfCity);
                }
                _item.setCity(_tmpCity);
                final String _tmpCountry;
                if (_cursor.isNull(_cursorIndexOfCountry)) {
                    _tmpCountry = null;
                } else {
                    _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                }
                _item.setCountry(_tmpCountry);
                final String _tmpAirportCode;
                if (_cursor.isNull(_cursorIndexOfAirportCode)) {
                    _tmpAirportCode = null;
                } else {
                    _tmpAirportCode = _cursor.getString(_cursorIndexOfAirportCode);
                }
                _item.setAirportCode(_tmpAirportCode);
                final String _tmpCode;
                if (_cursor.isNull(_cursorIndexOfCode)) {
                    _tmpCode = null;
                } else {
                    _tmpCode = _cursor.getString(_cursorIndexOfCode);
                }
                _item.setCode(_tmpCode);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final int _tmpAbroad;
                _tmpAbroad = _cursor.getInt(_cursorIndexOfAbroad);
                _item.setAbroad(_tmpAbroad);
                final String _tmpInitial;
                if (_cursor.isNull(_cursorIndexOfInitial)) {
                    _tmpInitial = null;
                } else {
                    _tmpInitial = _cursor.getString(_cursorIndexOfInitial);
                }
                _item.setInitial(_tmpInitial);
                final String _tmpCityCode;
                if (_cursor.isNull(_cursorIndexOfCityCode)) {
                    _tmpCityCode = null;
                } else {
                    _tmpCityCode = _cursor.getString(_cursorIndexOfCityCode);
                }
                _item.setCityCode(_tmpCityCode);
                final String _tmpTimeZone;
                if (_cursor.isNull(_cursorIndexOfTimeZone)) {
                    _tmpTimeZone = null;
                } else {
                    _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                }
                _item.setTimeZone(_tmpTimeZone);
                final String _tmpLongitude;
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                    _tmpLongitude = null;
                } else {
                    _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
                }
                _item.setLongitude(_tmpLongitude);
                final String _tmpLatitude;
                if (_cursor.isNull(_cursorIndexOfLatitude)) {
                    _tmpLatitude = null;
                } else {
                    _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
                }
                _item.setLatitude(_tmpLatitude);
                final String _tmpSid;
                if (_cursor.isNull(_cursorIndexOfSid)) {
                    _tmpSid = null;
                } else {
                    _tmpSid = _cursor.getString(_cursorIndexOfSid);
                }
                _item.setSid(_tmpSid);
                final String _tmpStateId;
                if (_cursor.isNull(_cursorIndexOfStateId)) {
                    _tmpStateId = null;
                } else {
                    _tmpStateId = _cursor.getString(_cursorIndexOfStateId);
                }
                _item.setStateId(_tmpStateId);
                final String _tmpStateName;
                if (_cursor.isNull(_cursorIndexOfStateName)) {
                    _tmpStateName = null;
                } else {
                    _tmpStateName = _cursor.getString(_cursorIndexOfStateName);
                }
                _item.setStateName(_tmpStateName);
                final String _tmpKeyWord;
                if (_cursor.isNull(_cursorIndexOfKeyWord)) {
                    _tmpKeyWord = null;
                } else {
                    _tmpKeyWord = _cursor.getString(_cursorIndexOfKeyWord);
                }
                _item.setKeyWord(_tmpKeyWord);
                final String _tmpIso2;
                if (_cursor.isNull(_cursorIndexOfIso2)) {
                    _tmpIso2 = null;
                } else {
                    _tmpIso2 = _cursor.getString(_cursorIndexOfIso2);
                }
                _item.setIso2(_tmpIso2);
                // Appended in the order given by ORDER BY name.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cleanup always runs, so an exception during mapping still closes the cursor and
            // releases the pooled query.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Substring search like searchByKeyword, limited to rows that also have the given type. A row
     * is returned only if language and type both match and the key occurs inside at least one of
     * the five searched columns.
     */
    @Override
    public List<LoungeAirportEntity> searchByTypeAndKeyword(String language, String type,
                                                            String key) {
        // Seven placeholders: language, type, then the key for each of the five LIKE patterns.
        // Example: language bound, type "1", key "air" returns rows of that language and type
        // whose name, city name, IATA code, country name or keyWord contains "air" in any ASCII
        // case.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM t_lounge_airport WHERE language = ?"
                + " AND type = ? AND(name LIKE '%' || ? || '%' OR cityName LIKE '%' || ? || '%' OR iataCode LIKE '%' || ? || '%' OR countryName LIKE '%' || ? || '%'"
                + "OR keyWord LIKE '%' || ? || '%') "
                + " ORDER BY name ASC", 7);
        if (language == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, language);
        }
        // type is bound as text; a null type binds NULL and the result is empty.
        if (type == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, type);
        }
        // Positions 3 to 7 repeat the key; a null key turns every pattern into NULL, and an empty
        // key matches any non-null searched column.
        if (key == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, key);
        }
        if (key == null) {
            _statement.bindNull(4);
        } else {
            _statement.bindString(4, key);
        }
        if (key == null) {
            _statement.bindNull(5);
        } else {
            _statement.bindString(5, key);
        }
        if (key == null) {
            _statement.bindNull(6);
        } else {
            _statement.bindString(6, key);
        }
        if (key == null) {
            _statement.bindNull(7);
        } else {
            _statement.bindString(7, key);
        }
        // Checked after binding and before the query, the same as the other read paths.
        database.assertNotSuspendingTransaction();
        // Runs the search and returns a cursor that must be closed below.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Same by-name column lookups and entity mapping as the other three list queries.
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
            // Capacity comes from the row count; the list is empty, never null, when nothing
            // matches.
            final List<LoungeAirportEntity> _result = new ArrayList<LoungeAirportEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LoungeAirportEntity _item;
                _item = new LoungeAirportEntity();
                final long _tmpId;
                // A NULL id reads as 0 here, as in the other read methods.
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpIataCode;
                if (_cursor.isNull(_cursorIndexOfIataCode)) {
                    _tmpIataCode = null;
                } else {
                    _tmpIataCode = _cursor.getString(_cursorIndexOfIataCode);
                }
                _item.setIataCode(_tmpIataCode);
                final long _tmpCityId;
                _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
                _item.setCityId(_tmpCityId);
                final long _tmpCountryid;
                _tmpCountryid = _cursor.getLong(_cursorIndexOfCountryid);
                _item.setCountryid(_tmpCountryid);
                final String _tmpCityName;
                if (_cursor.isNull(_cursorIndexOfCityName)) {
                    _tmpCityName = null;
                } else {
                    _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
                }
                _item.setCityName(_tmpCityName);
                final String _tmpCountryName;
                if (_cursor.isNull(_cursorIndexOfCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                }
                _item.setCountryName(_tmpCountryName);
                final String _tmpLanguage;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                    _tmpLanguage = null;
                } else {
                    _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                }
                _item.setLanguage(_tmpLanguage);
                final String _tmpCity;
                if (_cursor.isNull(_cursorIndexOfCity)) {
                    _tmpCity = null;
                } else {
                    _tmpCity = _cursor.getString(_cursorIndexOfCity);
                }
                _item.setCity(_tmpCity);
                final String _tmpCountry;
                if (_cursor.isNull(_cursorIndexOfCountry)) {
                    _tmpCountry = null;
                } else {
                    _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                }
                _item.setCountry(_tmpCountry);
                final String _tmpAirportCode;
                if (_cursor.isNull(_cursorIndexOfAirportCode)) {
                    _tmpAirportCode = null;
                } else {
                    _tmpAirportCode = _cursor.getString(_cursorIndexOfAirportCode);
                }
                _item.setAirportCode(_tmpAirportCode);
                final String _tmpCode;
                if (_cursor.isNull(_cursorIndexOfCode)) {
                    _tmpCode = null;
                } else {
                    _tmpCode = _cursor.getString(_cursorIndexOfCode);
                }
                _item.setCode(_tmpCode);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final int _tmpAbroad;
                _tmpAbroad = _cursor.getInt(_cursorIndexOfAbroad);
                _item.setAbroad(_tmpAbroad);
                final String _tmpInitial;
                if (_cursor.isNull(_cursorIndexOfInitial)) {
                    _tmpInitial = null;
                } else {
                    _tmpInitial = _cursor.getString(_cursorIndexOfInitial);
                }
                _item.setInitial(_tmpInitial);
                final String _tmpCityCode;
                if (_cursor.isNull(_cursorIndexOfCityCode)) {
                    _tmpCityCode = null;
                } else {
                    _tmpCityCode = _cursor.getString(_cursorIndexOfCityCode);
                }
                _item.setCityCode(_tmpCityCode);
                final String _tmpTimeZone;
                if (_cursor.isNull(_cursorIndexOfTimeZone)) {
                    _tmpTimeZone = null;
                } else {
                    _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                }
                _item.setTimeZone(_tmpTimeZone);
                final String _tmpLongitude;
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                    _tmpLongitude = null;
                } else {
                    _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
                }
                _item.setLongitude(_tmpLongitude);
                final String _tmpLatitude;
                if (_cursor.isNull(_cursorIndexOfLatitude)) {
                    _tmpLatitude = null;
                } else {
                    _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
                }
                _item.setLatitude(_tmpLatitude);
                final String _tmpSid;
                if (_cursor.isNull(_cursorIndexOfSid)) {
                    _tmpSid = null;
                } else {
                    _tmpSid = _cursor.getString(_cursorIndexOfSid);
                }
                _item.setSid(_tmpSid);
                final String _tmpStateId;
                if (_cursor.isNull(_cursorIndexOfStateId)) {
                    _tmpStateId = null;
                } else {
                    _tmpStateId = _cursor.getString(_cursorIndexOfStateId);
                }
                _item.setStateId(_tmpStateId);
                final String _tmpStateName;
                if (_cursor.isNull(_cursorIndexOfStateName)) {
                    _tmpStateName = null;
                } else {
                    _tmpStateName = _cursor.getString(_cursorIndexOfStateName);
                }
                _item.setStateName(_tmpStateName);
                final String _tmpKeyWord;
                if (_cursor.isNull(_cursorIndexOfKeyWord)) {
                    _tmpKeyWord = null;
                } else {
                    _tmpKeyWord = _cursor.getString(_cursorIndexOfKeyWord);
                }
                _item.setKeyWord(_tmpKeyWord);
                final String _tmpIso2;
                if (_cursor.isNull(_cursorIndexOfIso2)) {
                    _tmpIso2 = null;
                } else {
                    _tmpIso2 = _cursor.getString(_cursorIndexOfIso2);
                }
                _item.setIso2(_tmpIso2);
                // Adds the finished entity; the list keeps the cursor's name order.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the cursor, then returns the query object to its pool; neither may be used
            // after this block.
            _cursor.close();
            _statement.release();
        }
    }
}
