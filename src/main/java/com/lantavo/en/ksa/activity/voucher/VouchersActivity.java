/*
 * Lists the user's voucher summaries, one row per type under a translated header, and sends taps
 * either to the per-type detail list or to the spa access flow. initView builds the list over the
 * shared items field and shows any redeem success message passed in. initData and onRetry call
 * loadSummaries, which replaces the contents of items and refreshes the adapter. The screen
 * registers with the event bus in initView and unregisters in onDestroy, and two success messages
 * trigger a reload.
 */
package com.lantavo.en.ksa.activity.voucher;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.spa.SpaVoucherAccessActivity;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.VoucherSummaryEntity;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.GlideUtils;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.eventbus.EventBusUtils;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.example.dpnetword.entity.BaseResponseEntity;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class VouchersActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
  private VoucherAdapter adapter;
  /**
   * Backing list owned by the activity and handed to VoucherAdapter; onItemClick indexes it
   * directly with the adapter position, so each change must be followed by a notify call.
   */
  private List<MultiItemEntity> items = new ArrayList<>();
  private LinearLayout emptyView;

  /**
   * The only path in this class to the superclass onCreate; onCreate itself passes control to
   * VouchersActivityTimingHook.
   */
  final void onCreate$___twin___(Bundle bundle) {
    super.onCreate(bundle);
  }

  @Override
  protected void onCreate(Bundle bundle) {
    VouchersActivityTimingHook.logOnCreateTiming(this, bundle);
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.activity_vouchers;
  }

  @Override
  protected boolean hasTitleBar() {
    return true;
  }

  @Override
  protected void initView() {
    EventBusUtils.register(this);
    String voucherResultDesc = getIntent().getStringExtra("intent_redeem_success_msg");
    RecyclerView recyclerView = findViewById(R.id.rv_vouchers);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    final int spacing = DensityUtils.dp2px(this, 10);
    final int spacing20 = DensityUtils.dp2px(this, 20);
    // Position 0 is the header and position 1 the first summary, so neither gets top spacing; each
    // later row gets 10dp above it, and the last row gets 20dp below. With a header and three
    // summaries, positions 2 and 3 get the top gap and position 3 also gets the bottom gap.
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int p = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (!(p == 0 || p == 1)) {
          outRect.top = spacing;
        }
        if (p == state.getItemCount() - 1) {
          outRect.bottom = spacing20;
        }
      }
    });
    emptyView = findViewById(R.id.ll_no_voucher);
    TextView tvNoVoucherHint = findViewById(R.id.tv_no_voucher_hint);
    setTitle("VoucherVC_vouchersTitle");
    tvNoVoucherHint.setText(MyApplication.translate("NoVoucher_Desc"));
    adapter = new VoucherAdapter(items);
    adapter.setOnItemClickListener(this);
    recyclerView.setAdapter(adapter);
    // A message passed in under "intent_redeem_success_msg" is shown once as an alert.
    if (!TextUtils.isEmpty(voucherResultDesc)) {
      showMessage(voucherResultDesc);
    }
  }

  @Override
  protected void initData() {
    loadSummaries();
  }

  private void loadSummaries() {
    mLoadMaster.showLoading();
    HttpRequest request = new HttpRequest(ApiUrls.vouchersSummaryUrl);
    HttpClient.execute(request, new KsaHttpCallback<String>(this, false) {
      @Override
      public void onSuccess(String o) {
        mLoadMaster.hideAll();
        // Clearing before refilling keeps a reload from stacking a second header and duplicate
        // summaries.
        items.clear();
        VoucherSummaryEntity summaryEntity = JSON.parseObject(o, VoucherSummaryEntity.class);
        List<VoucherSummaryEntity.VoucherSummary> summaries = summaryEntity.getList();
        if (summaries == null || summaries.size() <= 0) {
          emptyView.setVisibility(View.VISIBLE);
        } else {
          emptyView.setVisibility(View.GONE);
          // The header is added only when summaries exist, so a non-empty list always starts with
          // it at position 0.
          items.add(new HeaderItem(MyApplication.translate("VouchersVC_vouchersTip")));
          //recycler列表展示
          items.addAll(summaries);
        }
        adapter.notifyDataSetChanged();
      }

      @Override
      public void onError(Throwable e, boolean code) {
        super.onError(e, code);
        mLoadMaster.showNoInternet();
      }
    });
  }

  @Override
  public void onRetry(View v) {
    loadSummaries();
  }


  public class VoucherAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public VoucherAdapter(List<MultiItemEntity> data) {
      super(data);
      // Item types 123 (HeaderItem.HEADER) and 456 pick the layouts; a summary row is bound only
      // if its getItemType returns 456, the same literal checked in convert and onItemClick.
      addItemType(HeaderItem.HEADER, R.layout.view_header_vouchers);
      addItemType(456, R.layout.item_vouchers);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
      // Dispatches on the view type; a type other than the two registered ones is left unbound.
      switch (helper.getItemViewType()) {
        case HeaderItem.HEADER:
          bindHeader(helper, (HeaderItem) item);
          break;
        case 456:
          bindSummary(helper, (VoucherSummaryEntity.VoucherSummary) item);
          break;
      }
    }
  }


  private void bindHeader(BaseViewHolder helper, HeaderItem item) {
    helper.setText(R.id.tv_voucher_hint, item.getTitle());
  }

  private void bindSummary(BaseViewHolder helper, VoucherSummaryEntity.VoucherSummary item) {
    ImageView ivVoucher = helper.getView(R.id.iv_voucher);
    GlideUtils.loadImage(this, item.getVoucherLogo(), ivVoucher);

    helper.setText(R.id.tv_voucher_type, item.getVoucherType())
        .setText(R.id.tv_voucher_count, "" + item.getVoucherNum())
        .setText(R.id.tv_voucher_des, item.getVoucherRemark());
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    // The header row has type 123, so tapping it falls past the check below and does nothing.
    MultiItemEntity entity = items.get(position);
    if (entity.getItemType() == 456) {
      VoucherSummaryEntity.VoucherSummary summary = (VoucherSummaryEntity.VoucherSummary) entity;
      Bundle bundle = new Bundle();
      // Product type "3" goes to spa access with this class's simple name under "from". Other
      // summaries open VoucherDetailActivity only when they contain vouchers, passing the list as
      // a new ArrayList so it can be stored as Serializable.
      if ("3".equals(summary.getProductType())) {
        bundle.putString("from", VouchersActivity.class.getSimpleName());
        openSpaAccess(bundle);
      } else {
        if (UiFormatUtils.isNotEmptyList(summary.getList())) {
          bundle.putSerializable("summaries", new ArrayList(summary.getList()));
          bundle.putString("voucherType", summary.getVoucherType());
          ActivityNavigator.startActivityWithBundle(this, VoucherDetailActivity.class, bundle);
        }
      }
    }
  }

  /**
   * Header row type that carries only the translated tip text.
   */
  public class HeaderItem implements MultiItemEntity {
    public HeaderItem(String title) {
      this.title = title;
    }

    private String title;

    public String getTitle() {
      return title;
    }

    @Override
    public int getItemType() {
      return HEADER;
    }

    public static final int HEADER = 123;
  }

  //从voucher进入spa
  private void openSpaAccess(Bundle bundle) {
    // 进入spa之前先询问接口
    if (NetWorkUtils.isNetworkConnected(this)) {
      // The checks run in order: no network shows the network error dialog, a user who is not
      // logged in is sent to the login guide, and a logged-in user gets a server check before
      // entering.
      if (MyApplication.isUserLoggedIn()) {
        HttpClient.execute(new HttpRequest(ApiUrls.spaUseUrl),
            new KsaHttpCallback<String>(this, true, true) {
              @Override
              public void onSuccess(String o) {
                BaseResponseEntity baseResponseEntity = JSON.parseObject(o, BaseResponseEntity.class);
                String state = baseResponseEntity.getState();
                // Only state "11" opens SpaVoucherAccessActivity with the bundle; any other state
                // shows the server's note in an alert, or nothing when the note is empty.
                if ("11".equals(state)) {
                  ActivityNavigator.startActivityWithBundle(VouchersActivity.this, SpaVoucherAccessActivity.class, bundle);
                } else {
                  String msg = baseResponseEntity.getNote();
                  if (!TextUtils.isEmpty(msg)) {
                    OrderNavigator.showAlertDialog(getSupportFragmentManager(), msg);
                  }
                }
              }
            });
      } else {
        LoginUtils.openGuide(this);
      }
    } else {
      showNetErrorDialog();
    }

  }

  private void showMessage(String msg) {
    OrderNavigator.showAlertDialog(getSupportFragmentManager(), msg);
  }

  @Override
  protected boolean isSupportLoadingView() {
    return true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBusUtils.unregister(this);
  }

  @Override
  public void onEventMainThread(MsgEvent msgEvent) {
    if (msgEvent == null) {
      return;
    }
    // Redeem success and spa payment success both reload the summaries; other messages are
    // ignored.
    switch (msgEvent.getMsg()) {
      case "eventmsg_vces_redeem_success":
      case "spa_payment_success":
        loadSummaries();
        break;
    }
  }
}
