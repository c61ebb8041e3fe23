/*
 * Stores limo airport entries per language. It offers an unordered full read, a substring search
 * over name, city name, IATA code, country name and keyWord, and an exact, case-insensitive match
 * on the same columns. The search and the exact match each come as a pair of queries, with and
 * without a type filter. An optional-type wrapper for each chooses the query by whether type is
 * empty.
 */
package com.lantavo.en.ksa.db.dao;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lantavo.en.ksa.net.entity.LimoAirportEntity;

import java.util.List;

@Dao
public abstract class LimoAirportDao {

    /**
     * A conflicting row is overwritten rather than aborting the batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<LimoAirportEntity> list);

    /**
     * There is no ORDER BY, so the row order is whatever SQLite returns and should not be relied
     * on.
     */
    @Query("SELECT * FROM t_limo_airport WHERE language = :lang")
    public abstract List<LimoAirportEntity> getAllByLanguage(String lang);

    /**
     * An empty keyword becomes '%%' and matches every row where at least one of the five columns
     * is non-null. A null keyword makes every pattern NULL and returns nothing.
     */
    @Query("SELECT * FROM t_limo_airport WHERE language = :lang AND(name LIKE '%' || :keyword || '%' OR cityName LIKE '%' || :keyword || '%' OR iataCode LIKE '%' || :keyword || '%' OR countryName LIKE '%' || :keyword || '%'OR keyWord LIKE '%' || :keyword || '%')  ORDER BY name ASC")
    public abstract List<LimoAirportEntity> searchByKeyword(String lang, String keyword);

    @Query("SELECT * FROM t_limo_airport WHERE language = :lang AND type = :type AND(name LIKE '%' || :keyword || '%' OR cityName LIKE '%' || :keyword || '%' OR iataCode LIKE '%' || :keyword || '%' OR countryName LIKE '%' || :keyword || '%'OR keyWord LIKE '%' || :keyword || '%')  ORDER BY name ASC")
    public abstract List<LimoAirportEntity> searchByTypeAndKeyword(String lang, String type, String keyword);

    public List<LimoAirportEntity> searchByOptionalKeyword(String lang, @Nullable String type, String keyword) {
        // A null or empty type drops the type filter; any other value is compared to type exactly.
        if (TextUtils.isEmpty(type)) {
            return searchByKeyword(lang, keyword);
        } else {
            return searchByTypeAndKeyword(lang, type, keyword);
        }
    }

    @Query("SELECT * FROM t_limo_airport WHERE language = :lang  AND (LOWER(name) =:keyword OR LOWER(iataCode) = :keyword OR LOWER(cityName) = :keyword OR LOWER(countryName) = :keyword OR LOWER(keyWord) = :keyword) ORDER BY name ASC")
    public abstract List<LimoAirportEntity> findByKeyword(String lang, String keyword);

    @Query("SELECT * FROM t_limo_airport WHERE language = :lang AND type = :type AND (LOWER(name) =:keyword OR LOWER(iataCode) = :keyword OR LOWER(cityName) = :keyword OR LOWER(countryName) = :keyword OR LOWER(keyWord) = :keyword)  ORDER BY name ASC")
    public abstract List<LimoAirportEntity> findByTypeAndKeyword(String lang, String type, String keyword);

    // Exact match: the queries compare lowercased columns, so the keyword is lowercased too
    public List<LimoAirportEntity> findByOptionalKeyword(String lang, @Nullable String type, String keyword) {
        // Lowercasing both sides makes "JED" and "jed" equal to a stored "Jed", but only a
        // whole-column match counts, unlike the LIKE search.
        if (TextUtils.isEmpty(type)) {
            return findByKeyword(lang, keyword.toLowerCase());
        } else {
            return findByTypeAndKeyword(lang, type, keyword.toLowerCase());
        }
    }

    @Query("SELECT COUNT(*) FROM t_limo_airport WHERE language = :lang")
    public abstract int countByLanguage(String lang);
}
