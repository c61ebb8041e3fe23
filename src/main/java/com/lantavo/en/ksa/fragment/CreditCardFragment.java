package com.lantavo.en.ksa.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.net.entity.BrandEntity;
import com.lantavo.en.ksa.ui.dialog.CardCvvDialog;
import com.lantavo.en.ksa.utils.StripeUtils;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.dpviews.common.ViewUtils;
import com.lantavo.intlapp.dpviews.dialogs.date.WheelDatePickerDialog;
import com.lantavo.intlapp.modules.base.fragment.BaseFragment;
import com.lantavo.intlapp.utils.GlideUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.stripe.android.model.Card;

import java.util.ArrayList;

/**
 * 信用卡 界面
 */
public class CreditCardFragment extends BaseFragment {
  private ConstraintLayout cardNumberLayout;
  private EditText cardNumberEdit;
  private TextView cardNumberError;

  private ConstraintLayout expiryDateLayout;
  private EditText expiryDateEdit;
  private TextView expiryDateError;

  private ConstraintLayout cvvLayout;
  private EditText cvvEdit;
  private TextView cvvError;

  private TextView brandText;
  private AppCompatImageView brandLogo;

  private ArrayList<BrandEntity.Brand> brands;
  private View.OnClickListener brandClickListener;

  /**
   * Returns the index of the first brand flagged as default. Falls back to 0 when the list is
   * null, empty or has no default, so callers always get a usable index for a non-empty list.
   */
  public static int findDefaultBrandIndex(ArrayList<BrandEntity.Brand> brands) {
    if (brands == null || brands.size() <= 0) return 0;
    for (int i = 0; i < brands.size(); i++) {
      BrandEntity.Brand brand = brands.get(i);
      if (brand.isDefaultBrand()) return i;
    }
    return 0;
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_credit_card;
  }

  @Override
  protected void initView() {
    ClickListenerHook.wrapClickListener(findView(R.id.view_brand), this);
    ClickListenerHook.wrapClickListener(findView(R.id.iv_cvv_mark), this);

    brandText = findView(R.id.tv_brand);
    brandLogo = findView(R.id.iv_brand);

    cardNumberLayout = findView(R.id.cl_card_number);
    TextView cnHint = findView(R.id.tv_card_number);
    cardNumberError = findView(R.id.tv_card_number_error);
    cardNumberEdit = findView(R.id.et_card_number);
    UiFormatUtils.addGroupingSpaces(cardNumberEdit);

    cardNumberError.setText(LanguageUtils.getString("Add_A_Payment_Methods_Card_Number_error_empty"));
    String cnHintString =
        LanguageUtils.getString("Account_Add_Visits_Payment_Step_Info_Card_Number_Hint_Tips");
    cnHint.setText(cnHintString);
    ViewUtils.setSizedHint(cardNumberEdit, cnHintString, 14);
    // The error text was set above, before this watcher was created, so the watcher keeps it as
    // the default. Reordering these lines would capture the wrong default.
    cardNumberEdit.addTextChangedListener(new CardTextWatcher(cardNumberLayout, cnHint, cardNumberError));

    expiryDateLayout = findView(R.id.cl_expiry_date);
    expiryDateLayout.setOnClickListener(this);
    TextView expiryHint = findView(R.id.tv_expiry_date);
    expiryDateError = findView(R.id.tv_expiry_date_error);
    expiryDateEdit = findView(R.id.et_expiry_date);
    expiryDateEdit.setOnClickListener(this);

    expiryDateError.setText(LanguageUtils.getString("Add_A_Payment_Methods_Expiry_Date_error_empty"));
    String expiryHintString =
        LanguageUtils.getString("Account_Add_Visits_Payment_Step_Info_Expiry_Date_Hint_Tips");
    expiryHint.setText(expiryHintString);
    ViewUtils.setSizedHint(expiryDateEdit, expiryHintString, 14);
    // Same ordering rule: the expiry error text must be set before the watcher is created.
    expiryDateEdit.addTextChangedListener(new CardTextWatcher(expiryDateLayout, expiryHint, expiryDateError));

    cvvLayout = findView(R.id.cl_cvv);
    TextView cvvHint = findView(R.id.tv_cvv);
    cvvError = findView(R.id.tv_cvv_error);
    cvvError.setText(LanguageUtils.getString("Add_A_Payment_Methods_CVV_error_empty"));
    cvvEdit = findView(R.id.et_cvv);
    expiryDateError.setText(LanguageUtils.getString("Add_A_Payment_Methods_Expiry_Date_error_empty"));
    String cvvHintString =
        LanguageUtils.getString("Account_Add_Visits_Payment_Step_Info_CVV_Hint_Tips");
    cvvHint.setText(cvvHintString);
    ViewUtils.setSizedHint(cvvEdit, cvvHintString, 14);
    // The CVV error text is set above for the same reason: it has to exist before the watcher
    // captures it.
    cvvEdit.addTextChangedListener(new CardTextWatcher(cvvLayout, cvvHint, cvvError));
  }

  /**
   * 显示卡类型的 logo、名称、信息。
   */
  public void showBrandWithFields(String brand, String logo) {
    brandText.setText(brand);
    GlideUtils.loadImageWithPlaceholder(activity, logo, brandLogo, R.drawable.icon_visa);
    clearErrors();
  }

  /**
   * 显示卡类型的 logo、名称，隐藏信息。
   */
  public void showBrandHidingFields(String brand, String logo) {
    brandText.setText(brand);
    GlideUtils.loadImageWithPlaceholder(activity, logo, brandLogo, R.drawable.icon_visa);
    setFieldsVisible(false, false);
  }

  /**
   * 获得点击"brand"视图时的监听器。
   */
  public View.OnClickListener getBrandClickListener() {
    return brandClickListener;
  }

  /**
   * 验证并提交卡信息
   */
  public void submitCard(StripeUtils.TokenCallback tokenCallback) {
    // Stays null when the empty-field check fails, so onError then receives null rather than an
    // exception.
    Exception err = null;
    if (validateInputs()) {
      try {
        String numberString = ViewUtils.getTrimmedText(cardNumberEdit);
        String expiryString = ViewUtils.getTrimmedText(expiryDateEdit);
        String cvvString = ViewUtils.getTrimmedText(cvvEdit);
        // Expiry is expected as "month/year", as written by the date picker, e.g. "3/2027" gives
        // month 3 and year 2027. A missing part or non-number throws and is reported through
        // onError.
        String[] expiryParts = expiryString.split("/");
        int month = Integer.valueOf(expiryParts[0]);
        int year = Integer.valueOf(expiryParts[1]);
        Card card = Card.create(numberString, month, year, cvvString);

        StripeUtils.CardCallback validateCallback = new StripeUtils.CardCallback() {
          @Override
          public void onCardValid(Card card) {
            StripeUtils.createToken(activity, card, tokenCallback);
          }

          @Override
          public void onCardInvalid(int invalidField) {
            // Codes 0, 1 and 2 mark the number, expiry and CVV fields. Any other code changes
            // nothing on screen.
            switch (invalidField) {
              case 0:
                setFieldState(cardNumberLayout, cardNumberError, false);
                cardNumberError.setText(LanguageUtils
                    .getString("Add_A_Payment_Methods_CardsDetails_Card_Number_invalid"));
                break;

              case 1:
                setFieldState(expiryDateLayout, expiryDateError, false);
                expiryDateError.setText(LanguageUtils
                    .getString("Add_A_Payment_Methods_Expiry_Date_incorrect"));
                break;

              case 2:
                setFieldState(cvvLayout, cvvError, false);
                cvvError.setText(LanguageUtils
                    .getString("Add_A_Payment_Methods_CVV_incorrect"));
                break;
            }
          }
        };
        StripeUtils.validateCard(card, validateCallback);
        // Returning here means onError is reached only after a failed empty check or an exception.
        // Success and card-validation failures are reported through validateCallback instead.
        return;
      } catch (Exception e) {
        err = e;
        e.printStackTrace();
      }
    }

    tokenCallback.onError(err);
  }

  /**
   * 返回卡品牌列表
   */
  public ArrayList<BrandEntity.Brand> getBrands() {
    // Built lazily on first call. With no brands supplied, the list holds a single default Visa
    // entry with an empty logo, so findDefaultBrandIndex returns 0.
    if (brands == null) {
      /* 默认返回一个 visa */
      brands = new ArrayList<>();
      BrandEntity.Brand visa = new BrandEntity.Brand();
      visa.setCardBrand("Visa");
      visa.setDefaultBrand(true);
      visa.setTitle("Visa");
      visa.setLogo("");
      brands.add(visa);
    }
    return brands;
  }

  /**
   * 清除所有错误显示状态
   */
  public void clearErrors() {
    // Shows all fields, hides every error label and resets every background to the normal style.
    setFieldsVisible(true, false);
    setFieldBackground(cardNumberLayout, true);
    setFieldBackground(expiryDateLayout, true);
    setFieldBackground(cvvLayout, true);
    cardNumberError.setVisibility(View.GONE);
    expiryDateError.setVisibility(View.GONE);
    cvvError.setVisibility(View.GONE);
  }

  /**
   * 是否显示 '▼' 下拉符号
   */
  public void setBrandDropdownIcon(boolean dropdown) {
    // The dropdown icon goes in the end slot, which is relative to layout direction.
    if (dropdown) brandText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_dropdown_card, 0);
    else brandText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
  }

  /**
   * 设置所有信息字段视图可见与否
   */
  public void setFieldsVisible(boolean visible, boolean errorVisible) {
    cardNumberLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    cvvLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    expiryDateLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    cardNumberError.setVisibility(errorVisible ? View.VISIBLE : View.GONE);
    expiryDateError.setVisibility(errorVisible ? View.VISIBLE : View.GONE);
    cvvError.setVisibility(errorVisible ? View.VISIBLE : View.GONE);
  }

  /**
   * 设置"brand"视图可点击时的监听器。
   */
  public void setBrandClickListener(View.OnClickListener clickListener) {
    brandClickListener = clickListener;
  }

  /**
   * 验证各个信息字段，如有错误以红框表示
   *
   * @return 是否验证通过
   */
  public boolean validateInputs() {
    // Every field is checked and marked before the results are combined, so all empty fields turn
    // red at once instead of only the first.
    boolean ok = true;
    String numberString = ViewUtils.getTrimmedText(cardNumberEdit);
    boolean cardNumberOk = !TextUtils.isEmpty(numberString);
    setFieldState(cardNumberLayout, cardNumberError, cardNumberOk);
    ok = ok && cardNumberOk;

    String expiryString = ViewUtils.getTrimmedText(expiryDateEdit);
    boolean expiryOk = !TextUtils.isEmpty(expiryString);
    setFieldState(expiryDateLayout, expiryDateError, expiryOk);
    ok = ok && expiryOk;

    String cvvString = ViewUtils.getTrimmedText(cvvEdit);
    boolean cvvOk = !TextUtils.isEmpty(cvvString);
    setFieldState(cvvLayout, cvvError, cvvOk);
    ok = ok && cvvOk;

    return ok;
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.view_brand:
        // The brand row does nothing unless a listener has been set through setBrandClickListener.
        if (getBrandClickListener() != null) getBrandClickListener().onClick(v);
        break;

      case R.id.cl_expiry_date:
      case R.id.et_expiry_date:
        showExpiryDatePicker();
        break;

      case R.id.iv_cvv_mark:
        CardCvvDialog.newInstance().show(getChildFragmentManager(), CardCvvDialog.class.getSimpleName());
        break;
    }
  }

  private void showExpiryDatePicker() {
    String expiryString = ViewUtils.getTrimmedText(expiryDateEdit);

    // -1 is passed to the picker when the field is empty or cannot be parsed as "month/year". A
    // parse failure is logged and not shown to the user.
    int selectedYear = -1;
    int selectedMonth = -1;
    try {
      if (!TextUtils.isEmpty(expiryString)) {
        String[] expiryParts = expiryString.split("/");
        selectedMonth = Integer.valueOf(expiryParts[0]).intValue();
        selectedYear = Integer.valueOf(expiryParts[1]).intValue();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    WheelDatePickerDialog.newInstance().setDialogTitle(LanguageUtils
            .getString("My_Payment_Methods_CardsDetails_ExpiryDateDialog_Title")).setMonthTitle(LanguageUtils
            .getString("My_Payment_Methods_CardsDetails_ExpiryDateDialog_Month")).setYearTitle(LanguageUtils
            .getString("My_Payment_Methods_CardsDetails_ExpiryDateDialog_Year")).setCancelText(LanguageUtils
            .getString("My_Payment_Methods_CardsDetails_ExpiryDateDialog_Cancel")).setOkText(LanguageUtils
            .getString("My_Payment_Methods_CardsDetails_ExpiryDateDialog_OK"))
        .setSelectedYear(selectedYear)
        .setSelectedMonth(selectedMonth)
        .setMaxYear(2110)
        .setListener(new WheelDatePickerDialog.OnDateSelectedListener() {
          @Override
          public void onDateSelected(int year, int month) {
            // Written as "month/year" without zero padding, e.g. "3/2027". submitCard and this
            // method parse that same form.
            expiryDateEdit.setText(month + "/" + year);
          }
        }).show(getChildFragmentManager(), WheelDatePickerDialog.class.getSimpleName());
  }

  /**
   * 设置视图 layout 的背景
   */
  private void setFieldBackground(View layout, boolean ok) {
    // Red stroke for an invalid field, white rounded background otherwise.
    layout.setBackgroundResource(ok ? R.drawable.corner_bg_white : R.drawable.coner_et_error_red_stroke);
  }

  /** 设置视图 layout 的状态，如背景、错误文本是否可见 */
  private void setFieldState(View layout, View hintText, boolean ok) {
    setFieldBackground(layout, ok);
    hintText.setVisibility(ok ? View.GONE : View.VISIBLE);
  }

  /**
   * Mirrors the empty/filled state of one field as the user types. The field's error text must
   * already be set before this is built, because that text is captured here as the default.
   */
  private class CardTextWatcher implements TextWatcher {
    private View layout;
    private View hintView;
    private TextView errorText;
    /**
     * The error text the field had when the watcher was created. It is put back whenever the field
     * is emptied again, replacing any "invalid" message set during submission.
     */
    private CharSequence defaultErrorText;

    public CardTextWatcher(View layout, View hintView, TextView errorText) {
      this.layout = layout;
      this.hintView = hintView;
      this.errorText = errorText;
      defaultErrorText = errorText.getText();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
      // Here "ok" means the field is empty. Empty shows the error in its default wording, hides
      // the hint and draws the red border. Non-empty reverses all three.
      boolean ok = TextUtils.isEmpty(editable);
      hintView.setVisibility(ok ? View.GONE : View.VISIBLE);
      errorText.setVisibility(ok ? View.VISIBLE : View.GONE);
      if (ok) {
        // 清空时恢复默认文本
        errorText.setText(defaultErrorText);
      }
      setFieldBackground(layout, !ok);
    }
  }
}
