package com.lantavo.en.ksa.activity.profile;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.airport.DataCache;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.HotLineEntity;
import com.lantavo.en.ksa.ui.ListSpacingDecoration;
import com.lantavo.intlapp.dpviews.ContextToggleListener;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists hotline contacts for the "hot_line_type" extra. A cached list is shown first and then
 * refreshed from the server. Built-in phone and email entries appear only when there is no cache
 * and the request fails.
 */
public class HotLineActivity extends BaseActivity {

    private String hotLineType;
    private RecyclerView recyclerView;
    private HotLineAdapter adapter;
    private int itemMarginTop;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_hotline;
    }

    @Override
    protected void init() {
        hotLineType = getIntent().getStringExtra("hot_line_type");
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(LanguageUtils.getString("HOTLINE_title"));

        recyclerView = findViewById(R.id.rv_hotline);
        itemMarginTop = DensityUtils.dp2px(this, 30.0F);
        recyclerView.addItemDecoration(new ListSpacingDecoration(0, 0, itemMarginTop));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HotLineAdapter(getItemLayout(), null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        loadHotLines();
    }

    @LayoutRes
    private int getItemLayout() {
        if (TextUtils.isEmpty(hotLineType)) {
            return R.layout.item_hotline;
        }

        // Type "1" uses its own item layout, and convert() fills tv_remark only for that same
        // type, so the two checks must stay in sync.
        return "1".equals(hotLineType) ? R.layout.item_gete_hotline : R.layout.item_hotline;
    }

    private void loadHotLines() {
        final String cachedData = DataCache.loadHotLine(hotLineType);
        boolean showLoading;
        // When cached data exists it is shown at once and the request runs without a loading
        // indicator.
        if (TextUtils.isEmpty(cachedData)) {
            showLoading = true;
        } else {
            // 有缓存先展示缓存
            HotLineEntity loadedList = JSON.parseObject(cachedData, HotLineEntity.class);
            showHotLines(loadedList.getList());
            showLoading = false;
        }

        HttpRequest request = new HttpRequest(ApiUrls.contactListUrl);
        if (!TextUtils.isEmpty(hotLineType)) {
            request.addParam("type", hotLineType);
        }
        HttpClient.execute(request, new KsaHttpCallback<String>(this, showLoading) {
            @Override
            public void onSuccess(String data) {
                // The raw response is compared with the cached string. An identical body is
                // already on screen, so it is neither parsed nor saved again; any byte difference,
                // even whitespace, causes a redraw.
                if (data.equals(cachedData)) {
                    return;
                }
                HotLineEntity list = JSON.parseObject(data, HotLineEntity.class);
                // Only a non-empty list is cached and shown, so an empty or null server list never
                // replaces a good cache or clears the screen.
                if (list != null && !CollectionUtils.isEmpty(list.getList())) {
                    DataCache.saveHotLine(data, hotLineType);
                    showHotLines(list.getList());
                }
            }

            @Override
            public void onError(Throwable e, boolean netError) {
                super.onError(e, netError);
                // With a cache, the cached list already shown stays as it is; defaults are used
                // only when nothing was cached.
                showDefaultHotLines(cachedData);
            }

            @Override
            public void onBusinessError(String errorCode, String errorMessage) {
                showDefaultHotLines(cachedData);
            }
        });
    }

    private void showHotLines(List<HotLineEntity.HotLine> hotLines) {
        updateLayoutForList(hotLines);
        adapter.replaceData(hotLines);
    }

    private void showDefaultHotLines(String cachedData) {
        if (TextUtils.isEmpty(cachedData)) {
            List<HotLineEntity.HotLine> defaultList = new ArrayList<>();
            defaultList.add(new HotLineEntity.HotLine(
                    LanguageUtils.getString("HOTLINE_DialNumber_Worldwide_title"),
                    LanguageUtils.getString("hotline_worldwide_phone"),
                    LanguageUtils.getString("hotline_worldwide_phone_call"),
                    1)
            );
            defaultList.add(new HotLineEntity.HotLine(
                    LanguageUtils.getString("HOTLINE_Email_title"),
                    LanguageUtils.getString("HOTLINE_Email_address"),
                    LanguageUtils.getString("HOTLINE_Email_address"),
                    0)
            );
            showHotLines(defaultList);
        }
    }

    private void dialPhone(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; it never places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    private void sendEmail(String email) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL takes a String array of recipients.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email.trim()});
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "Send mail..."));
    }

    private boolean isShortList(List<HotLineEntity.HotLine> list) {
        // Null or up to 3 entries count as short. For example, 3 entries are centred in the
        // parent, while 4 are placed below the title.
        return list == null || list.size() <= 3;
    }

    /**
     * 根据列表长度改变，动态改变RecycleView的顶部约束
     */
    private void updateLayoutForList(List<HotLineEntity.HotLine> list) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView
                .getLayoutParams();

        if (isShortList(list)) {
            // The opposite rule is removed before the new one is added, so BELOW and
            // CENTER_IN_PARENT never both apply when a refresh changes the list length.
            layoutParams.removeRule(RelativeLayout.BELOW);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.layout_title);
        }
        recyclerView.setLayoutParams(layoutParams);
    }

    class HotLineAdapter extends BaseQuickAdapter<HotLineEntity.HotLine, BaseViewHolder> {

        public HotLineAdapter(@LayoutRes int layoutResId, List<HotLineEntity.HotLine> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HotLineEntity.HotLine item) {
            final HotLineEntity.HotLine hotline = item;
            // 隐藏标题
            boolean isTitleEmpty = TextUtils.isEmpty(hotline.getTitle());
            // Margins are set on every bind because rows are recycled. A row without a title must
            // clear the top gap left by a titled row.
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) helper
                    .itemView
                    .getLayoutParams();
            if (isTitleEmpty) {
                params.setMargins(0, 0, 0, 0);
            } else {
                params.setMargins(0, itemMarginTop, 0, 0);
            }

            TextView tvHotLineValue = helper.getView(R.id.tv_hotline_value);
            if (tvHotLineValue instanceof ContextToggleListener) {
                ((ContextToggleListener) tvHotLineValue).onToggle(HotLineActivity.this, false);
            }

            helper
                    .setText(R.id.tv_hotline_title, hotline.getTitle())
                    .setText(R.id.tv_hotline_value, hotline.getDesc())
                    .setVisible(R.id.tv_hotline_title, !isTitleEmpty)
                    .setOnClickListener(R.id.tv_hotline_value, v -> {
                        // The click acts on content, not on the shown desc. For example, the
                        // default phone row shows "hotline_worldwide_phone" but dials
                        // "hotline_worldwide_phone_call". Types other than 1 and 0 do nothing.
                        switch (hotline.getType()) {
                            case 1:
                                dialPhone(hotline.getContent());
                                break;
                            case 0:
                                sendEmail(hotline.getContent());
                                break;
                            default:
                                break;
                        }
                    });
            // 特定type才会有的类型
            if ("1".equals(hotLineType)) {
                helper
                        .setText(R.id.tv_remark, hotline.getRemark())
                        .setGone(R.id.tv_remark, !TextUtils.isEmpty(hotline.getRemark()));
            }
        }

    }

}
