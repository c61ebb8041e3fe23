/*
 * Shows a join prompt built from a DufryJoinEntity and starts the sign-in flow from it. start()
 * puts the entity into the intent, init() reads it back, and initView() binds the content view and
 * the join button. initData() then builds one styled text block from localized strings filled with
 * the entity's target tier and discount. Tapping the join button calls DufryUtils.openDufrySso;
 * when the returned intent reports success, a loading dialog is shown and passed to
 * DufryUtils.fetchJoinResult. onCreate is routed through DufryJoinOnCreateHook, which runs the
 * real super call between its timing points.
 */
package com.lantavo.en.ksa.activity.dufry;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.net.entity.DufryJoinEntity;
import com.lantavo.en.ksa.utils.DufryUtils;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.dpviews.LoadingDialog;
import com.lantavo.intlapp.dpviews.dialogs.DialogHelper;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.PermissionHelper;
import com.lantavo.intlapp.utils.SpanUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;

public class DufryJoinActivity extends BaseActivity {

    /**
     * Bound in initView; initData writes the styled text into it.
     */
    private TextView contentText;

    /**
     * Read from the "bundle_joininfo" extra in init and null if that extra is absent. onClick
     * reads its token, so it must be set before the join button is tapped.
     */
    private DufryJoinEntity joinEntity;

    /**
     * Calls the base onCreate; DufryJoinOnCreateHook invokes this method to perform the actual
     * creation.
     */
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Puts the entity under the same "bundle_joininfo" key that init reads back.
     */
    public static void start(Context context, DufryJoinEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_joininfo", entity);
        ActivityNavigator.startActivityWithBundle(context, DufryJoinActivity.class, bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_dufryjoin;
    }

    @Override
    protected void init() {
        super.init();
        // Casts back the serializable extra written by start(); the result is null if the activity
        // was launched without it.
        this.joinEntity =
                (DufryJoinEntity)
                        this.getIntent()
                                .getSerializableExtra("bundle_joininfo");
    }

    @Override
    protected void initData() {
        super.initData();
        // Without an entity there is no tier or discount to show, so the text view keeps whatever
        // the layout gave it.
        if (this.joinEntity != null) {
            String low = LanguageUtils.getString("dufry_join_Membership");
            String str1 = LanguageUtils.getString("dufry_join_discount");

            // The title template gets two indexed values. Index 0 is the membership phrase filled
            // with the tier's localized name (getTierTitle with suffix ""). Index 1 is the
            // discount phrase filled with the target discount.
            String title =
                    UiFormatUtils.replaceIndexedPlaceholders(
                            LanguageUtils.getString("dufry_join_tip_title"),
                            new String[] {
                                UiFormatUtils.replacePlaceholder(
                                        low,
                                        DufryJoinSuccessActivity.getTierTitle(
                                                this.joinEntity.getTargetTier(), "")),
                                UiFormatUtils.replacePlaceholder(
                                        str1, this.joinEntity.getTargetDiscount())
                            });

            String tipMembership = LanguageUtils.getString("dufry_join_tip_Membership");
            String tipDiscount =
                    UiFormatUtils.replacePlaceholder(
                            LanguageUtils.getString("dufry_join_tip_discount"),
                            this.joinEntity.getTargetDiscount());
            // Uses the "_join" suffix, so the same tier resolves to a different localized key than
            // the one used in the title.
            tipMembership =
                    UiFormatUtils.replacePlaceholder(
                            tipMembership,
                            DufryJoinSuccessActivity.getTierTitle(
                                    this.joinEntity.getTargetTier(), "_join"));
            String tip1 = LanguageUtils.getString("dufry_join_tip1");
            String tip2 = LanguageUtils.getString("dufry_join_tip2");
            String tip3 = LanguageUtils.getString("dufry_join_tip3");
            String tip4 = LanguageUtils.getString("dufry_join_tip4");
            // tip5 embeds the already-filled discount tip. The discount therefore appears twice:
            // once as its own bold segment and once inside tip5, where it is not bolded.
            String tip5 =
                    UiFormatUtils.replacePlaceholder(
                            LanguageUtils.getString("dufry_join_tip5"), tipDiscount);

            // The segments are joined in a fixed order, and every span offset below is a running
            // sum of these lengths plus 2 for the two newlines. Reordering or adding a segment
            // means updating every offset.
            SpannableStringBuilder builder =
                    new SpannableStringBuilder(
                            (title
                                            + "\n"
                                            + "\n"
                                            + tip1
                                            + tipMembership
                                            + tip2
                                            + tipDiscount
                                            + tip3
                                            + tip4
                                            + tip5)
                            );

            // Styles the title range [0, title.length()) with size 19, style 1 (bold) and the
            // color_1a1f71 color.
            SpanUtils.setAbsoluteSize(builder, 19, 0, title.length());
            SpanUtils.setTextStyle(builder, 1, 0, title.length());
            SpanUtils.setForegroundColor(
                    builder, ContextCompat.getColor(this, R.color.color_1a1f71), 0, title.length());
            // Bolds tipMembership. Example: a 20-char title, a 6-char tip1 and a 10-char
            // tipMembership give start 20+2+6=28 and end 38.
            SpanUtils.setTextStyle(
                    builder,
                    Typeface.BOLD,
                    title.length() + 2 + tip1.length(),
                    title.length() + 2 + tip1.length() + tipMembership.length());
            // Bolds tipDiscount, starting right after tip2, which stays regular.
            SpanUtils.setTextStyle(
                    builder,
                    Typeface.BOLD,
                    title.length() + 2 + tip1.length() + tipMembership.length() + tip2.length(),
                    title.length()
                            + 2
                            + tip1.length()
                            + tipMembership.length()
                            + tip2.length()
                            + tipDiscount.length());
            // Bolds tip4; tip3, which lies between the discount and this span, stays regular, and
            // so does tip5 after it.
            SpanUtils.setTextStyle(
                    builder,
                    Typeface.BOLD,
                    title.length()
                            + 2
                            + tip1.length()
                            + tipMembership.length()
                            + tip2.length()
                            + tipDiscount.length()
                            + tip3.length(),
                    title.length()
                            + 2
                            + tip1.length()
                            + tipMembership.length()
                            + tip2.length()
                            + tipDiscount.length()
                            + tip3.length()
                            + tip4.length());
            contentText.setText(builder);
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        getImmersionBar().titleBar(R.id.btn_back).init();
    }

    @Override
    protected void initView() {
        this.contentText = this.findViewById(R.id.tv_dufryjoin_content);
        // Looks up the join button through BaseActivity's two-argument findViewById; onClick below
        // handles taps on this id.
        this.findViewById(R.id.bt_durfyjoin_join, true);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.bt_durfyjoin_join) {
            // The second argument is true only when the entity carries a non-empty token.
            DufryUtils.openDufrySso(
                    this,
                    !TextUtils.isEmpty(this.joinEntity.getToken()),
                    new PermissionHelper.ActivityResultCallback() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            // Proceeds only when the result intent has bundle_dufrysuccess set to
                            // true; a null intent, a missing flag or false does nothing.
                            if (data != null && data.getBooleanExtra("bundle_dufrysuccess", false)) {
                                // The dialog is shown before the fetch starts and is handed to
                                // fetchJoinResult along with the result intent.
                                LoadingDialog dialog = LoadingDialog.create(DufryJoinActivity.this);
                                DialogHelper.showDialog(dialog);
                                DufryUtils.fetchJoinResult(DufryJoinActivity.this, data, dialog);
                            }
                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Does not call super.onCreate directly. The hook calls onCreate$___twin___ for that, then
        // logs the elapsed time and the intent extras.
        DufryJoinOnCreateHook.logOnCreateTiming(this, bundle);
    }
}
