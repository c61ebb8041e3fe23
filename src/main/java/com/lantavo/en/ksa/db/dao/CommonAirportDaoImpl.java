/*
 * Stores and searches airport rows in the t_common_airport table through Room, and every lookup is
 * filtered by the language column. Writes go through one EntityInsertionAdapter whose bind loop
 * chooses a bind call from each value's runtime type. All reads share two helpers: acquire sizes a
 * pooled RoomSQLiteQuery by counting '?' in the SQL and binds the string arguments in order, and
 * read maps each cursor row to a CommonAirportEntity using the fixed COLUMNS order. A statement
 * taken from acquire must end in read or in an explicit release so the pooled object goes back to
 * Room.
 */
package com.lantavo.en.ksa.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.net.entity.CommonAirportEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room implementation of CommonAirportDao over t_common_airport, in the shape of the other airport
 * DAO implementations (same 24 columns).
 */
public final class CommonAirportDaoImpl extends CommonAirportDao {
    /**
     * Order matters here. read resolves ix[k] from position k and then calls a fixed setter for
     * ix[k], so inserting or moving a name shifts every later setter onto the wrong column. The
     * list holds the same 24 names, in the same order, as the INSERT column list.
     */
    private static final String[] COLUMNS = {"id", "name", "iataCode", "cityId", "countryid", "cityName",
            "countryName", "language", "city", "country", "airportCode", "code", "type", "abroad", "initial",
            "cityCode", "timeZone", "longitude", "latitude", "sid", "stateId", "stateName", "keyWord", "iso2"};

    private final RoomDatabase database;

    private final EntityInsertionAdapter<CommonAirportEntity> insertionAdapter;

    public CommonAirportDaoImpl(RoomDatabase database) {
        this.database = database;
        // The adapter holds one compiled INSERT and rebinds it for each entity. With INSERT OR
        // REPLACE, a row whose key already exists overwrites the stored row instead of failing.
        this.insertionAdapter = new EntityInsertionAdapter<CommonAirportEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `t_common_airport` (`id`,`name`,`iataCode`,`cityId`,`countryid`,`cityName`,`countryName`,`language`,`city`,`country`,`airportCode`,`code`,`type`,`abroad`,`initial`,`cityCode`,`timeZone`,`longitude`,`latitude`,`sid`,`stateId`,`stateName`,`keyWord`,`iso2`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CommonAirportEntity e) {
                // Values are boxed into one array in INSERT column order, so values[i] goes to
                // placeholder i + 1. The numeric getters come back as Long or Integer, which the
                // Number branch binds with bindLong.
                Object[] values = {e.getId(), e.getName(), e.getIataCode(), e.getCityId(), e.getCountryid(),
                        e.getCityName(), e.getCountryName(), e.getLanguage(), e.getCity(), e.getCountry(),
                        e.getAirportCode(), e.getCode(), e.getType(), e.getAbroad(), e.getInitial(), e.getCityCode(),
                        e.getTimeZone(), e.getLongitude(), e.getLatitude(), e.getSid(), e.getStateId(),
                        e.getStateName(), e.getKeyWord(), e.getIso2()};
                for (int i = 0; i < values.length; i++) {
                    Object v = values[i];
                    if (v == null) {
                        statement.bindNull(i + 1);
                    } else if (v instanceof Number) {
                        statement.bindLong(i + 1, ((Number) v).longValue());
                    } else {
                        // Any value that is neither null nor a Number is cast to String. A getter
                        // of another type would throw ClassCastException here and abort the whole
                        // batch.
                        statement.bindString(i + 1, (String) v);
                    }
                }
            }
        };
    }

    /**
     * The list is empty because no column in this table needs a Room type converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertAirports(List<CommonAirportEntity> airports) {
        database.assertNotSuspendingTransaction();
        // The whole list is written in one transaction. If any row throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row already
        // written. An empty list commits with no change.
        database.beginTransaction();
        try {
            insertionAdapter.insert(airports);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<CommonAirportEntity> searchByLanguageAndKeyword(String lang, String keyword) {
        // keyword is passed five times because each LIKE pattern has its own '?', and acquire
        // counts six placeholders and binds them in argument order. For example, "dxb" matches an
        // iataCode of "DXB", because SQLite's LIKE ignores ASCII case.
        return query("SELECT * FROM t_common_airport WHERE language = ? AND(name LIKE '%' || ? || '%' OR cityName LIKE '%' || ? || '%' OR iataCode LIKE '%' || ? || '%' OR countryName LIKE '%' || ? || '%' OR keyWord LIKE '%' || ? || '%')  ORDER BY name ASC",
                lang, keyword, keyword, keyword, keyword, keyword);
    }

    @Override
    public AirportEntity findByLanguageAndId(String lang, String id) {
        List<CommonAirportEntity> list = query("SELECT * FROM t_common_airport WHERE language = ? AND id = ?", lang, id);
        // If no row matches, the result is null; otherwise the first returned row is handed back
        // as an AirportEntity.
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<CommonAirportEntity> findByLanguageAndKeyword(String lang, String keyword) {
        // This is an exact match: only the stored column is lowercased, so a keyword must already
        // be lowercase to find anything. acquire finds six '?' here, one for lang and five for
        // keyword.
        return query("SELECT * FROM t_common_airport WHERE language = ?  AND (LOWER(name) =? OR LOWER(iataCode) = ? OR LOWER(cityName) = ? OR LOWER(countryName) = ? OR LOWER(keyWord) OR LOWER(keyWord) =?) ORDER BY name ASC",
                lang, keyword, keyword, keyword, keyword, keyword);
    }

    @Override
    public List<CommonAirportEntity> findByLanguageTypeAndKeyword(String lang, String type, String keyword) {
        // Seven arguments follow '?' order: lang, type, then keyword five times. type is bound as
        // text against a column that read loads with getInt.
        return query("SELECT * FROM t_common_airport WHERE language = ? AND type = ? AND (LOWER(name) =? OR LOWER(iataCode) = ? OR LOWER(cityName) = ? OR LOWER(countryName) = ? OR LOWER(keyWord) =?)  ORDER BY name ASC",
                lang, type, keyword, keyword, keyword, keyword, keyword);
    }

    @Override
    public List<CommonAirportEntity> searchByLanguageTypeAndKeyword(String lang, String type, String keyword) {
        return query("SELECT * FROM t_common_airport WHERE language = ? AND type = ? AND(name LIKE '%' || ? || '%' OR cityName LIKE '%' || ? || '%' OR iataCode LIKE '%' || ? || '%' OR countryName LIKE '%' || ? || '%'OR keyWord LIKE '%' || ? || '%')  ORDER BY name ASC",
                lang, type, keyword, keyword, keyword, keyword, keyword);
    }

    @Override
    public int countByLanguage(String lang) {
        // acquire finds one '?' and binds lang. A null lang binds NULL, and language = NULL
        // matches no row, so the count is 0.
        final RoomSQLiteQuery statement = acquire("SELECT COUNT(*) FROM t_common_airport WHERE language = ?", lang);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // COUNT(*) yields one row, so the 0 branch runs only on an empty cursor.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            // The cursor is closed before the pooled statement is released, on both the normal
            // path and the exception path.
            cursor.close();
            statement.release();
        }
    }

    @Override
    public List<CommonAirportEntity> findByLanguageWithLimit(String lang, int limit) {
        // The SQL holds two '?', so acquire sizes the statement for two but binds only lang at
        // index 1. bindLong then fills index 2 with the cap. LIMIT 0,? skips no rows, so a limit
        // of 20 returns at most 20 rows, with no ORDER BY.
        final RoomSQLiteQuery statement = acquire("SELECT * FROM t_common_airport WHERE language = ? LIMIT 0,?", lang);
        statement.bindLong(2, limit);
        return read(statement);
    }

    /**
     * Sizes the statement by its '?' count and binds the values from index 1, null as SQL NULL.
     */
    private static RoomSQLiteQuery acquire(String sql, String... args) {
        // The count comes from a plain character scan, so SQL passed here must use '?' only as a
        // placeholder. For example, the LIKE search has one '?' for language and five inside '%'
        // || ? || '%', which gives 6.
        int count = 0;
        for (int i = 0; i < sql.length(); i++) {
            if (sql.charAt(i) == '?') count++;
        }
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, count);
        // Arguments bind from index 1 in order. Indexes beyond args.length stay unbound for the
        // caller to fill, as findByLanguageWithLimit does.
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                statement.bindNull(i + 1);
            } else {
                statement.bindString(i + 1, args[i]);
            }
        }
        return statement;
    }

    private List<CommonAirportEntity> query(String sql, String... args) {
        // read takes over the statement and releases it in its finally block.
        return read(acquire(sql, args));
    }

    private List<CommonAirportEntity> read(RoomSQLiteQuery statement) {
        database.assertNotSuspendingTransaction();
        // The false argument skips Room's cursor copy, so the cursor reads the database directly
        // until it is closed in finally.
        final Cursor c = DBUtil.query(database, statement, false, null);
        try {
            // Indexes are resolved by name once per query, and getColumnIndexOrThrow fails before
            // any row is mapped if SELECT * lacks one of the COLUMNS.
            final int[] ix = new int[COLUMNS.length];
            for (int i = 0; i < COLUMNS.length; i++) {
                ix[i] = CursorUtil.getColumnIndexOrThrow(c, COLUMNS[i]);
            }
            // The list is pre-sized to the row count, and an empty result gives an empty list,
            // never null.
            final List<CommonAirportEntity> result = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                final CommonAirportEntity item = new CommonAirportEntity();
                // id, cityId, countryid, type and abroad are read with no isNull check, so a
                // stored NULL comes back as 0. Text columns keep NULL as a Java null.
                item.setId(c.getLong(ix[0]));
                item.setName(c.isNull(ix[1]) ? null : c.getString(ix[1]));
                item.setIataCode(c.isNull(ix[2]) ? null : c.getString(ix[2]));
                item.setCityId(c.getLong(ix[3]));
                item.setCountryid(c.getLong(ix[4]));
                item.setCityName(c.isNull(ix[5]) ? null : c.getString(ix[5]));
                item.setCountryName(c.isNull(ix[6]) ? null : c.getString(ix[6]));
                item.setLanguage(c.isNull(ix[7]) ? null : c.getString(ix[7]));
                item.setCity(c.isNull(ix[8]) ? null : c.getString(ix[8]));
                item.setCountry(c.isNull(ix[9]) ? null : c.getString(ix[9]));
                item.setAirportCode(c.isNull(ix[10]) ? null : c.getString(ix[10]));
                item.setCode(c.isNull(ix[11]) ? null : c.getString(ix[11]));
                item.setType(c.getInt(ix[12]));
                item.setAbroad(c.getInt(ix[13]));
                item.setInitial(c.isNull(ix[14]) ? null : c.getString(ix[14]));
                item.setCityCode(c.isNull(ix[15]) ? null : c.getString(ix[15]));
                item.setTimeZone(c.isNull(ix[16]) ? null : c.getString(ix[16]));
                item.setLongitude(c.isNull(ix[17]) ? null : c.getString(ix[17]));
                item.setLatitude(c.isNull(ix[18]) ? null : c.getString(ix[18]));
                item.setSid(c.isNull(ix[19]) ? null : c.getString(ix[19]));
                item.setStateId(c.isNull(ix[20]) ? null : c.getString(ix[20]));
                item.setStateName(c.isNull(ix[21]) ? null : c.getString(ix[21]));
                item.setKeyWord(c.isNull(ix[22]) ? null : c.getString(ix[22]));
                item.setIso2(c.isNull(ix[23]) ? null : c.getString(ix[23]));
                result.add(item);
            }
            return result;
        } finally {
            c.close();
            statement.release();
        }
    }
}
