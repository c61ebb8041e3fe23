/*
 * This is the background step of a brand load. It reads the cached brand JSON for one city and, if
 * the fragment is still attached to an activity, posts BrandListUpdater to the UI thread with that
 * JSON.
 */
package com.lantavo.en.ksa.activity.citydining;

import android.app.Activity;

import com.lantavo.en.ksa.airport.DataCache;

class BrandLoadTask implements Runnable {

    final CityDiningFragment fragment;
    final String cityId;

    BrandLoadTask(CityDiningFragment fragment, String cityId) {
        this.fragment = fragment;
        this.cityId = cityId;
    }

    @Override
    public void run() {
        final String cache = DataCache.loadFindBrands(cityId);
        final Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new BrandListUpdater(this, cache));
    }
}
