/*
 * Lets the user pick one voucher to apply to an order, or drop the one already applied, and
 * returns the choice through setResult. initView reads orderType, the preselected voucher id and
 * the order total from the intent. loadVouchers then fetches the vouchers for that order type,
 * filterAvailable keeps those usable at that total, and a preselected voucher, if found, is ticked
 * and switches the button to its remove label. onItemClick and confirmSelection share
 * selectedPosition, selectedId and hasSelection, which together decide the button text and what
 * the result carries.
 */
package com.lantavo.en.ksa.activity.voucher;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.VoucherEntity;
import com.lantavo.en.ksa.ui.ListSpacingDecoration;
import com.lantavo.intlapp.dpviews.common.ViewUtils;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class VoucherSelectActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
  private String orderType;
  private RecyclerView recyclerView;
  private List<VoucherEntity.Voucher> vouchers;
  private List<VoucherEntity.Voucher> availableVouchers;
  private VoucherSelectAdapter adapter;
  private LinearLayout emptyView;
  /**
   * Index into availableVouchers of the ticked row; -1 until a row is tapped or the preselected
   * voucher is found.
   */
  private int selectedPosition = -1;
  /**
   * Id of the voucher already applied, taken from the intent; reset to -1 when it is not among the
   * available vouchers.
   */
  private long selectedId;
  private FrameLayout selectFrame;
  private TextView actionButton;
  private double totalAmount;
  /**
   * True when the ticked row is the voucher already applied, so confirming means removing it.
   */
  private boolean hasSelection;

  /**
   * The only path in this class to the superclass onCreate; onCreate itself passes control to
   * VoucherSelectTimingHook.
   */
  final void onCreate$___twin___(Bundle bundle) {
    super.onCreate(bundle);
  }

  @Override
  protected void onCreate(Bundle bundle) {
    VoucherSelectTimingHook.logOnCreateTiming(this, bundle);
  }

  @Override
  protected void addViewToTitle(ConstraintLayout cl) {
    super.addViewToTitle(cl);
    TextView action = new TextView(this);
    action.setTextColor(Color.WHITE);
    action.setText(LanguageUtils.getString("VoucherListView_cancelBtn_title"));
    int sp15 = ViewUtils.dpToPx(this, 15f);
    action.setPadding(sp15, sp15, sp15, sp15);
    // Puts a white cancel text at the left of the title bar that closes the screen without setting
    // a result; initView hides the back button, so this text is the exit shown there.
    cl.addView(action, getLeftLayoutParams());
    action.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.activity_voucher_select;
  }

  @Override
  protected boolean hasTitleBar() {
    return true;
  }

  @Override
  protected boolean isSupportLoadingView() {
    return true;
  }

  @Override
  protected void initView() {
    orderType = getIntent().getStringExtra("orderType");
    selectedId = getIntent().getLongExtra("selectedId", -1);
    setBackButtonVisible(false);
    // Defaults to -1 when absent, so every amount-limited voucher with a non-negative minimum
    // fails the check in filterAvailable.
    totalAmount = getIntent().getDoubleExtra("totalAmount", -1);
    TaggedLogger.logWarning("VoucherSelectActivity", "传过来的总金额-->" + totalAmount);
    ((TextView) findViewById(R.id.tv_title)).setText(MyApplication.translate("VoucherListView_title"));
    emptyView = findViewById(R.id.ll_no_voucher);
    recyclerView = findViewById(R.id.rv_vouchers);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    int spacing = DensityUtils.dp2px(this, 20);
    recyclerView.addItemDecoration(new ListSpacingDecoration(spacing, DensityUtils.dp2px(this, 10),
        spacing));
    actionButton = findViewById(R.id.tv_voucher, true);
    actionButton.setText(MyApplication.translate("V2.4_Voucher_voucherList_btn_title_useVoucher"));
    selectFrame = findViewById(R.id.fl_select);
    ((TextView) findViewById(R.id.tv_no_voucher_hint))
        .setText(MyApplication.translate("NoVoucher_DescV2.4"));
  }

  @Override
  protected void initData() {
    super.initData();
    loadVouchers();
  }

  private void loadVouchers() {
    mLoadMaster.showLoading();
    // Both lists are recreated on each load, so a retry after an error does not append to earlier
    // results.
    vouchers = new ArrayList<>();
    availableVouchers = new ArrayList<>();
    HttpRequest request = new HttpRequest(ApiUrls.vouchersListUrl);
    request.addParam("orderType", orderType);
    HttpClient.execute(request, new KsaHttpCallback<String>(this, false) {
      @Override
      public void onSuccess(String o) {
        mLoadMaster.hideAll();
        VoucherEntity voucherEntity = JSON.parseObject(o, VoucherEntity.class);
        // A null entity, a null list and an empty list all show the empty view and hide the frame
        // holding the action button.
        if (voucherEntity == null || voucherEntity.getList() == null || voucherEntity.getList().size() <= 0) {
          emptyView.setVisibility(View.VISIBLE);
          selectFrame.setVisibility(View.GONE);
          return;
        }
        vouchers.addAll(voucherEntity.getList());
        // filterAvailable fills availableVouchers and returns true when nothing is left, which is
        // handled like an empty response.
        if (filterAvailable()) {
          emptyView.setVisibility(View.VISIBLE);
          selectFrame.setVisibility(View.GONE);
          return;
        }
        selectFrame.setVisibility(View.VISIBLE);
        // Looks for the preselected id among the usable vouchers; on a match that row is ticked
        // and the button offers removal.
        for (int i = 0; i < availableVouchers.size(); i++) {
          if (selectedId == availableVouchers.get(i).getId()) {
            selectedPosition = i;
            actionButton.setBackgroundResource(R.drawable.bg_full_blue);
            actionButton.setText(MyApplication.translate("Voucher_voucherList_btn_title_removeRedemption"));
            hasSelection = true;
            actionButton.setEnabled(true);
            break;
          }
        }
        if (!hasSelection) {
          selectedId = -1;
        }
        // The adapter gets availableVouchers, so click positions index that list and not vouchers.
        adapter = new VoucherSelectAdapter(availableVouchers);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(VoucherSelectActivity.this);
      }

      @Override
      public void onError(Throwable e, boolean code) {
        super.onError(e, code);
        mLoadMaster.showNoInternet();
      }
    });
  }

  /**
   * Keeps a voucher when it has no amount limit or the order total reaches its minimum; e.g. with
   * totalAmount 80, a limited voucher with minimum 100 is dropped and one with minimum 50 is kept.
   */
  private boolean filterAvailable() {
    int size = vouchers.size();
    if (size > 0) {
      for (int i = 0; i < vouchers.size(); i++) {
        VoucherEntity.Voucher v = vouchers.get(i);
        if (!v.isIsAmountLimited() || totalAmount >= v.getMinAmount()) {
          availableVouchers.add(v);
        }
      }
    }
    return availableVouchers.size() == 0;
  }

  @Override
  public void onRetry(View v) {
    loadVouchers();
  }

  /**
   * Only taps on tv_voucher, the action button, lead to confirmSelection.
   */
  @Override
  public void onClick(View v) {
    super.onClick(v);
    if (v.getId() == R.id.tv_voucher) {
      confirmSelection();
    }
  }

  private void confirmSelection() {
    Intent intent = null;
    // When the ticked voucher is not the applied one, the result carries it under "voucher_name".
    // When the applied voucher stays ticked, RESULT_OK goes back with no data, which is the case
    // the button labels as removing the redemption.
    if (selectedId == -1 || !hasSelection) {
      intent = new Intent();
      intent.putExtra("voucher_name", availableVouchers.get(selectedPosition));
    }
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    // Tapping the row that is already ticked changes nothing.
    if (selectedPosition != position) {
      actionButton.setEnabled(true);
      actionButton.setBackgroundResource(R.drawable.bg_full_blue);
      // Comparing against selectedId lets the user tap away from the applied voucher and back
      // again, and the button flips between its use and remove labels each time.
      if (selectedId != availableVouchers.get(position).getId()) {
        hasSelection = false;
        actionButton.setText(MyApplication.translate("V2.4_Voucher_voucherList_btn_title_useVoucher"));
      } else {
        hasSelection = true;
        actionButton.setText(MyApplication.translate("Voucher_voucherList_btn_title_removeRedemption"));
      }
      selectedPosition = position;
      // A full refresh makes convert run again for every row, so only the newly chosen row shows
      // the tick.
      this.adapter.notifyDataSetChanged();
    }
  }

  private class VoucherSelectAdapter extends BaseQuickAdapter<VoucherEntity.Voucher, BaseViewHolder> {

    public VoucherSelectAdapter(@Nullable List<VoucherEntity.Voucher> data) {
      super(R.layout.item_voucher_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VoucherEntity.Voucher item) {
      // Uses the same row layout as the detail screen, plus a tick that is visible when the row's
      // layout position equals selectedPosition. setVisible keeps the hidden tick's space, while
      // setGone removes the expired badge from the layout.
      helper.setText(R.id.tv_voucher_type, item.getVouchertypeDesc())
          .setText(R.id.tv_voucher_detail, item.getCurrency() + " " + item.getFaceValue() +
            " " + MyApplication.translate("V2.4_Voucher_voucher"))
          .setText(R.id.tv_voucher_coin_type, item.getCurrency())
          .setText(R.id.tv_voucher, "" + item.getFaceValue())
          .setText(R.id.tv_voucher_issuer, MyApplication.translate("V2.4_Voucher_Issuer") +
              item.getIssuer())
          .setText(R.id.tv_voucher_valid_till,
              MyApplication.translate("V2.4_Voucher_validTill") + item.getExpiryDate())
          .setVisible(R.id.iv_tick, helper.getLayoutPosition() == selectedPosition)
          .setGone(R.id.iv_expired, "expired".equals(item.getStatus()))
          .setImageResource(R.id.iv_voucher, VoucherUtil.getVoucherIcon(item.getVoucherType()));
    }
  }
}
