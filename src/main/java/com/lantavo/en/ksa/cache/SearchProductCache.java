/*
 * Keeps a short, most-recent-first history of products per history type, stored under a key built
 * from the type, the agent code and the current language. saveSearchProduct copies the product,
 * moves it to the front if its id is already present or inserts it at the front, then writes the
 * list back and returns it. Reads and writes catch exceptions and print them, so a failed read
 * returns null and a failed write is lost without notice.
 */
package com.lantavo.en.ksa.cache;

import com.alibaba.fastjson.TypeReference;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.ProductListEntity.ProductEntity;
import com.lantavo.en.ksa.utils.IdentityUtils;

import java.util.ArrayList;
import java.util.List;

import app.storage.MMKVManager;

public class SearchProductCache {
    public static List<ProductEntity> saveSearchProduct(String historyType, ProductEntity product) {
        ProductEntity productCopy = ProductEntity.newInstance(product);
        List<ProductEntity> searchProducts = getSearchProducts(historyType);
        if (searchProducts != null) {
            int indexOfProduct = indexOfProduct(productCopy, searchProducts);
            if (indexOfProduct == -1) { // 历史中没有此条
                // With fewer than 3 entries, a new product goes to the front of the list and nothing
                // is dropped.
                if (searchProducts.size() < 3) {
                    searchProducts.add(0, productCopy);
                } else {
                    // With three entries, index 2 is removed before inserting, so the size stays
                    // at 3: [A,B,C] plus D gives [D,A,B].
                    searchProducts.remove(2);
                    searchProducts.add(0, productCopy);
                }
            } else { // 历史中已有此条，移除再添加
                // Entries are matched by id only, so the new copy takes the old one's place at the
                // front: [A,B,C] plus B gives [B,A,C], with the size unchanged.
                searchProducts.remove(indexOfProduct);
                searchProducts.add(0, productCopy);
            }
        } else {
            searchProducts = new ArrayList<>();
            searchProducts.add(productCopy);
        }
        writeSearchProducts(historyType, searchProducts);
        return searchProducts;
    }

    /**
     * Scans the list in order comparing getId() values as longs, returning the first matching
     * index or -1.
     */
    private static int indexOfProduct(ProductEntity productCopy, List<ProductEntity> searchProducts) {
        long id = productCopy.getId();
        for (int i = 0; i < searchProducts.size(); i++) {
            if (id == searchProducts.get(i).getId()) {
                return i;
            }
        }
        return -1;
    }

    public static List<ProductEntity> getSearchProducts(String historyType) {
        List<ProductEntity> products = null;
        try {
            products = MMKVManager.decodeGenericObject(
                    buildHistoryKey(historyType) + "_" + ApiUrls.currentLanguage(),
                    new TypeReference<List<ProductEntity>>() {
                    }.getType(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return products;
    }

    private static String buildHistoryKey(String historyType) {
        // Including the agent code keeps each agent's history separate; callers append the
        // language suffix themselves, so the read and the write must append it in the same way.
        return "search_products_history_" + historyType + "_" + IdentityUtils.getAgentCode();
    }

    private static void writeSearchProducts(String historyType, List<ProductEntity> searchProducts) {
        try {
            MMKVManager.encode(
                    buildHistoryKey(historyType) + "_" + ApiUrls.currentLanguage(),
                    searchProducts);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
