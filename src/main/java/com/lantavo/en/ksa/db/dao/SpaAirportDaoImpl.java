/*
 * Stores and reads airport rows of the SQLite table t_spa_airport through Room, one row per
 * SpaAirportEntity, each row carrying a language column. insertAll writes a whole list in one
 * transaction with insert-or-replace. deleteByLanguage removes the rows of one language. Three
 * queries return the rows of a language, one of them narrowed by a keyword matched as a substring
 * against name, cityName, iataCode and countryName, and another narrowed by type as well. Every
 * method works on the RoomDatabase given to the constructor, and each query borrows a pooled
 * RoomSQLiteQuery and maps each cursor row to a new entity by column name. All calls block the
 * calling thread and first check that no suspending transaction is in progress.
 */
package com.lantavo.en.ksa.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.lantavo.en.ksa.net.entity.SpaAirportEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Concrete SpaAirportDao whose methods each open, use and give back their own statement and
 * cursor. The only state kept between calls is the database and the two reusable statement holders
 * built in the constructor, so an instance can be shared by every caller of one database.
 */
public final class SpaAirportDaoImpl extends SpaAirportDao {
    /**
     * Database that every method runs against. Transactions, queries and both reusable statements
     * below are all bound to this one handle.
     */
    private final RoomDatabase database;

    /**
     * Writes entities with the insert-or-replace SQL below. insertAll hands it a whole list, and
     * it binds and runs the statement once per entity.
     */
    private final EntityInsertionAdapter<SpaAirportEntity> insertionAdapterOfSpaAirportEntity;

    /**
     * Holder for the compiled DELETE by language. One compiled statement is reused across calls
     * while it is not in use, so every acquire must be paired with a release.
     */
    private final SharedSQLiteStatement deleteByLanguageStatement;
    /**
     * Builds the insert adapter and the delete holder once, against the given database. Neither
     * touches the database here; their SQL is compiled when first used.
     */
    public SpaAirportDaoImpl(final RoomDatabase database) {
        this.database = database;
        // The adapter pairs the SQL from createQuery with bind, which fills the 24 placeholders
        // from one entity. Every placeholder must be bound on each call, or a value from an
        // earlier entity or NULL ends up in the row.
        this.insertionAdapterOfSpaAirportEntity = new EntityInsertionAdapter<SpaAirportEntity>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means a row whose primary key or unique column matches an
                // existing row replaces it instead of failing, so inserting the same list twice
                // leaves one copy of each row. The column order here fixes the 1-based indexes
                // used when binding in bind below.
                return "INSERT OR REPLACE INTO `t_spa_airport` (`id`,`name`,`iataCode`,`cityId`,`countryid`,`cityName`,`countryName`,`language`,`city`,`country`,`airportCode`,`code`,`type`,`abroad`,`initial`,`cityCode`,`timeZone`,`longitude`,`latitude`,`sid`,`stateId`,`stateName`,`keyWord`,`iso2`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds one entity in the column order of the INSERT: index n here must name the same
            // column as the n-th entry in the column list. For example, index 13 is type and index
            // 14 is abroad, matching the 13th and 14th names listed.
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, SpaAirportEntity entity) {
                // id, cityId and countryid come from primitive getters, so they are bound without
                // a null check and always store a number.
                statement.bindLong(1, entity.getId());
                // String fields follow one pattern: a Java null becomes SQL NULL through bindNull,
                // and any other value is bound as text. bindString is not reached with null.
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
                // cityId and countryid are bound as integers, so lookups on these columns compare
                // numbers rather than text.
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
                // type and abroad are int fields bound with bindLong, which widens them to a
                // 64-bit SQLite integer; the queries read them back with getInt.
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
                // Longitude and latitude are stored as text, not numbers, so the row keeps the
                // string exactly as the entity holds it.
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
                // iso2 is the last of the 24 placeholders; adding a column means extending both
                // the column list in createQuery and this chain of bindings with index 25.
                if (entity.getIso2() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getIso2());
                }
            }
        };
        // Reusable DELETE whose single placeholder is the language. deleteByLanguage binds it on
        // every call before running it.
        this.deleteByLanguageStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The comparison uses =, so a NULL language matches no row: language = NULL is
                // never true in SQL. Passing null to deleteByLanguage therefore deletes nothing.
                return "DELETE FROM t_spa_airport WHERE language = ?";
            }
        };
    }

    /**
     * Returns an empty, unmodifiable list from Collections.emptyList; a caller that tries to add
     * to it gets an UnsupportedOperationException.
     */
    public static List<Class<?>> getDependencies() {
        return Collections.emptyList();
    }

    /**
     * Writes all entities in one transaction, so either every row is written or, when any insert
     * throws, none is. An empty list binds nothing and commits an empty transaction. A null list
     * is handed straight to the adapter and is not checked here.
     */
    @Override
    public void insertAll(final List<SpaAirportEntity> airportEntities) {
        // Room check that this blocking call is not made while a suspending transaction is in
        // progress; it runs before any statement is touched.
        this.database.assertNotSuspendingTransaction();
        // Opening the transaction before the loop makes the inserts one unit and avoids a separate
        // commit per row.
        this.database.beginTransaction();
        try {
            // Each entity whose primary key or unique column matches an existing row replaces that
            // row, so calling insertAll twice with the same list leaves one copy of each row.
            this.insertionAdapterOfSpaAirportEntity.insert(airportEntities);
            // Marks the transaction to commit. If insert throws, this line is skipped and
            // endTransaction rolls everything back.
            this.database.setTransactionSuccessful();
        } finally {
            // Always runs, so the transaction is closed on success and failure alike; without it
            // the database would stay inside an open transaction.
            this.database.endTransaction();
        }
    }

    /**
     * Removes every row whose language equals the argument. It runs in its own transaction,
     * separate from insertAll, so a delete followed by insertAll is two commits, and a reader
     * between them sees no rows for that language.
     */
    @Override
    public void deleteByLanguage(final String language) {
        this.database.assertNotSuspendingTransaction();
        // Borrows the shared compiled statement; it is given back in the finally block below
        // whether the delete succeeds or throws.
        final androidx.sqlite.db.SupportSQLiteStatement stmt = this.deleteByLanguageStatement.acquire();
        // A null language is bound as NULL, which the WHERE clause never matches, so the call
        // deletes nothing.
        if (language == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, language);
        }
        // The transaction begins after binding; binding does not touch table data, so its order
        // relative to beginTransaction does not change the result.
        this.database.beginTransaction();
        try {
            // Returns the number of rows removed, which this method does not pass on. Deleting a
            // language that has no rows affects zero rows and still commits.
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // The statement is released only after endTransaction, so the holder can hand it out
            // again once this call no longer needs it.
            this.deleteByLanguageStatement.release(stmt);
        }
    }

    /**
     * Returns every row of one language in the order SQLite reads them, since the query has no
     * ORDER BY. No match, or a null language, gives an empty list rather than null.
     */
    @Override
    public List<SpaAirportEntity> getAllByLanguage(final String language) {
        final String _sql = "SELECT * FROM t_spa_airport WHERE language = ?";
        // Takes a pooled query sized for one argument; it goes back to the pool in the finally
        // block, after which it must not be used.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (language == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, language);
        }
        // Checked before the cursor is opened, so a call from inside a suspending transaction
        // fails before any query runs.
        this.database.assertNotSuspendingTransaction();
        // The false argument asks for the cursor without copying it into memory first, and null
        // passes no cancellation signal, so the query cannot be cancelled from outside.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop, so the position of
            // columns in SELECT * does not matter. A missing column throws here, before any row is
            // read.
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
            // The list is presized to the cursor's row count, so adding every row does not need to
            // grow it.
            final List<SpaAirportEntity> _result = new ArrayList<>(_cursor.getCount());
            // moveToNext starts before the first row and returns false at the end, so an empty
            // result skips the loop and returns an empty list.
            while (_cursor.moveToNext()) {
                final SpaAirportEntity _item;
                _item = new SpaAirportEntity();
                // Numeric columns are read without an isNull check because the entity stores them
                // in primitive fields.
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpName;
                // Text columns are checked with isNull first, so SQL NULL becomes Java null on the
                // entity rather than going through getString.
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
                // type and abroad were stored with bindLong from int fields and are read back as
                // int.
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
                // Each row gets its own new entity, so the returned objects share no state with
                // one another or with the cursor.
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query returned to the pool even when mapping throws.
            // Releasing the query also means it must not be used after this point.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the rows of one language in which the keyword occurs anywhere in name, cityName,
     * iataCode or countryName, ordered by name. A null language or a null keyword makes every
     * comparison NULL and gives an empty list.
     */
    @Override
    public List<SpaAirportEntity> searchByKeyword(final String language, final String keyword) {
        // Each pattern is built in SQL as '%' || keyword || '%'. For example, keyword "lon" gives
        // '%lon%', which matches a name "London", since SQLite LIKE ignores case for ASCII letters
        // by default. The keyword is not escaped, so % or _ in it act as wildcards. With ORDER BY
        // name ASC, rows with a NULL name come first.
        final String _sql = "SELECT * FROM t_spa_airport WHERE language = ? AND(name LIKE '%' || ? || '%' OR cityName LIKE '%' || ? || '%' OR iataCode LIKE '%' || ? || '%' OR countryName LIKE '%' || ? || '%')  ORDER BY name ASC";
        // Five arguments: the language at index 1 and the keyword at indexes 2 to 5, one per LIKE
        // clause.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        // Language is bound first because it is the first placeholder in the WHERE clause, ahead
        // of the four keyword placeholders.
        if (language == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, language);
        }
        // The same keyword fills placeholders 2 to 5, one for each LIKE clause. If a clause is
        // added or removed, the count passed to RoomSQLiteQuery.acquire and these bindings must change together, or a
        // placeholder stays unbound or an index goes out of range.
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
        // Same blocking-call check as in the other methods, done after binding and before the
        // query is run.
        this.database.assertNotSuspendingTransaction();
        // Runs the search with no cancellation signal and without copying the cursor; rows come
        // back already filtered and sorted by SQLite.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Columns are found by name, as in getAllByLanguage, so a change to the table layout
            // throws here rather than filling the wrong fields.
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
            // Presized to the number of matching rows counted by the cursor.
            final List<SpaAirportEntity> _result = new ArrayList<>(_cursor.getCount());
            // Rows arrive sorted by name, and adding them in cursor order keeps that sort in the
            // returned list.
            while (_cursor.moveToNext()) {
                final SpaAirportEntity _item;
                _item = new SpaAirportEntity();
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
                // The list keeps the ORDER BY name order because rows are appended in the order
                // the cursor delivers them.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both resources are released in finally, so a failure while mapping a row still
            // closes the cursor and returns the pooled query.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Like searchByKeyword, but also requires the type column to equal the given type. Any null
     * argument makes its comparison NULL, so the result is then an empty list.
     */
    @Override
    public List<SpaAirportEntity> searchByTypeAndKeyword(final String language, final String type,
            final String keyword) {
        // The type test sits between the language test and the keyword group, so a row must pass
        // all three. The LIKE patterns and name sort work as in searchByKeyword.
        final String _sql = "SELECT * FROM t_spa_airport WHERE language = ? AND type = ? AND(name LIKE '%' || ? || '%' OR cityName LIKE '%' || ? || '%' OR iataCode LIKE '%' || ? || '%' OR countryName LIKE '%' || ? || '%')  ORDER BY name ASC";
        // Six arguments: language, type, then the keyword four times.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        if (language == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, language);
        }
        // type is passed as a String and bound as text for the comparison with the type column,
        // which insertAll fills from an int field.
        if (type == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, type);
        }
        // Placeholders 3 to 6 all take the keyword, one per LIKE clause, after language at 1 and
        // type at 2. For example, with four clauses the count passed to RoomSQLiteQuery.acquire is 2 + 4 = 6; keep
        // that count, the clause count and these bindings in step.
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
        // Checked after all six arguments are bound and before the query runs.
        this.database.assertNotSuspendingTransaction();
        // Runs the combined filter in SQLite, so only matching rows reach the mapping loop below.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // The index lookup repeats that of the other queries; all three must name the same 24
            // columns that the INSERT writes.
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
            // Presized to the number of rows that passed all three filters.
            final List<SpaAirportEntity> _result = new ArrayList<>(_cursor.getCount());
            // Each pass maps one row into a new entity, in name order.
            while (_cursor.moveToNext()) {
                final SpaAirportEntity _item;
                _item = new SpaAirportEntity();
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
                // The row is appended after all 24 fields are set, so no partly filled entity ends
                // up in the list.
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query goes back to the pool, and both happen whether
            // mapping succeeds or throws.
            _cursor.close();
            _statement.release();
        }
    }
}
