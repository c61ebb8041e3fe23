/*
 * A one-method contract: whatever implements it returns the Android Dialog to show from
 * providesDialog.
 */
package com.example.dpnetword;

import android.app.Dialog;

/**
 * A Context that supplies the loading dialog of its requests.
 */
public interface DialogProvider {

    Dialog providesDialog();
}
