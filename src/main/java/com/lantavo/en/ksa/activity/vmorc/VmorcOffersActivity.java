/*
 * Lists offers and opens the details screen for the one tapped. loadOffers fetches the list, fills
 * VmorcOffersAdapter, and moves the loading overlay between its loading, empty, content and
 * no-internet states; it runs from initData and again on each retry. onCreate is routed through
 * VmorcOffersActivityAop.onCreateHook, which calls back into onCreate$___twin___.
 */
package com.lantavo.en.ksa.activity.vmorc;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.adapter.VmorcOffersAdapter;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.net.entity.VmorcDetailsEntity;
import com.lantavo.en.ksa.ui.ListSpacingDecoration;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.entity.BaseResponseEntity;

import java.util.List;

/**
 * List of offers
 */
public class VmorcOffersActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * The adapter is created in initView, and loadOffers and onItemClick read it, so initView must
     * run before either.
     */
    private VmorcOffersAdapter adapter;

    // 原始的 onCreate，由 lancet 插入的钩子调用
    final void onCreate$___twin___(Bundle bundle) {
        // This is called from onCreateHook, which times it and logs the launch extras.
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_vmorc_offers;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();

        loadOffers();
    }

    @Override
    protected void initView() {
        setTitle("offers");

        RecyclerView rcvOffers = findViewById(R.id.rv_offers);
        rcvOffers.setLayoutManager(new LinearLayoutManager(this));
        rcvOffers.addItemDecoration(new ListSpacingDecoration(1, ContextCompat.getColor(this, R.color.line_gray)));
        adapter = new VmorcOffersAdapter();
        adapter.setOnItemClickListener(this);
        rcvOffers.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        VmorcOffersActivityAop.onCreateHook(this, bundle);
    }

    @Override
    public void onItemClick(BaseQuickAdapter quickAdapter, View v, int position) {
        // The position indexes the adapter's current data. The offer's id becomes the "id" extra
        // that the details screen sends with its request.
        VmorcDetailsEntity.DataBean offer = (VmorcDetailsEntity.DataBean) adapter.getData().get(position);
        VmorcOfferDetailsActivity.start(this, offer.getId());
    }

    @Override
    protected boolean isSupportLoadingView() {
        return true;
    }

    @Override
    public void onRetry(View v) {
        super.onRetry(v);

        loadOffers();
    }

    private void loadOffers() {
        // mLoadMaster is inherited; this class never assigns it.
        mLoadMaster.showLoading();

        // The request has no parameters, so the whole list is fetched on every call.
        HttpRequest request = new HttpRequest(ApiUrls.vimorcListUrl);
        HttpClient.execute(request, new KsaHttpCallback<BaseResponseEntity<List<VmorcDetailsEntity.DataBean>>>(this, false) {
            @Override
            public void onSuccess(BaseResponseEntity<List<VmorcDetailsEntity.DataBean>> o) {
                List<VmorcDetailsEntity.DataBean> offers = o.getList();
                // An empty result shows the empty state and leaves in place whatever the adapter
                // already holds.
                if (CollectionUtils.isEmpty(offers)) {
                    mLoadMaster.showEmpty();
                } else {
                    // The data is replaced rather than appended, so a retry does not duplicate
                    // rows. The overlay is hidden only after the list holds the new data.
                    adapter.replaceData(offers);
                    mLoadMaster.hideAll();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean rlt) {
                super.onError(throwable, rlt);

                // Network errors and business errors both lead to the no-internet view, from which
                // onRetry calls loadOffers again.
                mLoadMaster.showNoInternet();
            }

            @Override
            public void onBusinessError(String errorCode, String errorMsg) {
                super.onBusinessError(errorCode, errorMsg);
                mLoadMaster.showNoInternet();
            }
        });
    }
}
