/*
 * Renders a card-style panel: the constructor inflates a layout into this ConstraintLayout and
 * looks up its child views once, then updateCard or updateCardDetails fills in the plan, the
 * formatted number, the holder, the validity date and an optional equity count. As its last step
 * it calls applyCardInfo, which turns the type string into a CardStyle and pushes that style's
 * colours, background, logo and visit texts onto the children. Label keys, the height ratio and
 * the two listeners come from the LangConfig that DragonCardConfigHolder returns, fetched again on
 * each use. Subclasses can swap the layout, the style factories and the equity styling through the
 * protected hooks.
 */
package com.lantavo.intlapp.dpviews;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.lantavo.intlapp.utils.GlideUtils;
import com.lantavo.intlapp.utils.SpanUtils;
import com.lantavo.intlapp.utils.TextFormatUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;

public class DragonCardView extends ConstraintLayout {

    /**
     * Opaque value that is handed unchanged to the CardBindListener after each restyle. It has
     * package visibility, so other classes in this package can set it.
     */
    Object           bindTag;
    private ImageView expiredIcon;
    private ImageView    bankLogo;
    private TextView     cardPlan;
    private TextView     cardAccount;
    private TextView     cardHolder;
    private ConstraintLayout rootLayout;

    private TextView validTill;
    private TextView validDate;
    private TextView availableVisit;
    private TextView unlimitedVisit;
    protected TextView equity;

    public DragonCardView(@NonNull Context context) {
        this(context, null);
    }

    public DragonCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragonCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // getCardLayoutRes is reached from the constructor chain, so a subclass override runs
        // before that subclass's own fields are initialised and must not depend on them. The
        // inflated layout must contain every id looked up below, since most results are used
        // without null checks.
        LayoutInflater.from(context).inflate(getCardLayoutRes(), this, true);

        rootLayout = this;
        expiredIcon = findViewById(R.id.iv_expired);
        bankLogo = findViewById(R.id.iv_bank_logo);
        cardPlan = findViewById(R.id.tv_card_plan);
        cardAccount = findViewById(R.id.tv_card_account);
        // The instanceof checks let the layout use a plain TextView for the account. The extra
        // language or toggle setup runs only when the inflated class implements those types, and
        // both calls pass false.
        if (cardAccount instanceof MyTextView) {
            ((MyTextView)cardAccount).applyLanguage(context, false);
        }
        if (cardAccount instanceof ContextToggleListener) {
            ((ContextToggleListener)cardAccount).onToggle(context, false);
        }
        cardHolder = findViewById(R.id.tv_card_holder);

        validTill = findViewById(R.id.tv_valid_till);
        // These label texts are resolved once here, and nothing else in this class sets them
        // again, so they keep the language that was active at construction.
        validTill.setText(LanguageUtils.getString(getLangConfig().getValidTillKey()));
        validDate = findViewById(R.id.tv_valid_date);
        availableVisit = findViewById(R.id.tv_available_visit);
        unlimitedVisit = findViewById(R.id.tv_unlimited_visit);
        unlimitedVisit.setText(LanguageUtils.getString(getLangConfig().getUnlimitedKey()));

        equity = findViewById(R.id.tv_equity);

        // The tip view is optional in the layout, hence the null check; the default LangConfig
        // hides it.
        TextView tipText = findViewById(R.id.tv_card_tip);
        if (tipText != null) {
            tipText.setVisibility(getLangConfig().isTipVisible() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Lets an outside listener see the resolved style before any of it is applied to the views.
     * With the default config there is no listener and nothing happens.
     */
    private void dispatchStyle(CardStyle style) {
        CardStyleListener listener = getLangConfig().getStyleListener();
        if (listener != null) {
            listener.onStyleReady(style);
        }
    }

    /**
     * The bankLogo parameter is a string, while the field with the same name is the ImageView,
     * hence this.bankLogo further down.
     */
    private void applyCardInfo(String type, String bankName, String bankLogo) {
        CardStyle cardStyle = resolveCardStyle(type, bankName);
        dispatchStyle(cardStyle);

        // leftVisible drives the unlimited view and rightVisible drives the available view. The
        // available view's label and value take hintColor and detailColor, and titleSize and
        // valueSize.
        setupVisitViews(
                cardStyle.isLeftVisible(),
                cardStyle.isRightVisible(),
                cardStyle.getLeftText(),
                cardStyle.getRightText(),
                cardStyle.getHintColor(),
                cardStyle.getDetailColor(),
                cardStyle.getTitleSize(),
                cardStyle.getValueSize());

        // The width is MATCH_CONSTRAINT, so the equity text stretches from its start anchor to the
        // logo's end. Fresh params are built on every call, which replaces whatever constraints
        // the XML gave this view.
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        lp.endToEnd = R.id.iv_bank_logo;
        // 如果有可用权益
        if (cardStyle.isLeftVisible() || cardStyle.isRightVisible()) {
            // When a visit row is shown, the equity text sits after the valid-till label and above
            // the unlimited row.
            lp.startToEnd = R.id.tv_valid_till;
            lp.bottomToTop = R.id.tv_unlimited_visit;
        } else {
            // Otherwise (plain cards, or white cards with an empty fa_z) the equity text follows
            // the valid date and shares its bottom edge.
            lp.startToEnd = R.id.tv_valid_date;
            lp.bottomToBottom = R.id.tv_valid_date;
        }

        equity.setLayoutParams(lp);

        // getPrimaryColor returns the third constructor argument, for example white for black and
        // VIP styles.
        cardAccount.setTextColor(ContextCompat.getColor(getContext(), cardStyle.getPrimaryColor()));
        int overrideTextSize = cardStyle.getOverrideTextSize();
        // A value of 0 keeps the text size from the layout. setTextSize(float) takes sp units.
        if (overrideTextSize != 0) {
            cardAccount.setTextSize(overrideTextSize);
        }
        cardHolder.setTextColor(ContextCompat.getColor(getContext(), cardStyle.getTitleColor()));
        validDate.setTextColor(ContextCompat.getColor(getContext(), cardStyle.getSubtitleColor()));
        // The unlimited-visit text is coloured with the style's dividerColor.
        unlimitedVisit.setTextColor(ContextCompat.getColor(getContext(), cardStyle.getDividerColor()));
        rootLayout.setBackgroundResource(cardStyle.getBackgroundRes());
        // Passes the bankLogo string, the logo ImageView field and the style's logo drawable to
        // GlideUtils. getLogoRes returns the first constructor argument.
        GlideUtils.loadImageWithFlag(getContext(), bankLogo, this.bankLogo, cardStyle.getLogoRes(), false);

        // Fires after every view has been styled, so the listener sees the final state and gets
        // this view plus bindTag.
        CardBindListener bindListener = getLangConfig().getBindListener();
        if (bindListener != null) {
            bindListener.onCardBound(this, bindTag);
        }
    }

    /**
     * Only the visibility of the unlimited view is set here; its text was set in initView.
     */
    private void setupVisitViews(boolean showUnlimited, boolean showAvailable, String leftText, String rightText, int leftColor, int rightColor, int leftSize, int rightSize) {
        unlimitedVisit.setVisibility((showUnlimited) ? VISIBLE : GONE);
        if (showAvailable) {
            availableVisit.setVisibility(VISIBLE);
            setStyledText(availableVisit, leftText, rightText, leftColor, rightColor, leftSize, rightSize);
        } else {
            availableVisit.setVisibility(GONE);
        }
    }

    /**
     * White style: dark logo on a white background. The label is the total-visits string plus two
     * spaces and the value is fa_z. The available row shows only for a non-empty fa_z: "" hides
     * it, while "5" shows the label, two spaces, then 5.
     */
    protected CardStyle createWhiteCardStyle(String fa_z) {
        return new CardStyle(R.drawable.logo_big_card_lantavo_black,
                R.drawable.bg_white_card,
                R.color.color_666666,
                R.color.color_333333,
                R.color.color_333333,
                R.color.color_999999,
                R.color.color_333333,
                LanguageUtils.getString(getLangConfig().getVisitLabelKey()) + "  ",
                fa_z,
                12,
                16,
                false,
                !TextUtils.isEmpty(fa_z),
                R.color.color_999999);
    }

    /**
     * Black style: light logo and white text on the black background. The available row always
     * shows, with the unlimited string as its label and an empty value, both at size 14.
     */
    protected CardStyle createBlackCardStyle(String fa_plus) {
        return new CardStyle(R.drawable.logo_big_card_lantavo_white,
                R.drawable.bg_black_card,
                R.color.white,
                R.color.white,
                R.color.white,
                R.color.color_999999,
                R.color.color_333333,
                LanguageUtils.getString(getLangConfig().getUnlimitedKey()),
                "",
                14,
                14,
                false,
                true,
                R.color.white);
    }

    /**
     * VIP style: the only factory here with leftVisible true, so the unlimited view shows
     * alongside a guest-visit label followed by fa_star.
     */
    protected CardStyle createVipCardStyle(String fa_star) {
        return new CardStyle(R.drawable.logo_big_card_lantavo_white,
                R.drawable.bg_black_card,
                R.color.white,
                R.color.white,
                R.color.white,
                R.color.color_999999,
                R.color.white,
                LanguageUtils.getString(getLangConfig().getGuestVisitKey()) + "  ",
                fa_star,
                12,
                16,
                true,
                true,
                R.color.white);
    }

    /**
     * Type "0" maps to white, "1" to black, "2" to VIP and "3" to plain; any other string falls to
     * white. The normalised type is stored on the returned style.
     */
    protected CardStyle resolveCardStyle(String type, String bankName) {
        type = normalizeType(type);
        CardStyle cardStyle;
        switch (type) {
            case "0":
                cardStyle = createWhiteCardStyle(bankName);
                break;
            case "1":
                cardStyle = createBlackCardStyle(bankName);
                break;
            case "2":
                cardStyle = createVipCardStyle(bankName);
                break;
            case "3":
                cardStyle = createPlainCardStyle(bankName);
                break;
            default:
                cardStyle = createWhiteCardStyle(bankName);
                break;
        }
        cardStyle.setType(type);
        return cardStyle;
    }

    /**
     * Plain style: both visit flags are false and both texts are empty, so the visit row hides and
     * the equity text moves beside the valid date.
     */
    protected CardStyle createPlainCardStyle(String bankName) {
        return new CardStyle(R.drawable.logo_big_card_lantavo_black,
                R.drawable.bg_white_card,
                R.color.color_666666,
                R.color.color_333333,
                R.color.color_333333,
                R.color.color_999999,
                R.color.color_333333,
                "",
                "",
                12,
                16,
                false,
                false,
                R.color.color_999999);
    }

    /**
     * Null or empty becomes "0". This keeps null out of the string switch in resolveCardStyle,
     * where null would throw.
     */
    protected String normalizeType(String type) {
        return TextUtils.isEmpty(type) ? "0" : type;
    }

    protected int getCardLayoutRes() {
        return R.layout.view_dragon_card;
    }

    public TextView getCardPlan() {
        return cardPlan;
    }

    /**
     * Fetched from the singleton holder on every call, so each lookup sees whatever config the
     * holder has at that moment.
     */
    protected LangConfig getLangConfig() {
        return DragonCardConfigHolder.getInstance().getConfig();
    }

    /**
     * Height-to-width ratio used by onMeasure; 0 turns off the fixed ratio.
     */
    protected float getProportion() {
        return getLangConfig().getCardProportion();
    }

    public TextView getUnlimitedVisit() {
        return unlimitedVisit;
    }

    public TextView getValidDate() {
        return validDate;
    }

    /**
     * A later updateCardDetails shows these views again according to its inputs.
     */
    public void hideVisitViews() {
        availableVisit.setVisibility(GONE);
        equity.setVisibility(GONE);
        unlimitedVisit.setVisibility(GONE);
    }

    public void updateCard(boolean expired, String planText, String cardNumber, String holderName, String validDate, String type, String bankName, String bankLogo) {
        // Shorthand that passes isV_US true and equity -1, so the date is month-formatted and the
        // equity view hidden.
        updateCardDetails(expired, planText, cardNumber, holderName, validDate, true, type, bankName, bankLogo, -1);
    }

    public void updateCardDetails(boolean expired, String planText, String cardNumber, String holderName, String validDate, boolean isV_US, String type, String bankName, String bankLogo, int equity) {
        expiredIcon.setVisibility(expired ? VISIBLE : GONE);

        // An empty plan text hides the plan view rather than leaving it blank.
        if (!TextUtils.isEmpty(planText)) {
            cardPlan.setText(planText);
            cardPlan.setVisibility(VISIBLE);
        } else {
            cardPlan.setVisibility(GONE);
        }
        cardAccount.setText(TextFormatUtils.formatWithSpaces(cardNumber));
        cardHolder.setText(holderName);

        // An empty date hides the label and clears the date text, so a value from an earlier card
        // does not remain on the view.
        if (TextUtils.isEmpty(validDate)) {
            this.validTill.setVisibility(GONE);
            this.validDate.setText("");
        } else {
            this.validTill.setVisibility(VISIBLE);
            if (isV_US) {
                // With isV_US true the date goes through formatMonthText with the package name;
                // with false it is shown as given.
                String process = TextFormatUtils.formatMonthText(getContext(), getContext().getPackageName(), validDate, true);
                this.validDate.setText(process);
            } else {
                this.validDate.setText(validDate);
            }
        }

        // -1 is the sentinel for no equity. Any other value, 0 and negatives included, is shown: 3
        // gives the complimentary label, two spaces, then 3.
        if (equity == -1) {
            this.equity.setVisibility(GONE);
        } else {
            this.equity.setVisibility(VISIBLE);
            setupEquityStyle(equity);
        }
        // Runs last, so it overrides the equity layout set here and fires the listeners after the
        // texts are in place.
        applyCardInfo(type, bankName, bankLogo);
    }

    protected void setStyledText(TextView textView, String visitLabel, String bankName, int colorV, int colorName, int v_size, int name_size) {
        // Builds a two-part span through SpanUtils, with the resource ids resolved to colour ints
        // first.
        final SpannableStringBuilder builder = SpanUtils.buildTwoColorSizedText(visitLabel,
                bankName,
                ContextCompat.getColor(getContext(), colorV),
                ContextCompat.getColor(getContext(), colorName),
                v_size,
                name_size);

        // Only the available-visit view gets the deferred fit; any other view receives the text at
        // once.
        if (textView.getId() == availableVisit.getId()) {
            // 等布局完成后按可用宽度缩小文字
            availableVisit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so it runs once per call, and each call
                    // adds its own listener.
                    availableVisit.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Worked example: the text needs 200px and the content width is 160px, so the
                    // scale is 160/200 − 0.1 = 0.7 and the whole text shrinks to 70%. Text that
                    // already fits is left unscaled.
                    final float desiredWidth = Layout.getDesiredWidth(builder, availableVisit.getPaint());
                    final float width = availableVisit.getMeasuredWidth() - availableVisit.getPaddingStart() - availableVisit.getPaddingEnd();
                    if (desiredWidth > width) {
                        builder.setSpan(new RelativeSizeSpan(width / desiredWidth - 0.1f), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // The text is set only inside the callback, so until the next layout pass the
                    // view keeps its previous text.
                    availableVisit.setText(builder);
                }
            });
        } else {
            textView.setText(builder);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Worked example: proportion 0.6 and width 1000px give an exact height of 600px. The width
        // spec is passed on unchanged.
        final float proportion = getProportion();
        if (proportion != 0) {
            final int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = (int)(w * proportion);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void setupEquityStyle(int equity) {
        // The label is the complimentary key's text plus two spaces, and the number is drawn at 16
        // in a darker colour.
        setStyledText(this.equity,
                LanguageUtils.getString(getLangConfig().getComplimentaryText()) + "  ",
                "" + equity,
                R.color.color_999999,
                R.color.color_333333,
                12,
                16);
    }

    public interface CardBindListener {
        /**
         * Receives this view and its bindTag once restyling has finished.
         */
        void onCardBound(DragonCardView cardView, Object bindTag);
    }
    public interface CardStyleListener {
        /**
         * Receives the resolved style before it is applied.
         */
        void onStyleReady(CardStyle style);
    }

    // 卡片文案与样式配置
    public static class LangConfig {
        // 权益
        protected String getVisitLabelKey() {
            // These methods return keys passed to LanguageUtils.getString, not display text.
            return "V2.4_Card_TotalAvailabelVisit";
        }
        // 无限制
        protected String getUnlimitedKey() {
            return "Card_unlimitCard";
        }
        // 有效期
        protected String getValidTillKey() {
            return "cardlist_ValidTill";
        }
        // 白金卡权益
        protected String getGuestVisitKey() {
            return "cardlist_GuestVisit";
        }
        // 赠送权益
        public String getComplimentaryText() {
            return "Card_Complimentary_transport";
        }
        // 卡片比例
        protected float getCardProportion() {
            // The default makes the card's height 60% of its width.
            return 0.6f;
        }

        protected boolean isTipVisible() {
            return false;
        }

        /**
         * Both listeners default to null, which makes dispatchStyle and the bind step do nothing.
         */
        protected CardStyleListener getStyleListener() {
            return null;
        }
        protected CardBindListener getBindListener() {
            return null;
        }
    }


    /**
     * 类说明： 通用的卡片样式
     */
    public static class CardStyle {
        /**
         * Holds the logo drawable, returned by getLogoRes.
         */
        private int primaryColor;
        private int backgroundRes;
        /**
         * Colour of the account text, returned by getPrimaryColor.
         */
        private int primaryColor2;
        private int titleColor;
        private int subtitleColor;
        /**
         * The hint and detail colours style the label and value parts of the available-visit text.
         */
        private int hintColor;
        private int detailColor;
        private boolean leftVisible;
        private boolean rightVisible;
        private String leftText;
        private String rightText;
        private int titleSize;
        private int valueSize;
        private int overrideTextSize;
        private String type;

        /**
         * Colour of the unlimited-visit text.
         */
        private int dividerColor;

        public CardStyle(int primaryColor,
                         int backgroundRes,
                         int primaryColor2,
                         int titleColor,
                         int subtitleColor,
                         int hintColor,
                         int detailColor,
                         String leftText,
                         String rightText,
                         int titleSize,
                         int valueSize,
                         boolean leftVisible,
                         boolean rightVisible,
                         int dividerColor) {
            // The constructor stores the arguments one for one; overrideTextSize and type are not
            // among them.
            this.primaryColor = primaryColor;
            this.backgroundRes = backgroundRes;
            this.primaryColor2 = primaryColor2;
            this.titleColor = titleColor;
            this.subtitleColor = subtitleColor;
            this.hintColor = hintColor;
            this.detailColor = detailColor;
            this.leftVisible = leftVisible;
            this.rightVisible = rightVisible;
            this.leftText = leftText;
            this.rightText = rightText;
            this.titleSize = titleSize;
            this.valueSize = valueSize;
            this.dividerColor = dividerColor;
        }

        public int getPrimaryColor() {
            return primaryColor2;
        }
        public int getOverrideTextSize() {
            return overrideTextSize;
        }
        public int getHintColor() {
            return hintColor;
        }
        public int getDetailColor() {
            return detailColor;
        }
        public int getTitleSize() {
            return titleSize;
        }
        public int getValueSize() {
            return valueSize;
        }
        public int getBackgroundRes() {
            return backgroundRes;
        }
        public int getTitleColor() {
            return titleColor;
        }
        public String getLeftText() {
            return leftText;
        }
        public int getLogoRes() {
            return primaryColor;
        }
        public String getRightText() {
            return rightText;
        }
        public int getDividerColor() {
            return dividerColor;
        }
        public int getSubtitleColor() {
            return subtitleColor;
        }
        public boolean isRightVisible() {
            return rightVisible;
        }
        public boolean isLeftVisible() {
            return leftVisible;
        }
        public void setType(String type) {
            this.type = type;
        }
    }
}
