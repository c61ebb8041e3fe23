/*
 * Stores and reads rows of the t_citydining_info table, where country, state and city entries sit
 * side by side and each is tagged with a language and a membershipIdentity. insertAll and
 * deleteByLanguageAndMembership write inside a transaction. Each of the six read methods binds its
 * arguments into a pooled RoomSQLiteQuery, runs it on the shared RoomDatabase and copies every
 * cursor row into a new CityDiningInfoEntity. The SQL filters are what tell the levels apart:
 * countryListIndex IS NOT NULL for countries, countryId plus stateListIndex IS NOT NULL for
 * states, and stateId for cities. Every read and write is scoped by the language and
 * membershipIdentity pair, so deleting by that pair and then calling insertAll replaces one pair's
 * data, though those two calls run in separate transactions.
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

import com.lantavo.en.ksa.entity.CityDiningInfoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Extends CityDiningDao and holds only the database handle and the two reusable write helpers
 * built in the constructor; each read method builds and releases its own query object.
 */
public final class CityDiningInfoDaoImpl extends CityDiningDao {

    /**
     * Every method runs against this database, using its transaction calls and its
     * assertNotSuspendingTransaction check.
     */
    private final RoomDatabase __db;

    /**
     * Binds each entity into the INSERT OR REPLACE statement; only insertAll uses it.
     */
    private final EntityInsertionAdapter<CityDiningInfoEntity> __insertionAdapterOfCityDiningInfoEntity;

    /**
     * Wraps the one compiled DELETE statement that deleteByLanguageAndMembership acquires and must
     * release after each use, so the next call can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByLanguageAndMembership;

    /**
     * Only creates the two helpers; each one asks its createQuery for SQL when a statement is
     * needed, so no SQL runs here.
     */
    public CityDiningInfoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCityDiningInfoEntity = new EntityInsertionAdapter<CityDiningInfoEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that clashes with an existing key or unique constraint
                // replaces the stored row instead of failing the insert. The eleven placeholders
                // are filled in this column order by bind below, so adding a column means changing
                // the column list, the count of ? marks and the bind indices together.
                return "INSERT OR REPLACE INTO `t_citydining_info` (`id`,`countryName`,`countryId`,`stateName`,`stateId`,`stateListIndex`,`cityName`,`cityId`,`countryListIndex`,`language`,`membershipIdentity`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CityDiningInfoEntity value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getId());
                }
                if (value.getCountryName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getCountryName());
                }
                if (value.getCountryId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getCountryId());
                }
                if (value.getStateName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getStateName());
                }
                if (value.getStateId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getStateId());
                }
                if (value.getStateListIndex() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getStateListIndex());
                }
                if (value.getCityName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getCityName());
                }
                if (value.getCityId() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getCityId());
                }
                if (value.getCountryListIndex() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getCountryListIndex());
                }
                if (value.getLanguage() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getLanguage());
                }
                if (value.getMembershipIdentity() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getMembershipIdentity());
                }
            }
        };
        this.__preparedStmtOfDeleteByLanguageAndMembership = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Both placeholders are compared with =, so a null argument, bound as NULL,
                // matches no row and the delete removes nothing.
                return "DELETE FROM t_citydining_info WHERE language = ? AND membershipIdentity = ?";
            }
        };
    }

    /**
     * Inserts the whole list in one transaction. If any row fails, endTransaction runs without
     * setTransactionSuccessful and every row of this call is rolled back. An empty list commits an
     * empty transaction and changes nothing.
     */
    @Override
    public void insertAll(List<CityDiningInfoEntity> list) {
        // Room's check that this blocking call is not made inside a coroutine-based transaction;
        // it throws if it is.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfCityDiningInfoEntity.insert(list);
            // Must come after the last insert and before endTransaction; without it endTransaction
            // rolls the whole batch back.
            this.__db.setTransactionSuccessful();
        } finally {
            // Sits in finally so the transaction is closed even when an insert throws, and in that
            // case the batch is rolled back.
            this.__db.endTransaction();
        }
    }

    /**
     * Removes every row for one language and membershipIdentity pair, whether country, state or
     * city, because no other column is filtered.
     */
    @Override
    public void deleteByLanguageAndMembership(String language, String membershipIdentity) {
        this.__db.assertNotSuspendingTransaction();
        // The compiled statement is shared across calls, so it is rebound on every call here and
        // handed back in finally.
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteByLanguageAndMembership.acquire();
        if (language == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, language);
        }
        if (membershipIdentity == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, membershipIdentity);
        }
        // The arguments are bound before the transaction opens; only the execution runs inside it.
        this.__db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of deleted rows, but the value is discarded,
            // so callers cannot tell whether anything matched.
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Released after endTransaction, so the statement returns for reuse even when the
            // delete throws.
            this.__preparedStmtOfDeleteByLanguageAndMembership.release(statement);
        }
    }

    /**
     * Returns the country entries for one language and membership, meaning only rows whose
     * countryListIndex is set; state and city rows saved under the same pair are left out unless
     * they also carry that column. With no ORDER BY, rows come in whatever order SQLite yields.
     * When nothing matches, an empty list comes back.
     */
    @Override
    public List<CityDiningInfoEntity> queryCountries(String language, String membershipIdentity) {
        // acquire takes a pooled query object sized for 2 arguments; release in finally returns it
        // to the pool, so it must not be used after that.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM t_citydining_info WHERE language = ? AND membershipIdentity = ? AND countryListIndex IS NOT NULL", 2);
        if (language == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, language);
        }
        if (membershipIdentity == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, membershipIdentity);
        }
        // Runs after binding but before the cursor opens, so a failing check does no database
        // work.
        this.__db.assertNotSuspendingTransaction();
        // false uses the cursor as returned instead of copying it into memory first, and null
        // passes no cancellation signal, so the open cursor must be closed in finally.
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Each column's position is looked up once by name before the loop. A column missing
            // from the result throws here, before any field can be read from the wrong position.
            int cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(query, "id");
            int cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(query, "countryName");
            int cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(query, "countryId");
            int cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(query, "stateName");
            int cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(query, "stateId");
            int cursorIndexOfStateListIndex = CursorUtil.getColumnIndexOrThrow(query, "stateListIndex");
            int cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(query, "cityName");
            int cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(query, "cityId");
            int cursorIndexOfCountryListIndex = CursorUtil.getColumnIndexOrThrow(query, "countryListIndex");
            int cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(query, "language");
            int cursorIndexOfMembershipIdentity = CursorUtil.getColumnIndexOrThrow(query, "membershipIdentity");
            // Sized to the row count so the list never has to grow while rows are added.
            List<CityDiningInfoEntity> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                CityDiningInfoEntity cityDiningInfoEntity = new CityDiningInfoEntity();
                // isNull is checked first because getLong returns a primitive and cannot express
                // NULL; a NULL id stays null instead of becoming a number.
                cityDiningInfoEntity.setId(query.isNull(cursorIndexOfId) ? null : Long.valueOf(query.getLong(cursorIndexOfId)));
                // The same isNull check keeps each text field null when its cell is NULL, so
                // callers see exactly what was stored.
                cityDiningInfoEntity.setCountryName(query.isNull(cursorIndexOfCountryName) ? null : query.getString(cursorIndexOfCountryName));
                cityDiningInfoEntity.setCountryId(query.isNull(cursorIndexOfCountryId) ? null : query.getString(cursorIndexOfCountryId));
                cityDiningInfoEntity.setStateName(query.isNull(cursorIndexOfStateName) ? null : query.getString(cursorIndexOfStateName));
                cityDiningInfoEntity.setStateId(query.isNull(cursorIndexOfStateId) ? null : query.getString(cursorIndexOfStateId));
                cityDiningInfoEntity.setStateListIndex(query.isNull(cursorIndexOfStateListIndex) ? null : query.getString(cursorIndexOfStateListIndex));
                cityDiningInfoEntity.setCityName(query.isNull(cursorIndexOfCityName) ? null : query.getString(cursorIndexOfCityName));
                cityDiningInfoEntity.setCityId(query.isNull(cursorIndexOfCityId) ? null : query.getString(cursorIndexOfCityId));
                cityDiningInfoEntity.setCountryListIndex(query.isNull(cursorIndexOfCountryListIndex) ? null : query.getString(cursorIndexOfCountryListIndex));
                cityDiningInfoEntity.setLanguage(query.isNull(cursorIndexOfLanguage) ? null : query.getString(cursorIndexOfLanguage));
                cityDiningInfoEntity.setMembershipIdentity(query.isNull(cursorIndexOfMembershipIdentity) ? null : query.getString(cursorIndexOfMembershipIdentity));
                arrayList.add(cityDiningInfoEntity);
            }
            // The list is returned after the loop has read every row; the finally block still runs
            // before control reaches the caller.
            return arrayList;
        } finally {
            // The cursor is closed before the query object goes back to the pool, and both steps
            // run whether the mapping succeeds or throws.
            query.close();
            acquire.release();
        }
    }

    /**
     * Returns state entries for one country: rows with a matching countryId and a set
     * stateListIndex. A country row found by queryCountries is excluded unless it also carries a
     * stateListIndex. Example: language "en", countryId "C1" and membership "m1" return each
     * stored row under those three values that has stateListIndex filled.
     */
    @Override
    public List<CityDiningInfoEntity> queryStatesByCountry(String language, String countryId, String membershipIdentity) {
        // The argument count 3 must match the number of ? marks, which bind in the order language,
        // countryId, membershipIdentity.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM t_citydining_info WHERE language = ? AND countryId = ? AND stateListIndex IS NOT NULL AND membershipIdentity = ?", 3);
        if (language == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, language);
        }
        if (countryId == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, countryId);
        }
        if (membershipIdentity == null) {
            acquire.bindNull(3);
        } else {
            acquire.bindString(3, membershipIdentity);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(query, "id");
            int cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(query, "countryName");
            int cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(query, "countryId");
            int cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(query, "stateName");
            int cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(query, "stateId");
            int cursorIndexOfStateListIndex = CursorUtil.getColumnIndexOrThrow(query, "stateListIndex");
            int cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(query, "cityName");
            int cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(query, "cityId");
            int cursorIndexOfCountryListIndex = CursorUtil.getColumnIndexOrThrow(query, "countryListIndex");
            int cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(query, "language");
            int cursorIndexOfMembershipIdentity = CursorUtil.getColumnIndexOrThrow(query, "membershipIdentity");
            List<CityDiningInfoEntity> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                CityDiningInfoEntity cityDiningInfoEntity = new CityDiningInfoEntity();
                cityDiningInfoEntity.setId(query.isNull(cursorIndexOfId) ? null : Long.valueOf(query.getLong(cursorIndexOfId)));
                cityDiningInfoEntity.setCountryName(query.isNull(cursorIndexOfCountryName) ? null : query.getString(cursorIndexOfCountryName));
                cityDiningInfoEntity.setCountryId(query.isNull(cursorIndexOfCountryId) ? null : query.getString(cursorIndexOfCountryId));
                cityDiningInfoEntity.setStateName(query.isNull(cursorIndexOfStateName) ? null : query.getString(cursorIndexOfStateName));
                cityDiningInfoEntity.setStateId(query.isNull(cursorIndexOfStateId) ? null : query.getString(cursorIndexOfStateId));
                cityDiningInfoEntity.setStateListIndex(query.isNull(cursorIndexOfStateListIndex) ? null : query.getString(cursorIndexOfStateListIndex));
                cityDiningInfoEntity.setCityName(query.isNull(cursorIndexOfCityName) ? null : query.getString(cursorIndexOfCityName));
                cityDiningInfoEntity.setCityId(query.isNull(cursorIndexOfCityId) ? null : query.getString(cursorIndexOfCityId));
                cityDiningInfoEntity.setCountryListIndex(query.isNull(cursorIndexOfCountryListIndex) ? null : query.getString(cursorIndexOfCountryListIndex));
                cityDiningInfoEntity.setLanguage(query.isNull(cursorIndexOfLanguage) ? null : query.getString(cursorIndexOfLanguage));
                cityDiningInfoEntity.setMembershipIdentity(query.isNull(cursorIndexOfMembershipIdentity) ? null : query.getString(cursorIndexOfMembershipIdentity));
                arrayList.add(cityDiningInfoEntity);
            }
            // A country with no stored states yields an empty list, not null.
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Takes the same rows as queryStatesByCountry and keeps only states whose lowercased name
     * contains keyword. The keyword is bound exactly as given: with stateName "Riyadh" and keyword
     * "riy", LOWER gives "riyadh", which contains "riy", so the row matches.
     */
    @Override
    public List<CityDiningInfoEntity> filterStatesByKeyword(String language, String countryId, String keyword, String membershipIdentity) {
        // '%' || ? || '%' lets the keyword appear anywhere in the name. An empty keyword gives
        // '%%' and matches every state of the country. A % or _ inside the keyword acts as a LIKE
        // wildcard, because no ESCAPE clause is given.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM t_citydining_info WHERE language = ? AND countryId = ?  AND LOWER(stateName) LIKE '%' || ? || '%' AND stateListIndex IS NOT NULL AND membershipIdentity = ?", 4);
        if (language == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, language);
        }
        if (countryId == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, countryId);
        }
        // A null keyword makes the whole pattern NULL, so LIKE never holds and the result is
        // empty.
        if (keyword == null) {
            acquire.bindNull(3);
        } else {
            acquire.bindString(3, keyword);
        }
        if (membershipIdentity == null) {
            acquire.bindNull(4);
        } else {
            acquire.bindString(4, membershipIdentity);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(query, "id");
            int cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(query, "countryName");
            int cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(query, "countryId");
            int cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(query, "stateName");
            int cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(query, "stateId");
            int cursorIndexOfStateListIndex = CursorUtil.getColumnIndexOrThrow(query, "stateListIndex");
            int cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(query, "cityName");
            int cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(query, "cityId");
            int cursorIndexOfCountryListIndex = CursorUtil.getColumnIndexOrThrow(query, "countryListIndex");
            int cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(query, "language");
            int cursorIndexOfMembershipIdentity = CursorUtil.getColumnIndexOrThrow(query, "membershipIdentity");
            List<CityDiningInfoEntity> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                CityDiningInfoEntity cityDiningInfoEntity = new CityDiningInfoEntity();
                cityDiningInfoEntity.setId(query.isNull(cursorIndexOfId) ? null : Long.valueOf(query.getLong(cursorIndexOfId)));
                cityDiningInfoEntity.setCountryName(query.isNull(cursorIndexOfCountryName) ? null : query.getString(cursorIndexOfCountryName));
                cityDiningInfoEntity.setCountryId(query.isNull(cursorIndexOfCountryId) ? null : query.getString(cursorIndexOfCountryId));
                cityDiningInfoEntity.setStateName(query.isNull(cursorIndexOfStateName) ? null : query.getString(cursorIndexOfStateName));
                cityDiningInfoEntity.setStateId(query.isNull(cursorIndexOfStateId) ? null : query.getString(cursorIndexOfStateId));
                cityDiningInfoEntity.setStateListIndex(query.isNull(cursorIndexOfStateListIndex) ? null : query.getString(cursorIndexOfStateListIndex));
                cityDiningInfoEntity.setCityName(query.isNull(cursorIndexOfCityName) ? null : query.getString(cursorIndexOfCityName));
                cityDiningInfoEntity.setCityId(query.isNull(cursorIndexOfCityId) ? null : query.getString(cursorIndexOfCityId));
                cityDiningInfoEntity.setCountryListIndex(query.isNull(cursorIndexOfCountryListIndex) ? null : query.getString(cursorIndexOfCountryListIndex));
                cityDiningInfoEntity.setLanguage(query.isNull(cursorIndexOfLanguage) ? null : query.getString(cursorIndexOfLanguage));
                cityDiningInfoEntity.setMembershipIdentity(query.isNull(cursorIndexOfMembershipIdentity) ? null : query.getString(cursorIndexOfMembershipIdentity));
                arrayList.add(cityDiningInfoEntity);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Country version of filterStatesByKeyword: for one language and membership, keeps rows with a
     * set countryListIndex whose lowercased countryName contains keyword. Example: countryName
     * "Oman" with keyword "ma" matches, because "oman" contains "ma".
     */
    @Override
    public List<CityDiningInfoEntity> filterCountriesByKeyword(String language, String keyword, String membershipIdentity) {
        // No countryId is bound here, so the search covers every country stored for the pair; the
        // three placeholders bind in the order language, keyword, membershipIdentity.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM t_citydining_info WHERE language = ? AND LOWER(countryName) LIKE '%' || ? || '%' AND countryListIndex IS NOT NULL AND membershipIdentity = ?", 3);
        if (language == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, language);
        }
        // As in the state filter, a null keyword turns the pattern into NULL and returns no rows.
        if (keyword == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, keyword);
        }
        if (membershipIdentity == null) {
            acquire.bindNull(3);
        } else {
            acquire.bindString(3, membershipIdentity);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(query, "id");
            int cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(query, "countryName");
            int cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(query, "countryId");
            int cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(query, "stateName");
            int cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(query, "stateId");
            int cursorIndexOfStateListIndex = CursorUtil.getColumnIndexOrThrow(query, "stateListIndex");
            int cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(query, "cityName");
            int cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(query, "cityId");
            int cursorIndexOfCountryListIndex = CursorUtil.getColumnIndexOrThrow(query, "countryListIndex");
            int cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(query, "language");
            int cursorIndexOfMembershipIdentity = CursorUtil.getColumnIndexOrThrow(query, "membershipIdentity");
            List<CityDiningInfoEntity> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                CityDiningInfoEntity cityDiningInfoEntity = new CityDiningInfoEntity();
                cityDiningInfoEntity.setId(query.isNull(cursorIndexOfId) ? null : Long.valueOf(query.getLong(cursorIndexOfId)));
                cityDiningInfoEntity.setCountryName(query.isNull(cursorIndexOfCountryName) ? null : query.getString(cursorIndexOfCountryName));
                cityDiningInfoEntity.setCountryId(query.isNull(cursorIndexOfCountryId) ? null : query.getString(cursorIndexOfCountryId));
                cityDiningInfoEntity.setStateName(query.isNull(cursorIndexOfStateName) ? null : query.getString(cursorIndexOfStateName));
                cityDiningInfoEntity.setStateId(query.isNull(cursorIndexOfStateId) ? null : query.getString(cursorIndexOfStateId));
                cityDiningInfoEntity.setStateListIndex(query.isNull(cursorIndexOfStateListIndex) ? null : query.getString(cursorIndexOfStateListIndex));
                cityDiningInfoEntity.setCityName(query.isNull(cursorIndexOfCityName) ? null : query.getString(cursorIndexOfCityName));
                cityDiningInfoEntity.setCityId(query.isNull(cursorIndexOfCityId) ? null : query.getString(cursorIndexOfCityId));
                cityDiningInfoEntity.setCountryListIndex(query.isNull(cursorIndexOfCountryListIndex) ? null : query.getString(cursorIndexOfCountryListIndex));
                cityDiningInfoEntity.setLanguage(query.isNull(cursorIndexOfLanguage) ? null : query.getString(cursorIndexOfLanguage));
                cityDiningInfoEntity.setMembershipIdentity(query.isNull(cursorIndexOfMembershipIdentity) ? null : query.getString(cursorIndexOfMembershipIdentity));
                arrayList.add(cityDiningInfoEntity);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Returns every row under the pair whose stateId matches. Unlike the country and state queries
     * it tests no list-index column, so rows are returned whatever countryListIndex and
     * stateListIndex hold.
     */
    @Override
    public List<CityDiningInfoEntity> queryCitiesByState(String language, String stateId, String membershipIdentity) {
        // stateId is matched without countryId, so a stateId stored under two countries returns
        // rows from both.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM t_citydining_info WHERE language = ? AND stateId = ? AND membershipIdentity = ?", 3);
        if (language == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, language);
        }
        if (stateId == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, stateId);
        }
        if (membershipIdentity == null) {
            acquire.bindNull(3);
        } else {
            acquire.bindString(3, membershipIdentity);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(query, "id");
            int cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(query, "countryName");
            int cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(query, "countryId");
            int cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(query, "stateName");
            int cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(query, "stateId");
            int cursorIndexOfStateListIndex = CursorUtil.getColumnIndexOrThrow(query, "stateListIndex");
            int cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(query, "cityName");
            int cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(query, "cityId");
            int cursorIndexOfCountryListIndex = CursorUtil.getColumnIndexOrThrow(query, "countryListIndex");
            int cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(query, "language");
            int cursorIndexOfMembershipIdentity = CursorUtil.getColumnIndexOrThrow(query, "membershipIdentity");
            List<CityDiningInfoEntity> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                CityDiningInfoEntity cityDiningInfoEntity = new CityDiningInfoEntity();
                cityDiningInfoEntity.setId(query.isNull(cursorIndexOfId) ? null : Long.valueOf(query.getLong(cursorIndexOfId)));
                cityDiningInfoEntity.setCountryName(query.isNull(cursorIndexOfCountryName) ? null : query.getString(cursorIndexOfCountryName));
                cityDiningInfoEntity.setCountryId(query.isNull(cursorIndexOfCountryId) ? null : query.getString(cursorIndexOfCountryId));
                cityDiningInfoEntity.setStateName(query.isNull(cursorIndexOfStateName) ? null : query.getString(cursorIndexOfStateName));
                cityDiningInfoEntity.setStateId(query.isNull(cursorIndexOfStateId) ? null : query.getString(cursorIndexOfStateId));
                cityDiningInfoEntity.setStateListIndex(query.isNull(cursorIndexOfStateListIndex) ? null : query.getString(cursorIndexOfStateListIndex));
                cityDiningInfoEntity.setCityName(query.isNull(cursorIndexOfCityName) ? null : query.getString(cursorIndexOfCityName));
                cityDiningInfoEntity.setCityId(query.isNull(cursorIndexOfCityId) ? null : query.getString(cursorIndexOfCityId));
                cityDiningInfoEntity.setCountryListIndex(query.isNull(cursorIndexOfCountryListIndex) ? null : query.getString(cursorIndexOfCountryListIndex));
                cityDiningInfoEntity.setLanguage(query.isNull(cursorIndexOfLanguage) ? null : query.getString(cursorIndexOfLanguage));
                cityDiningInfoEntity.setMembershipIdentity(query.isNull(cursorIndexOfMembershipIdentity) ? null : query.getString(cursorIndexOfMembershipIdentity));
                arrayList.add(cityDiningInfoEntity);
            }
            // When no cities are stored for the state, the list is empty.
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Narrows queryCitiesByState to rows whose lowercased cityName contains keyword. Example:
     * cityName "Jeddah" with keyword "dd" matches, because "jeddah" contains "dd".
     */
    @Override
    public List<CityDiningInfoEntity> filterCitiesByKeyword(String language, String stateId, String keyword, String membershipIdentity) {
        // Binds four placeholders in the order language, stateId, keyword, membershipIdentity. As
        // in the other filters, an empty keyword matches every city of the state, and a null one
        // matches none.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM t_citydining_info WHERE language = ? AND stateId = ?  AND LOWER(cityName) LIKE '%' || ? || '%' AND membershipIdentity = ?", 4);
        if (language == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, language);
        }
        if (stateId == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, stateId);
        }
        if (keyword == null) {
            acquire.bindNull(3);
        } else {
            acquire.bindString(3, keyword);
        }
        if (membershipIdentity == null) {
            acquire.bindNull(4);
        } else {
            acquire.bindString(4, membershipIdentity);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(query, "id");
            int cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(query, "countryName");
            int cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(query, "countryId");
            int cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(query, "stateName");
            int cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(query, "stateId");
            int cursorIndexOfStateListIndex = CursorUtil.getColumnIndexOrThrow(query, "stateListIndex");
            int cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(query, "cityName");
            int cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(query, "cityId");
            int cursorIndexOfCountryListIndex = CursorUtil.getColumnIndexOrThrow(query, "countryListIndex");
            int cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(query, "language");
            int cursorIndexOfMembershipIdentity = CursorUtil.getColumnIndexOrThrow(query, "membershipIdentity");
            List<CityDiningInfoEntity> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                CityDiningInfoEntity cityDiningInfoEntity = new CityDiningInfoEntity();
                cityDiningInfoEntity.setId(query.isNull(cursorIndexOfId) ? null : Long.valueOf(query.getLong(cursorIndexOfId)));
                cityDiningInfoEntity.setCountryName(query.isNull(cursorIndexOfCountryName) ? null : query.getString(cursorIndexOfCountryName));
                cityDiningInfoEntity.setCountryId(query.isNull(cursorIndexOfCountryId) ? null : query.getString(cursorIndexOfCountryId));
                cityDiningInfoEntity.setStateName(query.isNull(cursorIndexOfStateName) ? null : query.getString(cursorIndexOfStateName));
                cityDiningInfoEntity.setStateId(query.isNull(cursorIndexOfStateId) ? null : query.getString(cursorIndexOfStateId));
                cityDiningInfoEntity.setStateListIndex(query.isNull(cursorIndexOfStateListIndex) ? null : query.getString(cursorIndexOfStateListIndex));
                cityDiningInfoEntity.setCityName(query.isNull(cursorIndexOfCityName) ? null : query.getString(cursorIndexOfCityName));
                cityDiningInfoEntity.setCityId(query.isNull(cursorIndexOfCityId) ? null : query.getString(cursorIndexOfCityId));
                cityDiningInfoEntity.setCountryListIndex(query.isNull(cursorIndexOfCountryListIndex) ? null : query.getString(cursorIndexOfCountryListIndex));
                cityDiningInfoEntity.setLanguage(query.isNull(cursorIndexOfLanguage) ? null : query.getString(cursorIndexOfLanguage));
                cityDiningInfoEntity.setMembershipIdentity(query.isNull(cursorIndexOfMembershipIdentity) ? null : query.getString(cursorIndexOfMembershipIdentity));
                arrayList.add(cityDiningInfoEntity);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    // No type converters are needed by this DAO.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
