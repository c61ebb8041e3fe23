/*
 * Loads the user's visited places from the server and lists them, with the page's load view
 * switching between loading, list, empty and no-internet states. visitedPlaces is the same list
 * object the adapter was built with, so results are copied into it in place and the adapter is
 * then notified. The first load from initView and every onRetry both go through loadVisitedPlaces,
 * which starts by showing the loading state.
 */
package com.lantavo.en.ksa.activity.profile;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.adapter.VisitedPlacesAdapter;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.VisitedPlacesEntity;
import com.lantavo.en.ksa.ui.ListSpacingDecoration;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class MyVisitedPlacesActivity extends BaseActivity {

    private VisitedPlacesAdapter adapter;
    /**
     * Passed to the adapter as its data; replace its contents rather than the reference, or the
     * adapter keeps showing the old list.
     */
    private List<VisitedPlacesEntity.VisitedPlace> visitedPlaces = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_my_visited_places;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected boolean isSupportLoadingView() {
        return true;
    }

    @Override
    protected void initView() {
        setTitle("v3_userCenter_myVisitedPlaces");

        mLoadMaster.setEmptyText(MyApplication.translate(("UserCenter_ACTIVITY_NoData")));
        RecyclerView rvPlaces = findViewById(R.id.rv_visited_places);
        rvPlaces.setLayoutManager(new LinearLayoutManager(this));
        int verticalSpace = UiFormatUtils.dpToPx(this, 20.0F);
        rvPlaces.addItemDecoration(new ListSpacingDecoration(verticalSpace, verticalSpace,
                verticalSpace));
        adapter = new VisitedPlacesAdapter(visitedPlaces);
        // A place opens the usage records, visit by visit.
        adapter.setOnItemClickListener((a, view, position) -> ActivityNavigator.startActivity(this, UsageActivity.class));
        rvPlaces.setAdapter(adapter);

        loadVisitedPlaces();
    }

    @Override
    public void onRetry(View v) {
        loadVisitedPlaces();
    }

    private void loadVisitedPlaces() {
        mLoadMaster.showLoading();
        // The callback's own loading flag is false because the page's load view already shows
        // progress.
        KsaHttpCallback<String> callback = new KsaHttpCallback<String>(this, false) {
            @Override
            public void onSuccess(String data) {
                VisitedPlacesEntity entity = JSON.parseObject(data, VisitedPlacesEntity.class);
                List<VisitedPlacesEntity.VisitedPlace> list = entity.getList();
                // A missing or empty list shows the empty view and leaves any earlier items in
                // visitedPlaces untouched.
                if (UiFormatUtils.isNotEmptyList(list)) {
                    mLoadMaster.hideAll();
                    visitedPlaces.clear();
                    visitedPlaces.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    mLoadMaster.showEmpty();
                }
            }

            @Override
            public void onError(Throwable e, boolean netError) {
                super.onError(e, netError);
                // Any transport error ends on the no-internet view, whatever the value of
                // netError.
                mLoadMaster.showNoInternet();
            }
        };
        HttpClient.execute(new HttpRequest(ApiUrls.visitedPlacesUrl), callback);
    }

    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs only through onCreate$___twin___; this passes the activity and state
        // to MyVisitedPlacesActivityAop.traceOnCreate.
        MyVisitedPlacesActivityAop.traceOnCreate(this, savedInstanceState);
    }
}
