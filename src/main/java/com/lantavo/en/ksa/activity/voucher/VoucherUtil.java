/*
 * Fetches the voucher summary for a logged-in user, refreshes VoucherCache with it and can report
 * the total voucher count. It also maps a service category to its voucher icon. Each request first
 * clears the cache and then saves the new summary, and it can also mark the vouchers and their dot
 * as shown. On error the base callback handling runs first and the message is logged, but no count
 * callback fires.
 */
package com.lantavo.en.ksa.activity.voucher;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.cache.VoucherCache;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.VoucherSummaryEntity;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

public class VoucherUtil {

    /**
     * 获取现金券数量
     *
     * @param context   mContext
     * @param callback  count回调
     */
    public static void fetchVoucherCount(Context context, VoucherCountCallback callback) {
        // Leaves the shown flags untouched and only reports the count.
        requestVoucherCount(context, false, callback);
    }

    public static void requestVouchersByUrl(Context context, String url) {
        requestVouchers(context, false, url);
    }

    /**
     * 请求现金券
     *
     * @param context
     * @param markShown 是否标记显示过
     * @param callback  count回调
     */
    public static void requestVoucherCount(Context context, boolean markShown, VoucherCountCallback callback) {
        // When not logged in, no request is made and the callback is never called.
        if (LoginUtils.isLoggedIn()) {
            HttpClient.request(new HttpRequest(ApiUrls.vouchersSummaryUrl), new KsaHttpCallback<VoucherSummaryEntity>(context, false) {
                @Override
                public void onSuccess(VoucherSummaryEntity voucherSummaryEntity) {
                    // The cache is cleared before saving, so entries from an earlier summary
                    // cannot outlive this response.
                    VoucherCache.clear();
                    VoucherCache.saveVoucherSummary(voucherSummaryEntity);
                    if (markShown) {
                        VoucherCache.setVoucherShown(true);
                        VoucherCache.setVoucherDotShown(true);
                    }

                    // The count is summed only when someone listens for it; with a null callback
                    // the response is still cached.
                    if (callback != null) {
                        int count = countVouchers(voucherSummaryEntity);
                        TaggedLogger.logWarning("VoucherUtil", "现金券数量 --" + count);
                        callback.onCount(count);
                    }
                }

                @Override
                public void onError(Throwable e, boolean isHttpError) {
                    super.onError(e, isHttpError);
                    TaggedLogger.logWarning("VoucherUtil", "voucher --" + e.getMessage());
                }
            });
        }
    }

    /**
     * Like requestVoucherCount, this is gated on login; the url is the request's tag. Unlike it, it
     * parses the raw response string itself.
     */
    public static void requestVouchers(Context context, boolean markShown, String url) {
        // This login check goes through MyApplication, not LoginUtils as in requestVoucherCount.
        if (MyApplication.isUserLoggedIn()) {
            HttpClient.requestWithUrl(url, new HttpRequest(ApiUrls.vouchersSummaryUrl),
                    new KsaHttpCallback<String>(context, false) {
                        @Override
                        public void onSuccess(String s) {
                            TaggedLogger.logWarning("VoucherUtil", "voucher --" + s);
                            VoucherCache.clear();
                            // fastjson binds the raw body to the entity, and saveVoucherAndFlags
                            // applies markShown in the same call that stores it.
                            VoucherSummaryEntity voucherSummaryEntity = JSON.parseObject(s, VoucherSummaryEntity.class);
                            VoucherCache.saveVoucherAndFlags(voucherSummaryEntity, markShown);
                        }

                        @Override
                        public void onError(Throwable e, boolean isHttpError) {
                            super.onError(e, isHttpError);
                            TaggedLogger.logWarning("VoucherUtil", "voucher --" + e.getMessage());
                        }
                    });
        }
    }

    /**
     * 计算现金券数量
     */
    public static int countVouchers(VoucherSummaryEntity voucherSummaryEntity) {
        int count = 0;
        if (voucherSummaryEntity != null && voucherSummaryEntity.getList() != null && voucherSummaryEntity.getList().size() > 0) {
            for (int i = 0; i < voucherSummaryEntity.getList().size(); i++) {
                // Per-entry voucherNum values are added, e.g. entries with 2 and 3 vouchers give
                // 5.
                count += voucherSummaryEntity.getList().get(i).getVoucherNum();
            }
        }
        return count;
    }

    /**
     * 根据类型返回icon
     *
     * @param serviceCategory
     * @return
     */
    public static int getVoucherIcon(String serviceCategory) {
        // The 0 is always replaced, since every path through the switch assigns an icon.
        int voucherIconId = 0;
        switch (serviceCategory) {
            // The "lounge" and "topup" categories share one icon.
            case "lounge":
            case "topup":
                voucherIconId = R.drawable.image_voucher_lounge;
                break;
            case "meetngreet":
                voucherIconId = R.drawable.image_voucher_meet_greet;
                break;
            case "limousine":
                voucherIconId = R.drawable.image_voucher_limousine;
                break;
            //general 和其它情况 icon一样
            default:
            case "general":
                voucherIconId = R.drawable.image_voucher_general;
                break;
        }
        return voucherIconId;
    }

    /**
     * Receives the summed voucher count after a successful summary request.
     */
    public interface VoucherCountCallback {
        /**
         * Called on the callback thread of the HTTP client, only on success.
         */
        void onCount(int count);
    }

}
