/*
 * Drives a meet-and-greet booking screen: it settles on an airport, loads that airport's service
 * types, then loads the services of the selected type, and opens a detail screen when a service is
 * tapped. The airport comes from the intent, from a device location lookup, or from a VVIP airport
 * list (network first, local database on failure) matched against the default airport. These paths
 * end either in a direct applyAirport call or in a MsgEvent that onEventMainThread turns into
 * setAirport. applyAirport feeds loadServiceTypes, whose success picks the first type and calls
 * loadServices. The chosen airport and service type are shared with other screens through
 * MeetGreetCache.
 */
package com.lantavo.en.ksa.activity.meetgreet;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.AllowanceActivity;
import com.lantavo.en.ksa.activity.common.AirportSearchActivity;
import com.lantavo.en.ksa.airport.AirportRepository;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.DefaultAirportCache;
import com.lantavo.en.ksa.cache.MeetGreetCache;
import com.lantavo.en.ksa.db.DatabaseManager;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.net.entity.ServiceEntity;
import com.lantavo.en.ksa.net.entity.ServiceTypeEntity;
import com.lantavo.en.ksa.net.entity.VvipAirportEntity;
import com.lantavo.en.ksa.ui.ListSpacingDecoration;
import com.lantavo.en.ksa.ui.StrikeTextLayout;
import com.lantavo.en.ksa.ui.dialog.IntroDialog;
import com.lantavo.en.ksa.utils.AirportFetcher;
import com.lantavo.intlapp.dpviews.LevelBar;
import com.lantavo.intlapp.dpviews.LoadMaster;
import com.lantavo.intlapp.dpviews.NoDataFoundView;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.AsyncExecutor;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.GlideUtils;
import com.lantavo.intlapp.utils.LocationHelper;
import com.lantavo.intlapp.utils.LocationLogListener;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.PermissionHelper;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.EventBusUtils;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements LoadMaster.OnRetryListener so that the retry action on the loading or no-internet
 * view calls onRetry.
 */
public class MeetGreetBookingActivity extends BaseActivity implements LoadMaster.OnRetryListener {
    private TextView searchAirportText;
    private ImageView typeIcon, dropdownIcon;
    private TextView typeTextView;
    private RecyclerView serviceRecycler, typeRecycler;
    /**
     * typeUrl, typeCode and typeTitle describe the selected type. A type tap updates them at once,
     * but the header shows them only when the list finishes closing; typeCode is also sent as the
     * "type" request parameter.
     */
    private String typeUrl;
    private String typeCode;
    private String typeTitle;
    private String reservationHint;
    private List<ServiceTypeEntity.ServiceTypeBean> serviceTypes = new ArrayList<>();
    private List<ServiceEntity.DetailBean> services = new ArrayList<>();
    private ServiceAdapter serviceAdapter;
    private TypeAdapter typeAdapter;
    /**
     * Index into serviceTypes. loadServiceTypes resets it to 0 for each airport, and TypeAdapter
     * compares each row's position with it to draw the tick.
     */
    private int selectedTypeIndex = 0;
    private FrameLayout typeSelectLayout;
    /**
     * True while the list height animation runs, so toggleTypeList ignores taps until the 400 ms
     * animation ends.
     */
    private boolean animating;
    /**
     * Captured once after the first layout with its height set to 0; the animator writes each new
     * height into it.
     */
    private FrameLayout.LayoutParams typeListParams;
    /**
     * Set when a different type row is tapped and cleared when the list is closed by the backdrop
     * or back key. It is read at the end of the closing animation to decide whether services must
     * reload.
     */
    private boolean typeChanged;
    private String airportId, airportCode, airportName;
    /**
     * Drawable resource id reused on each row bind; 0 means no end drawable.
     */
    private int tickDrawable;
    private int selectedColor;
    private int normalColor;
    private NoDataFoundView noDataView;
    /**
     * 是否是第一次加载
     */
    private boolean firstLoad = true;
    private LocationHelper locationHelper;
    private AirportEntity airport;
    /**
     * True only when initData found neither an airport extra nor a connection; onRetry then
     * restarts the location flow instead of reloading types.
     */
    public boolean noNetwork;
    /**
     * Created on the activity's thread and used only to arm and cancel the 5 second location
     * timeout.
     */
    private Handler handler = new Handler();
    /**
     * Becomes true on the first airport-list-finished event. After that, openAirportSearch opens
     * the search screen directly instead of refreshing the airport list first.
     */
    private boolean fromVvip;

    /**
     * Requests services with the callback's refresh argument set to false; the type-change path in
     * toggleTypeList passes true.
     */
    private void refreshServices() {
        loadServices(false);
    }

    private void loadServices(boolean refresh) {
        // Without a type code there is nothing to request, which is the case until a type list has
        // loaded.
        if (TextUtils.isEmpty(typeCode)) {
            return;
        }
        HttpRequest request = new HttpRequest(ApiUrls.vvipServiceListUrl);
        request.addParam("sid", airportId);
        request.addParam("type", typeCode);
        // Sends the airport id as "sid" and the selected type code as "type".
        HttpClient.execute(request, new KsaHttpCallback<String>(this, refresh) {
            @Override
            public void onSuccess(String response) {
                // An empty body returns before hiding the loader, so the loading view stays as it
                // was.
                if (TextUtils.isEmpty(response)) return;
                mLoadMaster.hideAll();
                ServiceEntity serviceEntity = JSON.parseObject(response, ServiceEntity.class);
                // The adapter wraps this same list instance, so clearing and refilling it followed
                // by a notify is enough to redraw.
                services.clear();
                services.addAll(serviceEntity.getDetail());
                serviceAdapter.notifyDataSetChanged();
                if (firstLoad) firstLoad = false;
            }

            @Override
            public void onError(Throwable e, boolean isJustToast) {
                super.onError(e, isJustToast);
                // The no-internet view's retry reaches onRetry. With noNetwork false, that reloads
                // the service types and then the services.
                mLoadMaster.showNoInternet();
            }
        });
    }

    private void refreshServiceTypes() {
        loadServiceTypes(false);
    }

    private void loadServiceTypes(boolean refresh) {
        // Nothing can be loaded until applyAirport has set an airport id.
        if (TextUtils.isEmpty(airportId)) return;
        showLoading();
        // Each new airport starts on its first type.
        selectedTypeIndex = 0;
        // The header shows the airport name before the request returns.
        searchAirportText.setText(airportName);
        HttpRequest request = new HttpRequest(ApiUrls.vvipServiceTypeUrl);
        request.addParam("sid", airportId);
        HttpClient.execute(request, new KsaHttpCallback<String>(this, refresh) {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) return;
                ServiceTypeEntity entity = JSON.parseObject(response, ServiceTypeEntity.class);
                serviceTypes.clear();
                List<ServiceTypeEntity.ServiceTypeBean> serviceType = entity.getServiceType();
                if (!CollectionUtils.isEmpty(serviceType)) {
                    noDataView.setVisibility(View.GONE);
                    serviceTypes.addAll(serviceType);
                    // The dropdown arrow shows only with two or more types, which matches
                    // toggleTypeList refusing to open for one type or none.
                    if (serviceTypes.size() <= 1) {
                        dropdownIcon.setVisibility(View.GONE);
                    } else {
                        dropdownIcon.setVisibility(View.VISIBLE);
                    }
                    // With selectedTypeIndex just reset, this is always the first type in the
                    // response.
                    ServiceTypeEntity.ServiceTypeBean serviceTypeBean = serviceTypes.get(selectedTypeIndex);
                    typeUrl = serviceTypeBean.getUrl();
                    GlideUtils.loadImage(MeetGreetBookingActivity.this, typeUrl, typeIcon);
                    typeCode = serviceTypeBean.getType();
                    typeTitle = serviceTypeBean.getTitle();
                    typeTextView.setText(typeTitle);
                    // Services are requested only after types succeed; the loader is hidden in the
                    // services callback, not here.
                    refreshServices();
                } else {
                    // An empty type list hides the loader, shows the no-data view and resets the
                    // header to a dash with the placeholder icon.
                    mLoadMaster.hideAll();
                    noDataView.setVisibility(View.VISIBLE);
                    typeTextView.setText("-");
                    typeIcon.setImageResource(R.drawable.empty_img);
                    dropdownIcon.setVisibility(View.GONE);
                }
                // Runs in both branches so the dropdown list matches the refilled or cleared list.
                typeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e, boolean isJustToast) {
                super.onError(e, isJustToast);
                dropdownIcon.setVisibility(View.GONE);
                mLoadMaster.showNoInternet();
            }
        });
    }

    private void openAirportSearch() {
        // After an airport-list event has been seen, the search opens at once. Its last argument
        // is the event key that onEventMainThread handles to apply the picked airport.
        if (fromVvip) {
            AirportSearchActivity.start(this, "vvip", "vvip", "msg_pick_vvip_airport");
        } else {
            // Before that, the VVIP list is refreshed and then -1 is posted. onEventMainThread
            // treats any value other than 414 as a request to open the search screen.
            AirportRepository.updateVvipAirports(this, true, new AirportRepository.AirportUpdateCallback() {
                @Override
                public void onUpdated(@Nullable List<? extends AirportEntity> list) {
                    EventBusUtils.postObject("MSG_UPDATE_MEET_GREET_AIRPORT_FINISHED", -1);
                }
            });
        }
    }

    private void openServiceDetail(String id) {
        Bundle extras = new Bundle();
        // The detail screen receives the service id as a string under "id".
        extras.putString("id", id);
        ActivityNavigator.startActivityWithBundle(this, MeetGreetServiceDetailActivity.class, extras);
    }

    private void requestLocation() {
        // The loader stays up until an airport is applied or a fallback path hides it; onDenied
        // does nothing.
        mLoadMaster.showLoading();
        AllowanceActivity.requestLocationPermission(this, new PermissionHelper.PermissionListener() {
            @Override
            public void onDenied(List<String> denied) {

            }

            @Override
            public void onGranted(List<String> granted) {
                // Location lookup starts only when the granted list contains fine location;
                // otherwise the airport list is loaded directly. onDenied does nothing here.
                if (granted.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // The helper is built once with the one-shot option and reused when onRetry
                    // calls this again.
                    if (locationHelper == null) {
                        locationHelper = new LocationHelper(MeetGreetBookingActivity.this);
                        locationHelper.setOption(locationHelper.getOnceOption());
                    }
                    locationHelper.registerListener(locationCallback);
                    locationHelper.start();
                    // Clears any earlier timeout, along with anything else queued on this handler,
                    // before arming a new one. If no fix arrives within 5000 ms, timeoutRunnable
                    // stops location and falls back to the airport list.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(timeoutRunnable, 5000);
                } else {
                    loadAirportList();
                }
            }
        });
    }

    private void showLoading() {
        mLoadMaster.showLoading();
    }

    /**
     * Picks the airport to show and stores it only in MeetGreetCache; callers then post 414 so
     * onEventMainThread reads it back. For example, with list ids 12, 7, 30 and default id 7, the
     * entry with id 7 is chosen. With default id 99 the first entry, 12, is chosen. With a null or
     * empty list the default airport itself is used.
     */
    private void chooseAirportFromList(@Nullable List<? extends AirportEntity> vvipAirportList) {
        AirportEntity defaultAirport = DefaultAirportCache.getDefaultAirport();
        AirportEntity selectedAirport;
        if (vvipAirportList != null && !vvipAirportList.isEmpty()) {
            // 查找默认机场是否包含在要客通机场列表中
            AirportEntity matchedAirport = null;
            for (int i = 0; i < vvipAirportList.size(); i++) {
                AirportEntity airportEntity = vvipAirportList.get(i);
                if (airportEntity.getId() == defaultAirport.getId()) {
                    matchedAirport = airportEntity;
                    TaggedLogger.logWarning("MeetGreetBookingActivity", "默认机场 " + defaultAirport + " 包含在要客通列表中，选择其作为要客通机场显示");
                    break;
                }
            }
            if (matchedAirport == null) {
                selectedAirport = vvipAirportList.get(0);
                TaggedLogger.logWarning("MeetGreetBookingActivity", "默认机场 " + defaultAirport + " 不包含在要客通列表中，选择要客通机场列表第一个显示");
            } else {
                selectedAirport = matchedAirport;
            }
        } else {
            selectedAirport = defaultAirport;
            TaggedLogger.logFailure("MeetGreetBookingActivity", "要客通机场列表为空，选择默认机场 " + selectedAirport + " 作为要客通机场显示");
        }
        MeetGreetCache.setAirportEntity(selectedAirport);
    }

    @Override
    public void onRetry(View view) {
        if (noNetwork) {
            if (NetWorkUtils.isNetworkConnected(this)) {
                noNetwork = false;
                mLoadMaster.hideAll();
                requestLocation();
            }
        } else {
            refreshServiceTypes();
        }
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_meet_greet_booking;
    }

    @Override
    protected void initData() {
        // Clears the airport and type left in the cache by any earlier booking session before this
        // one starts.
        MeetGreetCache.clear();
        // Both adapters wrap the field lists that the loaders clear and refill, so they need no
        // new lists.
        serviceAdapter = new ServiceAdapter(services);
        serviceRecycler.setAdapter(serviceAdapter);
        serviceAdapter.setOnItemClickListener(serviceClickListener);
        typeAdapter = new TypeAdapter(serviceTypes);
        typeRecycler.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(typeClickListener);
        // An airport passed in the intent skips location and list lookup entirely.
        AirportEntity airportEntity = (AirportEntity) getIntent().getSerializableExtra("airport");
        if (airportEntity == null) {
            if (NetWorkUtils.isNetworkConnected(this)) {
                noNetwork = false;
                requestLocation();
            } else {
                noNetwork = true;
                mLoadMaster.showNoInternet();
            }
        } else {
            MeetGreetCache.setAirportEntity(airportEntity);
            setAirport(airportEntity, false);
        }
    }

    /**
     * Null is ignored. The cache flag is passed through applyAirport to loadServiceTypes as the
     * callback's refresh argument.
     */
    private void setAirport(AirportEntity airportEntity, boolean cache) {
        if (airportEntity != null) {
            airport = airportEntity;
            applyAirport(cache);
        }
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so events reach onEventMainThread only
        // while the activity lives.
        EventBus.getDefault().register(this);
        // 预定要客通
        setTitle("MeetGreet_indexPage_bookMeetGreet");
        searchAirportText = findViewById(R.id.tv_search_airport);
        searchAirportText.setText(MyApplication.translate("Meet&Greet_indexPage_WhichAirport"));
        // These clicks go to onClick, which routes them by view id.
        findViewById(R.id.ll_search_airport).setOnClickListener(this);
        findViewById(R.id.rl_select_type).setOnClickListener(this);
        findViewById(R.id.fl_type_select).setOnClickListener(this);
        typeTextView = findViewById(R.id.tv_select_type);
        typeIcon = findViewById(R.id.iv_service_type);
        dropdownIcon = findViewById(R.id.iv_dropdown);
        serviceRecycler = findViewById(R.id.rv_service);
        serviceRecycler.setLayoutManager(new LinearLayoutManager(this));
        serviceRecycler.addItemDecoration(new ListSpacingDecoration(
                DensityUtils.dp2px(this, 20),
                DensityUtils.dp2px(this, 10),
                DensityUtils.dp2px(this, 20)));
        typeSelectLayout = findViewById(R.id.fl_type_select);
        typeSelectLayout.setOnClickListener(this);
        typeRecycler = findViewById(R.id.rv_type_list);
        typeRecycler.setLayoutManager(new LinearLayoutManager(this));
        typeRecycler.addItemDecoration(new ListSpacingDecoration(1, Color.GRAY));
        // Runs once after the first layout: it keeps the list's layout params and zeroes their
        // height so the list starts collapsed, then removes itself.
        typeRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                typeListParams = (FrameLayout.LayoutParams) typeRecycler.getLayoutParams();
                typeListParams.height = 0;
                typeRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        TextView serviceTypeTitleText = findViewById(R.id.tv_service_type_title);
        serviceTypeTitleText.setText(LanguageUtils.getString("V2_4_0_MeetGreet_AirportArea"));
        selectedColor = ContextCompat.getColor(this, R.color.color_3d7256);
        normalColor = ContextCompat.getColor(this, R.color.txt_black_normal);
        reservationHint = MyApplication.translate("V2_4_0_MeetGreet_inAdvanceHours");
        noDataView = findViewById(R.id.view_no_data);
        noDataView.setBackgroundColor(Color.TRANSPARENT);
        noDataView.setNoDataImg(R.drawable.icon_nothing);
        noDataView.setTextColor(Color.WHITE);
        showIntroDialog();
    }

    private void showIntroDialog() {
        IntroDialog.newInstance()
                .setImageRes(R.drawable.img_meetgreet_open)
                .setIntroText(LanguageUtils.getString("vvip_dialog_content"))
                .setButtonText(LanguageUtils.getString("WelCome_GetStart"))
                .show(getSupportFragmentManager(), IntroDialog.class.getSimpleName());
    }

    /**
     * open means the list is currently visible, so the animation runs from the full height down to
     * 0; otherwise it runs from 0 up. For example, 3 types give dp2px(150) as the full height.
     * Opening makes the layout visible at the start; closing hides it at the end, then applies the
     * chosen title and icon and reloads services if the type changed.
     */
    private void toggleTypeList() {
        if (serviceTypes.size() <= 1 || animating) return;
        boolean open = typeSelectLayout.getVisibility() == View.VISIBLE;
        int totalHeight = DensityUtils.dp2px(this, 50 * serviceTypes.size());
        ValueAnimator valueAnimator;
        if (open) {
            valueAnimator = ValueAnimator.ofInt(totalHeight, 0);
        } else {
            valueAnimator = ValueAnimator.ofInt(0, totalHeight);
        }
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                // The layout must be visible before the height starts growing, or the opening
                // animation would not be seen.
                if (!open) typeSelectLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (open) {
                    typeSelectLayout.setVisibility(View.GONE);
                    typeTextView.setText(typeTitle);
                    GlideUtils.loadImage(MeetGreetBookingActivity.this, typeUrl, typeIcon);
                    if (typeChanged) {
                        clearServices();
                        // Services are cleared first so the old type's rows don't show while the
                        // new type loads.
                        loadServices(true);
                    }
                }
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated height and reapplies the params so the list is
                // laid out again.
                typeListParams.height = (int) animation.getAnimatedValue();
                typeRecycler.setLayoutParams(typeListParams);
            }
        });
        valueAnimator.setDuration(400);
        if (!valueAnimator.isStarted()) valueAnimator.start();
    }

    /**
     * A tap on a different row updates the selection fields and ticks at once, then closes the
     * list, whose end reloads services. A tap on the current row closes the list without
     * reloading.
     */
    private BaseQuickAdapter.OnItemClickListener typeClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (position != selectedTypeIndex) {
                selectedTypeIndex = position;
                typeChanged = true;
                typeAdapter.notifyDataSetChanged();
                ServiceTypeEntity.ServiceTypeBean serviceTypeBean = serviceTypes.get(selectedTypeIndex);
                typeTitle = serviceTypeBean.getTitle();
                typeUrl = serviceTypeBean.getUrl();
                typeCode = serviceTypeBean.getType();
            } else {
                typeChanged = false;
            }
            toggleTypeList();
        }
    };

    private BaseQuickAdapter.OnItemClickListener serviceClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            ServiceEntity.DetailBean detailBean = services.get(position);
            // The type code is cached before navigation so the detail flow can read the current
            // type.
            saveServiceType();
            openServiceDetail("" + detailBean.getId());
        }
    };

    private void saveServiceType() {
        MeetGreetCache.setServiceType(typeCode);
    }

    /**
     * Fires when no location fix arrives within 5 seconds of start, so the screen still falls back
     * to the airport list.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            TaggedLogger.logWarning("MeetGreetBookingActivity", "timeout");
            stopLocation();
            loadAirportList();
        }
    };

    /**
     * On the first fix it stops updates and cancels the timeout before looking up an airport, so
     * the timeout fallback does not run as well.
     */
    private LocationLogListener locationCallback = new LocationLogListener() {
        @Override
        protected void onLocationSuccess(BDLocation location) {
            super.onLocationSuccess(location);
            stopLocation();
            handler.removeCallbacksAndMessages(null);
            // Coordinates are passed as strings.
            lookupAirportByLocation("" + location.getLatitude(), "" + location.getLongitude());
        }
    };

    private void stopLocation() {
        if (locationHelper != null) {
            locationHelper.stop();
            locationHelper.unregisterListener(locationCallback);
        }
    }

    /**
     * Gets the VVIP airport list. onDataReceived picks the airport into the cache, and onUpdated
     * posts 414 so onEventMainThread applies it. On failure, the local database supplies the list
     * on a background task, which then picks the airport and posts 414 itself.
     */
    private void loadAirportList() {
        AirportRepository.updateVvipAirports(
                this,
                false,
                new AirportRepository.AirportUpdateCallback() {
                    private void loadFromDatabase() {
                        try {
                            // 从本地数据库读取支持要客通的机场，用于默认机场检索
                            List<VvipAirportEntity> items = DatabaseManager.getVvipAirportDao().findByLanguage(ApiUrls.currentLanguage());
                            chooseAirportFromList(items);
                            EventBusUtils.postObject("MSG_UPDATE_MEET_GREET_AIRPORT_FINISHED", 414);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed() {
                        // The database read is submitted to AsyncExecutor rather than run in this
                        // callback.
                        AsyncExecutor.submit(
                                () -> loadFromDatabase()
                        );
                    }

                    @Override
                    public void onUpdated(@Nullable List<? extends AirportEntity> list) {
                        // onUpdated only posts 414; the airport in the cache is expected to have
                        // been set by onDataReceived.
                        EventBusUtils.postObject("MSG_UPDATE_MEET_GREET_AIRPORT_FINISHED", 414);
                    }

                    @Override
                    public void onDataReceived(@Nullable List<? extends AirportEntity> list) {
                        chooseAirportFromList(list);
                    }
                }
        );
    }

    /**
     * Copies the airport's id, code and name into fields, resets the header to a dash and clears
     * services before reloading types for the new airport.
     */
    private void applyAirport(boolean cache) {
        if (airport != null) {
            airportCode = airport.getAirportCode();
            airportId = "" + airport.getId();
            airportName = airport.getName();
            typeTextView.setText("-");
            clearServices();
            loadServiceTypes(cache);
        }
    }

    private void lookupAirportByLocation(String lat, String lon) {
        // Note the order: longitude is passed before latitude, with "vvip" as the lookup kind.
        AirportFetcher.fetchAirport(this, lon, lat, "vvip", new AirportFetcher.AirportCallback() {
            @Override
            public void onError(String msg) {
                loadAirportList();
            }

            @Override
            public void onSuccess(AirportEntity airportInfo) {
                try {
                    airport = airportInfo;
                    // A result with an empty code or name counts as no match and falls back to the
                    // airport list, as does any exception thrown here.
                    if (TextUtils.isEmpty(airport.getAirportCode()) || TextUtils.isEmpty(airport.getName())) {
                        loadAirportList();
                    } else {
                        MeetGreetCache.setAirportEntity(airport);
                        applyAirport(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadAirportList();
                }
            }
        });
    }

    private void clearServices() {
        services.clear();
        serviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_search_airport:
                openAirportSearch();
                break;
            // The backdrop case falls through into the header case: both toggle the list, but the
            // backdrop first clears typeChanged so closing by it never reloads services.
            case R.id.fl_type_select:
                typeChanged = false;
            case R.id.rl_select_type:
                toggleTypeList();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With the type list open, back closes it without a reload instead of leaving the screen.
        if (typeSelectLayout.getVisibility() == View.VISIBLE) {
            typeChanged = false;
            toggleTypeList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending location timeout and stops location updates so no callback runs after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null);
        stopLocation();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean isSupportLoadingView() {
        return true;
    }

    /**
     * A payment success or home-title click finishes the screen. A picked airport is cached and
     * applied. The airport-list-finished event sets fromVvip and then either applies the cached
     * airport (payload 414) or opens airport search (any other payload). Other messages are
     * ignored.
     */
    @Override
    public void onEventMainThread(MsgEvent event) {
        AirportEntity airportEntity;
        switch (event.getMsg()) {
            case "meet_greet_pay_success":
            case "MSG_TITLE_HOME_CLICK":
                finish();
                return;
            case "msg_pick_vvip_airport":
                airportEntity = (AirportEntity) event.getObj();
                MeetGreetCache.setAirportEntity(airportEntity);
                break;
            case "MSG_UPDATE_MEET_GREET_AIRPORT_FINISHED":
                fromVvip = true;
                // The payload is unboxed as an int; posts in this class send either 414 or -1.
                if ((int) event.getObj() == 414) {
                    airportEntity = MeetGreetCache.getAirportEntity();
                    break;
                }
                AirportSearchActivity.start(this, "vvip", "vvip", "msg_pick_vvip_airport");
                return;
            default:
                return;
        }
        setAirport(airportEntity, false);
    }

    private class TypeAdapter extends BaseQuickAdapter<ServiceTypeEntity.ServiceTypeBean, BaseViewHolder> {

        public TypeAdapter(List<ServiceTypeEntity.ServiceTypeBean> serviceTypes) {
            super(R.layout.item_type_list, serviceTypes);
        }

        @Override
        protected void convert(BaseViewHolder helper, ServiceTypeEntity.ServiceTypeBean item) {
            // A row is ticked and coloured as selected only when its position equals
            // selectedTypeIndex.
            if (item == null) return;
            View view = helper.itemView;
            TextView titleText = view.findViewById(R.id.tv_item_service_type);
            ImageView iconImg = view.findViewById(R.id.iv_item_service_type);
            Glide.with(MeetGreetBookingActivity.this)
                    .load(item.getUrl())
                    .placeholder(R.drawable.empty_img)
                    .error(R.drawable.empty_img)
                    .into(iconImg);
            titleText.setText(item.getTitle());
            if (helper.getLayoutPosition() == selectedTypeIndex) {
                tickDrawable = R.drawable.icon_tick_small;
                titleText.setTextColor(selectedColor);
            } else {
                tickDrawable = 0;
                titleText.setTextColor(normalColor);
            }
            // The arguments are start, top, end, bottom, so the tick, or nothing when 0, is drawn
            // at the end of the title.
            titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, tickDrawable, 0);
        }
    }

    private class ServiceAdapter extends BaseQuickAdapter<ServiceEntity.DetailBean, BaseViewHolder> {
        public ServiceAdapter(List<ServiceEntity.DetailBean> services) {
            super(R.layout.item_service_select, services);
        }

        @Override
        protected void convert(BaseViewHolder helper, ServiceEntity.DetailBean item) {
            if (item == null) {
                return;
            }
            View view = helper.itemView;
            Glide.with(MeetGreetBookingActivity.this)
                    .load(Uri.parse(item.getImgUrl()))
                    .placeholder(R.drawable.empty_img)
                    .error(R.drawable.empty_img)
                    .dontAnimate()
                    .into((ImageView) view.findViewById(R.id.iv_service_icon));
            // The reservation hint's visibility is set from whether this row is the last one in
            // services.
            helper.setText(R.id.tv_service_name, item.getLevelname())
                    .setText(R.id.tv_service_price, item.getBatchMoney())
                    .setGone(R.id.tv_reservation_hint, helper.getLayoutPosition() == services.size() - 1)
                    .setText(R.id.tv_reservation_hint, reservationHint);
            LevelBar levelBar = view.findViewById(R.id.lb_service_select);
            levelBar.setLevelText(MyApplication.translate("MeetGreet_SelectAService_Level"));
            levelBar.setLevel(item.getLevel());
            TextView discountText = view.findViewById(R.id.tv_service_price_discount);
            // With a discount, the text is built by StrikeTextLayout from the original price and
            // the discount in two colours; without one, the view is hidden.
            if (!TextUtils.isEmpty(item.getDiscount())) {
                discountText.setVisibility(View.VISIBLE);
                discountText.setText(
                        StrikeTextLayout.buildStrikeSpan(
                                item.getOriginPrice(),
                                item.getDiscount(),
                                ContextCompat.getColor(MeetGreetBookingActivity.this, R.color.txt_changecards_gray),
                                ContextCompat.getColor(MeetGreetBookingActivity.this, R.color.color_2d354c)
                        )
                );
            } else {
                discountText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs only the superclass onCreate.
     */
    final void origin$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate does not call super directly; it passes the activity and saved state to
        // BookingActivityAspect.logOnCreate.
        BookingActivityAspect.logOnCreate(this, savedInstanceState);
    }
}
