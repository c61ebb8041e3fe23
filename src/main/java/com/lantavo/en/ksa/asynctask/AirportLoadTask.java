/*
 * Loads airport entries from the local database off the main thread and hands them to a listener
 * on the main thread. The request type fixed at construction picks the query: "search" filters by
 * the keyword passed as the first execute argument, and any other value loads every airport for
 * the current language. Both queries read the language when the task runs and pass the DAO result
 * through AirportTask.copyNonNull before delivery.
 */
package com.lantavo.en.ksa.asynctask;

import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.lantavo.en.ksa.db.DatabaseManager;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.AirportEntity;

import java.util.List;

public class AirportLoadTask extends AsyncTask<String, Void, List<AirportEntity>> {

    private OnAirportsLoadedListener listener;
    private String requestType;

    public AirportLoadTask(String requestType, OnAirportsLoadedListener listener) {
        this.listener = listener;
        this.requestType = requestType;
    }

    @Override
    protected List<AirportEntity> doInBackground(String... params) {
        // Only the exact string "search" selects the keyword query; a null or other type falls
        // back to the full list, and the execute arguments are then ignored.
        if ("search".equals(requestType)) {
            return searchAirports(params[0], ApiUrls.currentLanguage());
        } else {
            return loadAirports(ApiUrls.currentLanguage());
        }
    }

    @Override
    protected void onPostExecute(List<AirportEntity> result) {
        super.onPostExecute(result);
        if (listener != null) {
            // The request type is passed back so one listener can tell a full load from a search
            // result.
            listener.onAirportsLoaded(result, requestType);
        }
    }

    /**
     * 【机场页】加载本地机场列表
     */
    @Nullable
    private List<AirportEntity> loadAirports(String localLanguage) {
        return AirportTask.copyNonNull(DatabaseManager
                .getLimoAirportDao()
                .getAllByLanguage(localLanguage));

    }

    /**
     * 【机场页】搜索机场
     */
    @Nullable
    private List<AirportEntity> searchAirports(String keyword, String language) {
        return AirportTask.copyNonNull(DatabaseManager
                .getLimoAirportDao()
                .searchByOptionalKeyword(language, null, keyword));
    }

    public interface OnAirportsLoadedListener {
        /**
         * 根据请求类型返回对应的机场列表数据
         *
         * @param list        机场列表数据
         * @param requestType 请求类型
         */
        void onAirportsLoaded(List<AirportEntity> list, String requestType);
    }
}
