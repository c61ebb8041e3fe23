/*
 * Shows a no-membership screen built from the loading view's no-internet state. Its retry button
 * opens DufryJoinActivity with the entity this screen was started with. Each onResume asks
 * DufryUtils.checkDufryMember and finishes the screen once a membership exists. The screen also
 * finishes on the "msg_dufry_join_success" event, which DufryJoinSuccessActivity posts. onCreate
 * runs through DufryJoinGuideOnCreateHook for timing.
 */
package com.lantavo.en.ksa.activity.dufry;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.net.entity.DufryJoinEntity;
import com.lantavo.en.ksa.utils.DufryUtils;
import com.lantavo.intlapp.dpviews.NoInternetView;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageUtils;

public class DufryJoinGuideActivity extends BaseActivity {

    /**
     * Read in init and only passed on to DufryJoinActivity from onRetry; it may be null.
     */
    private DufryJoinEntity joinEntity;

    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    public static void start(Context context, DufryJoinEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_joininfo", entity);
        ActivityNavigator.startActivityWithBundle(context, DufryJoinGuideActivity.class, bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_dufryjoin_guide;
    }

    @Override
    protected void init() {
        super.init();
        this.joinEntity =
                (DufryJoinEntity)
                        this.getIntent()
                                .getSerializableExtra("bundle_joininfo");
    }

    @Override
    protected void initView() {
        setTitle("dufry_membership_title");
        // The no-internet view is shown for good, with its button, text and image replaced, so
        // onRetry acts as the join-or-upgrade action.
        this.mLoadMaster.showNoInternet();
        NoInternetView nv = this.mLoadMaster.getNoInternetView();
        nv.getBtn_Try().setText(LanguageUtils.getString("dufry_join_or_upgrade"));
        nv.getTxt_tips().setText(LanguageUtils.getString("dufry_no_membership_tip"));
        nv.getIv_img().setImageResource(R.drawable.icon_error_pic);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, so coming back from the join flow closes this screen once the
        // server reports an existing membership.
        DufryUtils.checkDufryMember(
                new KsaHttpCallback<DufryJoinEntity>(this) {
                    @Override
                    public void onSuccess(DufryJoinEntity dufryJoinEntity) {
                        if (dufryJoinEntity.isExist()) {
                            DufryJoinGuideActivity.this.finish();
                        }
                    }
                });
    }

    @Override
    public void onRetry(View view) {
        super.onRetry(view);
        // Forwards the same entity; if it is null, DufryJoinActivity.initData leaves its content
        // unset.
        DufryJoinActivity.start(this, this.joinEntity);
    }

    @Override
    protected boolean isSupportLoadingView() {
        return true;
    }

    @Override
    protected boolean isEventSubscribe() {
        // Must stay true for onEventMainThread to receive the join-success message.
        return true;
    }

    @Override
    public void onEventMainThread(MsgEvent msgEvent) {
        super.onEventMainThread(msgEvent);
        if ("msg_dufry_join_success".equals(msgEvent.getMsg())) {
            finish();
        }
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Creation goes through the hook, which calls onCreate$___twin___ and logs timing and
        // extras.
        DufryJoinGuideOnCreateHook.logOnCreateTiming(this, bundle);
    }
}
