/*
 * Lets the user pick a city, an optional district and a street address for a limousine booking,
 * then saves them back to LimousineCache. initView binds the views and reads the booking type, and
 * initData loads the cached booking and requests the service-area cities for its airport. On
 * success, refreshCity picks a city, refreshDistrict picks a district or hides that row, and
 * restoreAddress refills the address. The pickers and the text watcher keep dataInfo, the shared
 * cities and districts lists, and the confirm button's look in step. Confirming posts a close
 * event over EventBus and finishes.
 */
package com.lantavo.en.ksa.activity.limousine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.LimousineCache;
import com.lantavo.en.ksa.entity.LimousineDataInfo;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.CityAreaEntity;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.en.ksa.utils.ViewUtils;
import com.lantavo.intlapp.dpviews.NoInternetView;
import com.lantavo.intlapp.dpviews.picker.options.DpOptionsPickerBuilder;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for the destination or pickup address; which one depends on the cached booking type.
 */
public class LimousineDestinationActivity extends BaseActivity {
    private LinearLayout cityLayout;
    private LinearLayout districtLayout;
    private LinearLayout noteLayout;
    private LinearLayout allDataLayout;
    private EditText addressInput;
    private TextView countryView;
    private TextView cityView;
    private TextView districtView;
    private Button confirmButton;
    private LimousineDataInfo dataInfo;
    private RelativeLayout cityContainer;
    private RelativeLayout districtContainer;
    private ImageView cityArrow;
    private ImageView districtArrow;
    private TextView cityTitleView;
    private TextView districtTitleView;
    private TextView addressTitleView;
    private TextView noteTitleView;
    /**
     * Booking type read from the cache. A value of 1 selects the destination title and the arrival
     * address hint; any other value selects the pickup-location title and the other hint.
     */
    private int type;
    /**
     * 用于城市选择器
     */
    private int cityIndex;
    /**
     * 用于区域选择器
     */
    private int districtIndex;
    /**
     * A new picker is built each time one opens; these fields let the change listeners reach the
     * picker they belong to.
     */
    private OptionsPickerView<CityAreaEntity.CityBean> cityPicker;
    private OptionsPickerView<CityAreaEntity.CityBean.AreaBean> districtPicker;

    private String TAG = "LimousineDestinationActivity";
    /**
     * Cities from the service-scope request. The list starts empty, so a tap before loading
     * finishes opens no picker.
     */
    private List<CityAreaEntity.CityBean> cities = new ArrayList<>();
    /**
     * Areas of the selected city. It is replaced whenever a city is chosen, and its size decides
     * whether the district row is shown.
     */
    private List<CityAreaEntity.CityBean.AreaBean> districts = new ArrayList<>();
    private NoInternetView noInternetView;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_limousine_destination;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        // Relies on initView having already assigned the views, since countryView is used here;
        // any exception along the way is caught and only printed.
        try {
            dataInfo = LimousineCache.getLimousineInfo();
            districts = new ArrayList<>();
            String country = dataInfo.getAirportEntity().getCountryName();
            if (country != null) {
                countryView.setText(country);
            }
            loadCities();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        // type must be read before initViews, which uses it for the title and the address hint.
        LimousineDataInfo limousineInfo = LimousineCache.getLimousineInfo();
        type = limousineInfo.getType();
        initViews();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // The city picker opens only with two or more cities; with exactly one, refreshCity
            // has hidden the arrow and the city stays fixed.
            case R.id.rel_city:
                //城市选择
                if (cities != null && cities.size() > 1) {
                    showCityPicker();
                }
                break;
            case R.id.rel_district:
                //区域选择
                if (districts != null && districts.size() > 0) {
                    showDistrictPicker();
                }
                break;
            case R.id.btn_confirm:
                // Without a connection, the no-internet page opens instead of saving anything.
                if (NetWorkUtils.isNetworkConnected(this)) {
                    //确定
                    if (addressInput.getText().toString().trim().length() == 0) {
                        return;
                    }
                    //判断
                    if (dataInfo.getCity() == null) {
                        return;
                    }
                    if (districtLayout.getVisibility() == View.VISIBLE) {
                        if (dataInfo.getDistrict() == null) {
                            return;
                        }
                    }
                    confirmAddress();
                } else {
                    OrderNavigator.openNoInternetPage(this);
                }
                break;
            default:
                break;
        }
    }


    private void loadCities() {
        // Asks for the service area of the cached airport, sending its id as sid; the parsed list
        // replaces cities and feeds refreshCity.
        HttpRequest request = new HttpRequest(ApiUrls.limoServiceScopeUrl);
        request.addParam("sid", "" + dataInfo.getAirportEntity().getId());
        HttpClient.send(request, new KsaHttpCallback<String>(this, true) {
            @Override
            public void onSuccess(String s) {
                // Success after an earlier failure swaps the form back in place of the no-internet
                // view.
                allDataLayout.setVisibility(View.VISIBLE);
                noInternetView.setVisibility(View.GONE);
                CityAreaEntity cityAreaEntity = JSON.parseObject(s, CityAreaEntity.class);
                cities = cityAreaEntity.getList();
                refreshCity();
                String noteToUser = cityAreaEntity.getNoteToUser();
                ViewUtils.showTips(LimousineDestinationActivity.this, noteToUser, noteLayout, noteTitleView);
            }

            @Override
            public void onError(Throwable throwable, boolean isCommonError) {
                super.onError(throwable, isCommonError);
                // On error the form is hidden behind the no-internet view, whose retry callback
                // calls this method again.
                allDataLayout.setVisibility(View.GONE);
                noInternetView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void confirmAddress() {
        // Stores the untrimmed text; onClick has already required it to be non-blank after
        // trimming.
        String address = addressInput.getText().toString();
        dataInfo.setAddress(address);
        LimousineCache.saveLimousineInfo(dataInfo);
        // The close message is posted on the default EventBus before this screen finishes.
        MsgEvent aEvent = new MsgEvent();
        aEvent.setMsg("MSG_CLOSE_LIMOUSINE_SET_AIRPORT");
        EventBus.getDefault().post(aEvent);
        finish();
    }

    /**
     * 恢复地址
     */
    private void restoreAddress() {
        // A cached address overwrites the field; otherwise the field's current text decides the
        // button's look. Example: the cached address is empty and the field holds "12 King St", so
        // the button turns blue.
        String address = dataInfo.getAddress();
        TaggedLogger.logWarning(TAG, "--------->address = " + address);
        if (!TextUtils.isEmpty(address)) {
            // setText also fires addressWatcher, which sets the background using the city and
            // district checks; the lines below then set it again from the text alone.
            addressInput.setText(address);
        } else {
            address = addressInput.getText().toString();
        }
        if (!TextUtils.isEmpty(address)) {
            confirmButton.setBackgroundResource(R.drawable.corner_btn_blue);
        } else {
            confirmButton.setBackgroundResource(R.drawable.bg_full_grey_r1);
        }
    }

    /**
     * 刷新城市
     */
    private void refreshCity() {
        // Keeps the cached city if it has a name, otherwise falls back to the first city, then
        // loads its areas into districts and hands on to refreshDistrict. Example: a cached city
        // with an empty name and cities [A, B] selects A.
        try {
            if (cities.size() == 0) {
                dataInfo.setCity(null);
            } else if (cities.size() <= 1) {
                // With exactly one city the arrow is hidden, matching onClick, which then will not
                // open the picker.
                cityArrow.setVisibility(View.INVISIBLE);
            } else {
                cityArrow.setVisibility(View.VISIBLE);
            }
            // The cached city object is kept as it is and is not looked up in the newly loaded
            // list.
            CityAreaEntity.CityBean item = dataInfo.getCity();
            if (item == null) {
                item = cities.get(0);
                cityView.setText(item.getCityName());
                dataInfo.setCity(item);
                districts = item.getAreaList();
            } else {
                String cityName = item.getCityName();
                TaggedLogger.logWarning(TAG, "--------->cityName = " + cityName);
                if (!TextUtils.isEmpty(cityName)) {
                    cityView.setText(cityName);
                    dataInfo.setCity(item);
                    districts = item.getAreaList();
                } else {
                    item = cities.get(0);
                    cityView.setText(item.getCityName());
                    dataInfo.setCity(item);
                    districts = item.getAreaList();
                }
            }
            refreshDistrict();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新区域
     */
    private void refreshDistrict() {
        // An empty area list hides the district row and clears the district, so confirming then
        // needs only a city. Otherwise a cached district with a name is kept, or else the first
        // area is chosen.
        try {
            if (districts.size() == 0) {
                districtLayout.setVisibility(View.GONE);
                dataInfo.setDistrict(null);
            } else {
                districtLayout.setVisibility(View.VISIBLE);
                if (districts.size() <= 1) {
                    // A single area needs no picker hint, so its arrow is hidden, although the row
                    // still opens the picker.
                    districtArrow.setVisibility(View.INVISIBLE);
                } else {
                    districtArrow.setVisibility(View.VISIBLE);
                }
                CityAreaEntity.CityBean.AreaBean item = dataInfo.getDistrict();
                if (item == null) {
                    item = districts.get(0);
                    districtView.setText(item.getAreaName());
                    dataInfo.setDistrict(item);
                } else {
                    String districtName = item.getAreaName();
                    TaggedLogger.logWarning(TAG, "--------->districtName = " + districtName);
                    if (!TextUtils.isEmpty(districtName)) {
                        districtView.setText(districtName);
                        dataInfo.setDistrict(item);
                    } else {
                        item = districts.get(0);
                        districtName = item.getAreaName();
                        districtView.setText(districtName);
                        dataInfo.setDistrict(item);
                    }
                }
            }
            // restoreAddress runs last so the button colour reflects the city and district chosen
            // above.
            restoreAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The title is passed to setTitle as a key, while the labels below are translated here
        // through MyApplication.translate.
        setBackButtonRes(R.drawable.icon_btn_close);
        setTitle(type == 1 ? "Limousine_Destination_title_Destination" : "Limousine_Destination_title_PickupLocation");

        cityLayout = findViewById(R.id.ll_city);
        districtLayout = findViewById(R.id.ll_district);
        noteLayout = findViewById(R.id.ll_note);
        allDataLayout = findViewById(R.id.ll_all_data);
        addressInput = findViewById(R.id.et_address);
        addressInput.addTextChangedListener(addressWatcher);
        countryView = findViewById(R.id.tv_country);
        cityTitleView = findViewById(R.id.tv_city_text);
        cityTitleView.setText(MyApplication.translate("Limousine_Destination_CityView_title"));
        districtTitleView = findViewById(R.id.tv_district_text);
        districtTitleView.setText(MyApplication.translate("Limousine_Destination_DistrictView_title"));
        addressTitleView = findViewById(R.id.tv_address_text);
        addressTitleView.setText(MyApplication.translate("Limousine_Destination_AddressView_title"));
        cityView = findViewById(R.id.tv_city);
        districtView = findViewById(R.id.tv_district);
        confirmButton = findViewById(R.id.btn_confirm);
        // This activity is the click listener for the confirm button and both selector rows, all
        // routed through onClick.
        confirmButton.setOnClickListener(this);

        // The placeholders stay until refreshCity and refreshDistrict write the chosen names.
        cityView.setText(MyApplication.translate("Limousine_Destination_CityView_placeHolder"));
        districtView.setText(MyApplication.translate("Limousine_Destination_districtView_placeHolder"));
        if (type == 1) {
            addressInput.setHint(MyApplication.translate("Limousine_Destination_AddressView_placeHolder_arr"));
        } else {
            addressInput.setHint(MyApplication.translate("Limousine_Destination_AddressView_placeHolder_des"));
        }
        confirmButton.setText(MyApplication.translate("Limousine_Destination_Confirm"));
        noteTitleView = findViewById(R.id.txt_title_notes);
        noteTitleView.setText(MyApplication.translate("Limousine_Destination_notes_title"));

        cityArrow = findViewById(R.id.img_arrow_city);
        districtArrow = findViewById(R.id.img_arrow_district);
        cityContainer = findViewById(R.id.rel_city);
        cityContainer.setOnClickListener(this);
        districtContainer = findViewById(R.id.rel_district);
        districtContainer.setOnClickListener(this);
        noInternetView = findViewById(R.id.view_no_internet);
        noInternetView.setClickCallback(new NoInternetView.ClickCallback() {
            @Override
            public void onClickCallback(View view) {
                // Retry reloads only when a connection is present; otherwise the tap does nothing.
                if (NetWorkUtils.isNetworkConnected(LimousineDestinationActivity.this)) {
                    loadCities();
                }
            }
        });
    }

    /**
     * 显示城市选择框
     */
    private void showCityPicker() {
        // Builds a fresh picker over the current cities on each open and preselects cityIndex, the
        // last chosen position.
        cityPicker = DpOptionsPickerBuilder.build(
                this,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(
                            int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        cityIndex = options1;
                        CityAreaEntity.CityBean item = cities.get(options1);
                        dataInfo.setCity(item);
                        dataInfo.setDistrict(null);
                        districts = item.getAreaList();
                        String city = item.getCityName();
                        // Compares against the name on screen, so picking the city already shown
                        // keeps the typed address.
                        String cityName = cityView.getText().toString();
                        // a different city invalidates the entered address and district selection
                        if (!city.equals(cityName)) {
                            addressInput.setText("");
                            dataInfo.setAddress("");
                            confirmButton.setBackgroundResource(R.drawable.bg_full_grey_r1);
                            // districtIndex is reset so the district picker opens at its first
                            // entry for the new city.
                            districtIndex = 0;
                        }
                        cityView.setText(city);
                        // 根据城市更新区
                        refreshDistrict();
                    }
                },
                new DpOptionsPickerBuilder.OptionsChangeListener() {
                    @Override
                    public void onOptionsChanged(View v, int position) {
                        // Forwards scroll changes to the picker through the field assigned above,
                        // which is set once build returns.
                        DpOptionsPickerBuilder.updateOptions(cityPicker, position);
                    }
                }, cities);
        cityPicker.setSelectOptions(cityIndex);
        cityPicker.show();
    }

    /**
     * 显示区域选择框
     */
    private void showDistrictPicker() {
        // Built over the current districts on each open, with districtIndex preselected.
        districtPicker = DpOptionsPickerBuilder.build(
                this,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(
                            int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        districtIndex = options1;
                        CityAreaEntity.CityBean.AreaBean item = districts.get(options1);
                        dataInfo.setDistrict(item);
                        String district = item.getAreaName();
                        String districtName = districtView.getText().toString();
                        // Only a change in the displayed name clears the field; the address stored
                        // in dataInfo is not touched here.
                        if (!district.equals(districtName)) {
                            addressInput.setText("");
                        }
                        if (item.getAreaName() != null) {
                            districtView.setText(item.getAreaName());
                        }
                        // A city is already set, since districts come from one, so only the
                        // trimmed address decides the colour here.
                        if (addressInput.getText().toString().trim().length() > 0) {
                            confirmButton.setBackgroundResource(R.drawable.corner_btn_blue);
                        } else {
                            confirmButton.setBackgroundResource(R.drawable.bg_full_grey_r1);
                        }
                    }

                },
                new DpOptionsPickerBuilder.OptionsChangeListener() {
                    @Override
                    public void onOptionsChanged(View v, int position) {
                        DpOptionsPickerBuilder.updateOptions(districtPicker, position);
                    }
                }, districts);
        districtPicker.setSelectOptions(districtIndex);
        districtPicker.show();
    }

    /**
     * Recolours the confirm button on each edit. It turns blue only when the trimmed text is
     * non-blank, a city is set and, if the district row shows, a district is set; otherwise it
     * turns grey. Example: "  " trims to empty and gives grey.
     */
    private TextWatcher addressWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().trim().length() > 0) {
                if (dataInfo.getCity() == null) {
                    confirmButton.setBackgroundResource(R.drawable.bg_full_grey_r1);
                    return;
                }
                if (districtLayout.getVisibility() == View.VISIBLE) {
                    if (dataInfo.getDistrict() == null) {
                        confirmButton.setBackgroundResource(R.drawable.bg_full_grey_r1);
                        return;
                    }
                }
                confirmButton.setBackgroundResource(R.drawable.corner_btn_blue);
            } else {
                confirmButton.setBackgroundResource(R.drawable.bg_full_grey_r1);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Passes the bundle straight to the base-class onCreate, which the overriding onCreate below
     * does not call itself.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands this activity and the bundle to DestinationActivityAspect.traceOnCreate; the
        // super.onCreate call lives in onCreate$___twin___ above.
        DestinationActivityAspect.traceOnCreate(this, savedInstanceState);
    }
}
