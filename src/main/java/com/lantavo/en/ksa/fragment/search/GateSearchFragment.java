/*
 * Lets the user pick one gate from the values of the condition passed in the "condition" argument.
 * The full list shows first. Each text change cancels any running StringFilterTask, then either
 * restores the full list for empty input or starts a new task on the trimmed text. That task's
 * callback swaps in the matches or a no-results message. Tapping a row returns its value under
 * "text_data" as an OK result that closes the activity.
 */
package com.lantavo.en.ksa.fragment.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.adapter.FilterTextAdapter;
import com.lantavo.en.ksa.asynctask.StringFilterTask;
import com.lantavo.en.ksa.base.BaseServerErrorView;
import com.lantavo.en.ksa.net.entity.ConditionEntity;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

public class GateSearchFragment extends BaseServerErrorView implements BaseQuickAdapter.OnItemClickListener
        , TextWatcher, StringFilterTask.OnStringsFilteredListener {
    private FilterTextAdapter adapter;
    /**
     * Every selectable value; shown again when the input is cleared and handed to each search
     * task.
     */
    private List<String> allValues;
    /**
     * Only the latest task is kept, so a newer keystroke or onDestroy can cancel it.
     */
    private StringFilterTask searchTask;
    private TextView suggestionView, noResultView;
    private RecyclerView resultList;
    /**
     * Header texts: suggestionText while the full list shows, resultsText once a search has
     * answered.
     */
    private String suggestionText, resultsText;

    @Override
    protected void initView() {
        ConditionEntity condition = (ConditionEntity) arguments.getSerializable("condition");
        // Without a condition no view is set up, no listener is attached and allValues stays null.
        if (condition == null) {
            return;
        }
        allValues = condition.getValueList();

        EditText editText = findView(R.id.et_gate);
        editText.addTextChangedListener(this);

        suggestionView = findView(R.id.tv_suggestions);
        noResultView = findView(R.id.tv_no_result);
        noResultView.setText(LanguageUtils.getString("searchGate_noResults"));
        suggestionText = LanguageUtils.getString("searchGate_suggestions");
        resultsText = LanguageUtils.getString("searchGate_results");
        suggestionView.setText(suggestionText);

        resultList = findView(R.id.rv_gate);
        resultList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new FilterTextAdapter(allValues);
        adapter.setOnItemClickListener(this);
        resultList.setAdapter(adapter);

        TextView  tv_choose_gate= findView(R.id.tv_choose_gate);
        editText.setHint(LanguageUtils.getString("lounge_search_gate"));
        tv_choose_gate.setText(LanguageUtils.getString("Lounge_choose_gate"));
    }

    private void cancelSearch() {
        if (searchTask != null) {
            // Abandons the previous keyword's search before anything new is shown or started.
            searchTask.cancel(true);
        }
    }

    private void startSearch(String keyWord) {
        searchTask = new StringFilterTask(this);
        // The keyword and the full list go to the task together; its answer arrives through
        // onStringsFiltered.
        searchTask.execute(keyWord, allValues);
    }

    private void showResults(List<String> data) {
        noResultView.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
        adapter.setNewData(data);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Cancelling comes first on both branches, so clearing the box also stops a search still
        // in flight.
        cancelSearch();
        // Empty input restores the full list directly without a task, e.g. deleting the last
        // letter shows all values again; text of only spaces is not empty here and starts a search
        // on an empty keyword.
        if (TextUtils.isEmpty(s)) {
            showResults(allValues);
            suggestionView.setText(suggestionText);
        } else {
            startSearch(s.toString().trim());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onStringsFiltered(List<String> filteredList) {
        // The header switches to the results text even when nothing matched.
        suggestionView.setText(resultsText);
        if (CollectionUtils.isEmpty(filteredList)) {
            noResultView.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
        } else {
            showResults(filteredList);
        }
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.constraint_gate)
                .init();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_gate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelSearch();
    }

    /**
     * Reads the tapped value from the fragment's adapter field, not from the parameter that shares
     * its name.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //点击查询结果
        String result = this.adapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putString("text_data", result);
        ActivityNavigator.finishWithResultOk(activity, bundle);
    }
}
