/*
 * Searches airport products stored in the database and wraps them, with an optional cached default
 * list, into a SearchEntity for a listener on the main thread. Execute arguments are the airport
 * id and the product type, plus a keyword when the request type is "search". Database rows are
 * converted one by one into product-list entities, and request type "init" also attaches the
 * products kept by SearchProductCache for that type.
 */
package com.lantavo.en.ksa.asynctask;

import android.os.AsyncTask;

import com.lantavo.en.ksa.cache.SearchProductCache;
import com.lantavo.en.ksa.db.DatabaseManager;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.HomeIndexEntity;
import com.lantavo.en.ksa.net.entity.ProductListEntity;
import com.lantavo.en.ksa.net.entity.SearchEntity;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.TaggedLogger;

import java.util.ArrayList;
import java.util.List;

public class SearchTask extends AsyncTask<String, Void, SearchEntity> {

    private OnSearchFinishedListener listener;
    private String requestType;

    public SearchTask(String queryType, OnSearchFinishedListener listener) {
        this.listener = listener;
        this.requestType = queryType;
    }

    @Override
    protected SearchEntity doInBackground(String... params) {
        // Any request type other than "search" queries without a keyword and reads only two
        // arguments.
        if ("search".equals(requestType)) {
            return searchProducts(params[0], params[1], params[2]);
        } else {
            return searchProducts(params[0], params[1], null);
        }
    }

    @Override
    protected void onPostExecute(SearchEntity searchInfo) {
        if (listener != null) {
            listener.onSearchResult(searchInfo, requestType);
        }
    }

    /**
     * 搜索产品信息
     *
     * @param affair  机场id
     * @param topic   产品类型
     * @param keyword 关键词
     * @return 搜索结果
     */
    private SearchEntity searchProducts(String affair, String topic, String keyword) {
        List<ProductListEntity.ProductEntity> products = new ArrayList<>();
        List<ProductListEntity.ProductEntity> defaultResult = null;
        String currentLanguage = ApiUrls.currentLanguage();
        try {
            // The DAO gets 1 for an "init" request and -1 for any other.
            int init = "init".equals(requestType) ? 1 : -1;
            List<HomeIndexEntity.InnerData> productList;
            // Types "1" and "2" query that one type with the keyword; any other non-null type
            // queries "1" and "2" together, and a null type throws inside the try, so products
            // stays empty.
            switch (topic) {
                case "1":
                case "2":
                    productList = DatabaseManager
                            .getAirportProductDao()
                            .searchProducts(currentLanguage, affair, topic, keyword, init);
                    break;
                default:
                    productList = DatabaseManager
                            .getAirportProductDao()
                            .queryProducts(currentLanguage, affair, "1", "2", init);
                    break;
            }

            if (!CollectionUtils.isEmpty(productList)) {
                for (HomeIndexEntity.InnerData item : productList) {
                    // The id goes through a string into Long.valueOf; an exception anywhere in
                    // this loop ends conversion, keeping the items converted so far.
                    String id = "" + item.getId();
                    ProductListEntity.ProductEntity entity = ProductListEntity.ProductEntity.newInstance(
                            Long.valueOf(id), item.getName(), item.getBusinesshours(), item.getReviews(),
                            item.getTerminal(), item.getStar(), item.getCode(), item.getBoardinggate(),
                            item.getInspection(), item.getImgUrl(), item.getFlashdiscount(), item.getFlashsupport(),
                            item.getFreesupport(), item.getFreediscount(), item.getCouponsupport()
                    );
                    products.add(entity);
                }
            }
        } catch (Exception e) {
            TaggedLogger.logForObject(this, e.getMessage());
        }

        // The default list is fetched even when the database query failed, so an init result can
        // still carry it.
        if ("init".equals(requestType)) {
            defaultResult = SearchProductCache.getSearchProducts(topic);
        }
        return new SearchEntity(products, defaultResult);
    }

    public interface OnSearchFinishedListener {
        /**
         * 返回搜索结果
         *
         * @param info        搜索结果
         * @param requestType 请求类型
         */
        void onSearchResult(SearchEntity info, String requestType);
    }
}
