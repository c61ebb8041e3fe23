/*
 * Produces an airport's lounge or restaurant list, either from the local cache or from server
 * JSON, and reports it to a listener on the main thread. Execute arguments are the airport code,
 * the product type and, in server mode, the server JSON; an empty code or type yields null. In
 * local mode the task returns an empty entity instead of null when the cache holds nothing, and
 * narrows the list by stored product limits when the cache marks its data as local. Server mode
 * parses and caches the JSON only when it differs from the cached copy apart from currentTime, and
 * returns null otherwise.
 */
package com.lantavo.en.ksa.asynctask;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.airport.DataCache;
import com.lantavo.en.ksa.db.DatabaseManager;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.AirportProductLimitEntity;
import com.lantavo.en.ksa.net.entity.ProductListEntity;
import com.lantavo.en.ksa.utils.IdentityUtils;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.TaggedLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductTask extends AsyncTask<String, Void, ProductListEntity> {

    private String mode;
    private OnProductListListener listener;

    public ProductTask(String mode, OnProductListListener listener) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    protected ProductListEntity doInBackground(String... params) {
        if (!CollectionUtils.isEmpty(params)) {
            // params[1] is read whenever params is non-empty, so a caller must pass at least code
            // and type; params[2] is needed only outside local mode.
            String code = params[0];
            String type = params[1];
            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(type)) {
                return null;
            }

            if ("local_data".equals(mode)) {
                return loadLocalProducts(code, type);
            }

            String json = params[2];
            if (!TextUtils.isEmpty(json)) {
                String[] data = new String[2];
                // Only types "1" and "2" have a cache slot; for any other type nothing is loaded,
                // so localJson is null and the server JSON counts as changed.
                loadCachedData(code, type, data);
                String localJson = data[0];
                if (!json.equals(localJson)) {
                    // Starts as true so that a failed comparison, as well as a missing cache, lets
                    // the server data through.
                    boolean dataChanged = true;
                    if (!TextUtils.isEmpty(localJson)) {
                        // 校验数据是否有变化
                        try {
                            dataChanged = this.isDataChanged(localJson, json);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (dataChanged) {
                        // The JSON is parsed before the cache is written; a parse failure saves nothing.
                        ProductListEntity entity;
                        try {
                            entity = JSON.parseObject(json, ProductListEntity.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                        // For a type other than "1" or "2" nothing is saved, yet the parsed entity
                        // is still returned.
                        saveProductData(code, type, json);
                        TaggedLogger.logWarning("ProductTask", "save product list succeed...");
                        return entity;
                    }
                }
                // Reached both when the strings are identical and when they differ only in
                // currentTime; the method then returns null.
                TaggedLogger.logWarning("ProductTask", "本地缓存和服务器一致...");
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(ProductListEntity productEntity) {
        if (listener != null) {
            // In server mode the listener gets null when the data matched the cache, failed to
            // parse or the arguments were incomplete.
            boolean local = "local_data".equals(mode);
            listener.onProductsLoaded(productEntity, local);
        }
    }

    /**
     * 【机场详情】校验产品信息列表有更改
     *
     * @param localJson  本地缓存的数据
     * @param serverJson 服务器获取到的最新数据
     * @return 是否有数据变化
     */
    private boolean isDataChanged(String localJson, String serverJson) throws JSONException {
        // Removing the top-level currentTime key before comparing the re-serialized objects means
        // only that key is ignored; any other difference counts as a change.
        JSONObject oldJsonObj = new JSONObject(localJson);
        JSONObject newJsonObj = new JSONObject(serverJson);
        oldJsonObj.remove("currentTime");
        newJsonObj.remove("currentTime");
        String oldStr = oldJsonObj.toString();
        String newStr = newJsonObj.toString();
        if (oldStr.equals(newStr)) {
            TaggedLogger.logWarning("ProductTask", "本地缓存与服务器一致...");
            return false;
        }
        return true;
    }

    /**
     * 【机场详情】获取本地产品信息列表数据
     *
     * @param code 机场编码
     * @param type 产品类型
     */
    private ProductListEntity loadLocalProducts(String code, String type) {
        // data[0] is the cached JSON and data[1] a marker; the marker "local_data" switches on
        // limit filtering.
        String[] data = new String[2];
        loadCachedData(code, type, data);

        ProductListEntity entity = null;
        if (!TextUtils.isEmpty(data[0])) {
            boolean filter = "local_data".equals(data[1]);
            if (filter) {
                entity = filterProductsByLimit(code, type, JSON.parseObject(data[0], ProductListEntity.class));
            } else {
                TaggedLogger.logWarning("ProductTask", "在线数据的缓存...无需筛选...");
                entity = JSON.parseObject(data[0], ProductListEntity.class);
            }
        }

        // An empty cache, or JSON that parses to null, gives an empty entity, so the local-mode
        // listener gets an entity rather than null.
        if (entity == null) {
            entity = new ProductListEntity();
        }
        return entity;
    }

    /**
     * 【机场详情】加载对应的本次缓存数据
     */
    private void loadCachedData(String code, String type, String[] data) {
        // Types other than "1" and "2" leave the array untouched, so both slots stay null.
        switch (type) {
            case "1":
                DataCache.loadLounges(code, data);
                break;
            case "2":
                DataCache.loadRestaurantList(code, data);
                break;
        }
    }

    /**
     * 【机场详情】最近逛过筛选产品
     *
     * @param code 机场编码
     * @param type 产品类型
     * @param list 产品列表（原始数据）
     */
    private ProductListEntity filterProductsByLimit(String code, String type, ProductListEntity list) {
        if (list != null) {
            TaggedLogger.logWarning("ProductTask", "离线数据...开始筛选");

            List<ProductListEntity.ProductEntity> dataList = list.getList();
            if (CollectionUtils.isEmpty(dataList)) {
                return list;
            }

            AirportProductLimitEntity limitEntity = DatabaseManager
                    .getAirportProductLimitDao()
                    .getLimit(ApiUrls.currentLanguage(), IdentityUtils.getAgentCode());
            // Limits are keyed by current language and agent code; no row or empty data returns
            // the list unchanged.
            String localLimitData = limitEntity == null ? null : limitEntity.getData();

            String fieldName = null;
            if (!TextUtils.isEmpty(localLimitData)) {
                TaggedLogger.logWarning("ProductTask", "存在筛选数据...开始筛选");
                try {
                    JSONObject jsonObject = new JSONObject(localLimitData);
                    // A missing limit array for this airport, or a first element that is not an
                    // object, clears the list to null.
                    JSONArray limitArray = jsonObject.optJSONArray(code); // 当前机场的筛选数据
                    if (!CollectionUtils.isEmpty(limitArray)) {
                        JSONObject airportObj = limitArray.optJSONObject(0);
                        if (airportObj != null) {
                            switch (type) {
                                case "1":
                                    fieldName = "lounge";
                                    break;
                                case "2":
                                    fieldName = "restaurant";
                                    break;
                            }

                            // Only types "1" and "2" map to a limit field; any other type returns
                            // the list as loaded.
                            if (!TextUtils.isEmpty(fieldName)) {
                                JSONArray _filterArray = airportObj.optJSONArray(fieldName);
                                List<ProductListEntity.ProductEntity> filterList
                                        = new ArrayList<>();
                                if (!CollectionUtils.isEmpty(_filterArray)) {
                                    // Output follows the limit array's order with no size cap,
                                    // unlike the home index: limit ids 9, 4 against products 4, 9,
                                    // 12 give [9, 4]. A missing or empty limit array leaves an
                                    // empty list.
                                    for (int i = 0; i < _filterArray.length(); i++) {
                                        JSONObject _filterItemObj = _filterArray.optJSONObject(i);
                                        String subId = _filterItemObj.optString("id");
                                        if (!TextUtils.isEmpty(subId)) {
                                            for (int j = 0; j < dataList.size(); j++) {
                                                ProductListEntity.ProductEntity product = dataList.get(j);
                                                if (subId.equals("" + product.getId())) {
                                                    filterList.add(product);
                                                }
                                            }
                                        }
                                    }
                                }
                                list.setList(filterList);
                            }
                            return list;
                        } else {
                            list.setList(null);
                        }
                    } else {
                        list.setList(null);
                    }

                    TaggedLogger.logWarning("ProductTask", "该机场下无产品数据...");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                TaggedLogger.logWarning("ProductTask", "不存在筛选数据...无需筛选");
            }
        }
        return list;
    }

    /**
     * 【机场详情】保存休息室或餐厅列表到本地
     */
    private void saveProductData(String code, String type, String json) {
        switch (type) {
            case "1":
                DataCache.saveLounges(code, json);
                break;
            case "2":
                DataCache.saveRestaurantList(code, json);
                break;
        }
    }

    public interface OnProductListListener {
        void onProductsLoaded(ProductListEntity productList, boolean local);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ExecuteType {
    }
}
