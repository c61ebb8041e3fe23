/*
 * Room DAO for cached airports, stored per language and optionally filtered by type. The two
 * public search methods choose between the typed and untyped queries, so an empty type means all
 * types. Exact search lowercases the keyword to match the lowercased columns, while the LIKE
 * search passes it unchanged.
 */
package com.lantavo.en.ksa.db.dao;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lantavo.en.ksa.net.entity.VvipAirportEntity;

import java.util.List;

@Dao
public abstract class VvipAirportDao {

    /**
     * A row whose key already exists is overwritten, so reloading a language's list refreshes it
     * instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<VvipAirportEntity> entities);

    @Query("SELECT COUNT(*) FROM t_vvip_airport WHERE language = :lang")
    public abstract int countByLanguage(String lang);

    @Query("SELECT * FROM t_vvip_airport WHERE language = :lang")
    public abstract List<VvipAirportEntity> findByLanguage(String lang);

    /**
     * Columns are lowercased but the keyword is not, so callers must pass it lowercase;
     * searchAirportsExact does this.
     */
    @Query("SELECT * FROM t_vvip_airport WHERE language = :lang  AND (LOWER(name) =:keyword OR LOWER(iataCode) = :keyword OR LOWER(cityName) = :keyword OR LOWER(countryName) = :keyword OR LOWER(keyWord) = :keyword) ORDER BY name ASC")
    public abstract List<VvipAirportEntity> findExactByKeyword(String lang, String keyword);

    @Query("SELECT * FROM t_vvip_airport WHERE language = :lang AND type = :type AND (LOWER(name) =:keyword OR LOWER(iataCode) = :keyword OR LOWER(cityName) = :keyword OR LOWER(countryName) = :keyword OR LOWER(keyWord) = :keyword)  ORDER BY name ASC")
    public abstract List<VvipAirportEntity> findExactByTypeAndKeyword(String lang, String type, String keyword);

    /**
     * The keyword is wrapped in % on both sides, and any % or _ it contains also acts as a
     * wildcard.
     */
    @Query("SELECT * FROM t_vvip_airport WHERE language = :lang AND(name LIKE '%' || :keyword || '%' OR cityName LIKE '%' || :keyword || '%' OR iataCode LIKE '%' || :keyword || '%' OR countryName LIKE '%' || :keyword || '%'OR keyWord LIKE '%' || :keyword || '%')  ORDER BY name ASC")
    public abstract List<VvipAirportEntity> findLikeByKeyword(String lang, String keyword);

    @Query("SELECT * FROM t_vvip_airport WHERE language = :lang AND type = :type AND(name LIKE '%' || :keyword || '%' OR cityName LIKE '%' || :keyword || '%' OR iataCode LIKE '%' || :keyword || '%' OR countryName LIKE '%' || :keyword || '%'OR keyWord LIKE '%' || :keyword || '%')  ORDER BY name ASC")
    public abstract List<VvipAirportEntity> findLikeByTypeAndKeyword(String lang, String type, String keyword);

    /**
     * 精确搜索机场
     *
     * @param lang    语言
     * @param type    机场类型 可空
     * @param keyword 关键字
     */
    public List<VvipAirportEntity> searchAirportsExact(String lang, @Nullable String type, String keyword) {
        // TextUtils.isEmpty treats both null and "" as no type, which drops the type filter.
        if (TextUtils.isEmpty(type)) {
            // keyword must not be null because toLowerCase is called on it.
            return findExactByKeyword(lang, keyword.toLowerCase());
        }
        return findExactByTypeAndKeyword(lang, type, keyword.toLowerCase());
    }

    /**
     * 模糊搜索机场
     *
     * @param lang    语言
     * @param type    机场类型 可空
     * @param keyword 关键字
     */
    public List<VvipAirportEntity> searchAirportsLike(String lang, @Nullable String type, String keyword) {
        if (TextUtils.isEmpty(type)) {
            // No lowercasing here; case handling is left to the LIKE operator.
            return findLikeByKeyword(lang, keyword);
        }
        return findLikeByTypeAndKeyword(lang, type, keyword);
    }

}
