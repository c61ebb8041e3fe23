/*
 * Shows a read-only list of the individual vouchers of one voucher type. The vouchers arrive
 * serialized in the launching intent under "summaries", and the type name arrives under
 * "voucherType" for the title. initView reads the extras, sets up the list and caches the
 * translated labels; initData then calls refreshList, which either shows the empty view or
 * attaches a SummaryAdapter over the list. No network call is made, so onRetry renders the same
 * intent data again.
 */
package com.lantavo.en.ksa.activity.voucher;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.net.entity.VoucherSummaryEntity;
import com.lantavo.en.ksa.ui.ListSpacingDecoration;
import com.lantavo.intlapp.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class VoucherDetailActivity extends BaseActivity {
  private String voucherLabel;
  private String validTillLabel;
  private String issuerLabel;
  /**
   * Deserialized from the intent in initView; null when the launching intent carries no
   * "summaries" extra.
   */
  private ArrayList<VoucherSummaryEntity.VoucherSummary.Summary> summaries;
  private RecyclerView recyclerView;
  private LinearLayout emptyView;

  /**
   * Calls the superclass onCreate; VoucherDetailActivityTracer.traceOnCreate reaches the base
   * lifecycle only through this method.
   */
  final void onCreate$___twin___(Bundle bundle) {
    super.onCreate(bundle);
  }

  @Override
  protected void onCreate(Bundle bundle) {
    // Hands creation to the tracer, which runs onCreate$___twin___ and then logs the timing and
    // the intent extras.
    VoucherDetailActivityTracer.traceOnCreate(this, bundle);
  }

  @Override
  protected boolean hasTitleBar() {
    return true;
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.activity_voucher_detail;
  }

  @Override
  protected void initView() {
    // VouchersActivity.onItemClick puts an ArrayList here, which is why the cast to ArrayList
    // holds for that caller.
    summaries = (ArrayList<VoucherSummaryEntity.VoucherSummary.Summary>) getIntent()
      .getSerializableExtra("summaries");
    String type = getIntent().getStringExtra("voucherType");
    mTvTitle.setText(type);
    emptyView = findViewById(R.id.ll_no_voucher);
    recyclerView = findViewById(R.id.rv_vouchers);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    int spacing = DensityUtils.dp2px(this, 20);
    recyclerView.addItemDecoration(new ListSpacingDecoration(spacing, DensityUtils.dp2px(this, 10),
      spacing));
    ((TextView) findViewById(R.id.tv_no_voucher_hint))
      .setText(MyApplication.translate("NoVoucher_DescV2.4"));
    // The labels are translated once here and then joined into every row by
    // SummaryAdapter.convert.
    issuerLabel =  MyApplication.translate("V2.4_Voucher_Issuer");
    validTillLabel = MyApplication.translate("V2.4_Voucher_validTill");
    voucherLabel = MyApplication.translate("V2.4_Voucher_voucher");
  }

  @Override
  protected void initData() {
    super.initData();
    refreshList();
  }

  private void refreshList() {
    // A missing extra gives null, so both null and an empty list show the empty view and leave the
    // list without an adapter.
    if (summaries == null || summaries.size() == 0) {
      emptyView.setVisibility(View.VISIBLE);
      return;
    }
    SummaryAdapter adapter = new SummaryAdapter(summaries);
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void onRetry(View v) {
    refreshList();
  }

  private class SummaryAdapter extends BaseQuickAdapter<VoucherSummaryEntity.VoucherSummary.Summary, BaseViewHolder> {

    public SummaryAdapter(@Nullable List<VoucherSummaryEntity.VoucherSummary.Summary> data) {
      super(R.layout.item_voucher_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VoucherSummaryEntity.VoucherSummary.Summary item) {
      // Currency and face value appear both joined and separately; e.g. currency "USD" and face
      // value 50 give "USD 50 " followed by the voucher label. setGone shows the expired badge
      // only when status equals "expired" and removes it from the layout otherwise.
      helper.setText(R.id.tv_voucher_type, item.getVouchertypeDesc())
        .setText(R.id.tv_voucher_detail, item.getCurrency() + " " + item.getFacevalue() +
          " " + voucherLabel)
        .setText(R.id.tv_voucher_coin_type, item.getCurrency())
        .setText(R.id.tv_voucher, "" + item.getFacevalue())
        .setText(R.id.tv_voucher_issuer, issuerLabel +
          item.getIssuer())
        .setText(R.id.tv_voucher_valid_till, validTillLabel +
          item.getExpirydate())
        .setGone(R.id.iv_expired, "expired".equals(item.getStatus()))
        .setImageResource(R.id.iv_voucher, VoucherUtil.getVoucherIcon(item.getVouchertype()));
    }
  }

}
