/*
 * Lists other locations for the dining id and city id passed as "id" and "city_id" extras. Loading
 * is cache-then-network: cached JSON from DataCache is rendered at once, then the server's reply
 * is cached if it differs and rendered over it. On the first load the overlay and no-internet view
 * only appear when nothing was cached. initData relies on the adapter and views that initView
 * creates.
 */
package com.lantavo.en.ksa.activity.citydining;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.adapter.CityDiningLocationAdapter;
import com.lantavo.en.ksa.airport.DataCache;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.CityDiningLocationEntity;
import com.lantavo.intlapp.dpviews.NoInternetView;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class CityDiningLocationsActivity extends BaseActivity implements NoInternetView.ClickCallback {

    private NoInternetView noInternetView;
    private View dialogView;

    private String diningId, cityId;

    /**
     * Shared by reference with the adapter; showLocations refills it in place and notifies, so
     * reassigning this field would leave the adapter on the old list.
     */
    private List<CityDiningLocationEntity.Location> locations = new ArrayList<>();

    private CityDiningLocationAdapter adapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_city_dining_locations;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        diningId = getIntent().getStringExtra("id");
        cityId = getIntent().getStringExtra("city_id");
        loadLocations();
    }

    /**
     * The cached string is passed on so fetchLocations can pick the overlay and error views and
     * skip rewriting an unchanged reply.
     */
    private void loadLocations() {
        String cache = DataCache.loadOtherLocation(diningId, cityId);
        if (!TextUtils.isEmpty(cache)) {
            parseCachedLocations(cache);
        }
        fetchLocations(cache);
    }

    private void parseCachedLocations(String cache) {
        CityDiningLocationEntity entity = JSON.parseObject(cache, CityDiningLocationEntity.class);
        showLocations(entity);
    }

    private void fetchLocations(String cache) {
        if (NetWorkUtils.isNetworkConnected(this)) {
            // The overlay shows only when there is nothing to show: an empty cache gives VISIBLE,
            // a cached list gives GONE.
            dialogView.setVisibility(TextUtils.isEmpty(cache) ? View.VISIBLE : View.GONE);
            HttpRequest req = new HttpRequest(ApiUrls.restaurantOtherLocationUrl);
            req.addParam("id", diningId);
            req.addParam("cityId", cityId);
            HttpClient.request(req, new KsaHttpCallback<String>(this, false) {

                @Override
                public void onSuccess(String data) {
                    noInternetView.setVisibility(View.GONE);
                    // An identical reply is not saved again but is still parsed, so the list is
                    // rebuilt either way.
                    if (!data.equals(cache)) {
                        DataCache.saveOtherLocation(diningId, cityId, data);
                    }
                    parseCachedLocations(data);
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    // Hides the overlay once the request ends, whether it succeeded or failed.
                    dialogView.setVisibility(View.GONE);
                }

                @Override
                public void onError(Throwable t, boolean isOnCallback) {
                    super.onError(t, isOnCallback);
                    // On failure a cached list stays on screen; the no-internet view appears only
                    // if nothing was cached.
                    noInternetView.setVisibility(TextUtils.isEmpty(cache) ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            noInternetView.setVisibility(TextUtils.isEmpty(cache) ? View.VISIBLE : View.GONE);
        }
    }

    private void showLocations(CityDiningLocationEntity entity) {
        // Clearing first stops the list from doubling when the cached render is followed by the
        // network render.
        locations.clear();
        locations.addAll(entity.getList());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        RecyclerView rvLocations = findViewById(R.id.rv_locations);
        rvLocations.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CityDiningLocationAdapter(locations);
        rvLocations.setAdapter(adapter);
        noInternetView = findViewById(R.id.view_no_internet);
        noInternetView.setClickCallback(this);
        dialogView = findViewById(R.id.dialog_view);
        dialogView.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_33));
        setTitle("cityDining_AllLocations_title");
    }

    @Override
    public void onClickCallback(View v) {
        // Retry passes an empty cache, so the overlay shows during the request, a failure brings
        // the no-internet view back, and any reply is saved.
        fetchLocations("");
    }

    /**
     * The only path in this class to BaseActivity's onCreate, since the onCreate override below
     * does not call super itself.
     */
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    // Woven entry point: the trace aspect times the original onCreate and logs the intent extras.
    @Override
    protected void onCreate(Bundle bundle) {
        CityDiningLocationsCreateHook.logOnCreateTime(this, bundle);
    }
}
