package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Handler;

/** Stand-in server (see StubServer): the signed-in user's vouchers. */
final class VoucherApi {

    private VoucherApi() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("voucher/getVouchersSummary", VoucherApi::summary);
    }

    /** The user's usable vouchers (active, not expired), one summary per voucher type. */
    static List<JSONObject> usable(Req r, String type) {
        String userId = r.user().getString("userId");
        String today = LocalDate.now().toString();
        return r.store.list("vouchers", v -> userId.equals(v.getString("userId")) && type.equals(v.getString("vouchertype"))
                && "1".equals(v.getString("status")) && v.getString("expirydate").compareTo(today) >= 0);
    }

    static Object summary(Req r) {
        JSONArray list = new JSONArray();
        for (JSONObject type : r.store.list("voucherTypes")) {
            List<JSONObject> vouchers = usable(r, type.getString("voucherType"));
            if (!vouchers.isEmpty()) {
                list.add(Store.copy(type).fluentPut("voucherNum", vouchers.size())
                        .fluentPut("voucherLogo", "@/image/voucher/" + type.getString("voucherType") + ".png")
                        .fluentPut("list", vouchers.stream().map(v -> {
                            JSONObject item = Store.copy(v);
                            item.remove("userId");
                            return item;
                        }).toList()));
            }
        }
        return new JSONObject().fluentPut("list", list);
    }
}
