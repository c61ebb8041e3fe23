/*
 * Reads and writes airport rows of the t_limo_airport table through Room, implementing the
 * abstract LimoAirportDao. Each list-returning read method follows the same path: it acquires a
 * pooled RoomSQLiteQuery, binds the language and any type or keyword arguments by position, runs
 * it with DBUtil.query, and copies each cursor row field by field into a new LimoAirportEntity. It
 * then closes the cursor and releases the query in a finally block. countByLanguage follows the
 * same binding and cleanup steps but reads one integer. Writes go through insertAll, which hands
 * the list to the shared insertion adapter inside one transaction on the same RoomDatabase.
 */
package com.lantavo.en.ksa.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lantavo.en.ksa.net.entity.LimoAirportEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Final subclass of LimoAirportDao that supplies the SQL and row mapping for each abstract method.
 * Its only fields are set in the constructor. Every query object and cursor is a local that is
 * closed or released before the method returns, so no call leaves state behind for the next one.
 */
public final class LimoAirportDaoImpl extends LimoAirportDao {
    /**
     * Database that every query and transaction here runs against. The insertion adapter is built
     * on the same instance, so the inserts issued in insertAll fall inside the transaction that
     * method opens on it.
     */
    private final RoomDatabase database;
    /**
     * Built once in the constructor and reused by insertAll. It runs the INSERT OR REPLACE
     * statement below once per entity, calling bind each time to fill the 24 placeholders.
     */
    private final EntityInsertionAdapter<LimoAirportEntity> insertionAdapter;

    /**
     * The adapter is created eagerly here, so the INSERT text and its bind layout are fixed for
     * the life of the instance.
     */
    public LimoAirportDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // Anonymous adapter subclass with two duties: createQuery gives the statement text and
        // bind fills that statement from one entity. Room calls bind once per entity before
        // executing the insert.
        this.insertionAdapter = new EntityInsertionAdapter<LimoAirportEntity>(roomDatabase) { // from class: com.lantavo.en.ksa.db.dao.LimoAirportDaoImpl.1
            @Override
            public String createQuery() {
                // OR REPLACE means a row that collides with an existing one on a primary key or
                // unique constraint deletes the old row and inserts the new one, so loading the
                // same airports again overwrites them instead of failing. The 24 column names are
                // matched to placeholders by position, not by name, so their order must stay in
                // step with positions 1 to 24 in bind.
                return "INSERT OR REPLACE INTO `t_limo_airport` (`id`,`name`,`iataCode`,`cityId`,`countryid`,`cityName`,`countryName`,`language`,`city`,`country`,`airportCode`,`code`,`type`,`abroad`,`initial`,`cityCode`,`timeZone`,`longitude`,`latitude`,`sid`,`stateId`,`stateName`,`keyWord`,`iso2`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            /**
             * Bind the values
             *
             * @param statement the SQLite statement to bind the values onto
             * @param limoAirportEntity the value to bind onto the statement
             */
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, LimoAirportEntity limoAirportEntity) {
                // Position 1 is id. It is bound with bindLong and no null check, as are cityId,
                // countryid, type and abroad. Every other column goes through a null test first,
                // so a missing string is stored as SQL NULL instead of reaching bindString.
                statement.bindLong(1, limoAirportEntity.getId());
                // Same pattern for each string column: null becomes bindNull and anything else
                // becomes bindString, both at the same position. Example: an entity with a null
                // name and an iataCode set gets NULL at position 2 and the code text at position
                // 3.
                if (limoAirportEntity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, limoAirportEntity.getName());
                }
                if (limoAirportEntity.getIataCode() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, limoAirportEntity.getIataCode());
                }
                // cityId and countryid fill positions 4 and 5 as 64-bit integers. The column is
                // spelled countryid in lower case, matching both the getter and the INSERT column
                // list.
                statement.bindLong(4, limoAirportEntity.getCityId());
                statement.bindLong(5, limoAirportEntity.getCountryid());
                if (limoAirportEntity.getCityName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, limoAirportEntity.getCityName());
                }
                if (limoAirportEntity.getCountryName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, limoAirportEntity.getCountryName());
                }
                if (limoAirportEntity.getLanguage() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, limoAirportEntity.getLanguage());
                }
                if (limoAirportEntity.getCity() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, limoAirportEntity.getCity());
                }
                if (limoAirportEntity.getCountry() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, limoAirportEntity.getCountry());
                }
                if (limoAirportEntity.getAirportCode() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, limoAirportEntity.getAirportCode());
                }
                if (limoAirportEntity.getCode() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, limoAirportEntity.getCode());
                }
                // type and abroad fill positions 13 and 14. The read methods fetch them with
                // getInt, so a stored value round-trips unchanged only if it fits in an int.
                statement.bindLong(13, limoAirportEntity.getType());
                statement.bindLong(14, limoAirportEntity.getAbroad());
                if (limoAirportEntity.getInitial() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, limoAirportEntity.getInitial());
                }
                if (limoAirportEntity.getCityCode() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, limoAirportEntity.getCityCode());
                }
                if (limoAirportEntity.getTimeZone() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, limoAirportEntity.getTimeZone());
                }
                // Longitude and latitude are stored as text at positions 18 and 19. The read
                // methods return them through getString unchanged, and this class does no numeric
                // parsing of them.
                if (limoAirportEntity.getLongitude() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, limoAirportEntity.getLongitude());
                }
                if (limoAirportEntity.getLatitude() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, limoAirportEntity.getLatitude());
                }
                if (limoAirportEntity.getSid() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, limoAirportEntity.getSid());
                }
                if (limoAirportEntity.getStateId() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, limoAirportEntity.getStateId());
                }
                if (limoAirportEntity.getStateName() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, limoAirportEntity.getStateName());
                }
                if (limoAirportEntity.getKeyWord() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, limoAirportEntity.getKeyWord());
                }
                // iso2 at position 24 is the last placeholder. Adding a column means extending the
                // INSERT list, this method and the mapping loop of every list query together, or
                // positions and columns drift apart.
                if (limoAirportEntity.getIso2() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, limoAirportEntity.getIso2());
                }
            }
        };
    }

    /**
     * Returns an empty list because no column here needs a Room TypeConverter. Every field is
     * written and read only with the built-in long, int, string and null calls.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Exact-match lookup. It returns the rows of one language where any of five text columns
     * equals the keyword, sorted by name. The result is an empty list when nothing matches.
     */
    @Override // com.lantavo.en.ksa.db.dao.LimoAirportDao
    public List<LimoAirportEntity> findByKeyword(String language, String keyword) {
        // LOWER is applied only to the columns, so a row matches only when the keyword equals the
        // lowercased column text. For example, 'jed' matches an iataCode of 'JED', but 'JED'
        // matches nothing. The 6 passed to acquire is the placeholder count. ORDER BY name ASC
        // puts rows with a NULL name first, because SQLite sorts NULL before any text.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM t_limo_airport WHERE language = ?  AND (LOWER(name) =? OR LOWER(iataCode) = ? OR LOWER(cityName) = ? OR LOWER(countryName) = ? OR LOWER(keyWord) = ?) ORDER BY name ASC", 6);
        // A null language is bound as NULL. Since language = NULL is never true in SQL, a null
        // argument yields an empty list, not rows of every language.
        if (language == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, language);
        }
        // The same keyword fills positions 2 to 6, one for each compared column: name, iataCode,
        // cityName, countryName and keyWord. If the keyword is null, every comparison is unknown,
        // so nothing matches even when the language does.
        if (keyword == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, keyword);
        }
        if (keyword == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, keyword);
        }
        if (keyword == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, keyword);
        }
        if (keyword == null) {
            query.bindNull(5);
        } else {
            query.bindString(5, keyword);
        }
        if (keyword == null) {
            query.bindNull(6);
        } else {
            query.bindString(6, keyword);
        }
        // Room throws here if this blocking call is made from inside a suspending transaction.
        // Binding above only touches the query object, so the check can safely come after it and
        // before any database access.
        this.database.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the cursor into memory first, and null means no
        // cancellation signal. The live cursor comes back and must be closed in the finally block
        // below.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Column positions are looked up once, by name, before the loop. getColumnIndexOrThrow
            // throws if a column is absent, so a table without, for example, iso2 fails here
            // instead of leaving that field silently unset.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int iataCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iataCode");
            int cityIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cityId");
            int countryidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryid");
            int cityNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cityName");
            int countryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            int languageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "language");
            int cityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "city");
            int countryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "country");
            int airportCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "airportCode");
            int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int abroadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "abroad");
            int initialIndex = CursorUtil.getColumnIndexOrThrow(cursor, "initial");
            int cityCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cityCode");
            int timeZoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeZone");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int sidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sid");
            int stateIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stateId");
            int stateNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stateName");
            int keyWordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "keyWord");
            int iso2Index = CursorUtil.getColumnIndexOrThrow(cursor, "iso2");
            // Sized from getCount so the list needs no growth while filling. An empty result gives
            // an empty list, not null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            // The cursor starts before the first row, so each turn maps exactly one row, and the
            // body never runs on an empty result.
            while (cursor.moveToNext()) {
                LimoAirportEntity limoAirportEntity = new LimoAirportEntity();
                // id, cityId and countryid are read with getLong and no isNull check, mirroring
                // how bind writes them. Every text column below instead maps SQL NULL back to a
                // Java null.
                limoAirportEntity.setId(cursor.getLong(idIndex));
                // The isNull test keeps a stored NULL as null on the entity, so a row written with
                // a null name reads back with a null name.
                limoAirportEntity.setName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
                limoAirportEntity.setIataCode(cursor.isNull(iataCodeIndex) ? null : cursor.getString(iataCodeIndex));
                limoAirportEntity.setCityId(cursor.getLong(cityIdIndex));
                limoAirportEntity.setCountryid(cursor.getLong(countryidIndex));
                limoAirportEntity.setCityName(cursor.isNull(cityNameIndex) ? null : cursor.getString(cityNameIndex));
                limoAirportEntity.setCountryName(cursor.isNull(countryNameIndex) ? null : cursor.getString(countryNameIndex));
                limoAirportEntity.setLanguage(cursor.isNull(languageIndex) ? null : cursor.getString(languageIndex));
                limoAirportEntity.setCity(cursor.isNull(cityIndex) ? null : cursor.getString(cityIndex));
                limoAirportEntity.setCountry(cursor.isNull(countryIndex) ? null : cursor.getString(countryIndex));
                limoAirportEntity.setAirportCode(cursor.isNull(airportCodeIndex) ? null : cursor.getString(airportCodeIndex));
                limoAirportEntity.setCode(cursor.isNull(codeIndex) ? null : cursor.getString(codeIndex));
                limoAirportEntity.setType(cursor.getInt(typeIndex));
                limoAirportEntity.setAbroad(cursor.getInt(abroadIndex));
                limoAirportEntity.setInitial(cursor.isNull(initialIndex) ? null : cursor.getString(initialIndex));
                limoAirportEntity.setCityCode(cursor.isNull(cityCodeIndex) ? null : cursor.getString(cityCodeIndex));
                limoAirportEntity.setTimeZone(cursor.isNull(timeZoneIndex) ? null : cursor.getString(timeZoneIndex));
                limoAirportEntity.setLongitude(cursor.isNull(longitudeIndex) ? null : cursor.getString(longitudeIndex));
                limoAirportEntity.setLatitude(cursor.isNull(latitudeIndex) ? null : cursor.getString(latitudeIndex));
                limoAirportEntity.setSid(cursor.isNull(sidIndex) ? null : cursor.getString(sidIndex));
                limoAirportEntity.setStateId(cursor.isNull(stateIdIndex) ? null : cursor.getString(stateIdIndex));
                limoAirportEntity.setStateName(cursor.isNull(stateNameIndex) ? null : cursor.getString(stateNameIndex));
                limoAirportEntity.setKeyWord(cursor.isNull(keyWordIndex) ? null : cursor.getString(keyWordIndex));
                limoAirportEntity.setIso2(cursor.isNull(iso2Index) ? null : cursor.getString(iso2Index));
                arrayList.add(limoAirportEntity);
            }
            // Entities are added in cursor order, so the list keeps the ORDER BY name sequence.
            return arrayList;
        } finally {
            // The cursor is closed first, then the query is returned to Room's shared pool so a
            // later acquire can reuse it; the query must not be touched after release. Both steps
            // run even when a column lookup throws.
            cursor.close();
            query.release();
        }
    }

    /**
     * Same exact-match lookup as findByKeyword, narrowed by an extra filter on type.
     */
    @Override // com.lantavo.en.ksa.db.dao.LimoAirportDao
    public List<LimoAirportEntity> findByTypeAndKeyword(String language, String type, String keyword) {
        // type = ? sits between language and the keyword group, which moves the keyword
        // placeholders to positions 3 to 7. The 7 passed to acquire has to equal the number of ?
        // marks.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM t_limo_airport WHERE language = ? AND type = ? AND (LOWER(name) =? OR LOWER(iataCode) = ? OR LOWER(cityName) = ? OR LOWER(countryName) = ? OR LOWER(keyWord) = ?)  ORDER BY name ASC", 7);
        if (language == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, language);
        }
        // A null type makes type = NULL unknown, so, like a null language, it empties the result.
        if (type == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, type);
        }
        // Positions 3 to 7 all receive the same keyword. Reordering the OR terms needs no change
        // here because each term gets the identical value.
        if (keyword == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, keyword);
        }
        if (keyword == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, keyword);
        }
        if (keyword == null) {
            query.bindNull(5);
        } else {
            query.bindString(5, keyword);
        }
        if (keyword == null) {
            query.bindNull(6);
        } else {
            query.bindString(6, keyword);
        }
        if (keyword == null) {
            query.bindNull(7);
        } else {
            query.bindString(7, keyword);
        }
        // Checked after binding, which touches only the query object, and before the cursor is
        // opened.
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Looked up by name, not assumed from SELECT *, so the mapping does not depend on the
            // table's physical column order.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int iataCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iataCode");
            int cityIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cityId");
            int countryidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryid");
            int cityNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cityName");
            int countryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            int languageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "language");
            int cityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "city");
            int countryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "country");
            int airportCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "airportCode");
            int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int abroadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "abroad");
            int initialIndex = CursorUtil.getColumnIndexOrThrow(cursor, "initial");
            int cityCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cityCode");
            int timeZoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeZone");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int sidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sid");
            int stateIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stateId");
            int stateNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stateName");
            int keyWordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "keyWord");
            int iso2Index = CursorUtil.getColumnIndexOrThrow(cursor, "iso2");
            // Capacity comes from the cursor's row count, so it already reflects both the language
            // and the type filter.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // A fresh entity for each row, so entries in the returned list share no objects
                // with each other or with the cursor.
                LimoAirportEntity limoAirportEntity = new LimoAirportEntity();
                limoAirportEntity.setId(cursor.getLong(idIndex));
                limoAirportEntity.setName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
                limoAirportEntity.setIataCode(cursor.isNull(iataCodeIndex) ? null : cursor.getString(iataCodeIndex));
                limoAirportEntity.setCityId(cursor.getLong(cityIdIndex));
                limoAirportEntity.setCountryid(cursor.getLong(countryidIndex));
                limoAirportEntity.setCityName(cursor.isNull(cityNameIndex) ? null : cursor.getString(cityNameIndex));
                limoAirportEntity.setCountryName(cursor.isNull(countryNameIndex) ? null : cursor.getString(countryNameIndex));
                limoAirportEntity.setLanguage(cursor.isNull(languageIndex) ? null : cursor.getString(languageIndex));
                limoAirportEntity.setCity(cursor.isNull(cityIndex) ? null : cursor.getString(cityIndex));
                limoAirportEntity.setCountry(cursor.isNull(countryIndex) ? null : cursor.getString(countryIndex));
                limoAirportEntity.setAirportCode(cursor.isNull(airportCodeIndex) ? null : cursor.getString(airportCodeIndex));
                limoAirportEntity.setCode(cursor.isNull(codeIndex) ? null : cursor.getString(codeIndex));
                // type is read back as an int even though it was matched in the WHERE clause
                // against a String argument.
                limoAirportEntity.setType(cursor.getInt(typeIndex));
                limoAirportEntity.setAbroad(cursor.getInt(abroadIndex));
                limoAirportEntity.setInitial(cursor.isNull(initialIndex) ? null : cursor.getString(initialIndex));
                limoAirportEntity.setCityCode(cursor.isNull(cityCodeIndex) ? null : cursor.getString(cityCodeIndex));
                limoAirportEntity.setTimeZone(cursor.isNull(timeZoneIndex) ? null : cursor.getString(timeZoneIndex));
                limoAirportEntity.setLongitude(cursor.isNull(longitudeIndex) ? null : cursor.getString(longitudeIndex));
                limoAirportEntity.setLatitude(cursor.isNull(latitudeIndex) ? null : cursor.getString(latitudeIndex));
                limoAirportEntity.setSid(cursor.isNull(sidIndex) ? null : cursor.getString(sidIndex));
                limoAirportEntity.setStateId(cursor.isNull(stateIdIndex) ? null : cursor.getString(stateIdIndex));
                limoAirportEntity.setStateName(cursor.isNull(stateNameIndex) ? null : cursor.getString(stateNameIndex));
                limoAirportEntity.setKeyWord(cursor.isNull(keyWordIndex) ? null : cursor.getString(keyWordIndex));
                limoAirportEntity.setIso2(cursor.isNull(iso2Index) ? null : cursor.getString(iso2Index));
                arrayList.add(limoAirportEntity);
            }
            // Ordered by name through the query, with NULL names first.
            return arrayList;
        } finally {
            // Runs on both normal return and exception. Closing the cursor, then releasing the
            // pooled query, leaves neither open.
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns how many rows have the given language, reading a single integer instead of mapping
     * entities.
     */
    @Override // com.lantavo.en.ksa.db.dao.LimoAirportDao
    public int countByLanguage(String language) {
        // COUNT(*) with no GROUP BY always yields one row, so for an unknown or null language the
        // value read is 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM t_limo_airport WHERE language = ?", 1);
        if (language == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, language);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Column 0 is the only column. If moveToFirst returns false, the method also returns 0
            // instead of reading from an empty cursor.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            // Cleanup matches the list queries: close the cursor, then release the query back to
            // the pool.
            cursor.close();
            query.release();
        }
    }

    /**
     * Loads every row for one language with no keyword or type filter.
     */
    @Override // com.lantavo.en.ksa.db.dao.LimoAirportDao
    public List<LimoAirportEntity> getAllByLanguage(String language) {
        // Unlike the search methods there is no ORDER BY, so row order is whatever SQLite produces
        // and is not guaranteed to be sorted by name.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM t_limo_airport WHERE language = ?", 1);
        if (language == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, language);
        }
        // Same suspending-transaction check as the other reads, made before the query runs.
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int iataCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iataCode");
            int cityIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cityId");
            int countryidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryid");
            int cityNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cityName");
            int countryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            int languageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "language");
            int cityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "city");
            int countryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "country");
            int airportCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "airportCode");
            int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int abroadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "abroad");
            int initialIndex = CursorUtil.getColumnIndexOrThrow(cursor, "initial");
            int cityCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cityCode");
            int timeZoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeZone");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int sidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sid");
            int stateIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stateId");
            int stateNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stateName");
            int keyWordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "keyWord");
            int iso2Index = CursorUtil.getColumnIndexOrThrow(cursor, "iso2");
            // Capacity equals the full count of rows for the language, since no other filter
            // applies.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Each row gets its own entity, mapped exactly as in the keyword lookups.
                LimoAirportEntity limoAirportEntity = new LimoAirportEntity();
                limoAirportEntity.setId(cursor.getLong(idIndex));
                limoAirportEntity.setName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
                limoAirportEntity.setIataCode(cursor.isNull(iataCodeIndex) ? null : cursor.getString(iataCodeIndex));
                limoAirportEntity.setCityId(cursor.getLong(cityIdIndex));
                limoAirportEntity.setCountryid(cursor.getLong(countryidIndex));
                limoAirportEntity.setCityName(cursor.isNull(cityNameIndex) ? null : cursor.getString(cityNameIndex));
                limoAirportEntity.setCountryName(cursor.isNull(countryNameIndex) ? null : cursor.getString(countryNameIndex));
                limoAirportEntity.setLanguage(cursor.isNull(languageIndex) ? null : cursor.getString(languageIndex));
                limoAirportEntity.setCity(cursor.isNull(cityIndex) ? null : cursor.getString(cityIndex));
                limoAirportEntity.setCountry(cursor.isNull(countryIndex) ? null : cursor.getString(countryIndex));
                limoAirportEntity.setAirportCode(cursor.isNull(airportCodeIndex) ? null : cursor.getString(airportCodeIndex));
                limoAirportEntity.setCode(cursor.isNull(codeIndex) ? null : cursor.getString(codeIndex));
                limoAirportEntity.setType(cursor.getInt(typeIndex));
                limoAirportEntity.setAbroad(cursor.getInt(abroadIndex));
                limoAirportEntity.setInitial(cursor.isNull(initialIndex) ? null : cursor.getString(initialIndex));
                limoAirportEntity.setCityCode(cursor.isNull(cityCodeIndex) ? null : cursor.getString(cityCodeIndex));
                limoAirportEntity.setTimeZone(cursor.isNull(timeZoneIndex) ? null : cursor.getString(timeZoneIndex));
                limoAirportEntity.setLongitude(cursor.isNull(longitudeIndex) ? null : cursor.getString(longitudeIndex));
                limoAirportEntity.setLatitude(cursor.isNull(latitudeIndex) ? null : cursor.getString(latitudeIndex));
                limoAirportEntity.setSid(cursor.isNull(sidIndex) ? null : cursor.getString(sidIndex));
                limoAirportEntity.setStateId(cursor.isNull(stateIdIndex) ? null : cursor.getString(stateIdIndex));
                limoAirportEntity.setStateName(cursor.isNull(stateNameIndex) ? null : cursor.getString(stateNameIndex));
                limoAirportEntity.setKeyWord(cursor.isNull(keyWordIndex) ? null : cursor.getString(keyWordIndex));
                limoAirportEntity.setIso2(cursor.isNull(iso2Index) ? null : cursor.getString(iso2Index));
                arrayList.add(limoAirportEntity);
            }
            // May be empty, for example when the language is null or has no rows, but is never
            // null.
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Writes the whole list as one unit: either every entity is stored, or, if any insert throws,
     * none is.
     */
    @Override // com.lantavo.en.ksa.db.dao.LimoAirportDao
    public void insertAll(List<LimoAirportEntity> list) {
        // Checked before beginTransaction, so a call from a suspending transaction throws without
        // opening a transaction that would then need ending.
        this.database.assertNotSuspendingTransaction();
        // Grouping the inserts in one transaction avoids a separate commit per row and makes a
        // failure midway roll back the earlier rows too.
        this.database.beginTransaction();
        try {
            // The adapter runs its INSERT OR REPLACE once per element. An empty list runs nothing
            // and commits an empty transaction. If two elements share a key, the later one
            // replaces the earlier, so the last one in list order is what remains.
            this.insertionAdapter.insert(list);
            // Reached only when every insert has returned normally. Without this call,
            // endTransaction discards the work.
            this.database.setTransactionSuccessful();
        } finally {
            // In finally so the transaction is always closed. If an exception skipped
            // setTransactionSuccessful, everything since beginTransaction is rolled back and the
            // exception propagates to the caller.
            this.database.endTransaction();
        }
    }

    /**
     * Substring search counterpart of findByKeyword. It matches the keyword anywhere inside five
     * columns instead of requiring equality.
     */
    @Override // com.lantavo.en.ksa.db.dao.LimoAirportDao
    public List<LimoAirportEntity> searchByKeyword(String language, String keyword) {
        // Each '%' || ? || '%' wraps the keyword in wildcards, so 'abc' matches 'xabcx'. SQLite's
        // LIKE ignores case for ASCII letters, so no LOWER is needed here. A % or _ inside the
        // keyword also acts as a wildcard, because no ESCAPE clause is given. The 6 passed to
        // acquire counts the language placeholder plus five keyword placeholders.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM t_limo_airport WHERE language = ? AND(name LIKE '%' || ? || '%' OR cityName LIKE '%' || ? || '%' OR iataCode LIKE '%' || ? || '%' OR countryName LIKE '%' || ? || '%'OR keyWord LIKE '%' || ? || '%')  ORDER BY name ASC", 6);
        // A null language binds NULL and, as in the exact lookups, leaves the result empty.
        if (language == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, language);
        }
        // If the keyword is null, each pattern becomes NULL and no row matches. An empty string
        // instead gives the pattern '%%', which matches every row of the language where at least
        // one of the five columns is not NULL.
        if (keyword == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, keyword);
        }
        if (keyword == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, keyword);
        }
        if (keyword == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, keyword);
        }
        if (keyword == null) {
            query.bindNull(5);
        } else {
            query.bindString(5, keyword);
        }
        if (keyword == null) {
            query.bindNull(6);
        } else {
            query.bindString(6, keyword);
        }
        // Blocking read, so it refuses to run inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Same column lookups as the other list queries. A missing column throws before any
            // row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int iataCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iataCode");
            int cityIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cityId");
            int countryidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryid");
            int cityNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cityName");
            int countryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            int languageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "language");
            int cityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "city");
            int countryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "country");
            int airportCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "airportCode");
            int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int abroadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "abroad");
            int initialIndex = CursorUtil.getColumnIndexOrThrow(cursor, "initial");
            int cityCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cityCode");
            int timeZoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeZone");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int sidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sid");
            int stateIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stateId");
            int stateNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stateName");
            int keyWordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "keyWord");
            int iso2Index = CursorUtil.getColumnIndexOrThrow(cursor, "iso2");
            // Capacity is the number of rows that passed the LIKE filter.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                LimoAirportEntity limoAirportEntity = new LimoAirportEntity();
                // Numeric fields are read without null checks and text fields with them, exactly
                // as in findByKeyword, so both search styles yield identically shaped entities.
                limoAirportEntity.setId(cursor.getLong(idIndex));
                limoAirportEntity.setName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
                limoAirportEntity.setIataCode(cursor.isNull(iataCodeIndex) ? null : cursor.getString(iataCodeIndex));
                limoAirportEntity.setCityId(cursor.getLong(cityIdIndex));
                limoAirportEntity.setCountryid(cursor.getLong(countryidIndex));
                limoAirportEntity.setCityName(cursor.isNull(cityNameIndex) ? null : cursor.getString(cityNameIndex));
                limoAirportEntity.setCountryName(cursor.isNull(countryNameIndex) ? null : cursor.getString(countryNameIndex));
                limoAirportEntity.setLanguage(cursor.isNull(languageIndex) ? null : cursor.getString(languageIndex));
                limoAirportEntity.setCity(cursor.isNull(cityIndex) ? null : cursor.getString(cityIndex));
                limoAirportEntity.setCountry(cursor.isNull(countryIndex) ? null : cursor.getString(countryIndex));
                limoAirportEntity.setAirportCode(cursor.isNull(airportCodeIndex) ? null : cursor.getString(airportCodeIndex));
                limoAirportEntity.setCode(cursor.isNull(codeIndex) ? null : cursor.getString(codeIndex));
                limoAirportEntity.setType(cursor.getInt(typeIndex));
                limoAirportEntity.setAbroad(cursor.getInt(abroadIndex));
                limoAirportEntity.setInitial(cursor.isNull(initialIndex) ? null : cursor.getString(initialIndex));
                limoAirportEntity.setCityCode(cursor.isNull(cityCodeIndex) ? null : cursor.getString(cityCodeIndex));
                limoAirportEntity.setTimeZone(cursor.isNull(timeZoneIndex) ? null : cursor.getString(timeZoneIndex));
                limoAirportEntity.setLongitude(cursor.isNull(longitudeIndex) ? null : cursor.getString(longitudeIndex));
                limoAirportEntity.setLatitude(cursor.isNull(latitudeIndex) ? null : cursor.getString(latitudeIndex));
                limoAirportEntity.setSid(cursor.isNull(sidIndex) ? null : cursor.getString(sidIndex));
                limoAirportEntity.setStateId(cursor.isNull(stateIdIndex) ? null : cursor.getString(stateIdIndex));
                limoAirportEntity.setStateName(cursor.isNull(stateNameIndex) ? null : cursor.getString(stateNameIndex));
                limoAirportEntity.setKeyWord(cursor.isNull(keyWordIndex) ? null : cursor.getString(keyWordIndex));
                limoAirportEntity.setIso2(cursor.isNull(iso2Index) ? null : cursor.getString(iso2Index));
                arrayList.add(limoAirportEntity);
            }
            // Sorted by name through ORDER BY, with NULL names first.
            return arrayList;
        } finally {
            // The finally block keeps the cursor and pooled query from leaking when mapping
            // throws.
            cursor.close();
            query.release();
        }
    }

    /**
     * Substring search narrowed to one type, combining the type filter of findByTypeAndKeyword
     * with the LIKE patterns of searchByKeyword.
     */
    @Override // com.lantavo.en.ksa.db.dao.LimoAirportDao
    public List<LimoAirportEntity> searchByTypeAndKeyword(String language, String type, String keyword) {
        // type = ? shifts the keyword placeholders to positions 3 to 7, seven in total. An empty
        // keyword here returns every row of that language and type with at least one non-NULL
        // compared column.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM t_limo_airport WHERE language = ? AND type = ? AND(name LIKE '%' || ? || '%' OR cityName LIKE '%' || ? || '%' OR iataCode LIKE '%' || ? || '%' OR countryName LIKE '%' || ? || '%'OR keyWord LIKE '%' || ? || '%')  ORDER BY name ASC", 7);
        if (language == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, language);
        }
        // A null type binds NULL, and type = NULL is never true, so the result is empty regardless
        // of the keyword.
        if (type == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, type);
        }
        // The keyword is bound unchanged, with no added wildcards or case folding; the SQL adds
        // the surrounding % itself.
        if (keyword == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, keyword);
        }
        if (keyword == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, keyword);
        }
        if (keyword == null) {
            query.bindNull(5);
        } else {
            query.bindString(5, keyword);
        }
        if (keyword == null) {
            query.bindNull(6);
        } else {
            query.bindString(6, keyword);
        }
        if (keyword == null) {
            query.bindNull(7);
        } else {
            query.bindString(7, keyword);
        }
        this.database.assertNotSuspendingTransaction();
        // Live cursor, not copied, with no cancellation signal; it is closed in the finally block
        // below.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int iataCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "iataCode");
            int cityIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cityId");
            int countryidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryid");
            int cityNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cityName");
            int countryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            int languageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "language");
            int cityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "city");
            int countryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "country");
            int airportCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "airportCode");
            int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int abroadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "abroad");
            int initialIndex = CursorUtil.getColumnIndexOrThrow(cursor, "initial");
            int cityCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cityCode");
            int timeZoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeZone");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int sidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sid");
            int stateIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stateId");
            int stateNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stateName");
            int keyWordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "keyWord");
            int iso2Index = CursorUtil.getColumnIndexOrThrow(cursor, "iso2");
            // Sized from the filtered row count before the loop fills it.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // A new entity for each row; entries in the returned list are independent objects.
                LimoAirportEntity limoAirportEntity = new LimoAirportEntity();
                limoAirportEntity.setId(cursor.getLong(idIndex));
                limoAirportEntity.setName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
                limoAirportEntity.setIataCode(cursor.isNull(iataCodeIndex) ? null : cursor.getString(iataCodeIndex));
                limoAirportEntity.setCityId(cursor.getLong(cityIdIndex));
                limoAirportEntity.setCountryid(cursor.getLong(countryidIndex));
                limoAirportEntity.setCityName(cursor.isNull(cityNameIndex) ? null : cursor.getString(cityNameIndex));
                limoAirportEntity.setCountryName(cursor.isNull(countryNameIndex) ? null : cursor.getString(countryNameIndex));
                limoAirportEntity.setLanguage(cursor.isNull(languageIndex) ? null : cursor.getString(languageIndex));
                limoAirportEntity.setCity(cursor.isNull(cityIndex) ? null : cursor.getString(cityIndex));
                limoAirportEntity.setCountry(cursor.isNull(countryIndex) ? null : cursor.getString(countryIndex));
                limoAirportEntity.setAirportCode(cursor.isNull(airportCodeIndex) ? null : cursor.getString(airportCodeIndex));
                limoAirportEntity.setCode(cursor.isNull(codeIndex) ? null : cursor.getString(codeIndex));
                limoAirportEntity.setType(cursor.getInt(typeIndex));
                limoAirportEntity.setAbroad(cursor.getInt(abroadIndex));
                limoAirportEntity.setInitial(cursor.isNull(initialIndex) ? null : cursor.getString(initialIndex));
                limoAirportEntity.setCityCode(cursor.isNull(cityCodeIndex) ? null : cursor.getString(cityCodeIndex));
                limoAirportEntity.setTimeZone(cursor.isNull(timeZoneIndex) ? null : cursor.getString(timeZoneIndex));
                limoAirportEntity.setLongitude(cursor.isNull(longitudeIndex) ? null : cursor.getString(longitudeIndex));
                limoAirportEntity.setLatitude(cursor.isNull(latitudeIndex) ? null : cursor.getString(latitudeIndex));
                limoAirportEntity.setSid(cursor.isNull(sidIndex) ? null : cursor.getString(sidIndex));
                limoAirportEntity.setStateId(cursor.isNull(stateIdIndex) ? null : cursor.getString(stateIdIndex));
                limoAirportEntity.setStateName(cursor.isNull(stateNameIndex) ? null : cursor.getString(stateNameIndex));
                limoAirportEntity.setKeyWord(cursor.isNull(keyWordIndex) ? null : cursor.getString(keyWordIndex));
                limoAirportEntity.setIso2(cursor.isNull(iso2Index) ? null : cursor.getString(iso2Index));
                // Appended in cursor order, which preserves the name ordering set by the query.
                arrayList.add(limoAirportEntity);
            }
            return arrayList;
        } finally {
            // Closed and released on every exit path, in the same order as the other queries.
            cursor.close();
            query.release();
        }
    }
}
