/*
 * Receives notification taps, does its routing in initView with no layout, and finishes at once. A
 * raw intent is first turned into a bundle that holds an ActionParam and an intent_action_type
 * copied from its link. If no other activity is running, the bundle goes to LoadingActivity;
 * otherwise PushUtils handles it directly. An intent that already carries the parsed param skips
 * this step.
 */
package com.lantavo.en.ksa.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.net.entity.PushMsgDataInfo;
import com.lantavo.en.ksa.utils.PushUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.ActivityTracker;

public class NotificationFilterActivity extends BaseActivity {

    @NonNull
    public static Bundle buildNotifyBundle(Intent intent) {
        // Writes back into the given intent: "link" is copied into "intent_action_type", which
        // MainActivity.onNewIntent uses to handle the intent in place instead of relaunching. The
        // returned bundle is the intent's own extras.
        intent.putExtra("intent_action_type", intent.getStringExtra("link"));
        PushMsgDataInfo.ActionParam param = PushUtils.getInstance().parseActionParamFromIntent(intent);
        // When parsing yields nothing, an empty param is used so the link is still carried.
        if (param == null) param = new PushMsgDataInfo.ActionParam();
        param.setLink(intent.getStringExtra("link"));
        intent.putExtra("INTENT_NOTIFY_DATA", param);
        return intent.getExtras();
    }

    /**
     * Only place in this class that calls the base onCreate; onCreate below hands off to the
     * tracer.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 是否是唯一一个activity
     */
    private boolean isOnlyFilterActivity() {
        // True when the tracker holds exactly one activity and it is this one, meaning the app was
        // started by the tap itself.
        return ActivityTracker.getInstance().getActivities().size() == 1 &&
                ActivityTracker.getInstance().getCurrentActivity() instanceof NotificationFilterActivity;
    }

    @Override
    public void finish() {
        super.finish();
        // Short fades replace the default exit animation.
        overridePendingTransition(R.anim.dpviews_alpha_in_short, R.anim.dpviews_alpha_out_short);
    }

    @Override
    protected int getLayoutRes() {
        return -1;
    }

    @Override
    protected void initView() {
        // 取消进出动画
        overridePendingTransition(0, 0);
        Bundle bundle;
        // 推送数据未解析时先解析；应用未运行时先启动 loading 页面
        PushMsgDataInfo.ActionParam param =
                (PushMsgDataInfo.ActionParam) getIntent().getSerializableExtra("INTENT_NOTIFY_DATA");
        if (param == null) {
            bundle = buildNotifyBundle(this.getIntent());
            // Either case means no other screen is running, so startup goes through
            // LoadingActivity.
            if (ActivityTracker.getInstance().hasNoActivities() || isOnlyFilterActivity()) {
                ActivityNavigator.startActivityWithBundle(this, LoadingActivity.class, bundle);
            } else {
                PushUtils.getInstance().handleIntentBundle(this, bundle);
            }
        } else {
            bundle = this.getIntent().getExtras();
            // 已解析过，直接处理
            PushUtils.getInstance().handleIntentBundle(this, bundle);
        }
        // Reached in every branch.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NotificationFilterActivityTracer.logOnCreateTiming(this, savedInstanceState);
    }
}
