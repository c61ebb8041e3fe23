/*
 * Takes the result of the boot-up sync started by LanguageSwitchHandler and ends the language
 * switch. Cancellation reinstalls the previous language through onSwitchFailed, and completion
 * closes the loading dialog and restarts MainActivity.
 */
package com.lantavo.en.ksa.ui.dialog;

import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.airport.AppBaseDataHelper;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.EventBusUtils;

/**
 * Ends the language switch once the airport and boot-up sync reports back.
 */
class SyncResultHandler implements AppBaseDataHelper.SyncListener {
    final LanguageSwitchHandler handler;

    SyncResultHandler(LanguageSwitchHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCancelled() {
        handler.dialog.onSwitchFailed(handler.language, handler.loadingDialog);
    }

    @Override
    public void onFinished() {
        handler.loadingDialog.dismiss();
        // Logs the seconds since the switch began, then posts a "msg_relocate" event before the
        // activity is finished and relaunched with false, where applyLanguage uses true.
        TaggedLogger.logFailure("DialogLanguage", "切换语言[ 同步 ]，耗时: " + (System.nanoTime() - handler.startTime) / 1e9);
        EventBusUtils.postMessage("msg_relocate");
        handler.dialog.activity.finish();
        MainActivity.launch(handler.dialog.activity, false);
    }
}
