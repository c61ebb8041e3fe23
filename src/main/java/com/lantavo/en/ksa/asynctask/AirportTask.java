/*
 * Loads airports off the main thread for one service type and hands them to an AirportCallback. In
 * search mode, doInBackground runs two DAO queries for the keyword passed as the first execute
 * argument and merges them into one list without duplicate ids. In any other mode it reads the
 * history cache for the region and counts the type's airports for the current language.
 * onPostExecute then delivers the list together with regionId, mode and the count that
 * doInBackground stored in a field.
 */
package com.lantavo.en.ksa.asynctask;

import android.os.AsyncTask;

import com.lantavo.en.ksa.db.DatabaseManager;
import com.lantavo.en.ksa.cache.AirportHistoryCache;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.TaggedLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 在异步任务中根据服务类型与检索关键字、地区信息，查询airport列表。
 */
public class AirportTask extends AsyncTask<String, Void, List<AirportEntity>> {
    /**
     * JSON object whose keys are the string ids of usable airports; when it is null, no airport is
     * filtered out.
     */
    private JSONObject availableIds;    //可用机场ID集合

    /**
     * 机场查询类型：搜索、历史
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {
    }

    private String type;    //服务类型
    private String mode;    //机场列表来源：搜索、历史
    private String regionId;    //地区ID
    private AirportCallback callback;
    /**
     * Set in doInBackground and read in onPostExecute: 0 for a search, the language count
     * otherwise.
     */
    private int count;

    /**
     * 回调接口，绑定此任务的Activity需要实现此接口才能拿到执行结果并传递给任务。
     */
    public interface AirportCallback {
        /**
         * 当任务在后台查询完毕后，将调用此回调接口传递查询结果。
         *
         * @param list     查询到的机场列表
         * @param regionId 请求的地区ID
         * @param mode     机场列表来源
         * @param count    非搜索时按类型统计的数量，搜索时为0
         */
        void onAirportsLoaded(List<AirportEntity> list, String regionId, @Source String mode, int count);
    }

    public AirportTask(String type, JSONObject availableIds, @Source String mode, String regionId, AirportCallback callback) {
        this.type = type;
        this.mode = mode;
        this.regionId = regionId;
        this.callback = callback;
        this.availableIds = availableIds;
    }

    @Override
    protected List<AirportEntity> doInBackground(String... searchTerms) {
        // 差异化各个类型与搜索或者历史的不同

        List<AirportEntity> air = null;

        // 搜索需要的数据需要去 【db】 数据库中查询关键字...
        if ("search".equals(mode)) {
            count = 0;
            // A search needs a keyword: searchTerms[0] is read without a length check, so execute
            // must get at least one argument in this mode.
            air = queryByType(searchTerms[0], ApiUrls.currentLanguage());
        } else {
            // 历史数据要去【历史 Cache】中取
            // 对于餐厅、贵宾厅，历史记录从“公共机场”中获取
            String _typeStr = ("dining".equals(type) || "lounge".equals(type)) ? "common" : type;
            air = AirportHistoryCache.getHistory(regionId, _typeStr);
            // The count uses type itself, not the common substitution made for the history lookup.
            count = countByType(ApiUrls.currentLanguage());
        }

        return air;
    }

    @Override
    protected void onPostExecute(List<AirportEntity> allAirports) {
        if (callback != null) {
            // With a null callback the result is dropped.
            callback.onAirportsLoaded(allAirports, regionId, mode, count);
        }
    }

    private int countByType(String lang) {
        switch (type) {
            case "limo":
                return DatabaseManager.getLimoAirportDao().countByLanguage(lang);
            case "common":
                return DatabaseManager.getCommonAirportDao().countByLanguage(lang);
            case "vvip":
                return DatabaseManager.getVvipAirportDao().countByLanguage(lang);
            case "dining":
                return DatabaseManager.getDiningAirportDao().countByLanguage(lang);
            case "lounge":
                return DatabaseManager.getLoungeAirportDao().countByLanguage(lang);
        }
        // A type without a case counts as 0.
        return 0;
    }

    /**
     * 根据服务类型从数据库中查询机场。
     *
     * @param keyword 最新的输入值
     * @param lang    语言
     * @return 匹配输入的机场列表
     */
    private List<AirportEntity> queryByType(String keyword, String lang) {

        List<AirportEntity> air = null;
        switch (type) {
            case "limo":
                // Limo
                air = queryLimo(keyword, lang);
                break;
            case "common":
                air = queryCommon(keyword, lang);
                break;
            case "vvip":
                air = queryVvip(keyword, lang);
                break;
            case "dining":
            case "lounge":
                air = queryDiningOrLounge(keyword, lang, type);
                break;
            // An unknown type leaves air null, so the callback receives a null list.
            default:
        }
        return air;
    }

    /**
     * 移除不可用的机场后，合并出发与到达查询结果并保持其中的唯一性。
     *
     * @param departures 出发查询结果
     * @param arrivals   到达查询结果
     * @return List<AirportEntity>
     */
    private List<AirportEntity> mergeFiltered(List<? extends AirportEntity> departures, List<? extends AirportEntity> arrivals) {
        // Each list is copied first because removeUnavailable and mergeDistinct delete through
        // iterators, so those deletions touch only the copies and not the DAO results.
        List<AirportEntity> sourceA = removeUnavailable(copyNonNull(departures));
        List<AirportEntity> sourceB = removeUnavailable(copyNonNull(arrivals));
        return mergeDistinct(sourceA, sourceB);
    }

    /**
     * Returns a new mutable ArrayList of the source's elements, or an empty one when
     * CollectionUtils.isEmpty reports the source empty, so callers can remove elements freely.
     */
    public static List<AirportEntity> copyNonNull(List<? extends AirportEntity> source) {
        List<AirportEntity> dest;

        if (CollectionUtils.isEmpty(source)) {
            dest = new ArrayList<>();
        } else {
            dest = new ArrayList<>(source);
        }

        return dest;
    }

    /**
     * 机场列表去重，保持A列表的顺序，将B列表中的唯一元素添加到A列表中
     *
     * @param listA source列表A
     * @param listB source列表B
     * @return List<AirportEntity>
     */
    private List<AirportEntity> mergeDistinct(List<AirportEntity> listA, List<AirportEntity> listB) {
        List<AirportEntity> listC;

        // A null list makes the method return the other list as is, without copying.
        if (listA == null) {
            return listB;
        } else if (listB == null) {
            return listA;
        } else {
            listC = new ArrayList<>();
        }

        // For each airport in A, the first entry in B with the same id is removed from listB
        // itself; A is then appended before what is left of B. Example: A [1, 2] and B [2, 3] give
        // [1, 2, 3].
        for (AirportEntity ac : listA) {
            Iterator<AirportEntity> it = listB.iterator();
            while (it.hasNext()) {
                AirportEntity so = it.next();
                if (ac.getId() == so.getId()) {
                    it.remove();
                    break;
                }
            }
        }

        listC.addAll(listA);
        listC.addAll(listB);

        return listC;
    }

    /**
     * 以不同的请求方式查询公共机场数据。
     *
     * @param key   搜索关键字
     * @param lang  语言
     * @return 匹配的机场列表
     */
    private List<AirportEntity> queryCommon(String key, String lang) {

        // Exact matches come first in the merge, so an airport found by both queries appears once,
        // in its exact-match place.
        List<? extends AirportEntity> dep = DatabaseManager.getCommonAirportDao().searchAirportsExact(lang, regionId, key);
        List<? extends AirportEntity> arr = DatabaseManager.getCommonAirportDao().searchAirportsLike(lang, regionId, key);

        // Only common airports go through removeUnavailable; the other types merge their query
        // results without the availableIds check.
        return mergeFiltered(dep, arr);
    }

    /**
     * 以不同的请求方式查询 LIMO 服务的机场数据。
     *
     * @return 匹配的机场列表
     */
    private List<AirportEntity> queryLimo(String keyword, String lang) {

        List<? extends AirportEntity> depArr = DatabaseManager.getLimoAirportDao().findByOptionalKeyword(lang, regionId, keyword);
        List<? extends AirportEntity> arrList = DatabaseManager.getLimoAirportDao().searchByOptionalKeyword(lang, regionId, keyword);

        return mergeDistinct(copyNonNull(depArr), copyNonNull(arrList));
    }

    /**
     * 以不同的请求方式查询 lounge/dining 的机场数据。
     *
     * @return 匹配的机场列表
     */
    private List<AirportEntity> queryDiningOrLounge(String keyword, String lang, String type) {

        List<? extends AirportEntity> dep = null;
        List<? extends AirportEntity> arr = null;

        // Any type other than lounge, dining included, uses the dining DAO.
        if ("lounge".equals(type)) {
            dep = DatabaseManager.getLoungeAirportDao().findByOptionalKeyword(lang, regionId, keyword);
            arr = DatabaseManager.getLoungeAirportDao().searchByOptionalKeyword(lang, regionId, keyword);
        } else {
            dep = DatabaseManager.getDiningAirportDao().findByOptionalKeyword(lang, regionId, keyword);
            arr = DatabaseManager.getDiningAirportDao().searchByOptionalKeyword(lang, regionId, keyword);
        }

        return mergeDistinct(copyNonNull(dep), copyNonNull(arr));
    }

    /**
     * 使用请求出发或者到达查询VVIP服务机场数据。
     *
     * @return 匹配的机场列表
     */
    private List<AirportEntity> queryVvip(String key, String lang) {

        // As for common airports, exact matches lead the merged list, but no availability
        // filtering is applied here.
        List<? extends AirportEntity> dep = DatabaseManager.getVvipAirportDao().searchAirportsExact(lang, regionId, key);
        List<? extends AirportEntity> arr = DatabaseManager.getVvipAirportDao().searchAirportsLike(lang, regionId, key);

        return mergeDistinct(copyNonNull(dep), copyNonNull(arr));
    }

    private List<AirportEntity> removeUnavailable(List<AirportEntity> airports) {
        if (CollectionUtils.isEmpty(airports)) {
            return airports;
        }

        for (Iterator<AirportEntity> itr = airports.iterator(); itr.hasNext(); ) {
            AirportEntity airport = itr.next();
            if (isUnavailable(airport)) {
                // Each removal is logged with the airport before it is dropped.
                TaggedLogger.logFailure("AirportTask", "移除不在可用机场列表的机场: " + airport);
                itr.remove();
            }
        }

        return airports;
    }

    private boolean isUnavailable(AirportEntity airport) {
        // An airport counts as unavailable only when availableIds exists and lacks its id as a
        // key. Example: with keys {"7"}, airport 7 stays and airport 9 is removed.
        return availableIds != null && !availableIds.has(String.valueOf(airport.getId()));
    }
}
