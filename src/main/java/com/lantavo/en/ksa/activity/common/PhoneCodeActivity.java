/*
 * Lets the user pick a country dialing code from a list and returns the chosen code to the caller.
 * initData starts a CountryListTask tagged "init". Its result arrives in onCountriesLoaded, which
 * keeps the full list in countries and fills both the adapter and the side letter bar; an empty
 * result falls back to UpdateManager. Each search edit cancels the running search and starts a
 * "search" task, and clearing the box restores the stored full list. The letter bar and the list
 * follow each other: picking a letter scrolls the list, and scrolling updates the current letter.
 */
package com.lantavo.en.ksa.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.airport.UpdateManager;
import com.lantavo.en.ksa.asynctask.CountryListTask;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.net.entity.CountryListEntity;
import com.lantavo.intlapp.dpviews.LetterView;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.AsyncExecutor;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageUtils;

import java.util.List;

public class PhoneCodeActivity extends BaseActivity
        implements CountryListTask.OnCountriesLoadedListener, LetterView.LetterChangeListener, UpdateManager.CountryCallback {

    private RecyclerView recyclerView;
    private LetterView letterView;
    private LinearLayoutManager layoutManager;
    private CountryAdapter adapter;
    /**
     * Full list from the init load, kept so a blank search can restore it without reloading; null
     * until that load delivers.
     */
    private List<CountryListEntity.DataBean.CountryItem> countries;
    private TextView emptyHint;
    /**
     * True from initData until its background runnable starts; onBackPressed ignores back while it
     * is true.
     */
    private boolean loading;
    /**
     * Latest search task; replaced on each edit and cancelled before the next one and in
     * onDestroy.
     */
    private CountryListTask dataTask;
    private CountryListTask initTask;

    /**
     * Package-visible wrapper that runs the base onCreate.
     */
    final void onCreateInternal(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_phone_code;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.rv_phone_code);
        letterView = findViewById(R.id.mllv_phone);
        letterView.setOnLetterChangeListener(this);
        EditText edtSearch = findViewById(R.id.et_search);
        setTitle("Limousine_phoneCountryCode_title");
        setBackButtonRes(R.drawable.icon_btn_close);
        edtSearch.setHint(LanguageUtils.getString("Limousine_phoneCountryCode_placeholder"));
        // Search edits drive the list through searchWatcher; the scroll listener is attached later
        // by showCountries, once data is shown.
        edtSearch.addTextChangedListener(searchWatcher);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CountryAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);

        emptyHint = findViewById(R.id.tv_empty_hint);
        emptyHint.setText(LanguageUtils.getString("v3_index_nodata"));
        emptyHint.setGravity(Gravity.CENTER);
    }

    @Override
    protected void initData() {
        loading = true;
        mLoadMaster.showLoading();
        // The init task is created and started from the executor; loading drops to false as soon
        // as the runnable begins, not when the list arrives.
        AsyncExecutor.submit(new Runnable() {
            @Override
            public void run() {
                loading = false;
                initTask = new CountryListTask("init", PhoneCodeActivity.this);
                initTask.execute();
            }
        });
    }

    @Override
    public void onRetry(View v) {
        super.onRetry(v);
        mLoadMaster.showLoading();
        // Retry goes through UpdateManager with this activity as the CountryCallback rather than
        // rerunning the init CountryListTask.
        UpdateManager.fetchCountryListWithCallback(this, this);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Uses the first fully visible row; while none is fully visible NO_POSITION comes back
            // and the letter bar is left as it is.
            int position = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            String word = adapter.getData().get(position).getFirstWord();
            letterView.setCurrentLetter(word);
        }
    };

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // Detached before every edit so the clearing and refilling of the list does not push
            // letters into the letter bar; showCountries attaches it again.
            recyclerView.removeOnScrollListener(scrollListener);
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The previous search task is cancelled and the list emptied at once. A blank query
            // after trimming shows the stored full list; otherwise the trimmed text goes to a new
            // "search" task, whose result returns through onCountriesLoaded with that tag.
            cancelSearch();
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            if (TextUtils.isEmpty(editable.toString().trim())) {
                showCountries(countries);
            } else {
                dataTask = new CountryListTask("search", PhoneCodeActivity.this);
                dataTask.execute(editable.toString().trim());
            }
        }
    };

    @Override
    public void onLetterChanged(String[] words, int index, String selectedWord) {
        // findPositionByWord gives the first row with that first letter, and offset 0 puts it at
        // the top; a letter with no rows (-1) leaves the list where it is.
        int position = adapter.findPositionByWord(selectedWord);
        if (position != -1) {
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    @Override
    public void onCountriesLoaded(List<CountryListEntity.DataBean.CountryItem> countries, List<String> letters) {
        // Calls without a tag are treated as the init load.
        onCountriesLoaded("init", countries, letters);
    }

    @Override
    public void onCountriesLoaded(String tag, List<CountryListEntity.DataBean.CountryItem> countries, List<String> letters) {
        if ("init".equals(tag)) {
            // Stored even when empty, so a later blank search shows the empty hint.
            this.countries = countries;
            if (!CollectionUtils.isEmpty(countries)) {
                mLoadMaster.hideAll();
                // A search typed before the full list arrived keeps its results on screen.
                if (TextUtils.isEmpty(((EditText) findViewById(R.id.et_search)).getText().toString().trim())) {
                    showCountries(countries);
                }
                letterView.setLetters(letters);
            } else {
                // An empty init result starts a second load through UpdateManager while the
                // loading view stays up.
                UpdateManager.fetchCountryListWithCallback(this, this);
            }
        } else {
            // Search results replace the list whatever the search box holds now.
            showCountries(countries);
        }
    }

    private void cancelSearch() {
        if (dataTask != null) {
            dataTask.cancel(true);
        }
    }

    private void replaceCountries(List<CountryListEntity.DataBean.CountryItem> countries) {
        // Null or empty lists leave the adapter untouched; afterTextChanged has already cleared
        // it, so a search with no matches shows only the empty hint.
        if (CollectionUtils.isEmpty(countries)) {
            return;
        }
        adapter.replaceData(countries);
    }

    private void showCountries(List<CountryListEntity.DataBean.CountryItem> countries) {
        emptyHint.setVisibility(CollectionUtils.isEmpty(countries) ? View.VISIBLE : View.GONE);
        replaceCountries(countries);
        // Resets the letter bar to its first entry and re-attaches the scroll listener removed in
        // beforeTextChanged.
        letterView.setCurrentPosition(0);
        recyclerView.addOnScrollListener(scrollListener);
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            CountryListEntity.DataBean.CountryItem item = PhoneCodeActivity.this.adapter.getData().get(position);
            Bundle result = new Bundle();
            // The result carries only the row's telabbr under "tel", the key getTelFromIntent
            // reads.
            result.putString("tel", item.getTelabbr());
            ActivityNavigator.finishWithResultOk(PhoneCodeActivity.this, result);
        }
    };

    /**
     * Gives null for a null Intent or when no "tel" extra is present.
     */
    public static String getTelFromIntent(Intent data) {
        if (data != null) {
            return data.getStringExtra("tel");
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while loading is true, that is, until initData's runnable has started.
        if (!loading) {
            super.onBackPressed();
        }
    }

    @Override
    public void onEmpty() {
        // CountryCallback path that switches the loading view to its empty state.
        mLoadMaster.showEmpty();
    }

    /**
     * Adapter that groups CountryItem rows under letter headers; headers only compare each row
     * with the one above, so rows sharing a first letter must be adjacent in the data.
     */
    private class CountryAdapter extends BaseQuickAdapter<CountryListEntity.DataBean.CountryItem, BaseViewHolder> {

        public CountryAdapter() {
            // Starts with no data; rows arrive later through replaceData.
            this(null);
        }

        public CountryAdapter(List<CountryListEntity.DataBean.CountryItem> countries) {
            super(R.layout.item_phone_code, countries);
        }

        @Override
        protected void convert(BaseViewHolder helper, CountryListEntity.DataBean.CountryItem item) {
            boolean isWordVisible = false;
            // The header shows on the first row and wherever the first letter differs from the row
            // above: for letters A, A, B it appears on rows 0 and 2. A null first letter or
            // missing previous item keeps it hidden.
            if (helper.getLayoutPosition() != 0) {
                CountryListEntity.DataBean.CountryItem preItem = getItem(helper.getLayoutPosition() - 1);
                if (preItem != null && item.getFirstWord() != null && !item.getFirstWord().equals(preItem.getFirstWord())) {
                    isWordVisible = true;
                }
            } else {
                isWordVisible = true;
            }
            // Label is the name with the code in brackets when present, e.g. name Jordan with
            // telabbr 962 gives "Jordan(962)"; otherwise just the name.
            String code = item.getName();
            if (!TextUtils.isEmpty(item.getTelabbr())) {
                code += "(" + item.getTelabbr() + ")";
            }
            helper.setGone(R.id.tv_word, isWordVisible)
                    .setText(R.id.tv_word, item.getFirstWord())
                    .setText(R.id.tv_name, code);
        }

        public int findPositionByWord(String word) {
            // Linear scan returning the first matching index, or -1 for an empty word or no match.
            if (!TextUtils.isEmpty(word)) {
                for (int i = 0; i < getData().size(); i++) {
                    CountryListEntity.DataBean.CountryItem item = getData().get(i);
                    if (word.equals(item.getFirstWord())) {
                        return i;
                    }
                }
            }
            return -1;
        }
    }

    @Override
    public void onEventMainThread(MsgEvent msgEvent) {
        super.onEventMainThread(msgEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both pending tasks are cancelled after the base teardown.
        cancelSearch();
        if (initTask != null) {
            initTask.cancel(true);
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Turns off ImmersionBar's soft-keyboard handling for this screen.
        getImmersionBar().keyboardEnable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands creation to PhoneCodeOnCreateTimer instead of calling super directly.
        PhoneCodeOnCreateTimer.traceOnCreate(this, savedInstanceState);
    }

    @Override
    protected boolean isEventSubscribe() {
        return true;
    }

    @Override
    protected boolean isSupportLoadingView() {
        // Enables the loading view that mLoadMaster drives in initData, onRetry, onEmpty and
        // onCountriesLoaded.
        return true;
    }
}
