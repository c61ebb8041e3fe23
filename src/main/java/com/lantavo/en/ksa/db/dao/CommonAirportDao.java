/*
 * Declares Room queries over t_common_airport, all filtered by language. The two helper methods
 * choose a type-filtered or unfiltered query depending on whether roomIdentification is empty.
 */
package com.lantavo.en.ksa.db.dao;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.net.entity.CommonAirportEntity;

import java.util.List;

@Dao
public abstract class CommonAirportDao {
    /**
     * A row that clashes on a key replaces the stored row instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAirports(List<CommonAirportEntity> airports);

    @Query("SELECT * FROM t_common_airport WHERE language = :lang AND(name LIKE '%' || :keyword || '%' OR cityName LIKE '%' || :keyword || '%' OR iataCode LIKE '%' || :keyword || '%' " + "OR countryName LIKE '%' || :keyword || '%' OR keyWord LIKE '%' || :keyword || '%') " + " ORDER BY name ASC")
    public abstract List<CommonAirportEntity> searchByLanguageAndKeyword(String lang, String keyword);

    @Query("SELECT * FROM t_common_airport WHERE language = :lang" + " AND id = :id")
    public abstract AirportEntity findByLanguageAndId(String lang, String id);

    /**
     * Exact match: the keyword is lowercased because the queries compare it with LOWER of each
     * column. A null or empty roomIdentification drops the type filter, and a null keyword throws
     * at toLowerCase.
     */
    public List<CommonAirportEntity> searchAirportsExact(String lang, @Nullable String roomIdentification, String keyword) {
        if (TextUtils.isEmpty(roomIdentification)) {
            return findByLanguageAndKeyword(lang, keyword.toLowerCase());
        } else {
            return findByLanguageTypeAndKeyword(lang, roomIdentification, keyword.toLowerCase());
        }
    }

    /**
     * Substring match: the keyword is passed unchanged, and a non-empty roomIdentification is
     * bound as the type column.
     */
    public List<CommonAirportEntity> searchAirportsLike(String lang, @Nullable String roomIdentification, String keyword) {
        if (TextUtils.isEmpty(roomIdentification)) {
            return searchByLanguageAndKeyword(lang, keyword);
        } else {
            return searchByLanguageTypeAndKeyword(lang, roomIdentification, keyword);
        }
    }

    @Query("SELECT * FROM t_common_airport WHERE language = :lang " + " AND (LOWER(name) =:keyword OR LOWER(iataCode) = :keyword OR LOWER(cityName) = :keyword OR LOWER(countryName) = :keyword OR LOWER(keyWord) OR LOWER(keyWord)" + " =:keyword) ORDER BY name ASC")
    public abstract List<CommonAirportEntity> findByLanguageAndKeyword(String lang, String keyword);

    /**
     * Same exact comparison as findByLanguageAndKeyword plus type = :type, sorted by name.
     */
    @Query("SELECT * FROM t_common_airport WHERE language = :lang AND type = :type" + " AND (LOWER(name) =:keyword OR LOWER(iataCode) = :keyword OR LOWER(cityName) = :keyword OR LOWER" + "(countryName) = :keyword OR LOWER(keyWord) =:keyword) " + " ORDER BY name ASC")
    public abstract List<CommonAirportEntity> findByLanguageTypeAndKeyword(String lang, String type, String keyword);

    @Query("SELECT * FROM t_common_airport WHERE language = :lang AND type = :type AND(name LIKE '%' || :keyword || '%' OR " + "cityName LIKE '%' || :keyword || '%' OR iataCode " + "LIKE '%' || :keyword || '%' " + "OR countryName LIKE '%' || :keyword || '%'OR keyWord " + "LIKE '%' || :keyword || '%') " + " ORDER BY name ASC")
    public abstract List<CommonAirportEntity> searchByLanguageTypeAndKeyword(String lang, String type, String keyword);

    /**
     * Returns 0 when no rows are stored for the language.
     */
    @Query("SELECT COUNT(*) FROM t_common_airport WHERE language = :lang")
    public abstract int countByLanguage(String lang);

    /**
     * LIMIT 0,:limit skips no rows and returns at most limit rows; with no ORDER BY, which rows
     * come back is not fixed.
     */
    @Query("SELECT * FROM t_common_airport WHERE language = :lang " + "LIMIT 0,:limit")
    public abstract List<CommonAirportEntity> findByLanguageWithLimit(String lang, int limit);

}
