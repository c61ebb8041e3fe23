/*
 * Shows an entry page for redeeming rewards. On load it requests the redemption index for the
 * actionType from the launching intent and parses the JSON into VcesEntity. It then turns the data
 * into rows for VcesAdapter, with a one-photo banner as the header. The rows go into the shared
 * items list in a fixed order (info, numbered steps, FAQ/terms), and both the item decoration and
 * the link-click handling depend on that order. A failed or empty load shows the no-internet view,
 * whose retry calls initData again. The redeem button opens the card entry page, or the login
 * guide when signed out, and a redeem-success event closes the page.
 */
package com.lantavo.en.ksa.activity.vces;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.ksa.adapter.VcesAdapter;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.VcesEntity;
import com.lantavo.en.ksa.ui.banner.BannerAdapter;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.intlapp.dpviews.NoInternetView;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.GlideUtils;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description：VCES page with banner, info, steps and FAQ/terms links, plus a redeem button
 */
public class VcesActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, NoInternetView.ClickCallback {


    private RecyclerView recyclerView;

    /**
     * Read from the launching intent's "actionType" extra on every initData call and sent
     * unchanged as the request parameter of the same name.
     */
    private String actionType;

    private NoInternetView noInternetView;
    private Button btnRedeem;

    /**
     * Data list of the current adapter, in a fixed order: one InfoEntity, then the step beans,
     * then one FaqTermsEntity. openWebPage indexes this list directly with the adapter's click
     * position, and the decoration's offsets assume the same order.
     */
    List<MultiItemEntity> items = new ArrayList<>();

    /**
     * Wraps the one photo URL in a one-element list, so the looping check below is always false
     * and the banner never loops. Added as a header view, it takes layout position 0, ahead of
     * every entry in items, which is why the decoration skips position 0.
     */
    private void addBannerHeader(@NonNull VcesAdapter adapter, @NonNull String photo) {
        ConvenientBanner convenientBanner = (ConvenientBanner) LayoutInflater.from(this).inflate(R.layout.item_vces_banner, recyclerView, false);
        List<String> images = new ArrayList<>();
        images.add(photo);
        convenientBanner.setPages(new BannerAdapter<String>() {

            @Override
            public void bindImage(@NonNull ImageView imageView, String url) {
                GlideUtils.loadImageWithPlaceholder(VcesActivity.this, url, imageView, R.drawable.default_lounge);
            }
        }, images);
        convenientBanner.setCanLoop(images.size() > 1);
        adapter.addHeaderView(convenientBanner);
    }

    private void addInfoItem(@NonNull VcesEntity.DataBean bean) {
        InfoEntity infoEntity = new InfoEntity(bean.getTitle(), bean.getDesc(), bean.getNote());
        items.add(infoEntity);
    }

    /**
     * Always adds exactly one FAQ/terms row, even when both URLs are null, so the decoration can
     * treat the last position as this row.
     */
    private void addFaqItem(@NonNull VcesEntity.DataBean bean) {
        String faqUrl = bean.getFaq();
        String termsUrl = bean.getAgreement();
        items.add(new FaqTermsEntity(faqUrl, termsUrl));
    }

    /**
     * Numbers the steps from 1 as strings and copies the parent's subTitle into each bean,
     * changing the parsed beans in place. For example, a list of three gets steps "1", "2" and
     * "3". A null or empty list adds nothing, so the info row is followed directly by the FAQ row.
     */
    private void addStepItems(@NonNull VcesEntity.DataBean bean) {
        List<VcesEntity.DataBean.ListBean> list = bean.getList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                VcesEntity.DataBean.ListBean listBean = list.get(i);
                listBean.setStep("" + (i + 1));
                listBean.setSubTitle(bean.getSubTitle());
                items.add(listBean);
            }
        }
    }

    /**
     * The order here fixes the row positions: info at 1, steps from 2, FAQ last (position 0 is the
     * banner header).
     */
    private void addAllItems(@NonNull VcesEntity.DataBean bean) {
        addInfoItem(bean);
        addStepItems(bean);
        addFaqItem(bean);
    }

    /**
     * Redemption needs a signed-in user. Otherwise only the login guide opens and the card page is
     * not started.
     */
    private void openRedeem() {
        if (MyApplication.isUserLoggedIn()) {
            ActivityNavigator.startActivity(this, VcesCreditCardActivity.class);
        } else {
            LoginUtils.openGuide(this);
        }
    }


    /**
     * The cast assumes that position points at the FaqTermsEntity in items. res picks which of its
     * two URLs is passed on under the "url" key: terms for the terms link, FAQ for the FAQ link.
     */
    private void openWebPage(int position, int res) {
        FaqTermsEntity faqTermsEntity = (FaqTermsEntity) items.get(position);
        Bundle bundle = new Bundle();
        String url = "";
        if (res == R.id.tv_terms_conditions) {
            url = faqTermsEntity.getTermsUrl();
            bundle.putString("url", url);
        } else if (res == R.id.tv_faqs) {
            url = faqTermsEntity.getFaqUrl();
            bundle.putString("url", url);
        }

        ActivityNavigator.startActivityWithBundle(this, WebWithoutTitleBarActivity.class, bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_vces;
    }

    /**
     * Calls BaseActivity.onCreate. The onCreate override below does not call super itself; it
     * passes the activity and bundle to VcesActivityAop.onCreateHook.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        VcesActivityAop.onCreateHook(this, savedInstanceState);
    }

    /**
     * Used both for the first load and as the retry from the no-internet view, so each call
     * rebuilds the page from scratch rather than adding to it.
     */
    @Override
    protected void initData() {
        actionType = getIntent().getStringExtra("actionType");
        // When offline, no request is made; only the no-internet view is shown, and the list keeps
        // whatever it showed before.
        if (NetWorkUtils.isNetworkConnected(this)) {
            String url = ApiUrls.redemptionIndexUrl;
            HttpRequest request = new HttpRequest(url);
            request.addParam("actionType", actionType);
            HttpClient.execute(request, new KsaHttpCallback<String>(this) {
                @Override
                public void onSuccess(String s) {
                    noInternetView.setVisibility(View.GONE);
                    VcesEntity vcesEntity = JSON.parseObject(s, VcesEntity.class);
                    VcesEntity.DataBean dataBean = vcesEntity.getData();
                    if (dataBean != null) {
                        // Clearing first stops a retry from appending a second set of rows to the
                        // shared list.
                        items.clear();
                        addAllItems(dataBean);

                        // A new adapter on each success means the banner header is added exactly
                        // once to that adapter, instead of stacking up on a reused one.
                        VcesAdapter vcesAdapter = new VcesAdapter(items);
                        addBannerHeader(vcesAdapter, dataBean.getPhoto());
                        vcesAdapter.setOnItemChildClickListener(VcesActivity.this);
                        recyclerView.setAdapter(vcesAdapter);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        noInternetView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(Throwable e, boolean isNetworkError) {
                    // Only the retry view is shown here; the list's visibility is not changed.
                    super.onError(e, isNetworkError);
                    noInternetView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            noInternetView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        darkFont(ImmersionBar.with(this)
                .titleBarMarginTop(R.id.btn_back));
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_back).setOnClickListener(this);

        btnRedeem = findViewById(R.id.btn_redeem);
        btnRedeem.setText(MyApplication.translate("vces_redeemBtn"));
        btnRedeem.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Spacing around the items, with separator lines below the first item and above the last one
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            private Paint paint = new Paint();
            // 20 dp converted to pixels once, when the decoration is created. Half of it goes on
            // each side of a gap between two steps.
            private int spacing = DensityUtils.dp2px(VcesActivity.this, 20.0F);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                int index = lp.getViewLayoutPosition();
                // Layout position 0 is the banner header, so it gets no offsets.
                if (index == 0) {
                    return;
                }

                // Example with three steps, where the count is 6 (header, info, three steps, FAQ).
                // Positions 1 and 5 get spacing on all sides. Position 2 gets a full top and a
                // half bottom, position 3 gets half top and half bottom, and position 4 gets a
                // half top and a full bottom. Two half gaps add up to one full spacing between
                // steps.
                if (index == 1 || index == state.getItemCount() - 1) {
                    outRect.right = outRect.left = outRect.bottom = outRect.top = spacing;
                } else {
                    outRect.right = outRect.left = spacing;
                    outRect.top = outRect.bottom = spacing / 2;

                    if (index == 2) {
                        outRect.top = spacing;
                    }

                    if (index == state.getItemCount() - 2) {
                        outRect.bottom = spacing;
                    }
                }
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                // Draws a one-pixel gray line across the full width, spacing pixels below the info
                // row's bottom and spacing pixels above the FAQ row's top. These are the outer
                // edges of those rows' full offsets.
                super.onDraw(c, parent, state);

                paint.setAntiAlias(true);
                paint.setColor(Color.GRAY);

                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    // Uses adapter positions, which also count the header as 0, so positions 1 and
                    // the last one match the info and FAQ rows as in getItemOffsets.
                    int pos = parent.getChildAdapterPosition(child);
                    if (pos == 1) {
                        c.drawRect(0, child.getBottom() - 1 + spacing, parent.getWidth(), child.getBottom() + spacing, paint);
                    } else if (pos == state.getItemCount() - 1) {
                        c.drawRect(0, child.getTop() - spacing - 1, parent.getWidth(), child.getTop() - spacing, paint);
                    }
                }
            }
        });

        noInternetView = findViewById(R.id.view_no_internet);
        noInternetView.setClickCallback(this);
    }

    /**
     * Returns true so the base class treats this screen as an event subscriber and
     * onEventMainThread can receive messages.
     */
    @Override
    protected boolean isEventSubscribe() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(MsgEvent event) {
        // VcesResultsActivity posts the redeem-success message after it navigates on, so this
        // entry page also finishes once redemption succeeds.
        if (event == null) {
            return;
        }
        String msg = event.getMsg();
        switch (msg) {
            case "eventmsg_vces_redeem_success":
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the redeem button is handled here, after the base class has had the click.
        if (v.getId() == R.id.btn_redeem) openRedeem();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the terms and FAQ link views react; every other child click is ignored.
        switch (view.getId()) {
            case R.id.tv_terms_conditions:
            case R.id.tv_faqs:
                openWebPage(position, view.getId());
                break;
        }
    }

    @Override
    public void onClickCallback(View view) {
        // A retry from the no-internet view repeats the whole load, including the network check.
        initData();
    }

    /**
     * Holds the info row's title, description and note. It has no setters, so the values are fixed
     * when the row is built.
     */
    public static class InfoEntity implements MultiItemEntity {

        private String title;
        private String desc;
        private String note;

        public InfoEntity(String title, String desc, String note) {
            this.title = title;
            this.desc = desc;
            this.note = note;
        }

        public String getDesc() {
            return desc;
        }

        public String getNote() {
            return note;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int getItemType() {
            // Row type returned to the multi-item adapter. It differs from FaqTermsEntity's 96, so
            // the two rows can be told apart.
            return 171;
        }
    }

    /**
     * Holds the two link URLs for the last row. The constructor takes the FAQ URL first and the
     * terms URL second, the reverse of the field order.
     */
    public static class FaqTermsEntity implements MultiItemEntity {

        private String termsUrl;
        private String faqUrl;

        public FaqTermsEntity(String faqUrl, String termsUrl) {
            this.faqUrl = faqUrl;
            this.termsUrl = termsUrl;
        }

        public String getTermsUrl() {
            return termsUrl;
        }

        public String getFaqUrl() {
            return faqUrl;
        }

        @Override
        public int getItemType() {
            return 96;
        }
    }
}
