/*
 * Reads country phone entries from the database in the background and delivers them, with an
 * optional index of first letters, to a listener on the main thread. With request type "init" it
 * loads all countries for the current language and builds the index; otherwise it searches with
 * the first execute argument and passes a null index.
 */
package com.lantavo.en.ksa.asynctask;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lantavo.en.ksa.db.DatabaseManager;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.CountryListEntity;
import com.lantavo.intlapp.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CountryListTask extends AsyncTask<String, Void, List<CountryListEntity.DataBean.CountryItem>> {

    private OnCountriesLoadedListener listener;
    private String requestType;

    public CountryListTask(String requestType, OnCountriesLoadedListener listener) {
        this.requestType = requestType;
        this.listener = listener;
    }

    @Override
    protected List<CountryListEntity.DataBean.CountryItem> doInBackground(String... strings) {
        List<CountryListEntity.DataBean.CountryItem> list = null;
        // Any exception from the DAO is caught and printed, so the listener then receives a null
        // list instead of the task failing.
        try {
            if ("init".equals(requestType)) {
                list = DatabaseManager.getCountryPhoneDao().getAllByLanguage(ApiUrls.currentLanguage());
            } else {
                list = DatabaseManager.getCountryPhoneDao().searchCountries(ApiUrls.currentLanguage(), strings[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<CountryListEntity.DataBean.CountryItem> list) {
        super.onPostExecute(list);
        if (listener != null) {
            List<String> alphaBet = null;
            // The index is built only for "init"; for a search or an empty result alphaBet stays
            // null.
            if ("init".equals(requestType)) {
                if (!CollectionUtils.isEmpty(list)) {
                    alphaBet = new ArrayList<>();
                    for (CountryListEntity.DataBean.CountryItem item : list) {
                        String firstWord = item.getFirstWord();
                        if (!TextUtils.isEmpty(firstWord)) {
                            // Keeps each non-empty first word once, in the order first met: first
                            // words A, A, B and an empty one yield [A, B], so the index follows
                            // the list's own order.
                            if (!alphaBet.contains(firstWord)) {
                                alphaBet.add(firstWord);
                            }
                        }
                    }
                }
            }
            listener.onCountriesLoaded(requestType, list, alphaBet);
        }
    }

    public interface OnCountriesLoadedListener {
        void onCountriesLoaded(String requestType, List<CountryListEntity.DataBean.CountryItem> list, List<String> alphaBet);
    }
}
