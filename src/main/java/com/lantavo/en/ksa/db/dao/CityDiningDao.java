/*
 * Stores city dining locations in t_citydining_info and serves a country, then state, then city
 * drill-down, each scoped to language and membership identity. Each search method runs the plain
 * list query, or a LIKE query on the name when the keyword is non-empty. Non-empty results then
 * pass through dedupeByField, which collapses adjacent repeats of the same country, state or city.
 * The keyword is lowercased in Java and the name column with LOWER in SQL, so matching ignores
 * case.
 */
package com.lantavo.en.ksa.db.dao;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lantavo.en.ksa.entity.CityDiningInfoEntity;
import com.lantavo.intlapp.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

@Dao
public abstract class CityDiningDao {
    /**
     * REPLACE overwrites any existing row that conflicts on a key with an incoming entity.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<CityDiningInfoEntity> infos);

    /**
     * Drops an entity when its value of the chosen field equals the key taken from the previous kept
     * entity, so only adjacent repeats are removed and input order matters. A null or empty list gives
     * a new empty list. An unknown field is compared by countryId.
     */
    public List<CityDiningInfoEntity> dedupeByField(List<CityDiningInfoEntity> diningInfoEntities, @NonNull String field) {
        List<CityDiningInfoEntity> newList = new ArrayList<>();
        if (CollectionUtils.isEmpty(diningInfoEntities)) {
            return newList;
        }
        // Starts empty so the first entity is kept unless its key is "".
        String temp = "";
        for (CityDiningInfoEntity entity : diningInfoEntities) {
            // The key is the city ID for cityId, the state ID for stateId, and otherwise the
            // country ID. Example with cityId and keys A, A, B, A: the first A is kept, the second
            // is skipped, B is kept, and the last A is kept again, giving A, B, A.
            String key = "cityId".equals(field) ? entity.getCityId()
                    : "stateId".equals(field) ? entity.getStateId() : entity.getCountryId();
            if (temp.equals(key)) {
                continue;
            }
            switch (field) {
                case "countryId":
                    // In countryId mode the key is remembered only for rows with a country list
                    // index. A row without one is still kept, but the next row is compared with
                    // the earlier key.
                    if (!TextUtils.isEmpty(entity.getCountryListIndex())) {
                        temp = entity.getCountryId();
                    }
                    break;
                case "cityId":
                    temp = entity.getCityId();
                    break;
                case "stateId":
                    temp = entity.getStateId();
                    break;
                // For any other field temp stays "", so only rows whose country ID is empty are
                // dropped.
                default:
                    break;
            }
            newList.add(entity);
        }

        return newList;
    }

    /**
     * Returns only rows with a non-null countryListIndex. There is no ORDER BY, so the
     * adjacent-repeat dedupe depends on the order SQLite returns.
     */
    @Query("SELECT * FROM t_citydining_info WHERE language = :lang AND membershipIdentity = :membershipIdentity AND countryListIndex IS NOT NULL")
    public abstract List<CityDiningInfoEntity> queryCountries(String lang, String membershipIdentity);

    @Query("SELECT * FROM t_citydining_info WHERE language = :lang AND countryId = :countryId AND stateListIndex IS NOT NULL AND membershipIdentity = :membershipIdentity")
    public abstract List<CityDiningInfoEntity> queryStatesByCountry(String lang, String countryId, String membershipIdentity);

    public List<CityDiningInfoEntity> searchStates(String lang, String countryId, String keyword, String membershipIdentity) {
        List<CityDiningInfoEntity> entities;
        // An empty or null keyword lists every state of the country; otherwise the lowercased
        // keyword is matched against the state name.
        if (TextUtils.isEmpty(keyword)) {
            entities = queryStatesByCountry(lang, countryId, membershipIdentity);
        } else {
            entities = filterStatesByKeyword(lang, countryId, keyword.toLowerCase(), membershipIdentity);
        }
        // A null or empty result is returned as it is, not replaced with a new list.
        if (!CollectionUtils.isEmpty(entities)) {
            entities = dedupeByField(entities, "stateId");
        }

        return entities;
    }

    /**
     * The keyword is placed between % signs, so any % or _ the user types acts as a wildcard.
     */
    @Query("SELECT * FROM t_citydining_info WHERE language = :lang AND countryId = :countryId  AND LOWER(stateName) LIKE '%' || :keyword || '%' AND stateListIndex IS NOT NULL AND membershipIdentity = :membershipIdentity")
    public abstract List<CityDiningInfoEntity> filterStatesByKeyword(String lang, String countryId, String keyword, String membershipIdentity);

    /**
     * Unlike the country and state queries, the city queries require no list-index column to be
     * non-null.
     */
    @Query("SELECT * FROM t_citydining_info WHERE language = :lang AND stateId = :stateId AND membershipIdentity = :membershipIdentity")
    public abstract List<CityDiningInfoEntity> queryCitiesByState(String lang, String stateId, String membershipIdentity);

    public List<CityDiningInfoEntity> searchCities(String lang, String stateId, String keyword, String membershipIdentity) {
        List<CityDiningInfoEntity> entities;
        if (TextUtils.isEmpty(keyword)) {
            entities = queryCitiesByState(lang, stateId, membershipIdentity);
        } else {
            entities = filterCitiesByKeyword(lang, stateId, keyword.toLowerCase(), membershipIdentity);
        }
        if (!CollectionUtils.isEmpty(entities)) {
            entities = dedupeByField(entities, "cityId");
        }
        return entities;
    }

    @Query("SELECT * FROM t_citydining_info WHERE language = :lang AND stateId = :stateId  AND LOWER(cityName) LIKE '%' || :keyword || '%' AND membershipIdentity = :membershipIdentity")
    public abstract List<CityDiningInfoEntity> filterCitiesByKeyword(String lang, String stateId, String keyword, String membershipIdentity);

    public List<CityDiningInfoEntity> searchCountries(String lang, String keyword, String membershipIdentity) {
        List<CityDiningInfoEntity> entities;
        if (TextUtils.isEmpty(keyword)) {
            entities = queryCountries(lang, membershipIdentity);
        } else {
            entities = filterCountriesByKeyword(lang, keyword.toLowerCase(), membershipIdentity);
        }
        if (!CollectionUtils.isEmpty(entities)) {
            entities = dedupeByField(entities, "countryId");
        }

        return entities;
    }

    @Query("SELECT * FROM t_citydining_info WHERE language = :lang AND LOWER(countryName) LIKE '%' || :keyword || '%' AND countryListIndex IS NOT NULL AND membershipIdentity = :membershipIdentity")
    public abstract List<CityDiningInfoEntity> filterCountriesByKeyword(String lang, String keyword, String membershipIdentity);

    /**
     * Removes every row for one language and membership identity and leaves all other rows
     * untouched.
     */
    @Query("DELETE FROM t_citydining_info WHERE language = :lang AND membershipIdentity = :membershipIdentity")
    public abstract void deleteByLanguageAndMembership(String lang, String membershipIdentity);
}
