/*
 * Confirms a completed join or upgrade and leads on to the membership card. initView posts
 * "msg_dufry_join_success", which closes DufryJoinGuideActivity, and builds the fixed what-next
 * text. initData reads the DufryInfoEntity from "extra_success_info" and writes a success message
 * that depends on whether the tier changed. The membership button forwards that entity to
 * DufryMembershipActivity under "extra_dufry_info" and closes this screen. getTierTitle is also
 * used by DufryJoinActivity to turn an English tier value into localized text.
 */
package com.lantavo.en.ksa.activity.dufry;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.net.entity.DufryInfoEntity;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.dpviews.NoInternetView;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.SpanUtils;
import com.lantavo.intlapp.utils.eventbus.EventBusUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;

public class DufryJoinSuccessActivity extends BaseActivity {

    /**
     * Bound in initView and filled in initData.
     */
    private TextView tipText;

    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Compares type against the localized English names of the three tiers and returns the
     * localized string for the matching tier key plus add; no match falls back to Silver. Example:
     * a type equal to the Gold English name with add "_tip" looks up "dufry_card_type_Gold_tip".
     * type must be non-null, since equals is called on it.
     */
    public static String getTierTitle(String type, String add) {
        String title = "dufry_card_type_Silver";
        if (type.equals(LanguageUtils.getString("dufry_card_type_Silver_en"))) {
            title = "dufry_card_type_Silver";
        } else if (type.equals(LanguageUtils.getString("dufry_card_type_Gold_en"))) {
            title = "dufry_card_type_Gold";
        } else if (type.equals(LanguageUtils.getString("dufry_card_type_Platinum_en"))) {
            title = "dufry_card_type_Platinum";
        }
        return LanguageUtils.getString(title + add);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_dufryjoin_success;
    }

    @Override
    protected void initData() {
        super.initData();
        this.mLoadMaster.showLoading();
        DufryInfoEntity infoEntity =
                (DufryInfoEntity)
                        this.getIntent().getSerializableExtra("extra_success_info");
        this.mLoadMaster.hideAll();

        String title = LanguageUtils.getString("res_alert_Success");

        // type holds the localized text for the tier before the change; both message variants use
        // it.
        String type = getTierTitle(infoEntity.getFromMemberTier(), "_tip");
        String content;
        // When upgraded, the update tip gets the new tier at index 0 and the old tier at index 1.
        // Otherwise the no-update tip gets the current tier alone.
        if (infoEntity.isMemberUpgraded()) {
            content =
                    UiFormatUtils.replaceIndexedPlaceholders(
                            LanguageUtils.getString("dufry_update_card_tip"),
                            new String[] {getTierTitle(infoEntity.getToMemberTier(), "_tip"), type});

        } else {
            content =
                    UiFormatUtils.replacePlaceholder(
                            LanguageUtils.getString("dufry_noupdate_card_tip"), type);
        }

        // Only the title range [0, title.length()) gets size 22 and the color_ffbc00 color; the
        // content after the newline keeps the view's default style.
        SpannableStringBuilder builder = new SpannableStringBuilder((title + "\n" + content));
        SpanUtils.setAbsoluteSize(builder, 22, 0, title.length());
        SpanUtils.setForegroundColor(
                builder, ContextCompat.getColor(this, R.color.color_ffbc00), 0, title.length());
        tipText.setText(builder);
    }

    @Override
    protected void initView() {
        // Posted as soon as the view is built, before any data is shown, so the guide screen
        // closes when this screen opens.
        EventBusUtils.postMessage("msg_dufry_join_success");
        setTitle("dufry_membership_title");
        this.tipText = this.findViewById(R.id.tv_dufryjoin_success_tip);
        TextView next = this.findViewById(R.id.tv_dufryjoin_success_next);
        String title = LanguageUtils.getString("dufry_success_whatnext");
        String content = LanguageUtils.getString("dufry_success_whatnext_content");
        // Two newlines separate heading and body. The gray span starts at title.length(), so it
        // also covers the newlines.
        SpannableStringBuilder builder = new SpannableStringBuilder(title + "\n" + "\n" + content);
        SpanUtils.setTextStyle(builder, 1, 0, title.length());
        SpanUtils.setForegroundColor(
                builder, ContextCompat.getColor(this, R.color.txt_blue), 0, title.length());
        SpanUtils.setForegroundColor(
                builder,
                ContextCompat.getColor(this, R.color.review_gray),
                title.length(),
                builder.length());
        next.setText(builder);
        this.findViewById(R.id.bt_dufryjoin_success_membership, true);
        // Sets the no-internet view's button, text and image for a generic error page; onRetry
        // reruns initData.
        NoInternetView nv = this.mLoadMaster.getNoInternetView();
        nv.getBtn_Try().setText(LanguageUtils.getString("retry"));
        nv.getIv_img().setImageResource(R.drawable.icon_error);
        nv.getTxt_tips().setText(LanguageUtils.getString("error_page_tip"));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.bt_dufryjoin_success_membership) {
            // Intent.getExtras returns a copy, so adding the key does not change this intent. If
            // there are no extras, null is passed on and DufryMembershipActivity fetches the info
            // itself.
            Bundle bundle = this.getIntent().getExtras();
            if (bundle != null) {
                bundle.putSerializable(
                        "extra_dufry_info",
                        this.getIntent().getSerializableExtra("extra_success_info"));
            }
            ActivityNavigator.startActivityWithBundle(this, DufryMembershipActivity.class, bundle);
            // Finishes so that going back from the membership card does not return to this screen.
            this.finish();
        }
    }

    @Override
    public void onRetry(View view) {
        super.onRetry(view);
        this.initData();
    }

    @Override
    protected boolean isSupportLoadingView() {
        return true;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Creation goes through the hook, which calls onCreate$___twin___ and logs timing and
        // extras.
        DufryJoinSuccessOnCreateHook.logOnCreateTiming(this, bundle);
    }
}
