/*
 * Stores a voucher summary under "Voucher" and two boolean flags under "show_voucher" and
 * "show_voucher_dot". saveVoucherAndFlags writes the summary and sets both flags to the same
 * value, while the two setters change each flag on its own. Reads catch exceptions, returning null
 * for the summary and false for the dot flag.
 */
package com.lantavo.en.ksa.cache;

import app.storage.MMKVManager;

import com.lantavo.en.ksa.net.entity.VoucherSummaryEntity;

public class VoucherCache {
    /**
     * Removes only the summary; both flags stay in storage.
     */
    public static void clear() {
        MMKVManager.removeKey("Voucher");
    }

    public static boolean isVoucherDotShown() {
        boolean isShown = false;
        try {
            isShown = MMKVManager.decodeBoolean("show_voucher_dot");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShown;
    }

    public static VoucherSummaryEntity getVoucherSummary() {
        VoucherSummaryEntity summary = null;
        try {
            summary = MMKVManager.decodeObject("Voucher", VoucherSummaryEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return summary;
    }

    public static void saveVoucherAndFlags(VoucherSummaryEntity summary, boolean isShown) {
        MMKVManager.encode("Voucher", summary);
        setVoucherShown(isShown);
        setVoucherDotShown(isShown);
    }

    public static void saveVoucherSummary(VoucherSummaryEntity voucherSummary) {
        MMKVManager.encode("Voucher", voucherSummary);
    }

    public static void setVoucherShown(boolean isShown) {
        MMKVManager.encode("show_voucher", isShown);
    }

    public static void setVoucherDotShown(boolean isShown) {
        MMKVManager.encode("show_voucher_dot", isShown);
    }
}
