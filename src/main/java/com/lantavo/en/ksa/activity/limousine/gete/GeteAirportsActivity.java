/*
 * Lets the user pick an airport and hands it back to the caller as an activity result. initData
 * starts one "init" AirportLoadTask for the full list. Each edit of the search box cancels the
 * previous "search" task and starts another. Both kinds of task report to onAirportsLoaded, which
 * tells them apart by the condition string, and the full list is cached for empty keywords. launch
 * opens the screen with request code 448, and parseAirportResult reads the chosen AirportEntity
 * back from the "airport" extra.
 */
package com.lantavo.en.ksa.activity.limousine.gete;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.adapter.GeteAirportsAdapter;
import com.lantavo.en.ksa.asynctask.AirportLoadTask;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.AsyncExecutor;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.KeyboardUtils;
import com.lantavo.intlapp.utils.PermissionHelper;
import com.lantavo.intlapp.utils.language.LanguageUtils;

import java.util.List;

/**
 * 选择接送机/送机 机场地点
 */
public class GeteAirportsActivity extends BaseActivity implements TextWatcher, AirportLoadTask.OnAirportsLoadedListener, BaseQuickAdapter.OnItemClickListener {

    private TextView emptyView;
    private EditText searchEdit;
    private GeteAirportsAdapter adapter;
    /**
     * Only the latest search task is held, so cancelSearch can stop it before a new keyword starts
     * another.
     */
    private AirportLoadTask searchTask;
    private AirportLoadTask initTask;
    /**
     * Full list from the init load, null until it returns; it is shown again whenever the keyword
     * is empty.
     */
    private List<AirportEntity> airports;
    /**
     * True from initData until the init result arrives; back presses are ignored meanwhile, though
     * the cancel button still finishes.
     */
    private boolean loading;

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void addViewToTitle(ConstraintLayout rootLayout) {
        super.addViewToTitle(rootLayout);
        // 顶部取消按钮
        TextView tvCancel = new TextView(this);
        tvCancel.setId(R.id.tv_cancel);
        tvCancel.setTextColor(Color.WHITE);
        tvCancel.setText(LanguageUtils.getString("cancel"));
        tvCancel.setTextSize(14f);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ConstraintLayout.LayoutParams params = getLeftLayoutParams();
        // 0 is ConstraintLayout's PARENT_ID, so the button's start edge is anchored to the parent
        // layout.
        params.startToStart = 0;
        params.leftMargin = DensityUtils.dp2px(this, 18);
        rootLayout.addView(tvCancel, params);
        // Posted so tvCancel has been measured. The title then gets equal left and right margins
        // of the button's left margin plus its width plus 10dp, keeping it centred and clear of
        // the button. At density 2 with a 60px-wide button, that is 36 + 60 + 20 = 116px on each
        // side.
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTvTitle.getLayoutParams();
                int margin = params.leftMargin + tvCancel.getMeasuredWidth() + DensityUtils.dp2px(GeteAirportsActivity.this, 10);
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
                mTvTitle.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    protected boolean isSupportLoadingView() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_gete_airports;
    }

    @Override
    protected void initData() {
        super.initData();
        // The loading view and the loading flag stay on until onAirportsLoaded receives the init
        // result.
        mLoadMaster.showLoading();
        loading = true;
        AsyncExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                initTask = new AirportLoadTask("init", GeteAirportsActivity.this);
                initTask.execute();
            }
        });
    }

    @Override
    protected void initView() {
        setBackButtonVisible(false);
        searchEdit = findViewById(R.id.et_search);
        emptyView = findViewById(R.id.tv_no_item);
        mTvTitle.setText(LanguageUtils.getString("transport_select_airport"));
        searchEdit.setHint(LanguageUtils.getString("transport_enter_loc"));
        searchEdit.addTextChangedListener(this);
        RecyclerView recyclerView = findViewById(R.id.rv_airports);
        RecyclerView.LayoutManager lm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lm);
        adapter = new GeteAirportsAdapter();
        adapter.setOnItemClickListener(this);
        findViewById(R.id.view_search_bar).setBackgroundColor(ContextCompat.getColor(this, R.color.color_959cb9));
        recyclerView.setAdapter(adapter);
    }

    // Plain super.onCreate, called back by the timing hook
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Nothing here calls super.onCreate directly; it runs only when
        // ActivityCreateTimer.logOnCreateTiming calls onCreate$___twin___.
        ActivityCreateTimer.logOnCreateTiming(this, savedInstanceState);
    }

    private void showResults(List<AirportEntity> airports) {
        // A null or empty list only reveals the empty view and leaves the adapter's data as it
        // was, which is why afterTextChanged clears the adapter first.
        if (!CollectionUtils.isEmpty(airports)) {
            emptyView.setVisibility(View.GONE);
            adapter.replaceData(airports);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        if (!loading) {
            super.onBackPressed();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        cancelSearch();
        // Old results are cleared at once so a stale list is not shown while the new search runs.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        String keyword = s.toString().trim();
        // An empty or whitespace-only keyword shows the cached full list instead of starting a
        // search; before the init load returns, that list is still null and the empty view shows
        // until it arrives. Typing does not cancel that load.
        if (TextUtils.isEmpty(keyword)) {
            showResults(airports);
        } else {
            searchTask = new AirportLoadTask("search", this);
            searchTask.execute(keyword);
        }
    }

    private void cancelSearch() {
        if (searchTask != null) {
            searchTask.cancel(true);
        }
    }

    @Override
    public void onAirportsLoaded(List<AirportEntity> airportEntities, final String conditions) {
        if ("init".equals(conditions)) {
            // Only the init result ends the loading state; search results go straight to
            // showResults.
            loading = false;
            mLoadMaster.hideAll();
            airports = airportEntities;
            KeyboardUtils.showKeyboard(searchEdit);
            // A search typed before the full list arrived keeps its results on screen.
            if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                return;
            }
        }
        showResults(airportEntities);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelSearch();
        // The init task is cancelled here because, unlike searches, nothing else ever cancels it.
        if (initTask != null) {
            initTask.cancel(true);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the field adapter, not the parameter; position indexes whatever list is
        // currently shown, either the full list or the latest search results.
        AirportEntity entity = (AirportEntity) this.adapter.getData().get(position);
        Bundle bundle = new Bundle();
        // The "airport" key must match the one parseAirportResult reads.
        bundle.putSerializable("airport", entity);
        ActivityNavigator.finishWithResultOk(this, bundle);
    }

    public static AirportEntity parseAirportResult(int requestCode, int resultCode, Intent data) {
        // Returns null for other request codes, for a pick closed by the cancel button (which
        // finishes without RESULT_OK), and when no data came back.
        if (requestCode == 448 && resultCode == Activity.RESULT_OK && data != null) {
            return (AirportEntity) data.getSerializableExtra("airport");
        }
        return null;
    }

    public static void launch(FragmentActivity activity, PermissionHelper.ActivityResultCallback callback) {
        // 448 must match the request code parseAirportResult checks.
        ActivityNavigator.startActivityForResult(activity, GeteAirportsActivity.class, 448, callback);
    }
}
