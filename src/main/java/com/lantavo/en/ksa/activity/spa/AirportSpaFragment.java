/*
 * Lists the spas of one airport, with an airport row that opens a picker and a swipe-to-refresh
 * gesture. initData finds the default airport on a worker thread. Back on the UI thread it fills
 * the airport texts and shows any cached list before it asks the server. loadSpas sends the
 * airport id as "sid", caches a changed reply in DataCache and rebinds the rows through
 * parseSpaList. Choosing another airport clears the rows and repeats these cache-then-network
 * steps, and a tapped row opens SpaDetailActivity.
 */
package com.lantavo.en.ksa.activity.spa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.adapter.SpaAdapter;
import com.lantavo.en.ksa.airport.DataCache;
import com.lantavo.en.ksa.base.BaseServerErrorView;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.net.entity.SpaEntity;
import com.lantavo.en.ksa.utils.DefaultAirportHelper;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.dpviews.LoadingBall;
import com.lantavo.intlapp.modules.base.activity.ViewClickProxy;
import com.lantavo.intlapp.dpviews.NoDataFoundView;
import com.lantavo.intlapp.dpviews.RecyclerScrollListener;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.AsyncExecutor;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.PermissionHelper;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.gyf.immersionbar.ImmersionBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AirportSpaFragment extends BaseServerErrorView implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Taken from the "from" argument only to be passed on to SpaDetailActivity; it is null when
     * the fragment has no arguments.
     */
    private String fromSource;
    private String dpid;
    private SwipeRefreshLayout refreshLayout;
    private SpaAdapter adapter;
    /**
     * SpaAdapter draws from this same list instance, so filling or clearing it and then calling
     * notifyDataSetChanged changes the rows, and onItemClick can index it by position.
     */
    private List<SpaEntity.Spa> spaList = new ArrayList<>();
    private NoDataFoundView noDataView;
    private LoadingBall loadingBall;
    private TextView airportText;
    private TextView cityText;
    /**
     * The worker thread in initData sets this first, and the airport picker replaces it later;
     * loadSpas copies it for each request so it can spot replies for an airport that is no longer
     * shown.
     */
    private String airportId;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_airport_spa;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initData() {

        if (arguments != null) {
            fromSource = arguments.getString("from");
            dpid = arguments.getString("dpid");
        }

        loadMaster.showLoading();

        // The default airport is loaded off the main thread, and every view change waits for the
        // runOnUiThread block.
        AsyncExecutor.submit(new Runnable() {
            @Override
            public void run() {
                DefaultAirportHelper.loadDefaultAirport();
                airportId = DefaultAirportHelper.getDefaultAirportId();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The cached body goes through parseSpaList, which returns it only when it
                        // holds a non-empty list and returns null otherwise; loadSpas uses that
                        // value both as the body to compare replies against and as the sign that
                        // rows are already on screen.
                        loadMaster.hideAll();
                        airportText.setText(DefaultAirportHelper.getDefaultAirportName());
                        cityText.setText(DefaultAirportHelper.getDefaultAirportLocation());

                        // 先显示缓存数据，再加载SPA列表
                        loadSpas(parseSpaList(DataCache.loadSpa(airportId), true), false);
                    }
                });
            }
        });
    }

    @Override
    protected void initView() {
        TextView airportTitle = findView(R.id.tv_airport_title);
        airportText = findView(R.id.tv_airport);
        cityText = findView(R.id.tv_city);

        setTitle("Spa_airport_List_title");
        airportTitle.setText(MyApplication.translate("Spa_AirportSelect_Title_Airport"));

        RecyclerView recyclerView = findView(R.id.rv_spa);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerScrollListener());
        adapter = new SpaAdapter(spaList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        loadingBall = findView(R.id.loading_ball);

        refreshLayout = findView(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(activity, R.color.all_tab));
        refreshLayout.setOnRefreshListener(this);

        noDataView = findView(R.id.view_no_data);

        View airportView = findView(R.id.ll_airport);
        // Clicks on the airport row reach onClick below through
        // ViewClickProxy.wrapOnClickListener.
        ViewClickProxy.wrapOnClickListener(airportView, this);
    }

    @Override
    protected boolean isLoadingViewEnabled() {
        return true;
    }

    @Override
    public void lazyLoad() {
        ImmersionBar.setTitleBar(activity, findView(R.id.constraint_title));
    }

    /**
     * 加载SPA列表
     */
    @SuppressWarnings("unchecked")
    private void loadSpas(final String oldMd5, final boolean isRefresh) {

        if (NetWorkUtils.isNetworkConnected(activity)) {

            // 首次加载，显示loading球
            if (TextUtils.isEmpty(oldMd5) && !isRefresh) {
                // The ball shows only on a first load with nothing cached. It stays hidden when
                // cached rows are on screen, and on a pull-to-refresh, where the swipe spinner
                // shows instead.
                loadingBall.setVisibility(View.VISIBLE);
            } else {
                loadingBall.setVisibility(View.GONE);
            }

            // Copied before sending so onSuccess can compare it with airportId at reply time:
            // choosing airport 7 and then 9 drops the reply for 7.
            final String requestAirportId = airportId;
            HttpRequest request = new HttpRequest(ApiUrls.spaListUrl);
            request.addParam("sid", requestAirportId);

            HttpClient.execute(request, new KsaHttpCallback<String>(activity, false) {
                @Override
                public void onSuccess(String response) {

                    // 机场已切换，忽略旧请求的结果
                    if (!TextUtils.equals(requestAirportId, airportId)) {
                        return;
                    }

                    // 数据没有变化，不更新界面
                    if (response.equals(oldMd5)) {
                        // The whole reply is compared with the cached body, and an identical reply
                        // skips both the cache write and the rebind; on a pull-to-refresh oldMd5
                        // is "", so any non-empty reply counts as new.
                        return;
                    }

                    // 保存数据缓存
                    DataCache.saveSpa(requestAirportId, response);

                    // 显示、解析数据
                    parseSpaList(response, false);
                }

                @Override
                public void onFinished() {
                    super.onFinished();

                    // Stops both the loading ball and the swipe spinner, whichever of them was
                    // showing.
                    loadingBall.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onError(Throwable e, boolean isNetError) {
                    super.onError(e, isNetError);

                    // A failed refresh leaves the no-data view as it was; on other loads the view
                    // appears only when no cached body was passed in.
                    if (!isRefresh) {
                        noDataView.setVisibility(TextUtils.isEmpty(oldMd5) ? View.VISIBLE : View.GONE);
                    }
                }
            });
        } else {
            // Offline, no request is made and the same no-data rule as onError applies, so cached
            // rows stay on screen without a notice.
            loadingBall.setVisibility(View.GONE);
            if (!isRefresh) {
                noDataView.setVisibility(TextUtils.isEmpty(oldMd5) ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 解析SPA列表
     *
     * @param isCache  是否为缓存数据
     * @return 列表有效时返回原数据，否则返回 null
     */
    @SuppressWarnings("unchecked")
    private String parseSpaList(String response, boolean isCache) {

        // A null or empty body changes nothing and returns null. An empty list does the same and
        // leaves the current rows in place.
        if (!TextUtils.isEmpty(response)) {
            List<SpaEntity.Spa> list = JSON.parseObject(response, SpaEntity.class).getList();
            if (UiFormatUtils.isNotEmptyList(list)) {
                spaList.clear();
                spaList.addAll(list);
                adapter.notifyDataSetChanged();
                noDataView.setVisibility(View.GONE);
                return response;

            } else {
                // An empty cached list shows no notice and leaves the network reply to decide; an
                // empty network list shows the no-data view.
                if (!isCache) {
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ll_airport:
                // 123 is the request code that the result callback checks again before it reads
                // "key.airport".
                ActivityNavigator.startFragmentActivityForResult(AirportSpaFragment.this, SearchSpaAirportActivity.class, 123, new PermissionHelper.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK && requestCode == 123 && data != null) {
                            Serializable airportS = data.getSerializableExtra("key.airport");
                            AirportEntity airport = (AirportEntity) airportS;
                            // Ids are compared as strings, so an id of 42 matches an airportId of
                            // "42", and choosing the airport already shown does nothing.
                            if (!airportId.equals(airport.getId() + "")) {
                                // 重置数据 & 界面
                                airportId = airport.getId() + "";
                                airportText.setText(airport.getName());
                                // Shown as "city name, IATA code" in the same slot where initData
                                // put the default airport's location.
                                String city = airport.getCityName() + ", " + airport.getIataCode();
                                cityText.setText(city);
                                // Clearing first keeps the previous airport's spas off screen when
                                // the new airport has no cache. Changing airportId also makes
                                // loadSpas drop any reply still pending for the old airport.
                                spaList.clear();
                                adapter.notifyDataSetChanged();

                                // 加载数据
                                loadSpas(parseSpaList(DataCache.loadSpa(airportId), true), false);
                            }
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onRefresh() {
        // An empty oldMd5 with isRefresh true keeps the loading ball hidden and leaves the no-data
        // view untouched when the request fails or the device is offline.
        loadSpas("", true);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions map straight onto spaList because the adapter draws from that list.
        SpaEntity.Spa spa = spaList.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("id", spa.getId() + "");
        bundle.putString("airportId", airportId);
        bundle.putString("from", fromSource);
        bundle.putString("dpid", dpid);
        ActivityNavigator.startActivityWithBundle(activity, SpaDetailActivity.class, bundle);
    }
}
