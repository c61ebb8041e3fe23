/*
 * Lists the user's spa vouchers under a header, followed by a purchase row with its price and a
 * redeem row when the server's reply includes them. The list is rebuilt from the voucher-list
 * request on every resume and on every retry, and a business error closes the screen. The first
 * load shows the loading view; once vouchers have been seen, later reloads run silently. A tap
 * opens a screen chosen by the row's item type, and voucher rows carry their id, the spa name and
 * the origin screen along.
 */
package com.lantavo.en.ksa.activity.spa;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.vces.VcesCreditCardActivity;
import com.lantavo.en.ksa.activity.voucher.VouchersActivity;
import com.lantavo.en.ksa.adapter.SpaVoucherAdapter;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.net.entity.SpaVoucherEntity;
import com.lantavo.en.ksa.net.entity.SpaVoucherListEntity;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class SpaVoucherAccessActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Shared with the adapter, so it must be changed in place and each change followed by a notify
     * call.
     */
    private List<MultiItemEntity> items = new ArrayList<>();
    private SpaVoucherAdapter voucherAdapter;

    /**
     * Name of the launching screen; it is forwarded on voucher taps and decides which screen they
     * open.
     */
    private String from;
    /**
     * Turned off after the first reply that has vouchers, so later reloads keep the list on screen
     * instead of switching to the loading or no-internet views.
     */
    private boolean showLoading = true;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_spa_voucher_access;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        from = getIntent().getStringExtra("from");
        setTitle("Spa_Voucher_Access_Title");
        RecyclerView recyclerView = findViewById(R.id.rv_voucher_access);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        int edgeSpacing = UiFormatUtils.dpToPx(this, 20);
        int headerSpacing = UiFormatUtils.dpToPx(this, 24);
        int itemSpacing = UiFormatUtils.dpToPx(this, 10);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                // e.g. a header and two vouchers give the header 20dp above and 24dp below, the
                // first voucher 0dp above, and the second 10dp above and 20dp below.
                if (pos == 0) {
                    outRect.top = edgeSpacing;
                    outRect.bottom = headerSpacing;
                } else {
                    outRect.top = pos == 1 ? 0 : itemSpacing;
                }
                // Applied after the header case, so a list holding only the header ends with 20dp
                // below it instead of 24dp.
                if (pos == state.getItemCount() - 1) {
                    outRect.bottom = edgeSpacing;
                }
            }
        });

        voucherAdapter = new SpaVoucherAdapter(items);
        voucherAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(voucherAdapter);
    }

    @Override
    protected boolean isSupportLoadingView() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made on screens opened from here show up on return.
        loadVouchers();
    }

    @Override
    public void onRetry(View view) {
        loadVouchers();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity item = items.get(position);
        Class clz = null;
        // A row whose type matches no case, such as the header, does nothing when tapped.
        switch (item.getItemType()) {
            case 654:
                clz = SpaVoucherPurchaseActivity.class;
                break;
            case 364:
                // The cast relies on rows of type 364 being SpaVoucherEntity instances.
                SpaVoucherEntity voucherEntity = (SpaVoucherEntity) item;
                Bundle bundle = new Bundle();
                bundle.putString("dpid", voucherEntity.getDpid());
                // The spa name is passed through from this screen's own intent.
                bundle.putString("spa_name", getIntent().getStringExtra("spa_name"));
                bundle.putString("from", from);

                // When opened from VouchersActivity a voucher opens the spa screen; from anywhere
                // else it opens the voucher detail.
                Class cls = VouchersActivity.class.getSimpleName().equals(from) ?
                        AirportSpaActivity.class : SpaVoucherDetailActivity.class;
                ActivityNavigator.startActivityWithBundle(this, cls, bundle);
                return;
            case 587:
                clz = VcesCreditCardActivity.class;
                break;
        }
        if (clz != null) {
            ActivityNavigator.startActivity(this, clz);
        }
    }

    private void loadVouchers() {
        if (showLoading) {
            mLoadMaster.showLoading();
        }
        HttpRequest request = new HttpRequest(ApiUrls.voucherListUrl);
        HttpClient.execute(request, new KsaHttpCallback<String>(this, false) {

            @Override
            public void onSuccess(String result) {
                mLoadMaster.hideAll();
                // Rebuilt from scratch each time so that repeated resumes do not duplicate rows.
                items.clear();
                items.add(new SpaVoucherAdapter.HeaderItem(MyApplication.translate("Spa_VoucherList_selectVoucherToAccess")));
                SpaVoucherListEntity listEntity = JSON.parseObject(result, SpaVoucherListEntity.class);
                List<SpaVoucherEntity> vouchers = listEntity.getSpaVoucherList();
                // A null or empty voucher list leaves showLoading unchanged, so the next load
                // shows the loading view again.
                if (UiFormatUtils.isNotEmptyList(vouchers)) {
                    showLoading = false;
                    items.addAll(vouchers);
                }
                String price = listEntity.getPrice();
                if (!TextUtils.isEmpty(price)) {
                    // e.g. a price of "10" gives the translated label followed by " @10".
                    String text = MyApplication.translate("spaVoucher_list_addBtn") + " @" + price;
                    items.add(new SpaVoucherAdapter.PurchaseItem(text));
                }
                if (listEntity.isSpaRedeem()) {
                    String redeem = MyApplication.translate("spaVoucher_list_RedeemBtn") + "\n";
                    String redeemNotice = MyApplication.translate("spaVoucher_list_RedeemBtn_orther");
                    SpannableString text = new SpannableString(redeem + redeemNotice);
                    // The span starts after the newline, so only the notice line is drawn at 80%
                    // size; e.g. a 7-character "Redeem\n" label scales the text from index 7 to
                    // the end.
                    text.setSpan(new RelativeSizeSpan(0.8f), redeem.length(),
                            text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    items.add(new SpaVoucherAdapter.RedeemItem(text));
                }
                voucherAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable t, boolean isOnCallingStr) {
                super.onError(t, isOnCallingStr);
                // Once vouchers have been shown, a failed reload leaves the old list in place.
                if (showLoading) {
                    mLoadMaster.showNoInternet();
                }
            }

            @Override
            public void onBusinessError(String errorCode, String errorMsg) {
                super.onBusinessError(errorCode, errorMsg);
                // After the inherited handling, a business error closes the screen.
                finish();
            }
        });
    }

    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate hands control to the aspect class; only the twin method above calls
        // super.onCreate.
        SpaVoucherAccessAspect.traceOnCreate(this, savedInstanceState);
    }
}
