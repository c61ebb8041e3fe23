/*
 * Drives the home tab, which has three parts: a header showing the current airport, a row of
 * service tabs shown or hidden by cached boot-up flags, and a two-column grid of home-index cards
 * for that airport. Loading runs in two stages. reloadData schedules a local HomeTask on an idle
 * handler, and its result arrives in onHomeIndexResult, which fills the adapter. When the result
 * reports a remote step, requestHomeIndex fetches the index from the server and passes the raw
 * response to a second HomeTask. isRequesting allows one index request at a time, and requestCall
 * is cancelled before each new request or airport switch. Main-thread EventBus messages switch
 * airports, refresh after flight changes or rebuild the tabs.
 */
package com.lantavo.en.ksa.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.activity.citydining.CityDiningFragment;
import com.lantavo.en.ksa.activity.common.AirportSearchActivity;
import com.lantavo.en.ksa.activity.common.BlankFragmentActivity;
import com.lantavo.en.ksa.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.ksa.activity.dufry.DufryJoinActivity;
import com.lantavo.en.ksa.activity.limousine.LimousineProvidersActivity;
import com.lantavo.en.ksa.activity.limousine.gete.GeteBookingActivity;
import com.lantavo.en.ksa.activity.meetgreet.MeetGreetBookingActivity;
import com.lantavo.en.ksa.activity.retails.RetailsDetailsActivity;
import com.lantavo.en.ksa.activity.retails.RetailsListActivity;
import com.lantavo.en.ksa.activity.spa.AirportSpaFragment;
import com.lantavo.en.ksa.activity.vces.VcesActivity;
import com.lantavo.en.ksa.activity.vmorc.VmorcOffersActivity;
import com.lantavo.en.ksa.adapter.HomeAdapter;
import com.lantavo.en.ksa.adapter.HomePagerAdapter;
import com.lantavo.en.ksa.airport.AirportRepository;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.asynctask.HomeTask;
import com.lantavo.intlapp.modules.base.fragment.BaseFragment;
import com.lantavo.en.ksa.cache.BootUpCache;
import com.lantavo.en.ksa.cache.DefaultAirportCache;
import com.lantavo.en.ksa.entity.HomeMultipleEntity;
import com.lantavo.en.ksa.fragment.search.ProductListFragment;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.net.entity.BootUpEntity;
import com.lantavo.en.ksa.net.entity.DealsEntity;
import com.lantavo.en.ksa.net.entity.DragonImageEntity;
import com.lantavo.en.ksa.net.entity.DufryJoinEntity;
import com.lantavo.en.ksa.net.entity.EmptyEntity;
import com.lantavo.en.ksa.net.entity.HomeIndexEntity;
import com.lantavo.en.ksa.net.entity.InternetEntity;
import com.lantavo.en.ksa.ui.SearchAirportView;
import com.lantavo.en.ksa.ui.dialog.DtViewCreateListener;
import com.lantavo.en.ksa.utils.CardImageUtils;
import com.lantavo.en.ksa.utils.DufryUtils;
import com.lantavo.en.ksa.utils.EventTrackUtils;
import com.lantavo.en.ksa.utils.IdentityUtils;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.en.ksa.utils.DetailNavigator;
import com.lantavo.intlapp.dpviews.common.ViewUtils;
import com.lantavo.intlapp.dpviews.dialogs.DialogCommon;
import com.lantavo.intlapp.dpviews.dialogs.base.BaseDialogFragment;
import com.lantavo.intlapp.dpviews.floattabs.CustomTabLayout;
import com.lantavo.intlapp.dpviews.floattabs.TabItem;
import com.lantavo.intlapp.dpviews.floattabs.builder.SpacedTabBuilder;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.FragmentUtils;
import com.lantavo.intlapp.utils.GlideUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.EventBusUtils;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.RequestHandle;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 功    能：  Home Tab
 */
public class HomeFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, CustomTabLayout.OnTabClickListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, HomeTask.OnHomeIndexListener {

    private AppBarLayout appBarLayout;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private HomeAdapter adapter;
    private SearchAirportView searchView;
    /**
     * Airport whose data is shown. It is null until the cache, the default-airport fetch or
     * changeAirport sets it, and requestHomeIndex does nothing while it is null.
     */
    private AirportEntity airport;

    private CustomTabLayout tabLayout;

    /**
     * Flags deciding which service tabs appear. It is restored from saved state in onCreate,
     * otherwise read from BootUpCache, otherwise a fresh BootUpEntity.
     */
    private BootUpEntity bootUpData;
    /**
     * Set just before the index request is sent and cleared in onFinished, so a refresh started
     * while one is pending is dropped, not queued.
     */
    private boolean isRequesting;
    /**
     * True after a successful index response and false after an error or before any response.
     * refreshIfNeeded uses it to refresh a logged-out user only when no load has succeeded.
     */
    private boolean isDataLoaded;

    /**
     * Latest local or live HomeTask. It is cancelled before a new local load is scheduled and in
     * onDestroy.
     */
    private HomeTask homeTask;
    /**
     * Handle of the pending index request. It is passed with the "HomeFragment" tag to
     * HttpClient.cancel before each new request and on every airport switch.
     */
    private RequestHandle requestCall;

    @Override
    public void onPause() {
        // Pausing the fragment leaves the rows in the window, so the adapter is told by hand that
        // the visible rows are detached, mirroring onResume.
        super.onPause();
        notifyViewsDetached();
    }

    /**
     * Walks the children the layout manager currently holds, which are the laid-out rows, and
     * replays onViewAttachedToWindow for each BaseViewHolder, so per-row attach and detach work
     * follows the fragment's resume and pause.
     */
    private void notifyViewsAttached() {
        if (recyclerView != null && adapter != null) {
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            for (int i = 0; i < layoutManager.getChildCount(); i++) {
                View childAt = layoutManager.getChildAt(i);
                RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(childAt);
                if (childViewHolder != null && childViewHolder instanceof BaseViewHolder) {
                    adapter.onViewAttachedToWindow((BaseViewHolder) childViewHolder);
                }
            }
        }
    }

    /**
     * Counterpart of notifyViewsAttached: replays onViewDetachedFromWindow for every row currently
     * laid out.
     */
    private void notifyViewsDetached() {
        if (recyclerView != null && adapter != null) {
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            for (int i = 0; i < layoutManager.getChildCount(); i++) {
                View childAt = layoutManager.getChildAt(i);
                RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(childAt);
                if (childViewHolder != null && childViewHolder instanceof BaseViewHolder) {
                    adapter.onViewDetachedFromWindow((BaseViewHolder) childViewHolder);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyViewsAttached();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home_new;
    }

    @Override
    protected boolean isLoadingViewEnabled() {
        return true;
    }

    @Override
    protected void initView() {
        // Registration is paired with the unregister call in onDestroy; until then
        // onEventMainThread receives airport and refresh messages.
        EventBusUtils.register(this);
        searchView = findView(R.id.sav_home);
        searchView.getAirportImg().setImageResource(R.drawable.icon_home_search);
        ClickListenerHookB.wrapClickListener(findView(R.id.rel_Airport), this);
        // Must run before setupTabs below, because it fills bootUpData from the cache when
        // onCreate restored none.
        initData2();

        refreshLayout = findView(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(activity, R.color.all_tab));
        refreshLayout.setOnRefreshListener(this);

        recyclerView = findView(R.id.rv_home);
        ViewUtils.disableChangeAnimations(recyclerView);
        // Two spans. Each item's width comes from its own getSpanSize through the lookup set
        // below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                // Only the last adapter position gets a 20dp bottom gap, so the final card does
                // not sit flush against the bottom edge.
                if (params.getViewLayoutPosition() == state.getItemCount() - 1) {
                    outRect.bottom = ViewUtils.dpToPx(view.getContext(), 20.0F);
                }
            }
        });

        adapter = new HomeAdapter();
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                return adapter.getData().get(i).getSpanSize();
            }
        });
        appBarLayout = findView(R.id.appbar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when the app bar is fully expanded and negative while it is
                // collapsed. Pull-to-refresh is enabled only at 0, so a downward swipe first
                // expands the bar instead of starting a refresh.
                refreshLayout.setEnabled(i >= 0);
            }
        });
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);

        tabLayout = findView(R.id.custom_tab_layout);
        tabLayout.setLayoutManager(new SpacedTabBuilder(activity));
        // Tabs are built once here and rebuilt in onBootUpRefresh when new boot-up data arrives.
        setupTabs(tabLayout, bootUpData);
        tabLayout.setOnTabClickListener(this);
    }

    /**
     * A cached airport makes initData skip the network fetch and reload straight away.
     */
    private void initData2() {
        loadLogo();
        loadCachedAirport();

        if (bootUpData == null) {
            loadBootUpEntity();
        }
    }

    private void loadLogo() {
        ImageView logoView = findView(R.id.iv_logo);
        // The logo arrives asynchronously; logo_home is shown as the placeholder until Glide loads
        // the returned image.
        CardImageUtils.refreshLogo(activity, new CardImageUtils.CouponLogoCallback() {
            @Override
            public void onLogoLoaded(DragonImageEntity result) {
                GlideUtils.loadImageWithPlaceholder(activity, result.getIndexLogo(), logoView, R.drawable.logo_home);
            }
        });
    }

    private void loadCachedAirport() {
        airport = DefaultAirportCache.getDefaultAirport();
        if (airport != null) {
            updateAirportView();
        }
    }

    private void loadBootUpEntity() {
        // The cache is keyed by agent code. The fallback means bootUpData is never null after this
        // call.
        bootUpData = BootUpCache.getBootUp(IdentityUtils.getAgentCode());
        if (bootUpData == null) {
            bootUpData = new BootUpEntity();
        }
    }

    /**
     * The defaults are used only when bootUpData is null: every tab is on except offers. Tabs are
     * added in a fixed order: lounge, spa, dining, city dining, transportation, meet and greet,
     * retail, offers. If only the lounge and retail flags are true, the row holds two tabs, lounge
     * then retail. Each TabItem carries an R.id that onTabClick reads back from the clicked view's
     * tag.
     */
    public void setupTabs(CustomTabLayout tabLayout, BootUpEntity bootUpData) {
        boolean isLoungeTab = true, isDiningTab = true, isLimousineTab = true, isVvipTab = true,
                isSpaTab = true, isRetailTab = true, isCityDiningTab = true, isVimorcTab = false;
        if (bootUpData != null) {
            isLoungeTab = bootUpData.isLoungeIcon();
            isDiningTab = bootUpData.isDiningIcon();
            isLimousineTab = bootUpData.isLimousineIcon();
            isVvipTab = bootUpData.isVvipIcon();
            isSpaTab = bootUpData.isSpaIcon();
            isRetailTab = bootUpData.isRetailIcon();
            isCityDiningTab = bootUpData.isCityDiningIcon();
            isVimorcTab = bootUpData.isVimorcIcon();
        }

        TabItem item;
        String tag = "HomeFragment";
        TaggedLogger.logWarning(tag, "------->loungeIcon = " + isLoungeTab + "\n------->diningIcon = " + isDiningTab
                + "\n------->limousineIcon = " + isLimousineTab + "\n------->cityDiningIcon = " + isCityDiningTab
                + "\n------->spaIcon = " + isSpaTab + "\n------->vvipIcon = " + isVvipTab + "\n------->retailIcon = "
                + isRetailTab + "\n ------->vmorcIcon = " + isVimorcTab);

        List<TabItem> builders = new ArrayList<>();
        if (isLoungeTab) {
            item = new TabItem(2131230942, LanguageUtils.getString("v3_IndexSearchView_lounge"),
                    R.id.tab_lounge);
            builders.add(item);
        }

        if (isSpaTab) {
            item = new TabItem(R.drawable.home_icon_spa, LanguageUtils.getString("v3_IndexSearchView_spa"), R.id.tab_spa);
            builders.add(item);
        }
        if (isDiningTab) {
            item = new TabItem(2131230936, LanguageUtils.getString("v3_IndexSearchView_dining"),
                    R.id.tab_dining);
            builders.add(item);
        }

        if (isCityDiningTab) {
            item = new TabItem(R.drawable.icon_home_city_dining, LanguageUtils.getString("v3_IndexSearchView_CityDining"),
                    R.id.tab_city_dining);
            builders.add(item);
        }

        if (isLimousineTab) {
            item = new TabItem(2131230961, LanguageUtils.getString("v3_IndexSearchView_Transportation"),
                    R.id.tab_limousine);
            builders.add(item);
        }
        if (isVvipTab) {
            item = new TabItem(2131230943, LanguageUtils.getString("v3_3_0_IndexSearchView_meetGreet"),
                    R.id.tab_meet_greet);
            builders.add(item);
        }

        if (isRetailTab) {
            item = new TabItem(2131230958, LanguageUtils.getString("v3_IndexSearchView_retails"), R.id.tab_retail);
            builders.add(item);
        }

        if (isVimorcTab) {
            item = new TabItem(2131230950, LanguageUtils.getString("offers"), R.id.tab_vmorc);
            builders.add(item);
        }

        tabLayout.setTabs(builders, true);
    }

    @Override
    protected void initData() {
        // With no airport yet, the default airport is fetched behind the loading view. Otherwise
        // the data for the known airport is reloaded.
        if (airport == null) {
            loadMaster.showLoading();
            AirportRepository.fetchDefaultAirport(activity, new AirportRepository.AirportListener() {
                @Override
                public void onAirport(AirportEntity airport) {
                    // An airport that changeAirport set while this fetch was pending is kept.
                    if (HomeFragment.this.airport != null) {
                        // changeAirport has already started a reload for the airport chosen
                        // meanwhile. Here that airport is saved as the default and the fetched one
                        // is discarded.
                        DefaultAirportCache.saveDefaultAirport(HomeFragment.this.airport);
                        loadMaster.hideAll();
                        return;
                    }
                    HomeFragment.this.airport = airport;
                    updateAirportView();
                    reloadAll();
                    loadMaster.hideAll();
                }

                @Override
                public void onNoAirport() {
                    if (HomeFragment.this.airport != null) {
                        loadMaster.hideAll();
                        return;
                    }
                    // With neither a fetched nor a chosen airport, the no-internet view is shown;
                    // onRetry runs initData again.
                    loadMaster.showNoInternet();
                }
            });
        } else {
            reloadAll();
        }
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // ImmersionBar offsets the refresh layout below the status bar and colours the bar
        // all_tab, the same colour as the refresh spinner.
        ImmersionBar.with(this).titleBar(refreshLayout).keyboardEnable(false).statusBarColor(R.color.all_tab).init();
    }

    @Override
    public void onHomeIndexResult(HomeIndexEntity entity, boolean fromCache, boolean hasRemoteTask) {
        onHomeIndexLoaded(entity, fromCache, hasRemoteTask);
    }

    /**
     * Example: a local task returns cached data with hasRemoteTask true. The cards are filled and
     * requestHomeIndex is called with showErrorView false. If the local task returns null,
     * showErrorView is true, so a failed request adds a retry row to the empty list. Once a result
     * comes with hasRemoteTask false, the spinner is stopped.
     */
    public void onHomeIndexLoaded(HomeIndexEntity entity, boolean fromCache, boolean hasRemoteTask) {
        if (entity != null) {
            fillAdapter(entity, hasRemoteTask);
        }
        if (hasRemoteTask) {
            requestHomeIndex(entity == null, false, fromCache);
        } else {
            setRefreshing(false);
        }
    }

    @Override
    public void onTabClick(View view, int position) {
        String type;
        // The tag is the R.id given to the TabItem in setupTabs. Lounge maps to code 1, dining to
        // 2, spa to 3, retail to 4 and city dining to 7, the codes openProductByCode switches on.
        // Transportation, meet and greet, and offers open their screens directly, and unknown tags
        // are ignored.
        switch ((Integer) view.getTag()) {
            case R.id.tab_limousine:
                openLimousine();
                return;
            case R.id.tab_lounge:
                type = "1";
                break;
            case R.id.tab_spa:
                type = "3";
                break;
            case R.id.tab_retail:
                type = "4";
                break;
            case R.id.tab_dining:
                type = "2";
                break;
            case R.id.tab_city_dining:
                type = "7";
                break;
            case R.id.tab_meet_greet:
                openMeetGreet();
                return;
            case R.id.tab_vmorc:
                ActivityNavigator.startActivity(activity, VmorcOffersActivity.class);
                return;
            default:
                return;
        }

        openProductByCode(type);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The airport header was wired to this fragment as its click listener in initView.
            case R.id.rel_Airport:
                openAirportSearch();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the flags written under "boot_up" by onSaveInstanceState, so initData2
            // skips the cache read.
            bootUpData = (BootUpEntity) savedInstanceState.getSerializable("boot_up");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (homeTask != null) {
            // Stops a pending local or live task once the fragment is gone.
            homeTask.cancel(true);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent msgEvent) {
        String msg = msgEvent.getMsg();
        switch (msg) {
            // A located nearby airport is offered in a dialog, not applied; the dialog calls
            // changeAirport only on confirmation.
            case "locate_finished":
                AirportEntity airport = (AirportEntity) msgEvent.getObj();
                showAskUpdateLocalDialog(airport);
                break;
            case "msg_access_location_success":
            // These messages switch the airport immediately, with no prompt.
            case "change_current_airport":
                AirportEntity tmpAirport = (AirportEntity) msgEvent.getObj();
                changeAirport(tmpAirport);
                break;

            case "flight_add_end":
            case "flight_delay_canceled":
            case "flight_tab_selected_after_remove":
            case "flight_trip_remove_success":
                // Flight changes alter the index, so the index is re-fetched in the background; a
                // failure adds no error row.
                refreshHome();
                break;

            case "msg_boot_up_refresh":
                onBootUpRefresh();
                break;

            // The message equals the platform's user-present action, which is sent after the
            // device is unlocked.
            case Intent.ACTION_USER_PRESENT:
                refreshIfNeeded();
                break;
        }
    }

    private void refreshIfNeeded() {
        // Logged-in users always refresh on unlock. Logged-out users refresh only when the last
        // index load failed or none has succeeded.
        if (LoginUtils.isLoggedIn() || !isDataLoaded) {
            refreshHome();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // A section's title row opens the full list for that section's product type, the same
            // code a tab click uses.
            case R.id.constraint_product_title:
                HomeIndexEntity.IndexInfo entity = (HomeIndexEntity.IndexInfo) adapter.getData().get(position);
                openProductByCode(entity.getType());
                break;
            case R.id.btn_Try:
                // Retries through the background refresh path, without scheduling a new local
                // load.
                refreshHome();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // This listener is used by both adapter types, which are told apart here.
        if (adapter instanceof HomeAdapter) {
            onHomeItemClick((HomeAdapter) adapter, position);
        } else if (adapter instanceof HomePagerAdapter) {
            onPagerItemClick((HomePagerAdapter) adapter, position);
        }
    }

    @Override
    public void onRetry(View view) {
        // Runs the whole first load again, including the default-airport fetch when no airport is
        // known.
        initData();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (bootUpData != null) {
            // Saved so that onCreate can restore the tab flags without reading the cache.
            outState.putSerializable("boot_up", bootUpData);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh uses the same background request as flight events; onError stops the
        // spinner on failure.
        refreshHome();
    }

    private void changeAirport(AirportEntity target) {
        // Nothing happens for null or when the target has the same id as the current airport. A
        // missing current airport is always replaced by the target.
        if (target != null && (airport == null || airport.getId() != target.getId())) {
            // The old airport's pending request is cancelled first, so it cannot be replaced only
            // after the new load has started.
            HttpClient.cancel(requestCall, "HomeFragment");

            airport = target;
            DefaultAirportCache.saveDefaultAirport(airport);
            updateAirportView();
            // Clearing at once keeps the previous airport's cards off screen while the new ones
            // load.
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            // Expanding without animation puts the offset back to 0, which re-enables
            // pull-to-refresh through the offset listener.
            appBarLayout.setExpanded(true, false);
            reloadAll();
        }
    }

    private void reloadAll() {
        // Every full reload shows the spinner. Only onBootUpRefresh calls reloadData with false.
        reloadData(true);
    }

    private void updateAirportView() {
        TaggedLogger.logWarning("HomeFragment", "airport Name : " + airport.getName());
        searchView.bindAirport(airport);
        // Airports whose type is "3" hide the airport part of the search view. Prefixing "" makes
        // the check a string comparison whatever getType returns.
        searchView.getAirportView().setVisibility(!"3".equals("" + airport.getType()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs as a MessageQueue idle handler. Returning false removes the handler after this single
     * run. The task receives the airport id as a string and reports through onHomeIndexResult.
     */
    private boolean loadLocalData(boolean useCache) {
        homeTask = new HomeTask("local_data", useCache, this);
        homeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf(airport.getId()));
        return false;
    }

    /**
     * The error row appears only when isBackground is false and showErrorView is true. Since
     * refreshHome passes isBackground true, that happens only after a local load produced no
     * entity.
     */
    private void requestHomeIndex(boolean showErrorView, boolean isBackground, boolean useCache) {
        if (airport == null || isRequesting) {
            return;
        }
        isRequesting = true;
        // useCache here only decides whether the spinner is shown while the request runs.
        if (useCache && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        HttpRequest request = new HttpRequest(ApiUrls.indexUrl);
        request.addParam("airportId", String.valueOf(airport.getId()));
        HttpClient.cancel(requestCall, "HomeFragment");
        requestCall = HttpClient.execute(request, new KsaHttpCallback<String>(activity, false) {
            @Override
            public void onSuccess(String response) {
                isDataLoaded = true;
                homeTask = new HomeTask("live_data", useCache, HomeFragment.this);
                homeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, airport.getId() + "", response);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Clearing the flag here, rather than in onSuccess or onError, lets the next
                // request go out after either outcome.
                isRequesting = false;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                isDataLoaded = false;
                setRefreshing(false);
                if (!isBackground && showErrorView) {
                    adapter.getData().add(new InternetEntity());
                    // The retry row goes at the new last index; with three cards listed it is
                    // inserted at position 3.
                    adapter.notifyItemInserted(adapter.getData().size() - 1);
                }
            }
        });
    }

    private void reloadData(boolean useCache) {
        if (useCache) {
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(true);
            }
        }

        // A task still running for the previous load is cancelled before the next one is
        // scheduled.
        if (homeTask != null) {
            homeTask.cancel(true);
        }
        // Nested scrolling stays off until fillAdapter re-enables it with fresh data.
        recyclerView.setNestedScrollingEnabled(false);
        // The local load is deferred until the main queue is idle, so pending layout and drawing
        // run first.
        Looper.myQueue().addIdleHandler(() -> loadLocalData(useCache));
    }

    private void setRefreshing(final boolean refreshing) {
        // Posting to the view's queue makes the change run on the UI thread after pending work,
        // whichever network or task callback calls this.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(refreshing);
            }
        });
    }

    private void refreshHome() {
        requestHomeIndex(false, true, true);
    }

    private void onBootUpRefresh() {
        // Re-reads the boot-up cache, rebuilds the tab row from the new flags, then reloads the
        // data without showing the spinner.
        loadBootUpEntity();
        setupTabs(tabLayout, bootUpData);
        reloadData(false);
    }

    /**
     * The list is rebuilt in a fixed order: flight card, frames, product sections, limousine, meet
     * and greet, then an empty placeholder if nothing was added. The useCache argument is not read
     * here.
     */
    private void fillAdapter(HomeIndexEntity result, boolean useCache) {
        recyclerView.setNestedScrollingEnabled(true);
        List<HomeMultipleEntity> list = adapter.getData();
        list.clear();

        HomeIndexEntity.Flight flight = result.getFlight();
        if (flight != null) {
            list.add(flight);
        }

        List<HomeIndexEntity.Frame> frameList = result.getFrameList();
        // Frames are added only when there are exactly four, because onFrameClick maps positions 0
        // to 3 to fixed destinations. The stored position is that index.
        if (!CollectionUtils.isEmpty(frameList) && frameList.size() == 4) {
            for (int i = 0; i < frameList.size(); i++) {
                frameList.get(i).setPosition(i);
            }
            list.addAll(frameList);
        }

        List<HomeIndexEntity.IndexInfo> productList = result.getList();
        if (!CollectionUtils.isEmpty(productList)) {
            for (HomeIndexEntity.IndexInfo productInfo : productList) {
                String itemType = productInfo.getType();
                List<HomeIndexEntity.InnerData> innerDataList = productInfo.getInnerArray();
                // Sections with no type or no inner items are skipped. Example: types "0", "5" and
                // "2" give a DealsEntity row followed by the "2" section, and "5" is dropped by
                // the default branch.
                if (TextUtils.isEmpty(itemType) || CollectionUtils.isEmpty(innerDataList)) {
                    continue;
                }

                HomeMultipleEntity multipleEntity;
                switch (itemType) {
                    case "0":
                        multipleEntity = new DealsEntity(innerDataList);
                        break;
                    case "1":
                    case "2":
                    case "3":
                    case "4":
                    case "7":
                        multipleEntity = productInfo;
                        break;
                    default:
                        continue;
                }
                list.add(multipleEntity);
            }
        }

        HomeIndexEntity.Product product;
        product = result.getLimousine();
        if (product != null) {
            // These type strings are what onProductClick reads back to choose the screen.
            product.setType("limousine");
            list.add(product);
        }
        product = result.getMeetGreet();
        if (product != null) {
            product.setType("vvip");
            list.add(product);
        }
        if (CollectionUtils.isEmpty(list)) {
            list.add(new EmptyEntity());
        }

        // The adapter's own list was modified in place, so refreshAll is what brings the rows up
        // to date.
        adapter.refreshAll();
    }

    private void onHomeItemClick(HomeAdapter adapter, int position) {
        HomeMultipleEntity multipleEntity = adapter.getData().get(position);
        int itemType = multipleEntity.getItemType();
        // Rows of item type 6 are handled as frames and type 8 as products, as the casts require.
        // Other rows ignore the click.
        switch (itemType) {
            case 6:
                onFrameClick((HomeIndexEntity.Frame) multipleEntity);
                break;
            case 8:
                onProductClick((HomeIndexEntity.Product) multipleEntity);
                break;
        }
    }

    private void onPagerItemClick(HomePagerAdapter adapter, int position) {
        // The pager's type is the section type. Deals ("0") go by action type, retail ("4") opens
        // details with the whole item, and any other type opens a detail by id and type.
        String type = adapter.getType();
        if (TextUtils.isEmpty(type)) {
            return;
        }
        HomeIndexEntity.InnerData innerData = adapter.getData().get(position);
        switch (type) {
            case "0":
                onInnerDataClick(innerData);
                break;
            case "4":
                Bundle bundle = new Bundle();
                bundle.putSerializable("bundle_data", innerData);
                ActivityNavigator.startActivityWithBundle(activity, RetailsDetailsActivity.class, bundle);
                break;
            default:
                DetailNavigator.openDetail(activity, innerData.getId() + "", type);
                break;
        }
    }

    private void onInnerDataClick(HomeIndexEntity.InnerData innerData) {
        // "web" opens the item's url, "vces" passes the action type itself on, and "native" treats
        // the url field as a native action name. Any other action does nothing.
        String actionType = innerData.getActionType();
        if ("web".equals(actionType)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", innerData.getUrl());
            ActivityNavigator.startActivityWithBundle(activity, WebWithoutTitleBarActivity.class, bundle);
            trackTransferBanner(innerData);
        } else if ("vces".equals(actionType)) {
            openVces(actionType);
        } else if ("native".equals(actionType)) {
            onNativeAction(innerData.getUrl());
        }
    }

    private void trackTransferBanner(HomeIndexEntity.InnerData innerData) {
        // Only web banners whose param is "transfer" are tracked.
        if ("transfer".equals(innerData.getParam())) {
            EventTrackUtils.track(MyApplication.getInstance(), "transfer-banner");
        }
    }

    private void onProductClick(HomeIndexEntity.Product product) {
        // Anything not marked "limousine" by fillAdapter is treated as meet and greet.
        if ("limousine".equals(product.getType())) {
            openLimousine();
        } else {
            openMeetGreet();
        }
    }

    private void onFrameClick(HomeIndexEntity.Frame frame) {
        String productCode = "";
        // Positions were stamped by fillAdapter: 0 opens the lounge list (code 1), 1 opens dining
        // (code 2), 2 opens transportation and 3 opens meet and greet.
        switch (frame.getPosition()) {
            case 0:
                productCode = "1";
                break;
            case 1:
                productCode = "2";
                break;
            case 2:
                openLimousine();
                return;
            case 3:
                openMeetGreet();
                return;
            default:
                return;
        }

        openProductByCode(productCode);
    }

    private void onNativeAction(String actionType) {
        // Unknown native action names are ignored.
        switch (actionType) {
            case "dufry_native":
                openDufryJoin();
                break;

            case "gete_native":
                openGeteBooking();
                break;
        }
    }

    /**
     * Needs a non-null airport. Codes 1 and 2 open the product list in a blank host activity; 4
     * opens the retail list without the bundle. Codes 3 and 7 replace the main content with a
     * fragment, and any other code does nothing.
     */
    private void openProductByCode(String productCode) {
        Bundle data = new Bundle();
        data.putString("airport_id", String.valueOf(airport.getId()));
        data.putString("product_code", productCode);
        data.putSerializable("airport", airport);
        BaseFragment fragment;
        switch (productCode) {
            case "1":
            case "2":
                BlankFragmentActivity.startWithFragment(activity, ProductListFragment.class, data);
                return;
            case "3":
                fragment = new AirportSpaFragment();
                break;
            case "4":
                ActivityNavigator.startActivity(activity, RetailsListActivity.class);
                return;
            case "7":
                fragment = new CityDiningFragment();
                break;
            default:
                return;
        }

        showFragment(fragment, data);
    }

    private void showFragment(Fragment fragment, Bundle data) {
        if (fragment != null) {
            fragment.setArguments(data);
            // The cast assumes the host activity is MainActivity; fl_content is replaced with a
            // fade transition.
            MainActivity activity = (MainActivity) this.activity;
            if (activity != null) {
                FragmentUtils.replaceFragmentWithTransition(activity.getSupportFragmentManager(), R.id.fl_content,
                        fragment, FragmentTransaction.TRANSIT_FRAGMENT_FADE, true);
            }
        }
    }

    private void showAskUpdateLocalDialog(final AirportEntity nearByAirportEntity) {
        // Does nothing when no airport is shown yet or the activity is gone.
        if (airport == null || !ActivityNavigator.isContextAlive(activity)) {
            return;
        }
        DialogCommon.newInstance().withViewCreateListener(new DtViewCreateListener() {
            @Override
            public void onViewCreated(Window window, View view, TextView tvTitle, TextView tvContent,
                    Button btnLeft, Button btnRight, ConstraintLayout clRoot) {
                super.onViewCreated(window, view, tvTitle, tvContent, btnLeft, btnRight, clRoot);
                tvTitle.setVisibility(View.GONE);
                final int padding = DensityUtils.dp2px(view.getContext(), 25.0F);
                clRoot.setPadding(padding, padding, padding, padding);
                // "%@" in the localized text is replaced with the nearby airport's name.
                tvContent.setText(LanguageUtils.getString("v3_index_AskUpdateLocal")
                        .replace("%@", nearByAirportEntity.getName()));
            }
        }).setOnActionListener(new BaseDialogFragment.OnActionListener() {
            @Override
            public void onAction(DialogFragment f, int actionId) {
                f.dismiss();
                // Every action dismisses the dialog; only action 407 switches to the nearby
                // airport.
                if (actionId == 407) {
                    changeAirport(nearByAirportEntity);
                }
            }
        }).show(getChildFragmentManager(), DialogCommon.class.getSimpleName());
    }

    private void openAirportSearch() {
        ActivityNavigator.startActivity(activity, AirportSearchActivity.class);
    }

    public void openGeteBooking() {
        // Guests are sent to the login guide instead of the booking screen. The same gate guards
        // openLimousine and openMeetGreet.
        if (MyApplication.isUserLoggedIn()) {
            ActivityNavigator.startActivity(activity, GeteBookingActivity.class);
        } else {
            LoginUtils.openGuide(activity);
        }
    }

    public void openLimousine() {
        if (MyApplication.isUserLoggedIn()) {
            ActivityNavigator.startActivity(activity, LimousineProvidersActivity.class);
        } else {
            LoginUtils.openGuide(activity);
        }
    }

    private void openMeetGreet() {
        if (MyApplication.isUserLoggedIn()) {
            ActivityNavigator.startActivity(activity, MeetGreetBookingActivity.class);
        } else {
            LoginUtils.openGuide(activity);
        }
    }

    private void openVces(String actionType) {
        Bundle bundle = new Bundle();
        // Receives the action type string from onInnerDataClick.
        bundle.putString("actionType", actionType);
        ActivityNavigator.startActivityWithBundle(getActivity(), VcesActivity.class, bundle);
    }

    private void openDufryJoin() {
        // Asks the server for the user's membership state, then passes the result to
        // checkMembership with openJoinActivity as the action to run.
        DufryUtils.checkDufryMember(new KsaHttpCallback<DufryJoinEntity>(activity) {
            @Override
            public void onSuccess(DufryJoinEntity result) {
                RetailsListFragment.checkMembership(activity, result, this::openJoinActivity);
            }

            private void openJoinActivity(DufryJoinEntity joinEntity) {
                DufryJoinActivity.start(activity, joinEntity);
            }
        });
    }

}
