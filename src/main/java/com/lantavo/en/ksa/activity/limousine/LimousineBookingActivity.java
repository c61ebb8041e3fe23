/*
 * Drives the first step of limousine booking: the user picks an airport, swaps the two trip
 * directions with an animated exchange of the two text fields, and goes on to destination entry or
 * detail filling. Choices are kept in LimousineCache, which initView clears so each visit starts
 * empty. onResume reads the cached address back to fill the arrival field and to decide whether
 * the title-bar next button is shown. Results from other screens arrive as EventBus messages on
 * the main thread, between register in initView and unregister in onDestroy.
 */
package com.lantavo.en.ksa.activity.limousine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.animation.ValueAnimator;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.common.AirportSearchActivity;
import com.lantavo.en.ksa.airport.AirportRepository;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.LimousineCache;
import com.lantavo.en.ksa.entity.LimousineDataInfo;
import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.net.entity.CityAreaEntity;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LimousineBookingActivity extends BaseActivity {

    private TextView airportTextView;
    private ImageView changeImageView;
    private ImageView typeImageView;
    private TextView endTextView;
    private TextView nextButton;
    /**
     * Trip direction: 1 goes with the airport-to-destination icon and the Arrival hint, 2 with the
     * pickup-to-airport icon and the Departure hint, and 0 holds only while animateSlide runs,
     * which makes slideByType ignore further clicks.
     */
    private int serviceType = 1;
    /**
     * Id of the last airport applied in onAirportSelected; starts at 0.
     */
    private long airportId;
    /**
     * Slide offset in dp, negated before UiFormatUtils.dpToPx for direction 1.
     */
    private int slideDistance = 60;

    /**
     * Animates from the direction held in serviceType to the other one: with 1, endTextView slides
     * to dpToPx(-60) and the animation ends on 2; with 2, it slides back to 0 and ends on 1.
     */
    private void slideByType() {
        float distance;
        switch (serviceType) {
            case 1:
                //动画向左移动
                distance = UiFormatUtils.dpToPx(this, -slideDistance);
                break;
            case 2:
                //动画向右移动
                distance = 0;
                break;
            default:
                return;
        }
        animateSlide(distance, endTextView, airportTextView);
    }

    /**
     * Appends the district and city names to the cached address, each after ", " and only when
     * non-empty; e.g. address "Main St", district "North" and city "Capital" give "Main St, North,
     * Capital", and an empty address with only a city gives ", Capital".
     */
    private String getFullAddress() {
        LimousineDataInfo limoInfo = getLimoInfo();
        StringBuffer stringBuffer = new StringBuffer(limoInfo.getAddress());
        CityAreaEntity.CityBean.AreaBean areaBean = limoInfo.getDistrict();
        if (areaBean != null && !TextUtils.isEmpty(areaBean.getAreaName())) {
            stringBuffer.append(", ");
            stringBuffer.append(areaBean.getAreaName());
        }
        CityAreaEntity.CityBean cityBean = limoInfo.getCity();
        if (cityBean != null && !TextUtils.isEmpty(cityBean.getCityName())) {
            stringBuffer.append(", ");
            stringBuffer.append(cityBean.getCityName());
        }
        return stringBuffer.toString();
    }

    /**
     * Never returns null: with nothing cached, a new empty LimousineDataInfo is returned, and it
     * is not saved to the cache.
     */
    private LimousineDataInfo getLimoInfo() {
        LimousineDataInfo limousineInfo = LimousineCache.getLimousineInfo();
        if (limousineInfo == null) limousineInfo = new LimousineDataInfo();
        return limousineInfo;
    }

    /**
     * Reached from the title-bar next button and from the MSG_CLOSE_LIMOUSINE_SET_AIRPORT event;
     * the cached direction is serviceType at that moment, which is 0 if a swap animation is still
     * running.
     */
    private void goToFillDetails() {
        LimousineCache.setType(serviceType);
        ActivityNavigator.startActivity(this, LimousineFillDetailsActivity.class);
    }

    /**
     * Does nothing until an airport name is shown in airportTextView.
     */
    private void goToDestination() {
        try {
            String airportName = airportTextView.getText().toString().trim();
            if (!TextUtils.isEmpty(airportName)) {
                LimousineCache.setType(serviceType);
                ActivityNavigator.startActivity(this, LimousineDestinationActivity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goToAirportSearch() {
        // The last argument matches the case in onEventMainThread that passes the event object to
        // onAirportSelected.
        AirportSearchActivity.start(this, "limo", "car", "msg_pick_limo_airport");
    }

    private void initViews() {
        setTitle("Limousine_index_title");
        typeImageView = findViewById(R.id.img_type);
        airportTextView = findViewById(R.id.tv_airport);
        airportTextView.setOnClickListener(this);
        airportTextView.setHint(MyApplication.translate("Limousine_index_whichStation"));
        endTextView = findViewById(R.id.tv_end);
        endTextView.setOnClickListener(this);
        endTextView.setHint(MyApplication.translate("Limousine_destination_Arrival"));
        changeImageView = findViewById(R.id.img_change);
        changeImageView.setOnClickListener(this);
        // The arrival field starts disabled and gray; onAirportSelected or onResume enable it once
        // an airport or an address exists.
        endTextView.setClickable(false);
        endTextView.setBackgroundResource(R.drawable.corner_btn_limousine_gray);
        ((TextView) findViewById(R.id.tv_reservation_hint)).setText(MyApplication.translate("Limousine_Reservation_Advance_hint"));
    }

    /**
     * Runs a 200 ms animation of targetView's translationX from its current value to distance,
     * while otherView moves by the mirrored amount so the two fields swap places. Returns at once
     * when the view is already at distance, leaving serviceType unchanged.
     */
    private void animateSlide(final float distance, final View targetView, final View otherView) {
        float currentTarget = targetView.getTranslationX();
        if (currentTarget == distance) return;
        // 动画进行中时置为0，避免重复触发
        serviceType = 0;
        final ValueAnimator anim = ValueAnimator.ofFloat(currentTarget, distance).setDuration(200L);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float currentX = (Float) animator.getAnimatedValue();
                targetView.setTranslationX(currentX);
                otherView.setTranslationX(-currentX);
                // 目标view到达终点位置后更改目标view的文字内容
                if (targetView.getTranslationX() == distance) {
                    // Ending at 0 puts the fields back in their start positions, which is
                    // direction 1; any other end point is direction 2.
                    if (distance == 0) {
                        serviceType = 1;
                        typeImageView.setImageResource(R.drawable.icon_airport_to_destination);
                        endTextView.setHint(MyApplication.translate("Limousine_destination_Arrival"));
                    } else {
                        serviceType = 2;
                        typeImageView.setImageResource(R.drawable.icon_pickup_to_airport);
                        endTextView.setHint(MyApplication.translate("Limousine_destination_Departure"));
                    }
                }
            }
        });
        anim.start();
    }

    /**
     * Caches the airport, null included. For a non-null airport, the cached address, city and
     * district are cleared when its id differs from airportId and airportId is not -1; because
     * airportId starts at 0, the first pick of an airport with a non-zero id also clears them. A
     * null airport disables the arrival field again.
     */
    private void onAirportSelected(AirportEntity airportEntity) {
        try {
            LimousineCache.setAirportEntity(airportEntity);
            if (airportEntity != null) {
                long currentAirportId = airportEntity.getId();
                if (airportId != -1 && airportId != currentAirportId) {
                    // 如果切换了机场,则需要清空缓存内的出发地址、城市、区域信息
                    LimousineDataInfo limoInfo = LimousineCache.getLimousineInfo();
                    if (limoInfo != null) {
                        limoInfo.setDistrict(null);
                        limoInfo.setCity(null);
                        limoInfo.setAddress("");
                        LimousineCache.saveLimousineInfo(limoInfo);
                    }
                }
                airportId = currentAirportId;
                airportTextView.setText(airportEntity.getName());
                // 设置到达地址输入框为可点击状态
                endTextView.setClickable(true);
                // 设置到达地址输入框背景样式
                endTextView.setBackgroundResource(R.drawable.corner_btn_limousine_white);
            } else {
                // 设置到达地址输入框为不可点击状态
                endTextView.setClickable(false);
                // 设置到达地址输入框背景样式
                endTextView.setBackgroundResource(R.drawable.corner_btn_limousine_gray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void addViewToTitle(ConstraintLayout parent) {
        // nextButton exists only after this runs, and onResume sets its visibility.
        nextButton = (TextView) getLayoutInflater().inflate(R.layout.tv_next, parent, false);
        nextButton.setOnClickListener(this);
        nextButton.setText(LanguageUtils.getString("Limousine_destination_next"));
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) nextButton.getLayoutParams();
        // 0 is ConstraintLayout's parent id, so the button is pinned to the title bar's end and
        // centred vertically.
        lp.endToEnd = 0;
        lp.topToTop = 0;
        lp.bottomToBottom = 0;
        parent.addView(nextButton, lp);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_limousine_booking;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        AirportRepository.updateLimoAirports(this);
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        // Clearing before any view is filled starts each booking without the previous address,
        // city or district.
        LimousineCache.clearLimousineInfo();
        initViews();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_next:
                goToFillDetails();
                break;
            case R.id.tv_airport:
                goToAirportSearch();
                break;
            case R.id.tv_end:
                goToDestination();
                break;
            case R.id.img_change:
                slideByType();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent event) {
        TaggedLogger.logInfo("LimousineBookingActivity", "------>onEventMainThread =" + event.getMsg());
        switch (event.getMsg()) {
            case "msg_pick_limo_airport":
                // The event object is cast to AirportEntity; a null object reaches
                // onAirportSelected as null.
                onAirportSelected((AirportEntity) event.getObj());
                break;
            case "limousine_pay_success":
                finish();
                break;
            case "MSG_CLOSE_LIMOUSINE_SET_AIRPORT":
                goToFillDetails();
                break;
            case "MSG_LIMOUSINE_CHANGE_TYPE":
                // getLimoInfo never returns null, so this branch always runs. serviceType is
                // overwritten with the cached type and slideByType animates away from it; for
                // example, a cached 1 moves the fields to -60dp and ends as 2, unless they are
                // already there.
                LimousineDataInfo limoInfo = getLimoInfo();
                if (limoInfo != null) {
                    serviceType = limoInfo.getType();
                    TaggedLogger.logInfo("LimousineBookingActivity", "----->type = " + serviceType);
                    slideByType();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TaggedLogger.logInfo("LimousineBookingActivity", "------->onResume");
        // nextButton appears only when the composed address is non-empty; the arrival field is
        // then enabled and shows that address even if no airport was picked.
        String fullAddress = getFullAddress();
        TaggedLogger.logInfo("LimousineBookingActivity", "----->address = " + fullAddress);
        if (TextUtils.isEmpty(fullAddress)) {
            nextButton.setVisibility(View.GONE);
            endTextView.setText("");
        } else {
            nextButton.setVisibility(View.VISIBLE);
            //设置到达地址输入框为可点击状态
            endTextView.setClickable(true);
            //设置到达地址输入框背景样式
            endTextView.setBackgroundResource(R.drawable.corner_btn_limousine_white);
            endTextView.setText(fullAddress);
        }
    }

    /**
     * The only call to super.onCreate in this class; package-private and final.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands creation to LimousineBookingActivityTracer.traceOnCreate instead of calling
        // super.onCreate here.
        LimousineBookingActivityTracer.traceOnCreate(this, savedInstanceState);
    }
}
