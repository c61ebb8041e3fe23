/*
 * Reads and writes airport product rows in t_airport_product, filtered by language and airport ID.
 * The two concrete methods choose between an unbounded query and a LIMIT query. A maxCount of -1
 * selects the unbounded query.
 */
package com.lantavo.en.ksa.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lantavo.en.ksa.net.entity.HomeIndexEntity;

import java.util.List;

@Dao
public abstract class AirportProductDao {

    /**
     * REPLACE overwrites any existing row that conflicts on a key with an incoming item.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<HomeIndexEntity.InnerData> collection);

    /**
     * Returns rows of either product type, in whatever order SQLite yields, since there is no
     * ORDER BY.
     */
    @Query("SELECT *  FROM t_airport_product "
            + "WHERE language = :lang "
            + "AND airportId = :airportId "
            + "AND (producttype = :loungeProductType OR producttype = :diningProductType)")
    public abstract List<HomeIndexEntity.InnerData> queryLoungeAndDining(String lang, String airportId, String loungeProductType,
                                                                         String diningProductType);

    /**
     * 查询Lounge产品和Dining产品
     *
     * @param lang               语言
     * @param airportId          机场ID
     * @param loungeProductType  Lounge产品类型代码
     * @param diningProductType  Dining产品类型代码
     * @param limit              显示条数
     * @return 查询结果列表
     */
    @Query("SELECT *  FROM t_airport_product "
            + "WHERE language = :lang "
            + "AND airportId = :airportId "
            + "AND (producttype = :loungeProductType OR producttype = :diningProductType) "
            + "LIMIT 0,:limit")
    public abstract List<HomeIndexEntity.InnerData> queryLoungeAndDiningLimit(String lang, String airportId, String loungeProductType,
                                                                              String diningProductType, int limit);

    /**
     * Example: maxCount 5 returns at most 5 rows, -1 returns all of them, and 0 returns none
     * through LIMIT 0,0. Other negative values also return every row, because SQLite treats a
     * negative LIMIT as unbounded.
     */
    public List<HomeIndexEntity.InnerData> queryProducts(String language, String airportId,
                                                         String productTypeLounge, String productTypeDining,
                                                         int maxCount) {
        if (maxCount == -1) {
            return queryLoungeAndDining(language, airportId, productTypeLounge, productTypeDining);
        } else {
            return queryLoungeAndDiningLimit(language, airportId, productTypeLounge, productTypeDining, maxCount);
        }
    }

    /**
     * Matches the keyword anywhere in name. SQLite LIKE ignores case for ASCII letters, and % or _
     * inside the keyword act as wildcards.
     */
    @Query("SELECT *  FROM t_airport_product "
            + "WHERE language = :lang "
            + "AND airportId = :airportId "
            + "AND producttype = :productType "
            + "AND (name LIKE '%' || :keywords || '%')")
    public abstract List<HomeIndexEntity.InnerData> searchByKeyword(String lang, String airportId, String productType,
                                                                    String keywords);

    public List<HomeIndexEntity.InnerData> searchProducts(String language, String airportId, String productType,
                                                          String keyword, int maxCount) {
        if (maxCount == -1) {
            // The -1 path runs the name keyword search with no row limit.
            return searchByKeyword(language, airportId, productType, keyword);
        } else {
            return queryLoungeAndDiningLimit(language, airportId, productType, keyword, maxCount);
        }
    }
}
