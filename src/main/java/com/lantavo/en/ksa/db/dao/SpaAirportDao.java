/*
 * Stores spa airport entries per language, with a full read and a clear by language. It searches
 * by substring over name, city name, IATA code and country name, optionally limited to one type.
 * findByOptionalKeyword chooses between the two LIKE queries by whether type is empty, passing the
 * keyword unchanged.
 */
package com.lantavo.en.ksa.db.dao;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lantavo.en.ksa.net.entity.SpaAirportEntity;

import java.util.List;

@Dao
public abstract class SpaAirportDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<SpaAirportEntity> list);

    /**
     * Rows come back in no defined order.
     */
    @Query("SELECT * FROM t_spa_airport WHERE language = :lang")
    public abstract List<SpaAirportEntity> getAllByLanguage(String lang);

    @Query("DELETE FROM t_spa_airport WHERE language = :lang")
    public abstract void deleteByLanguage(String lang);

    /**
     * Four columns are searched with OR; for example "abc" matches a row whose iataCode is "ABC",
     * since LIKE ignores ASCII case.
     */
    @Query("SELECT * FROM t_spa_airport WHERE language = :lang AND(name LIKE '%' || :keyword || '%' OR cityName LIKE '%' || :keyword || '%' OR iataCode LIKE '%' || :keyword || '%' OR countryName LIKE '%' || :keyword || '%')  ORDER BY name ASC")
    public abstract List<SpaAirportEntity> searchByKeyword(String lang, String keyword);

    @Query("SELECT * FROM t_spa_airport WHERE language = :lang AND type = :type AND(name LIKE '%' || :keyword || '%' OR cityName LIKE '%' || :keyword || '%' OR iataCode LIKE '%' || :keyword || '%' OR countryName LIKE '%' || :keyword || '%')  ORDER BY name ASC")
    public abstract List<SpaAirportEntity> searchByTypeAndKeyword(String lang, String type, String keyword);

    public List<SpaAirportEntity> findByOptionalKeyword(String lang, @Nullable String type, String keyword) {
        // A null or empty type skips the type filter entirely.
        if (TextUtils.isEmpty(type)) {
            return searchByKeyword(lang, keyword);
        } else {
            return searchByTypeAndKeyword(lang, type, keyword);
        }
    }
}
