/*
 * Loads the list of limousine providers from the entrance-list endpoint and shows it in a vertical
 * list. loadProviders shows a loading state, parses the response with fastjson into
 * ProvidersEntity and builds a new adapter on each success. Network and business errors switch to
 * the no-internet view, whose retry calls loadProviders again. Tapping an item tracks its car type
 * and then opens a screen chosen by the item's type, and payment or booking success events close
 * this screen.
 */
package com.lantavo.en.ksa.activity.limousine;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.ksa.activity.limousine.gete.GeteBookingActivity;
import com.lantavo.en.ksa.adapter.LimousineProvidersAdapter;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.entity.Constants;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.ProvidersEntity;
import com.lantavo.en.ksa.ui.ListSpacingDecoration;
import com.lantavo.en.ksa.utils.EventTrackUtils;
import com.lantavo.intlapp.dpviews.ToastHelper;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.entity.BaseResponseEntity;

import java.util.List;

/**
 * <pre>
 *   @desc : limousine服务提供商
 * </pre>
 */
public class LimousineProvidersActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Replaced on every successful load; the click handler reads its item from the adapter's data
     * instead of this field.
     */
    private List<ProvidersEntity.ListBean> providers;

    private LimousineProvidersAdapter adapter;
    private RecyclerView recyclerView;

    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_limousine_providers;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ProvidersActivityAspect.traceOnCreate(this, savedInstanceState);
    }

    @Override
    protected void initView() {
        setTitle("Transportation_title");

        recyclerView = findViewById(R.id.rv_providers);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Converts 10 dp and 20 dp to pixels for the current density; for example, 20 dp is 60 px
        // at density 3.
        int halfSpace = DensityUtils.dp2px(this, 10.0F);
        int itemSpace = DensityUtils.dp2px(this, 20.0F);
        recyclerView.addItemDecoration(new ListSpacingDecoration(itemSpace, halfSpace, itemSpace));

        loadProviders();
    }

    private void loadProviders() {
        mLoadMaster.showLoading();
        HttpRequest request = new HttpRequest(ApiUrls.limoEntranceListUrl);
        HttpClient.request(request, new KsaHttpCallback<String>(this, false) {
            @Override
            public void onSuccess(String response) {
                mLoadMaster.hideAll();
                BaseResponseEntity entity = JSON.parseObject(response, ProvidersEntity.class);
                // The raw cast lets the entity's generic list be stored as ListBean items.
                providers = (List) entity.getList();
                adapter = new LimousineProvidersAdapter(providers);
                adapter.setOnItemClickListener(LimousineProvidersActivity.this);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable throwable, boolean isNetWorkError) {
                super.onError(throwable, isNetWorkError);
                mLoadMaster.showNoInternet();
            }

            @Override
            public void onBusinessError(String responseCode, String errorMessage) {
                // A business error shows the server message as a toast before switching to the
                // same no-internet view as a network failure.
                super.onBusinessError(responseCode, errorMessage);
                ToastHelper.showShort(errorMessage);
                mLoadMaster.showNoInternet();
            }
        });
    }

    @Override
    protected boolean isSupportLoadingView() {
        return true;
    }

    @Override
    public void onRetry(View view) {
        // Repeats the whole request, loading view included, and the adapter is rebuilt on success.
        loadProviders();
    }

    @Override
    protected boolean isEventSubscribe() {
        return true;
    }

    @Override
    public void onEventMainThread(MsgEvent msgEvent) {
        // Closes the provider list after a limousine payment or booking success.
        switch (msgEvent.getMsg()) {
            case "limousine_pay_success":
            case "msg_gete_booking_success":
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Takes the bean at the tapped position from the adapter's current data.
        ProvidersEntity.ListBean bean = (ProvidersEntity.ListBean) adapter.getData().get(position);
        saveCarType(bean);
        handleProviderClick(bean);
    }

    private void saveCarType(ProvidersEntity.ListBean bean) {
        // Sends the item's car type as a tracking event before any navigation.
        EventTrackUtils.track(MyApplication.getInstance(), bean.getCarType());
    }

    public void handleProviderClick(ProvidersEntity.ListBean bean) {
        // "limousine" opens GeteBookingActivity, the CABIFY constant opens
        // LimousineBookingActivity, "h5" loads the bean's url in the web view without a title bar,
        // and "deepLink" hands the url to openUrl. Any other type leaves the tap with only the
        // tracking call.
        switch (bean.getType()) {
            case "limousine":
                ActivityNavigator.startActivity(this, GeteBookingActivity.class);
                break;
            case Constants.LimoProvider.CABIFY:
                ActivityNavigator.startActivity(this, LimousineBookingActivity.class);
                break;
            case "h5":
                Bundle bundle = new Bundle();
                bundle.putString("url", bean.getUrl());
                ActivityNavigator.startActivityWithBundle(this, WebWithoutTitleBarActivity.class, bundle);
                break;
            case "deepLink":
                ActivityNavigator.openUrl(this, bean.getUrl());
                break;
        }
    }
}
