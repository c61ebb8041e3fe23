/*
 * Stores dining airport entries per language and searches them in two modes. One mode is a
 * substring search over name, city name, IATA code, country name and keyWord. The other is an
 * exact, case-insensitive match on the same columns. Each mode has a pair of queries, with and
 * without a type filter, and an optional-type wrapper picks one of the pair depending on whether
 * type is empty. Results are ordered by name, and countByLanguage reports how many rows a language
 * holds.
 */
package com.lantavo.en.ksa.db.dao;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lantavo.en.ksa.net.entity.DiningAirportEntity;

import java.util.List;

@Dao
public abstract class DiningAirportDao {

    /**
     * A row that conflicts with an existing one replaces it instead of failing the whole batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<DiningAirportEntity> list);

    @Query("DELETE FROM t_dining_airport WHERE language = :lang")
    public abstract void deleteByLanguage(String lang);

    /**
     * The same keyword is tested against five columns joined by OR. For example, "jed" matches a
     * row whose cityName contains "Jed" as well as one whose iataCode contains it, since SQLite's
     * LIKE ignores ASCII case.
     */
    @Query("SELECT * FROM t_dining_airport WHERE language = :lang AND(name LIKE '%' || :keyword || '%' OR cityName LIKE '%' || :keyword || '%' OR iataCode LIKE '%' || :keyword || '%' OR countryName LIKE '%' || :keyword || '%' OR keyWord LIKE '%' || :keyword || '%' )  ORDER BY name ASC")
    public abstract List<DiningAirportEntity> searchByKeyword(String lang, String keyword);

    @Query("SELECT * FROM t_dining_airport WHERE language = :lang AND type = :type AND(name LIKE '%' || :keyword || '%' OR cityName LIKE '%' || :keyword || '%' OR iataCode LIKE '%' || :keyword || '%' OR countryName LIKE '%' || :keyword || '%'OR keyWord LIKE '%' || :keyword || '%' )  ORDER BY name ASC")
    public abstract List<DiningAirportEntity> searchByTypeAndKeyword(String lang, String type, String keyword);

    public List<DiningAirportEntity> searchByOptionalKeyword(String lang, @Nullable String type, String keyword) {
        // Both null and an empty string count as no type, so type = '' is never queried; the
        // keyword passes through unchanged.
        if (TextUtils.isEmpty(type)) {
            return searchByKeyword(lang, keyword);
        } else {
            return searchByTypeAndKeyword(lang, type, keyword);
        }
    }

    @Query("SELECT * FROM t_dining_airport WHERE language = :lang  AND (LOWER(name) =:keyword OR LOWER(iataCode) = :keyword OR LOWER(cityName) = :keyword OR LOWER(countryName) = :keyword OR LOWER(keyWord) = :keyword) ORDER BY name ASC")
    public abstract List<DiningAirportEntity> findByKeyword(String lang, String keyword);

    @Query("SELECT * FROM t_dining_airport WHERE language = :lang AND type = :type AND (LOWER(name) =:keyword OR LOWER(iataCode) = :keyword OR LOWER(cityName) = :keyword OR LOWER(countryName) = :keyword OR LOWER(keyWord) = :keyword)  ORDER BY name ASC")
    public abstract List<DiningAirportEntity> findByTypeAndKeyword(String lang, String type, String keyword);

    // Exact match: the queries compare lowercased columns, so the keyword is lowercased too
    public List<DiningAirportEntity> findByOptionalKeyword(String lang, @Nullable String type, String keyword) {
        // keyword must not be null here, since toLowerCase would throw before any query runs.
        if (TextUtils.isEmpty(type)) {
            return findByKeyword(lang, keyword.toLowerCase());
        } else {
            return findByTypeAndKeyword(lang, type, keyword.toLowerCase());
        }
    }

    @Query("SELECT COUNT(*) FROM t_dining_airport WHERE language = :lang")
    public abstract int countByLanguage(String lang);

}
