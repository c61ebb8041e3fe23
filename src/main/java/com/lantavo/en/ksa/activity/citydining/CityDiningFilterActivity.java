/*
 * Lets the user pick one country, state or city from a list and returns the chosen entity to the
 * caller. loadInitialData posts a CityDiningFilterTask whose onFiltered callback fills allItems
 * and selectedId, while typing runs keyword tasks whose results replace displayedItems, the list
 * behind the adapter. Clearing the search box restores allItems, and tapping a row sets the
 * activity result and finishes. searchType chooses which name and id of each entity are used
 * throughout.
 */
package com.lantavo.en.ksa.activity.citydining;

import android.content.Intent;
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
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.asynctask.CityDiningFilterTask;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.entity.CityDiningInfoEntity;
import com.lantavo.en.ksa.utils.IdentityUtils;
import com.lantavo.intlapp.utils.AsyncExecutor;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.KeyboardUtils;
import com.lantavo.intlapp.utils.TaggedLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择 city dining country, state, city
 */
public class CityDiningFilterActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener,
    CityDiningFilterTask.FilterCallback {

  private static final String TAG = CityDiningFilterActivity.class.getSimpleName();
  /**
   * Full list from the initial load; keyword results never change it, so an empty search box can
   * restore it.
   */
  private List<CityDiningInfoEntity> allItems = new ArrayList<>();
  /**
   * Backing list of the adapter; it is cleared and refilled in place, never replaced, so the
   * adapter keeps seeing it.
   */
  private List<CityDiningInfoEntity> displayedItems = new ArrayList<>();
  private CityDiningFilterTask searchTask;
  private TextView emptyHint;
  private EditText searchInput;
  private RecyclerView resultList;
  private CityDiningAdapter adapter;
  private int searchType;
  private String parentId;
  /**
   * Starts empty so equals works before the initial load supplies an id.
   */
  private String searchId, selectedId = "";
  private boolean searching;

  @Override
  protected int getLayoutRes() {
    return R.layout.activity_city_dining_filter;
  }

  @Override
  protected boolean hasTitleBar() {
    return true;
  }

  @Override
  protected void initData() {
    loadInitialData();
  }

  @Override
  protected void initView() {
    String title = getIntent().getStringExtra("city_dining_filter_title");
    String searchHint = getIntent().getStringExtra("city_dining_filter_search_hint");
    // A missing type gives -1, for which every id and name resolves to an empty string.
    searchType = getIntent().getIntExtra("city_dining_filter_search_type", -1);
    parentId = getIntent().getStringExtra("city_dining_filter_search_parent_id");
    searchId = getIntent().getStringExtra("city_dining_filter_search_search_id");

    TaggedLogger.logInfo(TAG, " ParentId is : " + parentId + " , searchId is : " + searchId);

    setBackButtonRes(R.drawable.btn_close_white);
    mTvTitle.setText(title);

    searchInput = findViewById(R.id.et_search);
    searchInput.setHint(searchHint);
    // Each edit goes through afterTextChanged to onSearchTextChanged.
    searchInput.addTextChangedListener(searchWatcher);

    resultList = findViewById(R.id.rv_result);
    resultList.setLayoutManager(new LinearLayoutManager(this));

    // Copies whatever allItems holds at this point into the adapter list.
    displayedItems.addAll(allItems);
    adapter = new CityDiningAdapter(displayedItems);
    adapter.setOnItemClickListener(this);
    resultList.setAdapter(adapter);
    emptyHint = findViewById(R.id.tv_search_hint);
    emptyHint.setText(MyApplication.translate("City_Dining_Filter_Search_No_Result"));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    CityDiningFilterTraceAspect.traceOnCreate(this, savedInstanceState);
  }

  final void onCreate$___twin___(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancels any running load or search when the screen is destroyed.
    cancelSearchTask();
  }

  @Override
  public void onBackPressed() {
    // Back is ignored only while searching is true. loadInitialData sets and clears it on the main
    // thread around starting the initial load, so back is not held up by that load.
    if (!searching) {
      super.onBackPressed();
    }
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    // Position indexes displayedItems, the list the adapter shows.
    CityDiningInfoEntity entity = displayedItems.get(position);
    String id = getIdForType(entity);
    // Tapping the item that is already selected finishes without setting a result, so the caller
    // gets the default cancelled result.
    if (!selectedId.equals(id)) {
      KeyboardUtils.hideKeyboard(searchInput);
      selectedId = id;
      this.adapter.notifyDataSetChanged();
      Intent data = new Intent();
      data.putExtra("city_dining_filter_search_type", searchType);
      data.putExtra("city_dining_filter_search_result", entity);
      setResult(RESULT_OK, data);
    }

    finish();
  }

  public void showResults(List<CityDiningInfoEntity> results) {
    displayedItems.clear();
    // Null or empty results clear the list and then show the no-result hint.
    if (results != null && results.size() > 0) {
      displayedItems.addAll(results);
    }
    adapter.notifyDataSetChanged();
    updateEmptyState();
  }

  @Override
  public void onFiltered(List<CityDiningInfoEntity> results, int filterType, String id) {
    // 698: initial load
    if (filterType == 698) {
      // The task supplies the id to tick, so the mark reflects the caller's current choice.
      selectedId = id;
      if (!CollectionUtils.isEmpty(results)) {
        // Initial results append to allItems; keyword results only reach displayedItems.
        allItems.addAll(results);
      }
      KeyboardUtils.showKeyboard(searchInput);
    }
    showResults(results);
  }

  private void cancelSearchTask() {
    if (searchTask != null) {
      searchTask.cancel(true);
    }
  }

  private void onSearchTextChanged(Editable editable) {
    cancelSearchTask();
    // Whitespace counts as text: "  " runs a keyword search for the trimmed empty string instead
    // of restoring the full list.
    if (!TextUtils.isEmpty(editable)) {
      // 618: keyword search
      searchTask = new CityDiningFilterTask(parentId, searchId, 618, searchType,
          IdentityUtils.getAgentCode(), this);
      searchTask.execute(editable.toString()
          .trim());
    } else {
      // Restores the full list and shows it even when allItems is empty, skipping
      // updateEmptyState.
      displayedItems.clear();
      displayedItems.addAll(allItems);
      emptyHint.setVisibility(View.GONE);
      adapter.notifyDataSetChanged();
      resultList.setVisibility(View.VISIBLE);
    }
  }

  private TextWatcher searchWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      onSearchTextChanged(s);
    }
  };

  class CityDiningAdapter extends BaseQuickAdapter<CityDiningInfoEntity, BaseViewHolder> {

    private CityDiningAdapter(List<CityDiningInfoEntity> data) {
      super(R.layout.item_city_dining_filter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityDiningInfoEntity item) {
      TextView nameView = helper.getView(R.id.tv_name);
      String id = getIdForType(item);
      // The tick appears only when searchId is non-empty and the row id matches selectedId, e.g.
      // selectedId "12" ticks only the row whose id is "12".
      boolean gone = TextUtils.isEmpty(searchId) || !selectedId.equals(id);
      helper.setGone(R.id.icon_tick, !gone);
      // Unknown types show an empty name.
      nameView.setText(searchType == 4182 ? item.getCountryName()
          : searchType == 4248 ? item.getStateName()
              : searchType == 4102 ? item.getCityName() : "");
    }
  }

  // 4102: city, 4182: country, 4248: state
  private String getIdForType(CityDiningInfoEntity item) {
    switch (searchType) {
      case 4182:
        return item.getCountryId();
      case 4248:
        return item.getStateId();
      case 4102:
        return item.getCityId();
      default:
        return "";
    }
  }

  private void loadInitialData() {
    searching = true;
    AsyncExecutor.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        // searching is cleared as soon as the task is built, not when it finishes. The task is
        // created and executed on the UI thread, so a keystroke or onDestroy cancels it.
        searching = false;
        // Type 698 marks the call as the initial load, so onFiltered stores the results and the
        // selected id.
        searchTask = new CityDiningFilterTask(parentId, searchId, 698,
            searchType, IdentityUtils.getAgentCode(), CityDiningFilterActivity.this);
        searchTask.execute();
      }
    });
  }

  private void updateEmptyState() {
    // Switches between the hint and the list so only one of them is visible.
    if (displayedItems.size() == 0) {
      emptyHint.setVisibility(View.VISIBLE);
      resultList.setVisibility(View.GONE);
    } else {
      emptyHint.setVisibility(View.GONE);
      resultList.setVisibility(View.VISIBLE);
    }
  }
}
