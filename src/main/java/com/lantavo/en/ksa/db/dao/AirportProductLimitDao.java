/*
 * Declares the queries on t_airport_product_limit. Rows are read, counted and deleted by language
 * plus agent identity, and insert replaces a row on key conflict.
 */
package com.lantavo.en.ksa.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lantavo.en.ksa.net.entity.AirportProductLimitEntity;

@Dao
public interface AirportProductLimitDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AirportProductLimitEntity entity);

    @Query("SELECT COUNT(*) FROM t_airport_product_limit WHERE language = :lang AND agentIdentity = :agentIdentity")
    int countLimit(String lang, String agentIdentity);

    /**
     * Returns the first matching row only, or null when none match.
     */
    @Query("SELECT * FROM t_airport_product_limit WHERE language= :lang AND agentIdentity = :agentIdentity")
    AirportProductLimitEntity getLimit(String lang, String agentIdentity);

    @Query("DELETE FROM t_airport_product_limit WHERE language = :lang AND agentIdentity = :agentIdentity")
    int deleteLimit(String lang, String agentIdentity);
}
