/*
 * Queries the city-dining table for countries, states or cities off the main thread and reports
 * the list through a FilterCallback. With taskType 698 it loads the whole list for the scope, with
 * no keyword, and records in selectedId the entry whose id equals filterId. Any other taskType
 * searches by the keyword passed as the first execute argument and leaves selectedId null.
 * onPostExecute passes the list, taskType and selectedId to the callback.
 */
package com.lantavo.en.ksa.asynctask;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lantavo.en.ksa.db.DatabaseManager;
import com.lantavo.en.ksa.entity.CityDiningInfoEntity;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.intlapp.utils.CollectionUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 在异步任务中按地区范围查询国家、州或城市列表。
 */
public class CityDiningFilterTask extends AsyncTask<String, Void, List<CityDiningInfoEntity>> {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * Id the caller wants preselected; depending on scope, it is compared with city, state or
     * country ids.
     */
    private String filterId;    //过滤ID
    @Type
    private int taskType;       //查询类型
    /**
     * Selects the city, state or country query in both paths through the case values 4102, 4248
     * and 4182.
     */
    private int scope;          //国家、州、城市类型。
    private FilterCallback callback;
    /**
     * Filled only on the taskType 698 path, with the matching id or an empty string; it stays null
     * otherwise.
     */
    private String selectedId;  //列表中与filterId匹配的ID
    private String regionId;    //所属上级的ID
    private String languageCode;//语言

    /**
     * 回调接口，绑定此任务的Activity需要实现此接口才能拿到执行结果并传递给任务。
     */
    public interface FilterCallback {

        /**
         * 当任务在后台查询完毕后，将调用此回调接口传递查询结果。
         *
         * @param list     查询得到的列表
         * @param taskType 本次异步查询任务的类型
         * @param filterId 默认选中的ID
         */
        void onFiltered(List<CityDiningInfoEntity> list, @Type int taskType, String filterId);
    }

    //regionId = 州ID或国家ID
    public CityDiningFilterTask(String regionId, String filterId, @Type int taskType, int scope, @NonNull String languageCode, FilterCallback callback) {
        this.regionId = regionId;
        this.filterId = filterId;
        this.taskType = taskType;
        this.scope = scope;
        this.callback = callback;
        this.languageCode = languageCode;
    }

    @Override
    protected List<CityDiningInfoEntity> doInBackground(String... searchTerms) {
        List<CityDiningInfoEntity> list = null;

        if (taskType == 698) {
            // This empty list is what comes back when scope matches no case.
            list = new ArrayList<>();

            switch (scope) {
                case 4102://城市
                    list = DatabaseManager.getCityDiningDao().searchCities(ApiUrls.currentLanguage(), regionId, null, languageCode);
                    // An empty result returns early, which leaves selectedId null instead of an
                    // empty string.
                    if (CollectionUtils.isEmpty(list)) {
                        return list;
                    }

                    selectedId = findCityId(list);
                    break;
                case 4248://州
                    list = DatabaseManager.getCityDiningDao().searchStates(ApiUrls.currentLanguage(), regionId, null, languageCode);
                    if (CollectionUtils.isEmpty(list)) {
                        return list;
                    }

                    selectedId = findStateId(list);
                    break;
                case 4182://国家
                    list = DatabaseManager.getCityDiningDao().searchCountries(ApiUrls.currentLanguage(), null, languageCode);
                    if (CollectionUtils.isEmpty(list)) {
                        return list;
                    }

                    selectedId = findCountryId(list);
                    break;
            }
        } else {
            // The keyword path needs at least one execute argument, since searchTerms[0] is read
            // directly.
            list = queryByScope(searchTerms[0]);
        }

        return list;
    }

    @Override
    protected void onPostExecute(List<CityDiningInfoEntity> allAirports) {
        super.onPostExecute(allAirports);

        if (callback != null) {
            // selectedId goes into the callback's filterId parameter.
            callback.onFiltered(allAirports, taskType, selectedId);
        }
    }

    /**
     * 按地区范围以关键字搜索国家、州或城市列表。
     *
     * @param keyword 搜索关键字
     * @return 匹配的列表
     */
    private List<CityDiningInfoEntity> queryByScope(String keyword) {
        // Returns null when scope matches no case, or when a city or state search has no regionId.
        List<CityDiningInfoEntity> list = null;
        switch (scope) {
            case 4102:

                if (!TextUtils.isEmpty(regionId)) {//城市页面，必须有州ID
                    list = DatabaseManager.getCityDiningDao().searchCities(ApiUrls.currentLanguage(), regionId, keyword, languageCode);
                }

                break;
            case 4248:

                if (!TextUtils.isEmpty(regionId)) {//州页面，必须有国家ID
                    list = DatabaseManager.getCityDiningDao().searchStates(ApiUrls.currentLanguage(), regionId, keyword, languageCode);
                }

                break;
            case 4182:
                // Only the country search lowercases the keyword, so the keyword must be non-null
                // here or toLowerCase throws NullPointerException.
                list = DatabaseManager.getCityDiningDao().searchCountries(ApiUrls.currentLanguage(), keyword.toLowerCase(), languageCode);
                break;
        }
        return list;
    }

    /**
     * Returns the first cityId equal to filterId, or an empty string when filterId is empty or
     * nothing matches. Example: filterId "12" with cities 10 and 12 returns "12".
     */
    private String findCityId(List<CityDiningInfoEntity> list) {
        if (!TextUtils.isEmpty(filterId)) {
            for (int i = 0; i < list.size(); i++) {
                String cityId = list.get(i).getCityId();
                if (filterId.equals(cityId)) {
                    return cityId;
                }
            }
        }
        return "";
    }

    /**
     * Same lookup as findCityId, but on stateId.
     */
    private String findStateId(List<CityDiningInfoEntity> list) {
        if (!TextUtils.isEmpty(filterId)) {
            for (int i = 0; i < list.size(); i++) {
                String stateId = list.get(i).getStateId();
                if (filterId.equals(stateId)) {
                    return stateId;
                }
            }
        }
        return "";
    }

    /**
     * Same lookup, on countryId.
     */
    private String findCountryId(List<CityDiningInfoEntity> list) {
        if (!TextUtils.isEmpty(filterId)) {
            for (int i = 0; i < list.size(); i++) {
                String countryId = list.get(i).getCountryId();
                if (filterId.equals(countryId)) {
                    return countryId;
                }
            }
        }
        return "";
    }
}
