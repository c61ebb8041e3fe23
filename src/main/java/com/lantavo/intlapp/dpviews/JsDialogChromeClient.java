/*
 * Turns WebView JavaScript alert, confirm, beforeunload and prompt requests into native
 * AlertDialogs, using the page URL as the title and localized OK and Cancel labels. The first
 * three share showJsDialog, where OK confirms and Cancel or dismissal cancels the pending
 * JsResult. Prompt adds an EditText prefilled with the default value and returns its text on OK.
 * Each handler returns true, so the page waits until the dialog settles the result. Progress
 * updates only make the WebView visible once loading reaches 100.
 */
package com.lantavo.intlapp.dpviews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.lantavo.intlapp.utils.language.LanguageUtils;

public class JsDialogChromeClient extends WebChromeClient {
    /**
     * Used to build every dialog, so it must be able to host a window, such as an Activity.
     */
    private Context context;

    public JsDialogChromeClient(Context c) {
        context = c;
    }

    /**
     * Every exit settles the result exactly once: OK calls confirm, while Cancel, back press or
     * touch outside call cancel. Without the cancel listener, a dismissed dialog would leave the
     * page's script waiting on an unanswered result.
     */
    protected void showJsDialog(String message, String url, final
    JsResult
            result, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(url);

        builder.setPositiveButton(LanguageUtils.getString("UserCenter_ChangePass_Alert_OK"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.confirm();
            }
        });
        builder.setNegativeButton(LanguageUtils.getString("UserCenter_Alert_Cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.cancel();
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final
    JsResult result) {
        showJsDialog(message, url, result, context);
        // Returning true tells WebView this client handles the dialog, so the default dialog is
        // not shown and the result must be settled by the dialog above.
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message,
                                    final JsResult result) {
        // For beforeunload, confirm lets the navigation proceed and cancel keeps the current page.
        showJsDialog(message, url, result, context);
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final
    JsResult result) {
        showJsDialog(message, url, result, context);
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, final JsPromptResult result) {
        // The field starts with the page's default value; OK returns whatever text the user left
        // in it.
        final EditText input = new EditText(context);
        input.setText(defaultValue);
        new AlertDialog.Builder(context).setMessage(message).setTitle(url).setView(input)
                .setPositiveButton(LanguageUtils.getString("UserCenter_ChangePass_Alert_OK"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm(input.getText().toString());
                    }
                })
                .setNegativeButton(LanguageUtils.getString("UserCenter_Alert_Cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                })
                .show();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Only reveals the WebView once loading reports 100; nothing here hides it again.
        if (newProgress == 100) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
