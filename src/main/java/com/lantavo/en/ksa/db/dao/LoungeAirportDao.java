/*
 * Stores lounge airport entries per language, which can be cleared by language and refilled in a
 * batch. It searches them either by substring over name, city name, IATA code, country name and
 * keyWord, or by exact, case-insensitive match on the same columns. Each search has a typed and an
 * untyped query, and a wrapper chooses between them by whether type is empty. Results are ordered
 * by name.
 */
package com.lantavo.en.ksa.db.dao;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lantavo.en.ksa.net.entity.LoungeAirportEntity;

import java.util.List;

@Dao
public abstract class LoungeAirportDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<LoungeAirportEntity> list);

    /**
     * Clears only the rows of the given language; a null lang matches no row and deletes nothing.
     */
    @Query("DELETE FROM t_lounge_airport WHERE language = :lang")
    public abstract void deleteByLanguage(String lang);

    @Query("SELECT * FROM t_lounge_airport WHERE language = :lang AND(name LIKE '%' || :keyword || '%' OR cityName LIKE '%' || :keyword || '%' OR iataCode LIKE '%' || :keyword || '%' OR countryName LIKE '%' || :keyword || '%' OR keyWord LIKE '%' || :keyword || '%')  ORDER BY name ASC")
    public abstract List<LoungeAirportEntity> searchByKeyword(String lang, String keyword);

    /**
     * Adds an exact type test to the keyword search; type is compared with =, not LIKE, so its
     * case must match the stored value.
     */
    @Query("SELECT * FROM t_lounge_airport WHERE language = :lang AND type = :type AND(name LIKE '%' || :keyword || '%' OR cityName LIKE '%' || :keyword || '%' OR iataCode LIKE '%' || :keyword || '%' OR countryName LIKE '%' || :keyword || '%'OR keyWord LIKE '%' || :keyword || '%')  ORDER BY name ASC")
    public abstract List<LoungeAirportEntity> searchByTypeAndKeyword(String lang, String type, String keyword);

    public List<LoungeAirportEntity> searchByOptionalKeyword(String lang, @Nullable String type, String keyword) {
        if (TextUtils.isEmpty(type)) {
            return searchByKeyword(lang, keyword);
        } else {
            return searchByTypeAndKeyword(lang, type, keyword);
        }
    }

    @Query("SELECT * FROM t_lounge_airport WHERE language = :lang  AND (LOWER(name) =:keyword OR LOWER(iataCode) = :keyword OR LOWER(cityName) = :keyword OR LOWER(countryName) = :keyword OR LOWER(keyWord) = :keyword) ORDER BY name ASC")
    public abstract List<LoungeAirportEntity> findByKeyword(String lang, String keyword);

    @Query("SELECT * FROM t_lounge_airport WHERE language = :lang AND type = :type AND (LOWER(name) =:keyword OR LOWER(iataCode) = :keyword OR LOWER(cityName) = :keyword OR LOWER(countryName) = :keyword OR LOWER(keyWord) = :keyword)  ORDER BY name ASC")
    public abstract List<LoungeAirportEntity> findByTypeAndKeyword(String lang, String type, String keyword);

    // Exact match: the queries compare lowercased columns, so the keyword is lowercased too
    public List<LoungeAirportEntity> findByOptionalKeyword(String lang, @Nullable String type, String keyword) {
        // keyword must be non-null, because toLowerCase is called on it before the query is
        // chosen.
        if (TextUtils.isEmpty(type)) {
            return findByKeyword(lang, keyword.toLowerCase());
        } else {
            return findByTypeAndKeyword(lang, type, keyword.toLowerCase());
        }
    }

    /**
     * Returns 0 when nothing is stored for lang, including when lang is null.
     */
    @Query("SELECT COUNT(*) FROM t_lounge_airport WHERE language = :lang")
    public abstract int countByLanguage(String lang);

}
