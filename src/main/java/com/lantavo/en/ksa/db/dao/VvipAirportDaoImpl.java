/*
 * Stores and reads airport rows in the SQLite table t_vvip_airport through Room. insertAll writes
 * a batch of entities inside one transaction, five finder methods read rows back filtered by
 * language and search text, and countByLanguage counts rows for one language. The insertion
 * adapter built in the constructor owns the 24-column INSERT OR REPLACE statement and binds each
 * entity field to its placeholder. Each finder acquires a pooled query, binds its arguments, runs
 * it on the shared database, and builds one entity per result row from column indexes looked up by
 * name. The column order in createQuery, the bind positions and the cursor column names must stay
 * in step with the table schema.
 */
package com.lantavo.en.ksa.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lantavo.en.ksa.net.entity.VvipAirportEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the abstract methods of VvipAirportDao against one RoomDatabase. Besides that
 * database and the insertion adapter, no state is kept between calls, because every read method
 * acquires and releases its own statement and cursor.
 */
public final class VvipAirportDaoImpl extends VvipAirportDao {
    /**
     * Database that every insert, query and transaction in this class runs on; it is set once in
     * the constructor and never replaced.
     */
    private final RoomDatabase __db;
    /**
     * Holds the prepared INSERT OR REPLACE logic for VvipAirportEntity. It is built once per DAO
     * instance and reused by every insertAll call, so the SQL text is not rebuilt per batch.
     */
    private final EntityInsertionAdapter<VvipAirportEntity> __insertionAdapterOfAirportEntity;
    /**
     * Builds the adapter eagerly against the same database that the query methods use, so inserts
     * and reads see the same tables and transactions.
     */
    public VvipAirportDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The anonymous adapter provides two things: the SQL text in createQuery and the mapping
        // from one entity to that statement's placeholders in bind.
        this.__insertionAdapterOfAirportEntity = new EntityInsertionAdapter<VvipAirportEntity>(__db) {
            @Override
            public String createQuery() {
                // The column list has 24 names and the VALUES clause has 24 placeholders, matched
                // by position. OR REPLACE means that a new row which breaks a primary key or
                // unique constraint deletes the existing row and takes its place, so re-inserting
                // an airport with the same key overwrites it instead of failing the batch.
                return "INSERT OR REPLACE INTO `t_vvip_airport` (`id`,`name`,`iataCode`,`cityId`,`countryid`,`cityName`,`countryName`,`language`,`city`,`country`,`airportCode`,`code`,`type`,`abroad`,`initial`,`cityCode`,`timeZone`,`longitude`,`latitude`,`sid`,`stateId`,`stateName`,`keyWord`,`iso2`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Called once per entity, with placeholder indexes starting at 1 and following the
            // createQuery column order. For example, iso2 is the 24th column name, so it goes to
            // index 24. Inserting or removing a column in the SQL without shifting every later
            // index would write values into the wrong columns.
            @Override
            public void bind(SupportSQLiteStatement statement, VvipAirportEntity entity) {
                // id, cityId, countryid, type and abroad are bound through bindLong with no null
                // branch, so each is always written as a number.
                statement.bindLong(1, entity.getId());
                // Every string field follows this pattern: a null value becomes SQL NULL through
                // bindNull, and only a non-null value goes to bindString. The read methods reverse
                // this with isNull, so a null field comes back as null and not as an empty string.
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
                // Positions 4 and 5 are numeric columns placed between the text columns iataCode
                // and cityName, so they are the reason the string fields do not occupy a
                // contiguous run of indexes.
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
                // type and abroad are written as 64-bit values here, but the finders read them
                // back with getInt.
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
                // Longitude and latitude are stored as text and not as numbers, so SQL comparison
                // or ordering on these columns is textual.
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
                // The last placeholder. Adding a column requires a new name in the column list, an
                // extra "?" in VALUES, and a bind at index 25, all changed together.
                if (entity.getIso2() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getIso2());
                }
            }
        };
    }

    /**
     * Tells Room that this DAO needs no type converters, because every field maps directly to a
     * long or a string column.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Writes the whole list as one unit. Either every entity is stored or, if any insert throws,
     * none of them are, because the transaction is then ended without being marked successful.
     */
    @Override
    public void insertAll(List<VvipAirportEntity> list) {
        // Room's guard against running this blocking call from inside a suspending transaction. It
        // throws before any write starts.
        this.__db.assertNotSuspendingTransaction();
        // Opens the transaction that the finally block below must close on every path. Leaving it
        // open would keep the database locked for other callers.
        this.__db.beginTransaction();
        try {
            // The adapter binds and executes its statement once per element, in list order.
            // Because of OR REPLACE, if two elements share a key, the later one in the list is the
            // one that remains. An empty list executes nothing and commits no change.
            this.__insertionAdapterOfAirportEntity.insert(list);
            // Reached only when every insert succeeded. Skipping this call is what turns
            // endTransaction into a rollback.
            this.__db.setTransactionSuccessful();
        } finally {
            // Commits if the transaction was marked successful and rolls back otherwise. It runs
            // in finally, so an exception from insert still releases the transaction before
            // propagating.
            this.__db.endTransaction();
        }
    }

    /**
     * Returns every row whose language column equals the argument, in no declared order because
     * the SQL has no ORDER BY. The result list is never null and is empty when nothing matches.
     */
    @Override
    public List<VvipAirportEntity> findByLanguage(String language) {
        // Takes a statement from Room's shared pool sized for one argument. The pooled object must
        // go back through release, which is done in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM t_vvip_airport WHERE language = ?", 1);
        // A null language binds SQL NULL. "language = NULL" is never true in SQL, so the method
        // then returns an empty list rather than the rows whose language is null.
        if (language == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, language);
        }
        // The same suspending-transaction guard as in insertAll, checked before the query runs.
        this.__db.assertNotSuspendingTransaction();
        // The false flag returns the live database cursor without copying it into memory, and null
        // means the query cannot be cancelled. Because the cursor is live, it has to be closed
        // before the method returns.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        // Everything that reads the cursor sits inside this try, so the cursor and statement are
        // released even if a column lookup or a getter throws.
        try {
            // Column indexes are resolved once by name before the loop, not once per row.
            // getColumnIndexOrThrow throws if a column is missing, so a schema without one of
            // these 24 columns fails here before any entity is built.
            final int e2 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int e3 = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int e4 = CursorUtil.getColumnIndexOrThrow(_cursor, "iataCode");
            final int e5 = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
            final int e6 = CursorUtil.getColumnIndexOrThrow(_cursor, "countryid");
            final int e7 = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
            final int e8 = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
            final int e9 = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int e10 = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int e11 = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int e12 = CursorUtil.getColumnIndexOrThrow(_cursor, "airportCode");
            final int e13 = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int e14 = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int e15 = CursorUtil.getColumnIndexOrThrow(_cursor, "abroad");
            final int e16 = CursorUtil.getColumnIndexOrThrow(_cursor, "initial");
            final int e17 = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
            final int e18 = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
            final int e19 = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int e20 = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int e21 = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
            final int e22 = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
            final int e23 = CursorUtil.getColumnIndexOrThrow(_cursor, "stateName");
            final int e24 = CursorUtil.getColumnIndexOrThrow(_cursor, "keyWord");
            // The last of the 24 lookups. Every column named here needs a matching setter call
            // inside the loop, or that field stays at the entity's default value.
            final int e25 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso2");
            // Sizes the list to the row count so that adding each entity does not force the list
            // to grow.
            final List<VvipAirportEntity> _result = new ArrayList<VvipAirportEntity>(_cursor.getCount());
            // moveToNext starts before the first row and returns false when no rows remain, so
            // zero rows yields an empty list without entering the loop.
            while (_cursor.moveToNext()) {
                final VvipAirportEntity _item;
                // A fresh entity is created for each row, so no two list elements share state.
                _item = new VvipAirportEntity();
                // id is read with getLong and no null check, which mirrors the bindLong used when
                // the row was written.
                _item.setId(_cursor.getLong(e2));
                final String _tmp;
                // Each text column is checked with isNull before getString, so a stored NULL
                // becomes a null field. The same pattern repeats for all 19 string columns below.
                if (_cursor.isNull(e3)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(e3);
                }
                _item.setName(_tmp);
                final String _tmp_1;
                if (_cursor.isNull(e4)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(e4);
                }
                _item.setIataCode(_tmp_1);
                // cityId and countryid are read as longs, matching the bindLong calls at positions
                // 4 and 5 of the insert.
                _item.setCityId(_cursor.getLong(e5));
                _item.setCountryid(_cursor.getLong(e6));
                final String _tmp_2;
                if (_cursor.isNull(e7)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(e7);
                }
                _item.setCityName(_tmp_2);
                final String _tmp_3;
                if (_cursor.isNull(e8)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(e8);
                }
                _item.setCountryName(_tmp_3);
                final String _tmp_4;
                if (_cursor.isNull(e9)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getString(e9);
                }
                _item.setLanguage(_tmp_4);
                final String _tmp_5;
                if (_cursor.isNull(e10)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getString(e10);
                }
                _item.setCity(_tmp_5);
                final String _tmp_6;
                if (_cursor.isNull(e11)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getString(e11);
                }
                _item.setCountry(_tmp_6);
                final String _tmp_7;
                if (_cursor.isNull(e12)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _cursor.getString(e12);
                }
                _item.setAirportCode(_tmp_7);
                final String _tmp_8;
                if (_cursor.isNull(e13)) {
                    _tmp_8 = null;
                } else {
                    _tmp_8 = _cursor.getString(e13);
                }
                _item.setCode(_tmp_8);
                // type and abroad are read with getInt, while the insert bound them with bindLong.
                _item.setType(_cursor.getInt(e14));
                _item.setAbroad(_cursor.getInt(e15));
                final String _tmp_9;
                if (_cursor.isNull(e16)) {
                    _tmp_9 = null;
                } else {
                    _tmp_9 = _cursor.getString(e16);
                }
                _item.setInitial(_tmp_9);
                final String _tmp_10;
                if (_cursor.isNull(e17)) {
                    _tmp_10 = null;
                } else {
                    _tmp_10 = _cursor.getString(e17);
                }
                _item.setCityCode(_tmp_10);
                final String _tmp_11;
                if (_cursor.isNull(e18)) {
                    _tmp_11 = null;
                } else {
                    _tmp_11 = _cursor.getString(e18);
                }
                _item.setTimeZone(_tmp_11);
                final String _tmp_12;
                if (_cursor.isNull(e19)) {
                    _tmp_12 = null;
                } else {
                    _tmp_12 = _cursor.getString(e19);
                }
                _item.setLongitude(_tmp_12);
                final String _tmp_13;
                if (_cursor.isNull(e20)) {
                    _tmp_13 = null;
                } else {
                    _tmp_13 = _cursor.getString(e20);
                }
                // latitude comes back as the same text that was stored, with no numeric parsing
                // here.
                _item.setLatitude(_tmp_13);
                final String _tmp_14;
                if (_cursor.isNull(e21)) {
                    _tmp_14 = null;
                } else {
                    _tmp_14 = _cursor.getString(e21);
                }
                _item.setSid(_tmp_14);
                final String _tmp_15;
                if (_cursor.isNull(e22)) {
                    _tmp_15 = null;
                } else {
                    _tmp_15 = _cursor.getString(e22);
                }
                _item.setStateId(_tmp_15);
                final String _tmp_16;
                if (_cursor.isNull(e23)) {
                    _tmp_16 = null;
                } else {
                    _tmp_16 = _cursor.getString(e23);
                }
                _item.setStateName(_tmp_16);
                final String _tmp_17;
                if (_cursor.isNull(e24)) {
                    _tmp_17 = null;
                } else {
                    _tmp_17 = _cursor.getString(e24);
                }
                _item.setKeyWord(_tmp_17);
                final String _tmp_18;
                if (_cursor.isNull(e25)) {
                    _tmp_18 = null;
                } else {
                    _tmp_18 = _cursor.getString(e25);
                }
                _item.setIso2(_tmp_18);
                // Rows are appended in cursor order, which is the order SQLite returns them,
                // because this query has no ORDER BY.
                _result.add(_item);
            }
            // The list is returned from inside the try, so the finally block still closes the
            // cursor and releases the statement after the return value has been computed.
            return _result;
        } finally {
            // The cursor is closed first, then the statement is returned to the pool. After
            // release, the pool may hand the same object to another query, so it must not be
            // touched again.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Substring search within one language. A row matches when name, cityName, iataCode,
     * countryName or keyWord contains the keyword, and results are sorted by name.
     */
    @Override
    public List<VvipAirportEntity> findLikeByKeyword(String language, String keyword) {
        // Each "'%' || ? || '%'" builds a contains-pattern at run time. For example, keyword "dam"
        // becomes '%dam%', which matches the name "Amsterdam". SQLite's default LIKE ignores case
        // for ASCII letters, and a "%" or "_" inside the keyword also acts as a wildcard. With
        // ORDER BY name ASC, SQLite puts rows with a NULL name first.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM t_vvip_airport WHERE language = ? AND(name LIKE '%' || ? || '%' OR cityName LIKE '%' || ? || '%' OR iataCode LIKE '%' || ? || '%' OR countryName LIKE '%' || ? || '%'OR keyWord LIKE '%' || ? || '%')  ORDER BY name ASC", 6);
        // Position 1 is the language filter. As in findByLanguage, a null language yields no rows.
        if (language == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, language);
        }
        // The same keyword fills positions 2 to 6, one for each searched column, because every "?"
        // needs its own bind. A null keyword makes every pattern NULL, and LIKE NULL is never
        // true, so the result is empty.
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
        // Checked after binding but before any database access, so a call made from the wrong
        // context throws without running the query.
        this.__db.assertNotSuspendingTransaction();
        // This runs the six-argument search as a live cursor that the finally block below closes.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // The index lookups follow the same order as in findByLanguage. Because the method
            // uses SELECT *, the indexes depend on the table's column order and must be looked up
            // by name, not hard-coded.
            final int e2 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int e3 = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int e4 = CursorUtil.getColumnIndexOrThrow(_cursor, "iataCode");
            final int e5 = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
            final int e6 = CursorUtil.getColumnIndexOrThrow(_cursor, "countryid");
            final int e7 = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
            final int e8 = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
            final int e9 = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int e10 = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int e11 = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int e12 = CursorUtil.getColumnIndexOrThrow(_cursor, "airportCode");
            final int e13 = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int e14 = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int e15 = CursorUtil.getColumnIndexOrThrow(_cursor, "abroad");
            final int e16 = CursorUtil.getColumnIndexOrThrow(_cursor, "initial");
            final int e17 = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
            final int e18 = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
            final int e19 = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int e20 = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int e21 = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
            final int e22 = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
            final int e23 = CursorUtil.getColumnIndexOrThrow(_cursor, "stateName");
            final int e24 = CursorUtil.getColumnIndexOrThrow(_cursor, "keyWord");
            final int e25 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso2");
            // Pre-sized from the count of rows that passed the LIKE filter.
            final List<VvipAirportEntity> _result = new ArrayList<>(_cursor.getCount());
            // The loop visits rows in name order, so the returned list keeps that sort.
            while (_cursor.moveToNext()) {
                final VvipAirportEntity _item;
                _item = new VvipAirportEntity();
                // The entity is filled field by field through setters, with the same
                // column-to-setter mapping as the other finders.
                _item.setId(_cursor.getLong(e2));
                final String _tmp;
                if (_cursor.isNull(e3)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(e3);
                }
                _item.setName(_tmp);
                final String _tmp_1;
                if (_cursor.isNull(e4)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(e4);
                }
                _item.setIataCode(_tmp_1);
                _item.setCityId(_cursor.getLong(e5));
                _item.setCountryid(_cursor.getLong(e6));
                final String _tmp_2;
                if (_cursor.isNull(e7)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(e7);
                }
                _item.setCityName(_tmp_2);
                final String _tmp_3;
                if (_cursor.isNull(e8)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(e8);
                }
                _item.setCountryName(_tmp_3);
                final String _tmp_4;
                if (_cursor.isNull(e9)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getString(e9);
                }
                _item.setLanguage(_tmp_4);
                final String _tmp_5;
                if (_cursor.isNull(e10)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getString(e10);
                }
                _item.setCity(_tmp_5);
                final String _tmp_6;
                if (_cursor.isNull(e11)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getString(e11);
                }
                _item.setCountry(_tmp_6);
                final String _tmp_7;
                if (_cursor.isNull(e12)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _cursor.getString(e12);
                }
                _item.setAirportCode(_tmp_7);
                final String _tmp_8;
                if (_cursor.isNull(e13)) {
                    _tmp_8 = null;
                } else {
                    _tmp_8 = _cursor.getString(e13);
                }
                _item.setCode(_tmp_8);
                // Both values come back through getInt, as in every finder here.
                _item.setType(_cursor.getInt(e14));
                _item.setAbroad(_cursor.getInt(e15));
                final String _tmp_9;
                if (_cursor.isNull(e16)) {
                    _tmp_9 = null;
                } else {
                    _tmp_9 = _cursor.getString(e16);
                }
                _item.setInitial(_tmp_9);
                final String _tmp_10;
                if (_cursor.isNull(e17)) {
                    _tmp_10 = null;
                } else {
                    _tmp_10 = _cursor.getString(e17);
                }
                _item.setCityCode(_tmp_10);
                final String _tmp_11;
                if (_cursor.isNull(e18)) {
                    _tmp_11 = null;
                } else {
                    _tmp_11 = _cursor.getString(e18);
                }
                _item.setTimeZone(_tmp_11);
                final String _tmp_12;
                if (_cursor.isNull(e19)) {
                    _tmp_12 = null;
                } else {
                    _tmp_12 = _cursor.getString(e19);
                }
                _item.setLongitude(_tmp_12);
                final String _tmp_13;
                if (_cursor.isNull(e20)) {
                    _tmp_13 = null;
                } else {
                    _tmp_13 = _cursor.getString(e20);
                }
                _item.setLatitude(_tmp_13);
                final String _tmp_14;
                if (_cursor.isNull(e21)) {
                    _tmp_14 = null;
                } else {
                    _tmp_14 = _cursor.getString(e21);
                }
                _item.setSid(_tmp_14);
                final String _tmp_15;
                if (_cursor.isNull(e22)) {
                    _tmp_15 = null;
                } else {
                    _tmp_15 = _cursor.getString(e22);
                }
                _item.setStateId(_tmp_15);
                final String _tmp_16;
                if (_cursor.isNull(e23)) {
                    _tmp_16 = null;
                } else {
                    _tmp_16 = _cursor.getString(e23);
                }
                _item.setStateName(_tmp_16);
                final String _tmp_17;
                if (_cursor.isNull(e24)) {
                    _tmp_17 = null;
                } else {
                    _tmp_17 = _cursor.getString(e24);
                }
                _item.setKeyWord(_tmp_17);
                final String _tmp_18;
                if (_cursor.isNull(e25)) {
                    _tmp_18 = null;
                } else {
                    _tmp_18 = _cursor.getString(e25);
                }
                _item.setIso2(_tmp_18);
                // Appending in cursor order preserves the ascending-name sort from the SQL.
                _result.add(_item);
            }
            // An empty list, never null, is returned when no field contains the keyword.
            return _result;
        } finally {
            // The cleanup order matches the other finders: close the cursor, then release the
            // pooled statement.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The same substring search as findLikeByKeyword, with an extra filter that the type column
     * equals the given value.
     */
    @Override
    public List<VvipAirportEntity> findLikeByTypeAndKeyword(String language, String type, String keyword) {
        // Seven placeholders: language at 1, type at 2, and the keyword at 3 to 7. Adding the type
        // filter shifted every keyword position up by one compared with findLikeByKeyword.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM t_vvip_airport WHERE language = ? AND type = ? AND(name LIKE '%' || ? || '%' OR cityName LIKE '%' || ? || '%' OR iataCode LIKE '%' || ? || '%' OR countryName LIKE '%' || ? || '%'OR keyWord LIKE '%' || ? || '%')  ORDER BY name ASC", 7);
        if (language == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, language);
        }
        // type is passed as a string and bound with bindString, unlike the insert, which writes
        // type with bindLong. A null type binds NULL, and "type = NULL" never matches, so the
        // result is then empty.
        if (type == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, type);
        }
        // The keyword is bound five times, at positions 3 to 7, one for each LIKE pattern in the
        // SQL, in the same order as the columns are listed.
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
        // The same guard as the other reads, placed after all seven binds.
        this.__db.assertNotSuspendingTransaction();
        // The cursor returned here holds only rows that pass the language filter, the type filter
        // and at least one substring match.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Lookups by name keep this method independent of the SELECT * column order.
            final int e2 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int e3 = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int e4 = CursorUtil.getColumnIndexOrThrow(_cursor, "iataCode");
            final int e5 = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
            final int e6 = CursorUtil.getColumnIndexOrThrow(_cursor, "countryid");
            final int e7 = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
            final int e8 = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
            final int e9 = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int e10 = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int e11 = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int e12 = CursorUtil.getColumnIndexOrThrow(_cursor, "airportCode");
            final int e13 = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int e14 = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int e15 = CursorUtil.getColumnIndexOrThrow(_cursor, "abroad");
            final int e16 = CursorUtil.getColumnIndexOrThrow(_cursor, "initial");
            final int e17 = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
            final int e18 = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
            final int e19 = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int e20 = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int e21 = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
            final int e22 = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
            final int e23 = CursorUtil.getColumnIndexOrThrow(_cursor, "stateName");
            final int e24 = CursorUtil.getColumnIndexOrThrow(_cursor, "keyWord");
            final int e25 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso2");
            // The initial capacity comes from the filtered row count.
            final List<VvipAirportEntity> _result = new ArrayList<>(_cursor.getCount());
            // Each row produces one entity. If no row matches, the loop body never runs.
            while (_cursor.moveToNext()) {
                final VvipAirportEntity _item;
                // A new entity is created for every row.
                _item = new VvipAirportEntity();
                _item.setId(_cursor.getLong(e2));
                final String _tmp;
                if (_cursor.isNull(e3)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(e3);
                }
                _item.setName(_tmp);
                final String _tmp_1;
                if (_cursor.isNull(e4)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(e4);
                }
                _item.setIataCode(_tmp_1);
                _item.setCityId(_cursor.getLong(e5));
                _item.setCountryid(_cursor.getLong(e6));
                final String _tmp_2;
                if (_cursor.isNull(e7)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(e7);
                }
                _item.setCityName(_tmp_2);
                final String _tmp_3;
                if (_cursor.isNull(e8)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(e8);
                }
                _item.setCountryName(_tmp_3);
                final String _tmp_4;
                if (_cursor.isNull(e9)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getString(e9);
                }
                _item.setLanguage(_tmp_4);
                final String _tmp_5;
                if (_cursor.isNull(e10)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getString(e10);
                }
                _item.setCity(_tmp_5);
                final String _tmp_6;
                if (_cursor.isNull(e11)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getString(e11);
                }
                _item.setCountry(_tmp_6);
                final String _tmp_7;
                if (_cursor.isNull(e12)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _cursor.getString(e12);
                }
                _item.setAirportCode(_tmp_7);
                final String _tmp_8;
                if (_cursor.isNull(e13)) {
                    _tmp_8 = null;
                } else {
                    _tmp_8 = _cursor.getString(e13);
                }
                _item.setCode(_tmp_8);
                // The type value read back here is an int, even though the filter above compared
                // it with a string argument.
                _item.setType(_cursor.getInt(e14));
                _item.setAbroad(_cursor.getInt(e15));
                final String _tmp_9;
                if (_cursor.isNull(e16)) {
                    _tmp_9 = null;
                } else {
                    _tmp_9 = _cursor.getString(e16);
                }
                _item.setInitial(_tmp_9);
                final String _tmp_10;
                if (_cursor.isNull(e17)) {
                    _tmp_10 = null;
                } else {
                    _tmp_10 = _cursor.getString(e17);
                }
                _item.setCityCode(_tmp_10);
                final String _tmp_11;
                if (_cursor.isNull(e18)) {
                    _tmp_11 = null;
                } else {
                    _tmp_11 = _cursor.getString(e18);
                }
                _item.setTimeZone(_tmp_11);
                final String _tmp_12;
                if (_cursor.isNull(e19)) {
                    _tmp_12 = null;
                } else {
                    _tmp_12 = _cursor.getString(e19);
                }
                _item.setLongitude(_tmp_12);
                final String _tmp_13;
                if (_cursor.isNull(e20)) {
                    _tmp_13 = null;
                } else {
                    _tmp_13 = _cursor.getString(e20);
                }
                _item.setLatitude(_tmp_13);
                final String _tmp_14;
                if (_cursor.isNull(e21)) {
                    _tmp_14 = null;
                } else {
                    _tmp_14 = _cursor.getString(e21);
                }
                _item.setSid(_tmp_14);
                final String _tmp_15;
                if (_cursor.isNull(e22)) {
                    _tmp_15 = null;
                } else {
                    _tmp_15 = _cursor.getString(e22);
                }
                _item.setStateId(_tmp_15);
                final String _tmp_16;
                if (_cursor.isNull(e23)) {
                    _tmp_16 = null;
                } else {
                    _tmp_16 = _cursor.getString(e23);
                }
                _item.setStateName(_tmp_16);
                final String _tmp_17;
                if (_cursor.isNull(e24)) {
                    _tmp_17 = null;
                } else {
                    _tmp_17 = _cursor.getString(e24);
                }
                _item.setKeyWord(_tmp_17);
                final String _tmp_18;
                if (_cursor.isNull(e25)) {
                    _tmp_18 = null;
                } else {
                    _tmp_18 = _cursor.getString(e25);
                }
                _item.setIso2(_tmp_18);
                // Entities are appended in the SQL's name order.
                _result.add(_item);
            }
            // The result is sorted by name and empty when nothing matches.
            return _result;
        } finally {
            // The cursor is closed before the pooled statement is released, as in every read
            // method here.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Whole-value match within one language. A row matches when the lowercased name, iataCode,
     * cityName, countryName or keyWord equals the keyword exactly, and results are sorted by name.
     */
    @Override
    public List<VvipAirportEntity> findExactByKeyword(String language, String keyword) {
        // LOWER is applied only to the column side, so the caller must pass an already lowercased
        // keyword. For example, a row with iataCode "ABC" matches the keyword "abc", because
        // LOWER("ABC") is "abc", but it does not match "ABC". SQLite's built-in LOWER folds only
        // ASCII letters. There are no wildcards here, so "%" in the keyword is compared literally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM t_vvip_airport WHERE language = ?  AND (LOWER(name) =? OR LOWER(iataCode) = ? OR LOWER(cityName) = ? OR LOWER(countryName) = ? OR LOWER(keyWord) = ?) ORDER BY name ASC", 6);
        // Position 1 carries the language. A null language again produces an empty result.
        if (language == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, language);
        }
        // The keyword fills positions 2 to 6. A null keyword makes each "=" comparison NULL, so no
        // row matches and the list is empty.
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
        // The same transaction-context guard used before every query in this class.
        this.__db.assertNotSuspendingTransaction();
        // This runs the exact-match query as a live cursor that the method must close.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column indexes are resolved once per call, before any row is read.
            final int e2 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int e3 = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int e4 = CursorUtil.getColumnIndexOrThrow(_cursor, "iataCode");
            final int e5 = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
            final int e6 = CursorUtil.getColumnIndexOrThrow(_cursor, "countryid");
            final int e7 = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
            final int e8 = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
            final int e9 = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int e10 = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int e11 = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int e12 = CursorUtil.getColumnIndexOrThrow(_cursor, "airportCode");
            final int e13 = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int e14 = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int e15 = CursorUtil.getColumnIndexOrThrow(_cursor, "abroad");
            final int e16 = CursorUtil.getColumnIndexOrThrow(_cursor, "initial");
            final int e17 = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
            final int e18 = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
            final int e19 = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int e20 = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int e21 = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
            final int e22 = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
            final int e23 = CursorUtil.getColumnIndexOrThrow(_cursor, "stateName");
            final int e24 = CursorUtil.getColumnIndexOrThrow(_cursor, "keyWord");
            final int e25 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso2");
            // The capacity is the number of exact matches, which is often small.
            final List<VvipAirportEntity> _result = new ArrayList<>(_cursor.getCount());
            // The loop walks the matches in ascending name order.
            while (_cursor.moveToNext()) {
                final VvipAirportEntity _item;
                _item = new VvipAirportEntity();
                // The id round-trips through getLong just as it was stored.
                _item.setId(_cursor.getLong(e2));
                final String _tmp;
                if (_cursor.isNull(e3)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(e3);
                }
                _item.setName(_tmp);
                final String _tmp_1;
                if (_cursor.isNull(e4)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(e4);
                }
                _item.setIataCode(_tmp_1);
                _item.setCityId(_cursor.getLong(e5));
                _item.setCountryid(_cursor.getLong(e6));
                final String _tmp_2;
                if (_cursor.isNull(e7)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(e7);
                }
                _item.setCityName(_tmp_2);
                final String _tmp_3;
                if (_cursor.isNull(e8)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(e8);
                }
                _item.setCountryName(_tmp_3);
                final String _tmp_4;
                if (_cursor.isNull(e9)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getString(e9);
                }
                _item.setLanguage(_tmp_4);
                final String _tmp_5;
                if (_cursor.isNull(e10)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getString(e10);
                }
                _item.setCity(_tmp_5);
                final String _tmp_6;
                if (_cursor.isNull(e11)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getString(e11);
                }
                _item.setCountry(_tmp_6);
                final String _tmp_7;
                if (_cursor.isNull(e12)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _cursor.getString(e12);
                }
                _item.setAirportCode(_tmp_7);
                final String _tmp_8;
                if (_cursor.isNull(e13)) {
                    _tmp_8 = null;
                } else {
                    _tmp_8 = _cursor.getString(e13);
                }
                _item.setCode(_tmp_8);
                // type and abroad are restored with getInt.
                _item.setType(_cursor.getInt(e14));
                _item.setAbroad(_cursor.getInt(e15));
                final String _tmp_9;
                if (_cursor.isNull(e16)) {
                    _tmp_9 = null;
                } else {
                    _tmp_9 = _cursor.getString(e16);
                }
                _item.setInitial(_tmp_9);
                final String _tmp_10;
                if (_cursor.isNull(e17)) {
                    _tmp_10 = null;
                } else {
                    _tmp_10 = _cursor.getString(e17);
                }
                _item.setCityCode(_tmp_10);
                final String _tmp_11;
                if (_cursor.isNull(e18)) {
                    _tmp_11 = null;
                } else {
                    _tmp_11 = _cursor.getString(e18);
                }
                _item.setTimeZone(_tmp_11);
                final String _tmp_12;
                if (_cursor.isNull(e19)) {
                    _tmp_12 = null;
                } else {
                    _tmp_12 = _cursor.getString(e19);
                }
                _item.setLongitude(_tmp_12);
                final String _tmp_13;
                if (_cursor.isNull(e20)) {
                    _tmp_13 = null;
                } else {
                    _tmp_13 = _cursor.getString(e20);
                }
                _item.setLatitude(_tmp_13);
                final String _tmp_14;
                if (_cursor.isNull(e21)) {
                    _tmp_14 = null;
                } else {
                    _tmp_14 = _cursor.getString(e21);
                }
                _item.setSid(_tmp_14);
                final String _tmp_15;
                if (_cursor.isNull(e22)) {
                    _tmp_15 = null;
                } else {
                    _tmp_15 = _cursor.getString(e22);
                }
                _item.setStateId(_tmp_15);
                final String _tmp_16;
                if (_cursor.isNull(e23)) {
                    _tmp_16 = null;
                } else {
                    _tmp_16 = _cursor.getString(e23);
                }
                _item.setStateName(_tmp_16);
                final String _tmp_17;
                if (_cursor.isNull(e24)) {
                    _tmp_17 = null;
                } else {
                    _tmp_17 = _cursor.getString(e24);
                }
                _item.setKeyWord(_tmp_17);
                final String _tmp_18;
                if (_cursor.isNull(e25)) {
                    _tmp_18 = null;
                } else {
                    _tmp_18 = _cursor.getString(e25);
                }
                _item.setIso2(_tmp_18);
                // Each row becomes one element, in sorted order.
                _result.add(_item);
            }
            // The list is returned even when empty, never null.
            return _result;
        } finally {
            // The cursor and pooled statement are released even when row mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The same exact match as findExactByKeyword, restricted further to rows whose type equals the
     * given value.
     */
    @Override
    public List<VvipAirportEntity> findExactByTypeAndKeyword(String language, String type, String keyword) {
        // Seven arguments: language at 1, type at 2, and the keyword at 3 to 7. As in
        // findExactByKeyword, the keyword must already be lowercase to match the lowered columns.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM t_vvip_airport WHERE language = ? AND type = ? AND (LOWER(name) =? OR LOWER(iataCode) = ? OR LOWER(cityName) = ? OR LOWER(countryName) = ? OR LOWER(keyWord) = ?)  ORDER BY name ASC", 7);
        if (language == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, language);
        }
        // type is bound as text, the same way as in findLikeByTypeAndKeyword. A null type binds
        // NULL, which matches no row.
        if (type == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, type);
        }
        // Five binds of the same keyword, one for each LOWER(...) = ? comparison, at positions 3
        // to 7.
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
        // The guard runs after all seven binds and before the query.
        this.__db.assertNotSuspendingTransaction();
        // The cursor holds rows where the language, type and at least one exact field match all
        // hold.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Lookups by name, identical to those in the other finders, so the entity mapping
            // stays the same across all five methods.
            final int e2 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int e3 = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int e4 = CursorUtil.getColumnIndexOrThrow(_cursor, "iataCode");
            final int e5 = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
            final int e6 = CursorUtil.getColumnIndexOrThrow(_cursor, "countryid");
            final int e7 = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
            final int e8 = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
            final int e9 = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int e10 = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int e11 = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int e12 = CursorUtil.getColumnIndexOrThrow(_cursor, "airportCode");
            final int e13 = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int e14 = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int e15 = CursorUtil.getColumnIndexOrThrow(_cursor, "abroad");
            final int e16 = CursorUtil.getColumnIndexOrThrow(_cursor, "initial");
            final int e17 = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
            final int e18 = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
            final int e19 = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int e20 = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int e21 = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
            final int e22 = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
            final int e23 = CursorUtil.getColumnIndexOrThrow(_cursor, "stateName");
            final int e24 = CursorUtil.getColumnIndexOrThrow(_cursor, "keyWord");
            final int e25 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso2");
            // Pre-sized to the match count.
            final List<VvipAirportEntity> _result = new ArrayList<VvipAirportEntity>(_cursor.getCount());
            // Rows arrive ordered by name, and the list keeps that order.
            while (_cursor.moveToNext()) {
                final VvipAirportEntity _item;
                _item = new VvipAirportEntity();
                _item.setId(_cursor.getLong(e2));
                final String _tmp;
                if (_cursor.isNull(e3)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(e3);
                }
                _item.setName(_tmp);
                final String _tmp_1;
                if (_cursor.isNull(e4)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(e4);
                }
                _item.setIataCode(_tmp_1);
                _item.setCityId(_cursor.getLong(e5));
                _item.setCountryid(_cursor.getLong(e6));
                final String _tmp_2;
                if (_cursor.isNull(e7)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(e7);
                }
                _item.setCityName(_tmp_2);
                final String _tmp_3;
                if (_cursor.isNull(e8)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(e8);
                }
                _item.setCountryName(_tmp_3);
                final String _tmp_4;
                if (_cursor.isNull(e9)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getString(e9);
                }
                _item.setLanguage(_tmp_4);
                final String _tmp_5;
                if (_cursor.isNull(e10)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getString(e10);
                }
                _item.setCity(_tmp_5);
                final String _tmp_6;
                if (_cursor.isNull(e11)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getString(e11);
                }
                _item.setCountry(_tmp_6);
                final String _tmp_7;
                if (_cursor.isNull(e12)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _cursor.getString(e12);
                }
                _item.setAirportCode(_tmp_7);
                final String _tmp_8;
                if (_cursor.isNull(e13)) {
                    _tmp_8 = null;
                } else {
                    _tmp_8 = _cursor.getString(e13);
                }
                _item.setCode(_tmp_8);
                // The same getInt reads for type and abroad as in the other finders.
                _item.setType(_cursor.getInt(e14));
                _item.setAbroad(_cursor.getInt(e15));
                final String _tmp_9;
                if (_cursor.isNull(e16)) {
                    _tmp_9 = null;
                } else {
                    _tmp_9 = _cursor.getString(e16);
                }
                _item.setInitial(_tmp_9);
                final String _tmp_10;
                if (_cursor.isNull(e17)) {
                    _tmp_10 = null;
                } else {
                    _tmp_10 = _cursor.getString(e17);
                }
                _item.setCityCode(_tmp_10);
                final String _tmp_11;
                if (_cursor.isNull(e18)) {
                    _tmp_11 = null;
                } else {
                    _tmp_11 = _cursor.getString(e18);
                }
                _item.setTimeZone(_tmp_11);
                final String _tmp_12;
                if (_cursor.isNull(e19)) {
                    _tmp_12 = null;
                } else {
                    _tmp_12 = _cursor.getString(e19);
                }
                _item.setLongitude(_tmp_12);
                final String _tmp_13;
                if (_cursor.isNull(e20)) {
                    _tmp_13 = null;
                } else {
                    _tmp_13 = _cursor.getString(e20);
                }
                _item.setLatitude(_tmp_13);
                final String _tmp_14;
                if (_cursor.isNull(e21)) {
                    _tmp_14 = null;
                } else {
                    _tmp_14 = _cursor.getString(e21);
                }
                _item.setSid(_tmp_14);
                final String _tmp_15;
                if (_cursor.isNull(e22)) {
                    _tmp_15 = null;
                } else {
                    _tmp_15 = _cursor.getString(e22);
                }
                _item.setStateId(_tmp_15);
                final String _tmp_16;
                if (_cursor.isNull(e23)) {
                    _tmp_16 = null;
                } else {
                    _tmp_16 = _cursor.getString(e23);
                }
                _item.setStateName(_tmp_16);
                final String _tmp_17;
                if (_cursor.isNull(e24)) {
                    _tmp_17 = null;
                } else {
                    _tmp_17 = _cursor.getString(e24);
                }
                _item.setKeyWord(_tmp_17);
                final String _tmp_18;
                if (_cursor.isNull(e25)) {
                    _tmp_18 = null;
                } else {
                    _tmp_18 = _cursor.getString(e25);
                }
                _item.setIso2(_tmp_18);
                // Each matching row becomes one new entity in the result.
                _result.add(_item);
            }
            // The result is sorted by name and empty when nothing matches.
            return _result;
        } finally {
            // The cursor is closed, then the statement goes back to Room's pool.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts the rows whose language column equals the argument. It returns 0 for a null language,
     * because "language = NULL" matches nothing.
     */
    @Override
    public int countByLanguage(String language) {
        // A one-argument pooled statement. COUNT(*) makes SQLite return a single row with one
        // integer column.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM t_vvip_airport WHERE language = ?", 1);
        // A null argument binds NULL, giving a count of 0 and not the number of rows whose
        // language is null.
        if (language == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, language);
        }
        // The same guard as the finders, before the query touches the database.
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) produces one row even when no rows match, so moveToFirst succeeds and reads
            // 0 in that case. The else branch only guards against a cursor with no rows at all.
            if (_cursor.moveToFirst()) {
                // Column 0 is the only column of the result. getInt suits this count as long as it
                // stays within int range.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // This cleanup runs after the count is read, so the cursor and pooled statement are
            // freed on both the normal path and the exception path.
            _cursor.close();
            _statement.release();
        }
    }
}
