/*
 * Eager singleton holding two optional LoadingViewCustomizer hooks; LoadingDialog.createView
 * applies the loading one when it is non-null.
 */
package com.lantavo.intlapp.dpviews;

public class LoadingCustomizerRegistry {

    private static final LoadingCustomizerRegistry INSTANCE = new LoadingCustomizerRegistry();

    private LoadingDialog.LoadingViewCustomizer loadingCustomizer;
    private LoadingDialog.LoadingViewCustomizer dialogCustomizer;

    public static LoadingCustomizerRegistry getInstance() {
        return INSTANCE;
    }

    public LoadingDialog.LoadingViewCustomizer getLoadingCustomizer() {
        return loadingCustomizer;
    }

    public LoadingDialog.LoadingViewCustomizer getDialogCustomizer() {
        return dialogCustomizer;
    }
}
