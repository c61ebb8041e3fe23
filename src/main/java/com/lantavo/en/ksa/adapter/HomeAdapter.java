/*
 * Binds the home feed's row types, each chosen by an integer view type registered in the
 * constructor. For pager rows (types 4 and 7) it builds a nested horizontal RecyclerView driven by
 * a HomePagerAdapter. Per-pager state lives in pagerHelpers, keyed by the pager's type string: a
 * ListItem holding the snap helper, the last snapped position and, for the banner only, an
 * AutoScroller. bindPager fills that map through setupPagerHelper and then attachSnapHelper.
 * Detaching a row saves its snapped position and stops scrolling, attaching scrolls back and
 * restarts, and refreshAll stops and drops every entry before rebinding.
 */
package com.lantavo.en.ksa.adapter;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.entity.HomeMultipleEntity;
import com.lantavo.en.ksa.net.entity.DealsEntity;
import com.lantavo.en.ksa.net.entity.HomeIndexEntity;
import com.lantavo.en.ksa.utils.AutoScroller;
import com.lantavo.en.ksa.utils.ListItem;
import com.lantavo.intlapp.dpviews.common.ViewUtils;
import com.lantavo.intlapp.dpviews.IndicatorView;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.GlideUtils;
import com.lantavo.intlapp.utils.language.LanguageHelper;
import com.lantavo.intlapp.utils.language.LanguageUtils;

import java.util.List;
import java.util.Map;

public class HomeAdapter extends BaseMultiItemQuickAdapter<HomeMultipleEntity, BaseViewHolder> {
    private final RecyclerView.RecycledViewPool recycledPool;
    /**
     * Keyed by pager type string ("0" for the deals banner, otherwise the section's type), so rows
     * of the same type share one entry across rebinds and recycling.
     */
    private ArrayMap<String, ListItem> pagerHelpers = new ArrayMap<>();
    /**
     * 10dp and 20dp in pixels, used both by the pager item decoration and by the offset in
     * restorePagerPosition, so the two line up.
     */
    private final int smallMargin;
    private final int largeMargin;

    public HomeAdapter() {
        this(null);
    }

    public HomeAdapter(List<HomeMultipleEntity> data) {
        super(data);
        addItemType(4, R.layout.item_deals);
        addItemType(6, R.layout.item_network_discount);
        addItemType(7, R.layout.item_home_product);
        addItemType(8, R.layout.item_home_service);
        addItemType(9, R.layout.view_no_internet);
        addItemType(16, R.layout.view_no_data_found);
        smallMargin = ViewUtils.dpToPx(MyApplication.getInstance(), 10.0F);
        largeMargin = ViewUtils.dpToPx(MyApplication.getInstance(), 20.0F);
        // One pool shared by every non-banner pager (set in bindPager), so page views can be
        // reused between section rows; it keeps at most 20 views of view type 7.
        recycledPool = new RecyclerView.RecycledViewPool();
        recycledPool.setMaxRecycledViews(7, 20);
    }

    /**
     * Stops every auto-scroller, then empties the map, so the next bind creates fresh ListItems.
     */
    private void stopAllHelpers() {
        if (pagerHelpers.size() <= 0) return;
        for (Map.Entry<String, ListItem> item : pagerHelpers.entrySet()) {
            stopHelper(item.getValue());
        }
        pagerHelpers.clear();
    }

    /**
     * A snap helper is attached only when the pager has no fling listener yet, so rebinding a
     * recycled row never stacks a second one; the existing listener is then cast to PagerSnapHelper and stored
     * once per key.
     */
    private void attachSnapHelper(RecyclerView rvPager, String key) {
        if (rvPager.getOnFlingListener() == null) {
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(rvPager);
        }
        // Null when no entry has been created for this type, e.g. a pager whose list never had two
        // or more items; then only the snap helper is attached.
        ListItem item = pagerHelpers.get(key);
        if (item != null && item.getRecyclerHelper() == null) {
            item.setRecyclerHelper((PagerSnapHelper) rvPager.getOnFlingListener());
        }
    }

    @DrawableRes
    private int getDefaultImage(int position) {
        // Position 0, and any position outside 1 to 3, falls back to the lounge image.
        int id = R.drawable.img_home_pic_lounge;
        switch (position) {
            case 0:
                break;
            case 1:
                id = R.drawable.img_home_pic_dining;
                break;
            case 2:
                id = R.drawable.img_home_pic_limo;
                break;
            case 3:
                id = R.drawable.img_home_pic_meet_greet;
                break;
        }
        return id;
    }

    /**
     * Deals rows are the only ones given an AutoScroller and a mid-range start position.
     */
    private boolean isBannerType(BaseViewHolder helper) {
        return helper.getItemViewType() == 4;
    }

    private boolean isPagerType(@NonNull BaseViewHolder helper) {
        return helper.getItemViewType() == 4
                || helper.getItemViewType() == 7;
    }

    /**
     * 视图重新附加到窗口时，恢复ViewPager的滑动位置
     *
     * @param helper holder of ViewPager
     */
    private void restorePagerPosition(BaseViewHolder helper) {
        if (!isPagerType(helper)) return;
        RecyclerView rvPager = helper.getView(R.id.rv_pager);
        // A pager that has not been bound has no adapter or layout manager, so there is nothing to
        // restore.
        if (rvPager.getAdapter() == null || rvPager.getLayoutManager() == null) return;
        HomePagerAdapter pagerAdapter = (HomePagerAdapter) rvPager.getAdapter();
        ListItem item = pagerHelpers.get(pagerAdapter.getType());
        if (item != null) {
            int position = item.getPosition();
            // 设置偏移
            int paddingLeft = largeMargin;
            if (position % 2 == 1) {
                paddingLeft = smallMargin;
            }
            if (position == pagerAdapter.getData().size() - 1) {
                paddingLeft = smallMargin;
            }
            // 设置目标位置
            ((LinearLayoutManager) rvPager.getLayoutManager())
                    .scrollToPositionWithOffset(position, paddingLeft);
            // Restarts auto-scrolling; this does nothing for section pagers, whose ListItem has no
            // listener.
            startHelper(item);
        }
    }

    /**
     * 保存ViewPager的可滑动位置
     *
     * @param helper holder of ViewPager
     */
    private void savePagerPosition(@NonNull BaseViewHolder helper) {
        if (!isPagerType(helper)) return;
        RecyclerView rvPager = helper.getView(R.id.rv_pager);
        if (rvPager.getAdapter() == null || rvPager.getLayoutManager() == null) return;
        HomePagerAdapter pagerAdapter = (HomePagerAdapter) rvPager.getAdapter();
        ListItem item = pagerHelpers.get(pagerAdapter.getType());
        if (item != null) {
            // 保存ViewPager滑动位置
            if (item.getRecyclerHelper() != null) {
                // For the looping banner this is the virtual layout position (e.g. 1502), not the
                // data index, and restorePagerPosition scrolls back to exactly that.
                View targetView = item.getRecyclerHelper().findSnapView(rvPager.getLayoutManager());
                if (targetView != null) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) targetView.getLayoutParams();
                    if (params != null) {
                        int position = params.getViewLayoutPosition();
                        item.setPosition(position);
                    }
                }
            }
            // 停止自动滚动
            stopHelper(item);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeMultipleEntity item) {

        // Each cast relies on the entity for that view type being of the matching class.
        switch (holder.getItemViewType()) {
            case 4:
                bindDeals(holder, (DealsEntity) item);
                break;
            case 7:
                bindIndexInfo(holder, (HomeIndexEntity.IndexInfo) item);
                break;
            case 8:
                bindProduct(holder, (HomeIndexEntity.Product) item);
                break;
            case 6:
                bindFrame(holder, (HomeIndexEntity.Frame) item);
                break;
            case 9:
                bindNoInternet(holder);
                break;
            case 16:
                bindEmptyView(holder);
                break;
        }
    }

    private void bindEmptyView(BaseViewHolder holder) {
        holder.setText(R.id.txt_tips, LanguageUtils.getString("v3_index_nodata"))
                .setImageResource(R.id.img_noData, R.drawable.icon_nothing);
    }

    private void bindDeals(BaseViewHolder holder, DealsEntity data) {
        // Type "0" makes HomePagerAdapter loop and makes bindPager show the indicator instead of a
        // header, so the null title is never used.
        bindPager(holder, data.getDeals(), "0", null);
    }

    private void bindFrame(BaseViewHolder holder, HomeIndexEntity.Frame data) {
        final int position = data.getPosition();
        ImageView imageView = holder.getView(R.id.img_lounge);

        // Loads a bundled drawable picked by position, not a remote image.
        Glide.with(mContext)
                .load(getDefaultImage(position))
                .placeholder(R.drawable.default_lounge)
                .error(R.drawable.default_lounge)
                .centerCrop()
                .into(imageView);

        holder.setText(R.id.tv_title, data.getTitle());

        holder.setText(R.id.tv_price, data.getDesc());

        holder.setText(R.id.tv_discount, data.getDiscount());

        CardView cardView = holder.getView(R.id.card_view);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cardView.getLayoutParams();

        int leftMargin, rightMargin, topMargin, bottomMargin;

        // Even positions sit in the left column (15dp outer, 5dp inner) and odd ones in the right.
        if (position % 2 == 0) {
            leftMargin = DensityUtils.dp2px(mContext, 15.0F);
            rightMargin = DensityUtils.dp2px(mContext, 5.0F);
        } else {
            leftMargin = DensityUtils.dp2px(mContext, 5.0F);
            rightMargin = DensityUtils.dp2px(mContext, 15.0F);
        }

        // The first two positions form the top row (20dp above); the rest get 20dp below. Example:
        // position 3 gets left 5, right 15, top 5 and bottom 20 dp.
        if (position < 2) {
            topMargin = DensityUtils.dp2px(mContext, 20.0F);
            bottomMargin = DensityUtils.dp2px(mContext, 5.0F);
        } else {
            topMargin = DensityUtils.dp2px(mContext, 5.0F);
            bottomMargin = DensityUtils.dp2px(mContext, 20.0F);
        }
        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = rightMargin;
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = bottomMargin;
        cardView.setLayoutParams(layoutParams);
    }

    private void bindNoInternet(BaseViewHolder holder) {
        // The try-again button is registered as a child-view click, to be handled by the adapter's
        // item-child click listener.
        holder.setText(R.id.txt_tips, LanguageUtils.getString("Gobal_alert_unavailable_cemea"))
                .setText(R.id.btn_Try, LanguageUtils.getString("Gobal_alert_unavailableTryAgainBtn"))
                .addOnClickListener(R.id.btn_Try);
    }

    private void bindPager(BaseViewHolder holder, final List<HomeIndexEntity.InnerData> items, final String type, String title) {
        final RecyclerView rvPager = holder.getView(R.id.rv_pager);
        // Section pagers (any type but "0") get a header with a title and a see-all click target
        // and share recycledPool; the banner gets a page indicator instead.
        if (!"0".equals(type)) {
            // 设置标题和查看全部
            holder.setText(R.id.tv_item_title, title)
                    .setText(R.id.tv_see_all, LanguageUtils.getString("Index_Products_See_All"))
                    .addOnClickListener(R.id.constraint_product_title);
            // 设置缓存池
            rvPager.setRecycledViewPool(recycledPool);
        } else {
            IndicatorView indicatorView = holder.getView(R.id.iv_indicator);
            // With one or no items there is nothing to page through, so the indicator is hidden.
            if (items.size() <= 1) {
                indicatorView.setVisibility(View.GONE);
            } else {
                indicatorView.setSize(items.size());
                indicatorView.setVisibility(View.VISIBLE);
                // 处理指示器监听
                Object tag = rvPager.getTag(R.id.banner_scroll_tag);
                if (tag instanceof ScrollIndicatorListener) {
                    rvPager.removeOnScrollListener((ScrollIndicatorListener) tag);
                }
                ScrollIndicatorListener listener = new ScrollIndicatorListener(indicatorView, items);
                rvPager.addOnScrollListener(listener);
                rvPager.setTag(R.id.banner_scroll_tag, listener);
            }
        }
        // Must run before attachSnapHelper, which stores the snap helper into the ListItem created
        // here.
        setupPagerHelper(holder, rvPager, type, items);
        // A new layout manager and adapter are set on every bind, so the pager starts at position
        // 0; the saved position is reapplied by restorePagerPosition when the row is attached.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setRecycleChildrenOnDetach(true);
        layoutManager.setInitialPrefetchItemCount(4);
        rvPager.setNestedScrollingEnabled(false);
        rvPager.setLayoutManager(layoutManager);
        rvPager.setFocusableInTouchMode(false);
        rvPager.setFocusable(false);
        rvPager.setHasFixedSize(true);
        HomePagerAdapter homePagerAdapter = new HomePagerAdapter(items, type);
        homePagerAdapter.setOnItemClickListener(getOnItemClickListener());
        // Pages are sized to screen width minus twice this margin in HomePagerAdapter.convert.
        homePagerAdapter.setHorizontalMargin(largeMargin);

        // Added only once per pager view, so rebinding a recycled row does not stack decorations.
        if (rvPager.getItemDecorationCount() == 0) {
            rvPager.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@androidx.annotation.NonNull Rect outRect, @androidx.annotation.NonNull View view, @androidx.annotation.NonNull RecyclerView parent, @androidx.annotation.NonNull RecyclerView.State state) {
                    int itemCount = state.getItemCount();
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                    // The first page gets largeMargin on its leading edge, which is the right side
                    // in RTL layouts.
                    if (params.getViewLayoutPosition() == 0) {
                        if (!LanguageHelper.isRtl(mContext)) {
                            outRect.left = largeMargin;
                        } else {
                            outRect.right = largeMargin;
                        }
                    } else {
                        // Odd positions get smallMargin on both sides; even positions after the
                        // first get none.
                        if (params.getViewLayoutPosition() % 2 == 1) {
                            outRect.left = smallMargin;
                            outRect.right = smallMargin;
                        }
                    }
                    // The last page gets largeMargin on its trailing edge. For the looping banner,
                    // the item count is the virtual count. Example without looping and 3 items:
                    // position 0 gets 20dp leading, position 1 gets 10dp on both sides, position 2
                    // gets 20dp trailing.
                    if (params.getViewLayoutPosition() == itemCount - 1) {
                        if (LanguageHelper.isRtl(mContext)) {
                            outRect.left = largeMargin;
                        } else {
                            outRect.right = largeMargin;
                        }
                    }
                }
            });
        }

        attachSnapHelper(rvPager, type);
        rvPager.setAdapter(homePagerAdapter);
    }

    private void bindIndexInfo(BaseViewHolder holder, HomeIndexEntity.IndexInfo data) {
        final String type = data.getType();
        List<HomeIndexEntity.InnerData> items = data.getInnerArray();
        // The section's type string becomes the pagerHelpers key, so two sections with the same
        // type share one entry.
        bindPager(holder, items, type, data.getTitle());
    }

    private void bindProduct(BaseViewHolder holder, HomeIndexEntity.Product data) {
        TextView tvLimoMeetTitle = holder.getView(R.id.tv_limo_meet_title);
        TextView tvLimoMeetDes = holder.getView(R.id.tv_limo_meet_des);
        ImageView ivLimoMeetCover = holder.getView(R.id.iv_limo_meet_cover);
        TextView tvLimoMeetSlogan = holder.getView(R.id.tv_limo_meet_slogan);
        TextView tvLimoMeetScript = holder.getView(R.id.tv_limo_meet_script);

        // The '#' is prefixed because Color.parseColor expects it; an unparsable value throws and
        // is caught below.
        String mColor = "#" + data.getColor();
        String mCover = data.getCover();
        String mDescription = data.getDescription();
        String mScript = data.getScript();
        String mSlogan = data.getSlogan();

        tvLimoMeetTitle.setText(data.getTitle());
        tvLimoMeetDes.setText(mDescription);
        tvLimoMeetSlogan.setText(mSlogan);
        tvLimoMeetScript.setText(mScript);
        // Fallback artwork: limousine for type "limousine", meet-and-greet for any other type.
        int res = "limousine".equals(data.getType()) ? R.drawable.img_limousine : R.drawable.img_meet_greet;
        GlideUtils.loadImageWithPlaceholder(mContext, mCover, ivLimoMeetCover, res);
        try {
            // mutate() gives this view its own drawable state, so recoloring does not affect other
            // views sharing the background. A non-gradient background or a bad color is caught,
            // and the previous color stays.
            GradientDrawable gradientDrawable = (GradientDrawable) tvLimoMeetSlogan.getBackground().mutate();
            gradientDrawable.setColor(Color.parseColor(mColor));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void setupPagerHelper(BaseViewHolder holder, RecyclerView recyclerPager, String type, List items) {
        // Empty or single-item lists stop any running helper of this type but leave its entry in
        // the map.
        if (CollectionUtils.isEmpty(items) || items.size() == 1) {
            stopHelperByType(type);
        } else {
            ListItem item = pagerHelpers.get(type);
            // Created once per type; later binds reuse it, including the AutoScroller built around
            // the pager view passed on first creation.
            if (item == null) {
                item = new ListItem(type);
                if (isBannerType(holder)) {
                    // 处理Banner数据滑动到中间区域
                    item.setListener(new AutoScroller(recyclerPager));
                    // Starts near the middle of the banner's 3000 virtual pages, at an index that
                    // maps back to item 0, which leaves room to scroll both ways. Example: 7 items
                    // gives 1500 - 1500 % 7 = 1500 - 2 = 1498, and 1498 % 7 = 0.
                    item.setPosition(1500 - 1500 % items.size());
                }
                pagerHelpers.put(type, item);
            }
            startHelper(item);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Saves the snapped page and stops auto-scroll while the row is off screen.
        savePagerPosition(holder);
    }

    public void refreshAll() {
        // Stopping first keeps old auto-scrollers from running against rows that are about to be
        // rebound with new data.
        stopAllHelpers();
        notifyDataSetChanged();
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        restorePagerPosition(holder);
    }

    public void startHelper(ListItem item) {
        // Only banner entries carry a listener, so for other types start and stop do nothing.
        if (item != null && item.getListener() != null) {
            item.getListener().start();
        }
    }

    public void stopHelper(ListItem item) {
        if (item != null && item.getListener() != null) {
            item.getListener().stop();
        }
    }

    public void stopHelperByType(String type) {
        if (pagerHelpers.size() > 0) {
            stopHelper(pagerHelpers.get(type));
        }
    }

    /**
     * 用来处理ViewPager滑动时，对应View滑动指示器的高亮位置
     */
    static class ScrollIndicatorListener extends RecyclerView.OnScrollListener {

        private IndicatorView indicatorView;
        private List<HomeIndexEntity.InnerData> items;

        public ScrollIndicatorListener(IndicatorView indicatorView, List<HomeIndexEntity.InnerData> items) {
            this.indicatorView = indicatorView;
            this.items = items;
        }

        @Override
        public void onScrolled(@androidx.annotation.NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Uses the first fully visible page. Mid-swipe there may be none, giving NO_POSITION,
            // and the indicator is left unchanged.
            int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            if (position != RecyclerView.NO_POSITION) {
                // The modulo maps the banner's virtual position to a dot, e.g. position 1503 with
                // 5 items selects dot 3.
                indicatorView.setCurrSelect(position % items.size());
            }
        }
    }
}
