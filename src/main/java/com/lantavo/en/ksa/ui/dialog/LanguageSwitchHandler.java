package com.lantavo.en.ksa.ui.dialog;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.airport.AirportRepository;
import com.lantavo.en.ksa.airport.AppBaseDataHelper;
import com.lantavo.en.ksa.airport.LanguageManager;
import com.lantavo.en.ksa.airport.OfflinePackManager;
import com.lantavo.en.ksa.airport.UpdateManager;
import com.lantavo.intlapp.dpviews.LoadingDialog;
import com.lantavo.intlapp.utils.NetWorkUtils;

/**
 * Download callback: success goes on to sync airports and boot-up data, failure closes the dialogs.
 */
class LanguageSwitchHandler implements LanguageManager.LanguageUpdateCallback {
    final LanguageDialog dialog;
    final LoadingDialog loadingDialog;
    final long startTime;
    /**
     * The language active before the switch, restored if the sync fails.
     */
    final String language;

    LanguageSwitchHandler(LanguageDialog dialog, LoadingDialog loadingDialog, long startTime, String language) {
        this.dialog = dialog;
        this.loadingDialog = loadingDialog;
        this.startTime = startTime;
        this.language = language;
    }

    @Override
    public void onFailure() {
        // A failed download does not restore the previous language; it only closes the dialogs.
        dialog.dismissAndRefresh(loadingDialog);
    }

    @Override
    public void onSuccess() {
        AirportRepository.updateAirports(MyApplication.getInstance(), true, null);
        // Closing and the relaunch wait for the airports and the boot-up data of the new language,
        // handled in SyncResultHandler.
        AppBaseDataHelper.syncWithBootUp(MyApplication.getInstance(), new SyncResultHandler(this));

        if (NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) {
            OfflinePackManager.checkOfflinePacks(MyApplication.getInstance());
        }
        UpdateManager.fetchAppConfig(MyApplication.getInstance());
        AirportRepository.updateSpaAirports(MyApplication.getInstance(), false);
        UpdateManager.noopUpdate(MyApplication.getInstance(), false);
    }
}
