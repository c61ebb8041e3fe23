/*
 * Walks the user through up to two permission prompts, chosen by bit flags in the bundle_type
 * extra: notifications (0x01), then location (0x02). init builds the item list and initView draws
 * the first item. Each button press either runs the current item's action or skips it, and both
 * paths end in showNextItem, which advances currentIndex or finishes after the last item. With no
 * flags set, the activity finishes at once and currentItem stays null.
 */
package com.lantavo.en.ksa.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.intlapp.utils.AppNameUtils;
import com.lantavo.intlapp.utils.NotificationChecker;
import com.lantavo.intlapp.utils.PermissionHelper;
import com.lantavo.intlapp.utils.SpanUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 依次引导用户开启通知和定位权限
 */
public class AllowanceActivity extends BaseActivity {


    private ImageView imageView;
    private TextView tipView;
    /**
     * Holds the prompts in display order; filled once in init.
     */
    private List<AllowanceItem> items = new LinkedList<>();

    /**
     * Index into items of the prompt on screen. currentItem is items.get(currentIndex), or null
     * when items is empty.
     */
    private int currentIndex = 0;
    private AllowanceItem currentItem;


    /**
     * From Android R, AppNameUtils.requestPermission is called and the next step follows at once.
     * Earlier versions request both location permissions and move on from onGranted.
     */
    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            AppNameUtils.requestPermission(this);
            showNextItem();
        } else {
            // Below R the flow moves on only from onGranted, so a denial leaves the current prompt
            // on screen.
            requestLocationPermission(this, new PermissionHelper.PermissionListener() {
                @Override
                public void onDenied(List<String> permissionsDenied) {
                }

                @Override
                public void onGranted(List<String> permissionsGranted) {
                    showNextItem();
                }
            });
        }
    }


    /**
     * Finishes once currentIndex is the last index; otherwise steps forward and redraws. With two
     * items: at index 0, 1 > 1 is false, so index 1 shows; at index 1, 2 > 1 is true, so the
     * activity finishes.
     */
    private void showNextItem() {
        if (currentIndex + 1 > items.size() - 1) {
            finish();
        } else {
            currentItem = items.get(++currentIndex);
            updateView();
        }
    }

    /**
     * Request location permission.
     */
    public static void requestLocationPermission(FragmentActivity activity, PermissionHelper.PermissionListener listener) {
        // Fine and background location are requested together in one call before Android R; from
        // R, which refuses that pair, fine location is requested alone.
        PermissionHelper.from(activity).requestPermissions(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION}
                        : new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                        },
                listener);
    }

    /**
     * Skips drawing when there is no item. The title and description are joined by a blank line,
     * and the size-26 and all_tab color spans cover only the title's characters, from 0 to
     * title.length().
     */
    private void updateView() {
        if (currentItem != null) {
            imageView.setImageResource(currentItem.getIconRes());
            String title = currentItem.getTitle();
            String tip = currentItem.getDescription();
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(title + "\n\n" + tip);
            SpanUtils.setAbsoluteSize(stringBuilder, 26, 0, title.length());
            SpanUtils.setForegroundColor(stringBuilder, ContextCompat.getColor(this, R.color.all_tab), 0, title.length());
            tipView.setText(stringBuilder);
        }
    }

    /**
     * One prompt: its icon, its texts and the Runnable the enable button runs. type records which
     * flag created it.
     */
    public static class AllowanceItem {
        int iconRes;
        String title;
        String description;
        Runnable action;
        int type;

        public Runnable getAction() {
            return action;
        }

        public String getDescription() {
            return description;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title;
        }

        public void setAction(Runnable action) {
            this.action = action;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_allowance;
    }

    @Override
    protected void init() {
        super.init();
        Intent intent = getIntent();
        // A missing extra defaults to 0, which adds no items. For example, 3 (0x01 | 0x02) adds
        // both prompts, notifications first, while 2 adds only location.
        int bundle_type = intent.getIntExtra("bundle_type", 0);
        if ((bundle_type & 0x01)!=0) {
            AllowanceItem allowanceItem = new AllowanceItem();
            allowanceItem.setType(0x01);
            allowanceItem.setIconRes(R.drawable.turn_on_notifications);
            allowanceItem.setTitle(LanguageUtils.getString("preSetup_turnOnNotifications"));
            allowanceItem.setDescription(LanguageUtils.getString("preSetupNotifications_desc"));
            allowanceItem.setAction(new Runnable() {
                @Override
                public void run() {
                    // Opens the system notification settings and moves on straight away, without
                    // waiting for the user's choice.
                    NotificationChecker.openNotificationSettings(AllowanceActivity.this);
                    showNextItem();
                }
            });
            items.add(allowanceItem);
        }

        if ((bundle_type & 0x02)!=0) {
            AllowanceItem allowanceItem = new AllowanceItem();
            allowanceItem.setType(0x02);
            allowanceItem.setIconRes(R.drawable.enable_location);
            allowanceItem.setTitle(LanguageUtils.getString("preSetup_Enablelocation"));
            allowanceItem.setDescription(LanguageUtils.getString("preSetupLocation_desc"));
            allowanceItem.setAction(new Runnable() {
                @Override
                public void run() {
                    requestPermissions();
                }
            });
            items.add(allowanceItem);
        }

        // With no prompts there is nothing to show, so the activity closes. currentItem then stays
        // null, which makes updateView and onClick do nothing.
        if (items.size() == 0) {
            finish();
        } else {
            currentItem = items.get(currentIndex);
        }

    }

    @Override
    protected void initView() {
        // Both ids are looked up through BaseActivity's two-argument findViewById, and onClick
        // handles exactly these two.
        findViewById(R.id.tv_allowance_notnow, true);
        findViewById(R.id.btn_allowance_enable, true);
        imageView = findViewById(R.id.iv_allowance_img);
        tipView = findViewById(R.id.tv_allowance_tip);
        updateView();
    }

    /**
     * Back presses are ignored, so the prompts can be left only through the two buttons.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Guards the case where init found no prompts.
        if (currentItem == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_allowance_enable:
                // Enable runs the item's action, while not-now skips straight to the next prompt.
                currentItem.getAction().run();
                break;
            case R.id.tv_allowance_notnow:
                showNextItem();
                break;
        }
    }

    /**
     * 请勿添加、移除代码
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs only if AllowanceActivityTracer calls onCreate$___twin___; this method
        // never calls it directly.
        AllowanceActivityTracer.logOnCreateTiming(this, savedInstanceState);
    }

    /**
     * 请勿添加、移除代码
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
