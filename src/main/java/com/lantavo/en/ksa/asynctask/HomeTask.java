/*
 * Produces the home index for an airport code, either from the local cache or from a server JSON
 * string, and reports it to a listener on the main thread. In local mode the cached JSON is parsed
 * and, when the cache marks it as local data, its product sections are narrowed by the stored
 * product limits. In server mode the JSON is compared with the cached copy; only changed data is
 * parsed, capped, cached and returned, while its products are written to the database on a
 * separate executor. A null result is delivered when the data is unchanged, empty or unparseable.
 */
package com.lantavo.en.ksa.asynctask;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.airport.DataCache;
import com.lantavo.en.ksa.db.DatabaseManager;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.AirportProductLimitEntity;
import com.lantavo.en.ksa.net.entity.HomeIndexEntity;
import com.lantavo.en.ksa.utils.IdentityUtils;
import com.lantavo.intlapp.utils.AsyncExecutor;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.TaggedLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeTask extends AsyncTask<String, Void, HomeIndexEntity> {

    private String dataSource;
    private boolean cacheEnabled;
    private OnHomeIndexListener listener;

    public HomeTask(String source, boolean cacheEnabled, @NonNull OnHomeIndexListener listener) {
        this.dataSource = source;
        this.cacheEnabled = cacheEnabled;
        this.listener = listener;
    }

    @Override
    protected HomeIndexEntity doInBackground(String... params) {
        if (!CollectionUtils.isEmpty(params)) {
            // params[0] is the airport code in both modes; server mode also reads the server JSON
            // from params[1].
            String code = params[0];

            if ("local_data".equals(dataSource)) {
                // 本地数据
                HomeIndexEntity local = loadLocalIndex(code);
                return local;
            } else {
                String json = params[1];
                if (!TextUtils.isEmpty(json)) {
                    // The cached JSON for the same code is the baseline; an identical string skips
                    // all parsing and the method returns null.
                    String localIndex = DataCache.loadHomeIndex(code);
                    if (!json.equals(localIndex)) {
                        // Defaults to true so that a missing cache, or a cached or server string
                        // that fails to parse as JSON, is treated as a change and the server data
                        // is processed.
                        boolean dataChanged = true;
                        if (!TextUtils.isEmpty(localIndex)) {
                            // 校验数据是否有变化
                            try {
                                dataChanged = this.isDataChanged(localIndex, json);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (dataChanged) {
                            // Server data is never filtered here; each inner array is capped at 10
                            // items and all products are stored in the database. Only data that
                            // parses is cached.
                            HomeIndexEntity parsed = parseHomeIndex(code, json, false);
                            if (parsed != null) {
                                // 缓存数据
                                DataCache.saveHomeIndex(code, json);
                                TaggedLogger.logWarning("HomeTask", "save home index succeed...");
                            }
                            return parsed;
                        }
                    } else {
                        TaggedLogger.logWarning("HomeTask", "本地缓存和服务器一致...");
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(HomeIndexEntity homeIndex) {
        if (listener != null) {
            // The mode flag lets the listener tell cached content from fresh server content;
            // homeIndex may be null.
            boolean local = "local_data".equals(dataSource);
            listener.onHomeIndexResult(homeIndex, cacheEnabled, local);
        }
    }

    /**
     * 【首页】刷新校验机场基本信息有更改
     *
     * @param localJson  本地缓存的数据
     * @param serverJson 服务器获取到的最新数据
     * @return 是否有数据变化
     */
    private boolean isDataChanged(String localJson, String serverJson) throws JSONException {
        // Drops the top-level currentTime key from both sides before comparing the re-serialized
        // strings, so a response that differs only in that key counts as unchanged, while any
        // other difference, nested ones included, counts as a change.
        JSONObject oldJsonObj = new JSONObject(localJson);
        JSONObject newJsonObj = new JSONObject(serverJson);
        oldJsonObj.remove("currentTime");
        newJsonObj.remove("currentTime");
        String oldStr = oldJsonObj.toString();
        String newStr = newJsonObj.toString();
        if (oldStr.equals(newStr)) {
            TaggedLogger.logWarning("HomeTask", "本地缓存与服务器一致...");
            return false;
        }
        return true;
    }

    /**
     * 【首页】获取本地的首页数据
     */
    private HomeIndexEntity loadLocalIndex(String code) {
        // The array is filled by DataCache.loadProductList; data[0] is parsed as the index JSON
        // and data[1] is compared with "local_data" to decide whether stored limits are applied.
        String[] data = new String[2];
        DataCache.loadProductList(code, data);

        boolean filter = "local_data".equals(data[1]);
        return parseHomeIndex(code, data[0], filter);
    }

    /**
     * 【首页】数据解析后的首页数据
     *
     * @param code       机场编码
     * @param jsonResult jsonResult
     * @param filter     是否需要进行筛选
     */
    private HomeIndexEntity parseHomeIndex(String code, String jsonResult, boolean filter) {
        HomeIndexEntity homeInfo = null;
        // Exceptions are caught here: a parse failure returns null, while a failure during
        // filtering or capping returns the parsed entity without its list being replaced.
        try {
            if (TextUtils.isEmpty(jsonResult)) {
                return null;
            }

            homeInfo = JSON.parseObject(jsonResult, HomeIndexEntity.class);
            if (homeInfo == null) {
                return null;
            }

            List<HomeIndexEntity.IndexInfo> list = homeInfo.getList();
            List<HomeIndexEntity.IndexInfo> result;
            // Cached data that the cache marks as local is filtered; any other data goes through
            // limitInnerArrays, which also stores its products.
            if (filter) {
                TaggedLogger.logWarning("HomeTask", "当前为缓存数据...筛选开始");
                result = filterByCacheCondition(code, list);
            } else {
                TaggedLogger.logWarning("HomeTask", "当前为在线数据...无需筛选");
                result = limitInnerArrays(code, list);
            }
            homeInfo.setList(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return homeInfo;
    }

    /**
     * 【首页】最近逛过筛选产品
     *
     * @param code 机场编码
     * @param list 机场产品数据
     */
    private List<HomeIndexEntity.IndexInfo> filterByCacheCondition(String code, List<HomeIndexEntity.IndexInfo> list)
            throws JSONException {
        if (CollectionUtils.isEmpty(list)) {
            return list;
        }

        // 本地筛选条件
        AirportProductLimitEntity limitEntity = DatabaseManager
                .getAirportProductLimitDao()
                .getLimit(ApiUrls.currentLanguage(), IdentityUtils.getAgentCode());
        // The limits row is keyed by current language and agent code; with no row or empty data
        // the sections come back unfiltered.
        String localLimitData = limitEntity == null ? null : limitEntity.getData();

        if (TextUtils.isEmpty(localLimitData)) {
            return list;
        }
        TaggedLogger.logWarning("HomeTask", "存在筛选条件，开始筛选数据");

        // Limit data is a JSON object keyed by airport code whose array's first element holds, per
        // product kind, an array of objects with an id; a missing or empty array for this code, or
        // a non-object first element, makes the method return null, so the home index then carries
        // a null list.
        JSONObject tLimitObj = new JSONObject(localLimitData);
        JSONArray tLimitArray = tLimitObj.optJSONArray(code);
        if (CollectionUtils.isEmpty(tLimitArray)) {
            TaggedLogger.logWarning("HomeTask", "筛选数组为空");
            return null;
        }

        JSONObject cityObj = tLimitArray.optJSONObject(0);
        if (cityObj == null) {
            TaggedLogger.logWarning("HomeTask", "筛选对象为空");
            return null;
        }

        for (HomeIndexEntity.IndexInfo index : list) {
            String conditionType = index.getType();  // LOUNGE 1 ; DINING 2 ; SPA 3 ; CITY 7
            String productType = null;
            if (!TextUtils.isEmpty(conditionType)) {
                switch (conditionType) {
                    case "1":
                        productType = "lounge";
                        break;
                    case "2":
                        productType = "restaurant";
                        break;
                    case "3":
                        productType = "spa";
                        break;
                    case "7":
                        productType = "citydining";
                        break;
                }
            }

            // Sections of any other type, and sections with no items, keep their inner arrays as
            // they are.
            if (!TextUtils.isEmpty(productType)) {
                List<HomeIndexEntity.InnerData> originArray = index.getInnerArray();
                if (CollectionUtils.isEmpty(originArray)) {
                    continue;
                }

                JSONArray limitArray = cityObj.optJSONArray(productType);
                List<HomeIndexEntity.InnerData> result = new ArrayList<>();

                // A missing or empty limit array for this kind leaves the section with an empty
                // inner array.
                if (!CollectionUtils.isEmpty(limitArray)) {
                    // Output follows the limit array's order and stops growing at 10: limit ids 5,
                    // 3 against items with ids 3, 5, 7 give [5, 3]. Ids are compared as strings,
                    // and an item is added once for every limit entry it matches.
                    for (int i = 0; i < limitArray.length(); i++) {
                        JSONObject tLimitDataObj = limitArray.optJSONObject(i);
                        String subId = tLimitDataObj.optString("id"); // 产品id
                        if (!TextUtils.isEmpty(subId)) {
                            for (int j = 0; j < originArray.size(); j++) {
                                HomeIndexEntity.InnerData originItem = originArray.get(j);
                                // 只显示限定条数
                                if (subId.equals("" + originItem.getId()) && result.size() < 10) {
                                    result.add(originItem);
                                }
                            }
                        }
                    }
                }
                index.setInnerArray(result);
            }
        }
        return list;
    }

    /**
     * 【首页】最近逛过，保存到本地
     *
     * @param list 首页数据
     */
    private List<HomeIndexEntity.IndexInfo> limitInnerArrays(String code, List<HomeIndexEntity.IndexInfo> list) {
        List<HomeIndexEntity.InnerData> allProducts = null;
        if (!CollectionUtils.isEmpty(list)) {
            allProducts = new ArrayList<>();
            // Every item of every section goes into allProducts, but each section keeps only its
            // first 10: a section of 15 items keeps 10 while all 15 are saved. Sections with no
            // items keep their original inner array.
            for (int i = 0; i < list.size(); i++) {
                HomeIndexEntity.IndexInfo index = list.get(i);
                List<HomeIndexEntity.InnerData> array = index.getInnerArray();
                List<HomeIndexEntity.InnerData> localArray = new ArrayList<>();
                if (!CollectionUtils.isEmpty(array)) {
                    for (int j = 0; j < array.size(); j++) {
                        HomeIndexEntity.InnerData originItem = array.get(j);
                        allProducts.add(originItem);
                        if (localArray.size() < 10) {
                            // 仅限定条数
                            localArray.add(originItem);
                        }
                    }
                    // 仅限定条数
                    index.setInnerArray(localArray);
                }
            }
        }

        TaggedLogger.logWarning("HomeTask", "更新本地休息室和餐厅列表...");
        // Saving runs on AsyncExecutor, so it may still be in progress when onPostExecute delivers
        // the result.
        saveProductsAsync(code, allProducts);
        return list;
    }

    /**
     * 【首页】保存休息+餐厅到本地
     *
     * @param products 休息+餐厅
     */
    private void saveProductsAsync(final String airportId, final List<HomeIndexEntity.InnerData> products) {
        AsyncExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!CollectionUtils.isEmpty(products)) {
                        for (HomeIndexEntity.InnerData product : products) {
                            // Each product gets the airport code as its airport id before
                            // insertion; these are the same objects kept in the capped sections,
                            // so those carry the id too.
                            product.setAirportId(airportId);
                        }
                        // 数据存库
                        TaggedLogger.logWarning("HomeTask", "插入机场id为 [ " + airportId + " ] 的产品数据数量: " + products.size());
                        DatabaseManager.getAirportProductDao().insertAll(products);
                    }
                } catch (Exception e) {
                    // Any insertion error is printed and dropped; the home result already returned
                    // is not affected.
                    e.printStackTrace();
                }
            }
        });
    }

    public interface OnHomeIndexListener {
        void onHomeIndexResult(HomeIndexEntity homeIndex, boolean cacheEnabled, boolean local);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ExecuteType {
    }
}
