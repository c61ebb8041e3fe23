/*
 * Shows a lounge's amenities as a vertical list under a translated header, each row pairing a name
 * with an image. initView splits the first string of the intent's "data" list into text and
 * picture pairs, stores them in facilityItems, then builds the adapter; FacilityAdapter.convert
 * binds each pair to a row, loading the picture through GlideUtils. onCreate hands off to
 * LoungeFacilityTimingHook, and super.onCreate appears only in onCreateOriginal.
 */
package com.lantavo.en.ksa.activity.lounge;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.intlapp.utils.GlideUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 展示休息厅所有设施的界面
 */
public class LoungeFacilityActivity extends BaseActivity {
    private RecyclerView facilityList;
    private FacilityAdapter facilityAdapter;

    /**
     * Filled by initView before the adapter is created; each map holds a "text" and a "pic" entry.
     */
    private List<HashMap<String, String>> facilityItems = new ArrayList<>();

    /**
     * The real onCreate body; onCreate below calls it through LoungeFacilityTimingHook, which adds
     * timing and extras logging.
     */
    final void onCreateOriginal(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_facility;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.btn_back)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void initView() {
        try {
            ArrayList<String> dataList = getIntent().getStringArrayListExtra("data");
            if (null != dataList && dataList.size() != 0) {
                String data = dataList.get(0);
                if (null != data && data.length() != 0) {
                    // 每项以"||"分隔，项内文字与图片地址以"#_#"分隔
                    String[] list = data.split("\\|\\|");
                    // Example: "Wifi#_#httpA||Bar" yields one item {text=Wifi, pic=httpA}; "Bar"
                    // is skipped because it does not contain http.
                    for (int i = 0; i < list.length; i++) {
                        if (list[i].contains("http")) {
                            // Only the first two parts are used; a piece with http but no #_# has
                            // no itemData[1], and the resulting exception jumps to the catch,
                            // leaving the list and header unset.
                            String[] itemData = list[i].split("#_#");
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("text", itemData[0]);
                            hashMap.put("pic", itemData[1]);
                            facilityItems.add(hashMap);
                        }
                    }
                }
            }

            // Inflated with no parent; it is attached through addHeaderView below, so it appears
            // above the facility rows.
            View headView = getLayoutInflater().inflate(R.layout.view_facility_header, null);
            ((TextView) headView.findViewById(R.id.txt_facility_header)).setText(MyApplication.translate("ServiteItemList_Amenities"));

            facilityList = findViewById(R.id.rv_Facility);
            facilityList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            facilityAdapter = new FacilityAdapter(R.layout.item_facility, facilityItems);
            facilityAdapter.addHeaderView(headView);
            facilityList.setAdapter(facilityAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        LoungeFacilityTimingHook.traceOnCreate(this, bundle);
    }

    private class FacilityAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {

        public FacilityAdapter(int layoutResId, List<HashMap<String, String>> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, HashMap<String, String> item) {
            try {
                baseViewHolder.setText(R.id.txt_name, item.get("text"));
                ImageView imageView = baseViewHolder.getView(R.id.img_facility);
                // The activity is the image-loading context; a failure is printed and the rest of
                // that row's binding is skipped.
                GlideUtils.loadImage(LoungeFacilityActivity.this, item.get("pic"), imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
