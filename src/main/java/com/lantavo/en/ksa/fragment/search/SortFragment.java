/*
 * Shows sort options from a ConditionEntity passed in the fragment arguments under "condition",
 * and returns the tapped option to the calling activity. initView builds a vertical list with
 * FilterTextAdapter over the condition's value list and registers the fragment as the item click
 * listener. onItemClick puts the chosen text in a result bundle under "text_data" and finishes the
 * activity with an OK result.
 */
package com.lantavo.en.ksa.fragment.search;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.adapter.FilterTextAdapter;
import com.lantavo.en.ksa.base.BaseServerErrorView;
import com.lantavo.en.ksa.net.entity.ConditionEntity;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.gyf.immersionbar.ImmersionBar;

/**
 * @description 排序页面
 */
public class SortFragment extends BaseServerErrorView implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Set only in initView when a condition exists; onItemClick reads its data.
     */
    private FilterTextAdapter sortAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sort;
    }

    @Override
    protected void initView() {
        // arguments must be non-null. Without a "condition" value, no adapter is attached and the
        // list stays empty, so no item clicks can arrive.
        ConditionEntity condition = (ConditionEntity) arguments.getSerializable("condition");
        if (condition == null) {
            return;
        }
        TextView tvSort = findView(R.id.tv_sort);
        // The title text comes from the localized string table.
        tvSort.setText(LanguageUtils.getString("ProductList_Sort"));
        RecyclerView recyclerView = findView(R.id.rv_sort);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        sortAdapter = new FilterTextAdapter(condition.getValueList());
        sortAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(sortAdapter);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Status bar styling is applied on lazy load: dark icons on white, with a top margin for
        // the ll_content view.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.ll_content)
                .init();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter data, which is the condition's value list.
        String item = sortAdapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putString("text_data", item);
        ActivityNavigator.finishWithResultOk(activity, bundle);
    }
}
