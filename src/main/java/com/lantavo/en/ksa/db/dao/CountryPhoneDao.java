/*
 * Declares Room storage for country phone entries kept per language. A language's rows are cleared
 * by language and written back in a batch. They are read back ordered by position, either in full
 * or filtered by a substring of the name.
 */
package com.lantavo.en.ksa.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lantavo.en.ksa.net.entity.CountryListEntity;

import java.util.List;

@Dao
public interface CountryPhoneDao {

    /**
     * A row that conflicts with an existing one replaces it rather than aborting the batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<CountryListEntity.DataBean.CountryItem> list);

    @Query("DELETE  FROM t_country_phone WHERE language = :lang")
    int deleteByLanguage(String lang);

    @Query("SELECT * FROM t_country_phone WHERE language = :lang ORDER BY position ASC")
    List<CountryListEntity.DataBean.CountryItem> getAllByLanguage(String lang);

    @Query("SELECT * FROM t_country_phone WHERE language = :lang AND (name LIKE '%' || :keyword || '%')  ORDER BY position ASC")
    List<CountryListEntity.DataBean.CountryItem> searchCountries(String lang, String keyword);

}
