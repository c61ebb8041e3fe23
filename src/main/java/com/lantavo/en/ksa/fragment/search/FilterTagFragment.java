/*
 * Shows the filter groups passed in the "condition" argument as a list of selectable tags and
 * returns the edited list to the caller. initView builds the list. When no groups arrive, it hides
 * the list and both buttons and leaves only the title text visible. Reset clears every tag's
 * selection in place. Apply returns the adapter's list, with whatever selection flags its tags
 * hold, under "filter_data" as an OK result that closes the activity.
 */
package com.lantavo.en.ksa.fragment.search;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.adapter.FilterTagAdapter;
import com.lantavo.en.ksa.base.BaseServerErrorView;
import com.lantavo.en.ksa.net.entity.FilterEntity;
import com.lantavo.en.ksa.net.entity.TagEntity;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class FilterTagFragment extends BaseServerErrorView {
    private FilterTagAdapter adapter;

    /**
     * Returns the adapter's own list rather than a rebuilt one, so the selection state shown on
     * screen is what the caller receives.
     */
    private void submitFilter() {
        ArrayList<FilterEntity> data = (ArrayList<FilterEntity>) adapter.getData();
        Bundle bundle = new Bundle();
        bundle.putSerializable("filter_data", data);
        ActivityNavigator.finishWithResultOk(activity, bundle);
    }

    /**
     * Clears selection on every tag of every group, then redraws all rows, since any of them may
     * have changed.
     */
    private void resetFilter() {
        ArrayList<FilterEntity> data = (ArrayList<FilterEntity>) adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            FilterEntity filterEntity = data.get(i);
            List<TagEntity> valueList = filterEntity.getValueList();
            for (int j = 0; j < valueList.size(); j++) {
                TagEntity tagEntity = valueList.get(j);
                tagEntity.setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        ArrayList<FilterEntity> filterEntities = (ArrayList<FilterEntity>)
                arguments.getSerializable("condition");

        TextView tvReset = findView(R.id.tv_reset);
        tvReset.setText(LanguageUtils.getString("search_tag_reset"));
        TextView tvTitle = findView(R.id.tv_note);
        tvTitle.setText(LanguageUtils.getString("ProductList_Filter_title"));
        // Both buttons route to onClick, which tells them apart by view id.
        tvReset.setOnClickListener(this);

        Button btnApply = findView(R.id.btn_apply);
        btnApply.setText(LanguageUtils.getString("SearchTag_Apply"));
        btnApply.setOnClickListener(this);

        RecyclerView recyclerView = findView(R.id.rv_filter_tag);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new FilterTagAdapter(filterEntities);
        recyclerView.setAdapter(adapter);
        // With no groups there is nothing to pick, so only the title text shows; otherwise the
        // title hides and the list and both buttons show.
        if (CollectionUtils.isEmpty(filterEntities)){
            tvTitle.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            tvReset.setVisibility(View.GONE);
            btnApply.setVisibility(View.GONE);
        }else{
            tvTitle.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            tvReset.setVisibility(View.VISIBLE);
            btnApply.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Dark status-bar icons on a white bar, with the header view pushed down by the status-bar
        // height.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.constraint_tag)
                .init();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_filter_tag;
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first; ids other than apply and reset are left to it.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_apply:
                submitFilter();
                break;
            case R.id.tv_reset:
                resetFilter();
                break;
        }
    }
}
