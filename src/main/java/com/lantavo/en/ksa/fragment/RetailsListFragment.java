/*
 * Shows a searchable, filterable list of stores for one airport at a time, plus a membership
 * banner. Store JSON is read from a local cache first, then requested from the server, and parsed
 * by parseStores. refreshList then builds the airport list, picks the stores of the current
 * airport, rebuilds the terminal and gate filter tabs, and fills storeAdapter. Typing in the
 * search box or picking a filter option re-filters only the current airport's stores through
 * filterStores. iataCode, defaultAirport, selectedTerminal, selectedGate and searchKeyword carry
 * state between these paths, and initView must run before initData because it creates the views
 * and adapters and seeds iataCode.
 */
package com.lantavo.en.ksa.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.dufry.DufryJoinActivity;
import com.lantavo.en.ksa.activity.dufry.DufryMembershipActivity;
import com.lantavo.en.ksa.activity.retails.RetailsAirportsListActivity;
import com.lantavo.en.ksa.activity.retails.RetailsDetailsActivity;
import com.lantavo.en.ksa.activity.retails.RetailsRedeemActivity;
import com.lantavo.en.ksa.adapter.DufryStoreAdapter;
import com.lantavo.en.ksa.adapter.FilterTabAdapter;
import com.lantavo.en.ksa.adapter.RetailsListAdapter;
import com.lantavo.en.ksa.adapter.RetailsLocationAdapter;
import com.lantavo.en.ksa.airport.DataCache;
import com.lantavo.en.ksa.base.BaseServerErrorView;
import com.lantavo.en.ksa.cache.DefaultAirportCache;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.net.entity.DufryJoinEntity;
import com.lantavo.en.ksa.net.entity.DufryStoreEntity;
import com.lantavo.en.ksa.net.entity.FilterBean;
import com.lantavo.en.ksa.net.entity.HomeIndexEntity;
import com.lantavo.en.ksa.net.entity.RetailsLocationEntity;
import com.lantavo.en.ksa.net.entity.RetailsRedeemEntity;
import com.lantavo.en.ksa.ui.FilterSelectView;
import com.lantavo.en.ksa.ui.ListSpacingDecoration;
import com.lantavo.en.ksa.utils.DufryUtils;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.intlapp.dpviews.LoadMaster;
import com.lantavo.intlapp.dpviews.common.ViewUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.GlideUtils;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.PermissionHelper;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.gyf.immersionbar.ImmersionBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives item clicks from the filter tabs, the retail list and the location list through
 * onItemClick, and option picks from the filter panel through onItemClick2.
 */
public class RetailsListFragment extends BaseServerErrorView implements BaseQuickAdapter.OnItemClickListener, FilterSelectView.FilterSelectItemClickListener {

    /**
     * Called by checkMembership only when the membership entity reports that no membership exists,
     * so the caller decides how to start joining.
     */
    public interface JoinCallback{
        void onJoinRequired(DufryJoinEntity e);
    }
    private static final String KEY_STATE = "ARG_STATE";
    private static final String arg_retaildata = "ARG_RETAILDATA";
    /**
     * Defaults to 2 when no argument is given; 2 keeps the retail list title and airport picker, 8
     * picks the "all" location title, and any other value picks the "select" title, with the
     * picker and top text hidden.
     */
    private int state = 2;

    private RecyclerView filterRecycler,listRecycler;
    private Button noInternetButton;
    private FilterBean selectedFilter;

    private TextView airportText,cityText;
    private EditText searchEdit;
    private LinearLayout airportLayout;
    private LoadMaster loadMaster2;
    private String airportId,countryName;
    private FilterTabAdapter filterTabAdapter;
    private FilterSelectView filterSelectView;
    private RetailsListAdapter retailsAdapter;
    private RetailsLocationAdapter locationAdapter;
    private DufryJoinEntity joinEntity;
    private TextView listTopText;
    private ImageView dufryBannerImage;
    private HomeIndexEntity.InnerData retailData;

    // 机场信息的数据类
    private List<AirportEntity> airports;
    // 这是原生的DufryStoresList数据类
    private List<DufryStoreEntity.StoresListBean> allStores;
    // 这是过滤后的数据类
    private List<DufryStoreEntity.StoresListBean> airportStores;
    // 这是过滤列表的数据类
    private List<FilterBean> filterBeans = new ArrayList<>();
    /**
     * -1 means no filter tab currently owns the open option panel; onItemClick compares against it
     * to close the panel when the same tab is tapped twice.
     */
    private int selectedFilterPosition = -1;

    /**
     * Stays null until the first text change; filterStores treats null like an empty keyword
     * because it checks with TextUtils.isEmpty.
     */
    String searchKeyword;
    String selectedTerminal;
    String selectedGate;

    private String defaultAirport; // 这是初始默认机场的三字母（后台返回）
    private String iataCode; // 当前显示的机场三字母（点击切换机场）
    private DufryStoreAdapter storeAdapter;
    private String retailCodes = "";

    /**
     * The data argument is optional; when it is null, retailData stays null in init and tapping a
     * location row never starts the redeem requests.
     */
    public static RetailsListFragment newInstance(int state,HomeIndexEntity.InnerData data) {
        Bundle args = new Bundle();
        RetailsListFragment fragment = new RetailsListFragment();
        args.putInt(KEY_STATE, state);
        if(data != null) {
            args.putSerializable(arg_retaildata,data);
        }
        fragment.setArguments(args);
        return fragment;
    }

    //对数据进行解析
    private void parseStores(String response) {
        // Each parse replaces allStores and defaultAirport outright, and refreshList rebuilds
        // everything derived from them, so earlier filter selections are lost.
        DufryStoreEntity entity = JSON.parseObject(response, DufryStoreEntity.class);
        allStores = entity.getStoresList();
        defaultAirport = entity.getDefaultAirport();

        refreshList();
    }

    // 搜索框内容变化后保存并过滤
    private void onSearchChanged(String keyword) {
        // Normalises null to "" so searchKeyword is never null after the first edit.
        if (TextUtils.isEmpty(keyword)) {
            keyword = "";
        }
        searchKeyword = keyword;
        // The returned list is not needed here because filterStores updates the adapter and empty
        // view itself.
        filterStores(selectedTerminal, selectedGate, keyword);

    }

    private void showLogin(String simpleName) {
        LoginUtils.openGuide(getContext());
    }

    /**
     * A null airport leaves the header text unchanged, which happens when neither iataCode nor
     * defaultAirport matched any store. With city "Rome" and country "Italy" the subtitle reads
     * "Rome, Italy"; with no city it reads just "Italy".
     */
    private void showAirport(AirportEntity airport) {
        if (airport != null) {
            airportText.setText(airport.getName());
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(airport.getCityName())) {
                sb.append(airport.getCityName() + ", ");
            }
            if (!TextUtils.isEmpty(airport.getCountryName())) {
                sb.append(airport.getCountryName());
            }
            cityText.setText(sb);
            countryName = airport.getCountryName();
        }
    }

    private void checkRedeemable(int position) {
        // The response body is never read; only reaching onSuccess leads on to the voucher request
        // in openRedeemPage.
        HttpClient.get(new HttpRequest(ApiUrls.retailDragonCardDefaultUrl), new KsaHttpCallback<String>(activity) {
            @Override
            public void onSuccess(String json) {
                openRedeemPage(position);
            }
        });
    }

    private void openRedeemPage(int position) {
        HttpClient.get(new HttpRequest(ApiUrls.retailVoucherUrl), new KsaHttpCallback<String>(activity) {
            @Override
            public void onSuccess(String json) {
                RetailsRedeemEntity entity = JSON.parseObject(json, RetailsRedeemEntity.class);
                if (entity != null) {
                    // The position was captured at click time and is used after two network round
                    // trips, so the location adapter must still hold that row.
                    RetailsLocationEntity.ListBean li = locationAdapter.getData().get(position);
                    Bundle bd = new Bundle();
                    bd.putSerializable("arg_retaildata", retailData);
                    bd.putSerializable("arg_locationdata", li);
                    bd.putSerializable("arg_voucher_data", entity);
                    ActivityNavigator.startActivityWithBundle(getContext(), RetailsRedeemActivity.class, bd);
                } else {
                    showNetErrorDialog();
                }
            }
        });
    }

    //对商店数据进行过滤筛选
    @NonNull
    private List<DufryStoreEntity.StoresListBean> filterStores(String terminal, String gate, String keyword) {
        // Always starts from airportStores, never allStores, so results are limited to the airport
        // chosen in refreshList.
        List<DufryStoreEntity.StoresListBean> result = new LinkedList<>();
        if (airportStores == null) return result;
        // 对当前机场的商店逐个筛选
        for (DufryStoreEntity.StoresListBean s : airportStores) {
            boolean match = true;

            //对筛选的航站楼和登机口进行赛选
            if (!TextUtils.isEmpty(terminal)) {
                // Matching is by substring, so a terminal filter of "T1" also keeps stores whose
                // terminal is "T10".
                if (!s.getTerminal().contains(terminal)) {
                    match = false;
                }
            }

            if (match && !TextUtils.isEmpty(gate)) {
                if (!s.getGate().contains(gate)) {
                    match = false;
                }
            }

            //对搜索框输入的内容进行对比赛选
            if (match && !TextUtils.isEmpty(keyword)) {
                // The keyword is compared case-insensitively against the store name or the
                // terminal; a store is kept if either contains it, so "t2" keeps a store in
                // terminal "T2" whatever its name.
                if (!(s.getStoreName() != null && s.getStoreName().toUpperCase().contains(keyword.toUpperCase()))
                        && !(s.getTerminal() != null && s.getTerminal().toUpperCase().contains(keyword.toUpperCase()))) {
                    match = false;
                }
            }
            if (match) result.add(s);
        }
        // On an empty result the adapter keeps its previous rows but the list is hidden behind the
        // empty view.
        if (CollectionUtils.isEmpty(result)) {
            // 筛选结果为空时显示空页面
            loadMaster2.showEmpty();
            listRecycler.setVisibility(View.GONE);
        } else {
            listRecycler.setVisibility(View.VISIBLE);
            loadMaster2.hideAll();
            storeAdapter.setNewData(result);
        }
        return result;
    }

    // 取出指定机场的商店
    private List<DufryStoreEntity.StoresListBean> getStoresByIata(String iata) {
        List<DufryStoreEntity.StoresListBean> res = new LinkedList<>();
        // Needs allStores to be non-null; refreshList only calls this after checking that it is
        // non-empty. The IATA comparison is exact and case-sensitive.
        for (DufryStoreEntity.StoresListBean s : allStores) {
            // 如果匹配到了含有当前机场的iata code 的就放入一个新的队列
            if (s.getIataCode().equals(iata)) res.add(s);
        }
        return res;
    }

    // 从allStores中构造取出机场
    private List<AirportEntity> buildAirports(List<DufryStoreEntity.StoresListBean> source) {
        // Keyed by IATA code, so the first store seen for each code supplies that airport's name,
        // city and country, and later stores of the same code are skipped.
        Map<String, AirportEntity> map = new ArrayMap<>();

        for (DufryStoreEntity.StoresListBean s : source) {
            String iata = s.getIataCode();
            if (map.containsKey(iata)) continue;//这里map的key将iataCode设置成了唯一健，所以不会出现重复机场编码
            String airportName = s.getAirport();
            String country = s.getCountry();
            String city = s.getCity();

            //实例化机场实体  添加机场属性
            AirportEntity airport = new AirportEntity();
            airport.setIataCode(iata);
            airport.setName(airportName);
            airport.setCountryName(country);
            airport.setCityName(city);

            map.put(iata, airport);
        }
        final AirportEntity selected;
        //判断当前的机场在不在回传的机场列表之内
        if (map.containsKey(iataCode)) {
            selected = map.get(iataCode);
        } else {
            selected = map.get(defaultAirport);
            iataCode = defaultAirport;
        }

        Collection<AirportEntity> values = map.values();
        // The list order follows the map's iteration, not the order of stores in the response.
        ArrayList<AirportEntity> res = new ArrayList<>(values);
        showAirport(selected);
        return res;
    }

    private void fetchJoinInfo() {
        //发起数渡之星会员信息的请求
        DufryUtils.checkDufryMember(new KsaHttpCallback<DufryJoinEntity>(activity) {
            @Override
            public void onSuccess(DufryJoinEntity entity) {
                joinEntity = entity;
                //加载banner图
                GlideUtils.loadImageWithPlaceholder(activity, joinEntity.getEntryBannerImg(), dufryBannerImage, R.drawable.bg_full_gray_r5_dedede);
            }
        });
    }

    /**
     * Three outcomes: a null entity does nothing; an existing member with an expired token is sent
     * to log in again, otherwise to the membership page; a non-member is handed to the callback.
     */
    public static void checkMembership(FragmentActivity activity, DufryJoinEntity entity, JoinCallback callback) {
        if(entity == null) return;
        if(entity.isExist()){
            if(entity.isTokenExpired()){
                DufryUtils.loginDufry(activity, false);
            }else{
                ActivityNavigator.startActivity(activity, DufryMembershipActivity.class);
            }
        }else{
            callback.onJoinRequired(entity);
        }
    }


    /**
     * Builds two tabs, type 1 for terminals and type 2 for gates. Each list starts with a title
     * entry at index 0, which onItemClick2 treats as "no filter". Empty values and duplicates are
     * skipped, keeping first-seen order: terminals T1, T2, T1 give [title, T1, T2].
     */
    private List<FilterBean> buildFilters(List<DufryStoreEntity.StoresListBean> stores) {

        List<FilterBean> res = new ArrayList<>();

        FilterBean f1 = new FilterBean();
        f1.setType(1);
        f1.setSelectTitle(new LinkedList<>());
        f1.getSelectTitle().add(LanguageUtils.getString("ProductList_Filter_title"));
        f1.setTitle(LanguageUtils.getString("ProductList_Filter"));

        FilterBean f2 = new FilterBean();
        f2.setType(2);
        f2.setSelectTitle(new LinkedList<>());
        f2.getSelectTitle().add(LanguageUtils.getString("ProductList_Filter_title"));
        f2.setTitle(LanguageUtils.getString("ProductList_Gate"));

        for (DufryStoreEntity.StoresListBean s : stores) {
            String terminal = s.getTerminal();
            if (!TextUtils.isEmpty(terminal) && !f1.getSelectTitle().contains(terminal))
                f1.getSelectTitle().add(terminal);

            String gate = s.getGate();
            if (!TextUtils.isEmpty(gate) && !f2.getSelectTitle().contains(gate))
                f2.getSelectTitle().add(gate);
        }


        res.add(f1);
        res.add(f2);

        return res;
    }

    private void fetchStores() {
        // The cached copy is shown immediately, and the request then runs with a flag that is true
        // only when there was no cache.
        String cache = DataCache.loadRetailsDufryList();
        if (!TextUtils.isEmpty(cache)) {
            parseStores(cache);
        }
        HttpRequest r = new HttpRequest(ApiUrls.dufryStoresUrl);
        HttpClient.post(r, new KsaHttpCallback<String>(activity, TextUtils.isEmpty(cache)) {
            @Override
            public void onSuccess(String json) {
                // Re-parsing only when the response differs from the cache avoids rebuilding the
                // filters, which would reset the user's terminal and gate choice, when nothing
                // changed.
                if (!json.equals(cache)) {
                    parseStores(json);
                    DataCache.saveRetailsDufryList(json);
                }
            }
            @Override
            public void onError(Throwable e, boolean isFromCache) {
                super.onError(e, isFromCache);
                // The no-internet view appears only when nothing was cached; otherwise the cached
                // list stays on screen.
                if (TextUtils.isEmpty(cache)) {
                    loadMaster2.showNoInternet();
                }
            }
        });
    }

    private void bindListeners() {
        locationAdapter.setOnItemClickListener(this);
        retailsAdapter.setOnItemClickListener(this);
        filterSelectView.setFilterSelectItemClickListener(this);
        // The airport header's clicks arrive in onClick under the ll_airport case.
        airportLayout.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // Reads the state and optional retail data passed in by newInstance; missing arguments
        // keep the field defaults.
        Bundle arguments = getArguments();
        if (arguments != null) {
            state = arguments.getInt(KEY_STATE, state);
            retailData = (HomeIndexEntity.InnerData)arguments.getSerializable(arg_retaildata);
            if(retailData != null){
                retailCodes = retailData.getRetailCodes();
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_retails;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        if(NetWorkUtils.isNetworkConnected(getContext())){
            noInternetButton.setVisibility(View.GONE);
        }else{
            noInternetButton.setVisibility(View.VISIBLE);
        }

        // State 2 keeps the airport header and top text; every other state hides both and sets a
        // location title instead.
        if (state == 2) {
            titleView.setText(LanguageUtils.getString("retali_list_title"));
        } else {
            listTopText.setVisibility(View.GONE);
            airportLayout.setVisibility(View.GONE);
            setTitle(state == 8 ? "retails_location_title_all" : "retails_location_title_select");
        }

        // Also runs again from onRetry, so listeners are set again and the stores are fetched
        // again each time.
        bindListeners();
        refreshStores();
    }

    /*-------------------------------------数据处理-------------------------------*/

    public void refreshStores() {
        fetchStores();
    }

    /**
     * Rebuilding the filters creates new FilterBeans at position 0, so a change of airport or data
     * drops any terminal or gate selection, and selectedTerminal and selectedGate are cleared to
     * match.
     */
    private void refreshList() {
        if(!CollectionUtils.isEmpty(allStores)){
            //组装数据 存入机场数据集合
            airports = buildAirports(allStores);
            // 取出当前机场的商店并构造筛选条件
            airportStores = getStoresByIata(iataCode);
            filterBeans = buildFilters(airportStores);
            selectedTerminal = "";
            selectedGate = "";
            setupFilterTabs();
            // The adapter is attached only on the first successful build; later rebuilds just
            // replace its data.
            if(listRecycler.getAdapter() == null){
                listRecycler.setAdapter(storeAdapter);
            }
            //根据有无数据 隐藏或显示控件
            if(!CollectionUtils.isEmpty(airportStores)){
                loadMaster2.hideAll();
                // Shows every store of the airport without applying searchKeyword; clearing the
                // search box before an airport change keeps the box and the list in step.
                storeAdapter.setNewData(airportStores);
                listRecycler.setVisibility(View.VISIBLE);
            }else{
                loadMaster2.showEmpty();
                listRecycler.setVisibility(View.GONE);
            }
        }else{
            loadMaster2.showEmpty();
            listRecycler.setVisibility(View.GONE);
        }
    }

    private void setupFilterTabs() {
        if (filterBeans.size() > 0) {
            // The span count equals the number of filter beans, so both tabs sit side by side in
            // one row.
            filterRecycler.setLayoutManager(new GridLayoutManager(getContext(), filterBeans.size()));
            // A fresh adapter per rebuild binds the new FilterBeans, whose selections start at
            // index 0.
            filterTabAdapter = new FilterTabAdapter(filterBeans);
            filterTabAdapter.setOnItemClickListener(this);
            filterRecycler.setAdapter(filterTabAdapter);
        }
    }


    @Override
    protected void initView() {
        dufryBannerImage = (ImageView) findViewOrBindClick(R.id.iv_retails_dufryimg, true);
        listTopText = findView(R.id.tv_retails_list_top);
        airportText = findView(R.id.tv_airport);
        cityText = findView(R.id.tv_city);
        loadMaster2 = findView(R.id.load_master);
        airportLayout = findView(R.id.ll_airport);
        filterRecycler = findView(R.id.rv_retails_filter);
        listRecycler = findView(R.id.rv_retails_list);
        filterSelectView = findView(R.id.fsv_retails_select);
        noInternetButton = findView(R.id.btn_no_internet);
        noInternetButton.setText(LanguageUtils.getString("Offline_Desc"));
        // storeAdapter starts empty and is only attached to this list once refreshList has store
        // data.
        listRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        listRecycler.addItemDecoration(new ListSpacingDecoration(1, ContextCompat.getColor(getContext(), R.color.gray)));
        locationAdapter = new RetailsLocationAdapter(getContext(), new ArrayList<>());
        retailsAdapter = new RetailsListAdapter(getContext(), new ArrayList<>());
        storeAdapter = new DufryStoreAdapter(new ArrayList<>());

        loadMaster2.setOnRetryListener(this);
        //设置抬头的占位数据大小

        int px = ViewUtils.dpToPx(activity,30.0F);
        loadMaster2.getEmptyView().setPadding(0,px,0,0);
        loadMaster2.getEmptyView().setImgVisibility(View.GONE);
        loadMaster2.setEmptyText(LanguageUtils.getString("v3_searchProduct_nodata"));

        searchEdit = findView(R.id.et_dufry_store_search);
        searchEdit.setHint(LanguageUtils.getString("retail_list_search_store"));
        //监听搜索框输入
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String k = s.toString();
                onSearchChanged(k);
            }
        });

        //设置初始的默认机场三字码
        iataCode = DefaultAirportCache.getDefaultAirport().getIataCode();
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Sets up the status bar and lets the layout adjust for the keyboard when the fragment
        // becomes visible.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarColor(R.color.all_tab)
                .init();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof FilterTabAdapter) {
            // Tapping the tab whose panel is already open closes the panel and clears the tracked
            // position.
            if(selectedFilterPosition == position){
                if(filterSelectView.getVisibility() == View.VISIBLE){
                    filterSelectView.setVisibility(View.GONE);
                    selectedFilterPosition = -1;
                    return;
                }
            }
            if(filterSelectView.getVisibility() == View.GONE){
                filterSelectView.setVisibility(View.VISIBLE);
            }

            selectedFilter = filterBeans.get(position);
            selectedFilterPosition = position;
            // The panel shows the tapped tab's options with that tab's current selection
            // highlighted.
            filterSelectView.setItems(selectedFilter.getSelectTitle(),selectedFilter.getSelectPostition());
        } else if (adapter instanceof RetailsListAdapter) {
            HomeIndexEntity.InnerData data = retailsAdapter.getData().get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle_data",data);
            ActivityNavigator.startActivityWithBundle(getContext(),RetailsDetailsActivity.class,bundle);
        } else if (adapter instanceof RetailsLocationAdapter) {
            // A location row needs a logged-in user; otherwise the login guide opens, and with no
            // retailData nothing happens.
            boolean isLogin = MyApplication.isUserLoggedIn();
            if (!isLogin) {
                 showLogin(this.getClass().getSimpleName());
            } else {
                if (retailData != null) checkRedeemable(position);
            }
        }

    }

    @Override
    public void onItemClick2(BaseQuickAdapter adapter, View view, int position) {
        // Needs selectedFilter from a prior tab tap in onItemClick, which is what opens this
        // panel.
        filterSelectView.setVisibility(View.GONE);
        selectedFilter.setSelectPostition(position);
        // The tab is refreshed using selectedFilterPosition before it is reset to -1.
        filterTabAdapter.notifyItemChanged(selectedFilterPosition);
        selectedFilterPosition = -1;

        String terminal = "";
        String gate = "";
        // Rebuilds both criteria from every tab's saved selection, not only the tab just changed.
        // For example, terminal tab at index 2 ("T2") and gate tab at 0 give filterStores("T2",
        // "", keyword).
        for (FilterBean b : filterBeans) {

            int i = b.getSelectPostition();
            if (i == 0) continue;


            String s = b.getSelectTitle().get(i);
            // Any type other than 1 is treated as the gate filter.
            if (b.getType() == 1) {
                terminal = s;
            } else {
                gate = s;
            }
        }

        selectedTerminal = terminal;
        selectedGate = gate;
        filterStores(terminal, gate, searchKeyword);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.ll_airport:
                // Nothing opens until store data has produced at least one airport.
                if (CollectionUtils.isEmpty(airports)) return;
                Bundle bundle = new Bundle();
                bundle.putSerializable("bundle_airportlist", (Serializable) airports);
                // The result is accepted only for request code 100 with RESULT_OK; a cancelled
                // picker leaves the current airport as it was.
                ActivityNavigator.startActivityForResultWithBundle(getActivity(), RetailsAirportsListActivity.class, bundle, 100, new PermissionHelper.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (requestCode == 100) {
                            if (resultCode == Activity.RESULT_OK) {

                                // 清除之前的搜索缓存
                                searchEdit.setText("");
                                // intent接收airportInfo机场信息
                                AirportEntity airport = (AirportEntity) data.getSerializableExtra("bundle_selectairports");

                                // 切换机场之后重新赋值
                                countryName = airport.getCountryName();
                                airportId = "" + airport.getId();
                                // iataCode is set before refreshList so buildAirports keeps this
                                // airport instead of falling back to the default.
                                iataCode = airport.getIataCode();

                                // 重新过滤
                                refreshList();
                            }
                        }
                    }
                });

                // Any open filter panel is closed while the airport picker is launched.
                if(filterSelectView.getVisibility() != View.GONE){
                    filterSelectView.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_retails_dufryimg:
                // Uses the membership data loaded in fetchJoinInfo, so the result depends on the
                // last successful response.
                checkMembership(activity, joinEntity, new JoinCallback() {
                    @Override
                    public void onJoinRequired(DufryJoinEntity e) {
                        DufryJoinActivity.start(activity, e);
                    }
                });
                break;
        }

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent msgEvent) {
        if (msgEvent != null) {
            String msg = msgEvent.getMsg();
            // Only these two messages are handled; a reconnect hides the offline button and
            // fetches the stores again.
            switch (msg) {
                case "msg_internet_connected":
                    noInternetButton.setVisibility(View.GONE);
                    refreshStores();
                    break;
                case "internet_disconnected":
                    noInternetButton.setVisibility(View.VISIBLE);
                    break;
            }

        }
    }

    @Override
    protected boolean isEventSubscribe() {
        return true;
    }

    @Override
    public void onRetry(View v) {
        super.onRetry(v);
        // Reruns the whole initData path: network check, title, listeners and store fetch.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (NetWorkUtils.isNetworkConnected(getContext())) {
            noInternetButton.setVisibility(View.GONE);
        } else {
            noInternetButton.setVisibility(View.VISIBLE);
        }

        // Runs on every resume, so the banner image and joinEntity reflect the latest membership
        // state.
        fetchJoinInfo();
    }
}
