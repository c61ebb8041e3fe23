/*
 * Turns card details into a Stripe card token while a non-cancelable loading dialog is showing.
 * createToken uses the current user's stored payment public key, or fetches one from the server
 * when it is empty. createTokenWithKey then asks Stripe for the token and dismisses the dialog on
 * success or error. A failed key fetch dismisses the dialog itself and reaches the caller through
 * the same onError. validateCard checks number, expiry and CVC locally and reports the first
 * invalid field.
 */
package com.lantavo.en.ksa.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.intlapp.dpviews.LoadingDialog;
import com.lantavo.intlapp.dpviews.dialogs.DialogHelper;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

public class StripeUtils {

    /**
     * loadingDialog must be non-null because both Stripe outcomes dismiss it directly. createToken
     * always passes the dialog it created.
     */
    private static void createTokenWithKey(Context context, String pubKey, Card card, LoadingDialog loadingDialog, TokenCallback callback) {
        TaggedLogger.logWarning("StripeUtils", "pubkey : " + pubKey);
        Stripe stripe = new Stripe(context, pubKey);
        stripe.createCardToken(card, new ApiResultCallback<Token>() {
            @Override
            public void onSuccess(@NonNull Token token) {
                TaggedLogger.logWarning("StripeUtils", "success : " + token.getId());
                loadingDialog.dismiss();
                if (callback != null) {
                    // The card prefix is the first six characters of the card number. A number
                    // shorter than six characters makes substring throw inside this success
                    // callback.
                    callback.onTokenCreated(token, token.getId(), card.getNumber().substring(0, 6));
                }
            }

            @Override
            public void onError(@NonNull Exception e) {
                loadingDialog.dismiss();
                TaggedLogger.logWarning("StripeUtils", "error : " + e.getMessage());
                if (callback != null)
                    callback.onError(e);
            }
        });
    }

    public interface TokenCallback extends ErrorCallback {

        void onTokenCreated(Token data, String tokenId, String cardPrefix);
    }

    public interface PubKeyCallback extends ErrorCallback {

        void onPubKeyReceived(String pubKey);
    }

    public interface ErrorCallback {

        void onError(@Nullable Exception e);
    }

    /**
     * Error delivery that does nothing when callback is null, shared by every failure path of the
     * key fetch.
     */
    private static void notifyError(ErrorCallback callback, Exception e) {
        if (callback != null) {
            callback.onError(e);
        }
    }

    private static void fetchPubKey(Context context, LoadingDialog loadingDialog, PubKeyCallback callback) {
        HttpRequest request = new HttpRequest(ApiUrls.paymentPubKeyUrl);
        HttpClient.execute(request, new KsaHttpCallback<String>(context, loadingDialog == null) {
            @Override
            public void onSuccess(String entity) {
                try {
                    JSONObject json = new JSONObject(entity);
                    // optString returns an empty string when "pubKey" is absent, and that value is
                    // passed on rather than treated as an error.
                    String pubKey = json.optString("pubKey");
                    if (callback != null) {
                        callback.onPubKeyReceived(pubKey);
                    }
                } catch (JSONException e) {
                    TaggedLogger.logForObject(this, e.getMessage());
                    // Each failure path dismisses the dialog here because createTokenWithKey,
                    // which normally dismisses it, will not run.
                    DialogHelper.dismissDialog(loadingDialog);
                    notifyError(callback, e);
                }
            }

            @Override
            public void onError(Throwable t, boolean encrypt) {
                // Lets the base callback do its own error handling before the dialog is dismissed
                // and the error is wrapped for the caller.
                super.onError(t, encrypt);
                DialogHelper.dismissDialog(loadingDialog);
                notifyError(callback, new Exception(t));
            }

            @Override
            public void onBusinessError(String code, String msg) {
                DialogHelper.dismissDialog(loadingDialog);
                notifyError(callback, new Exception(msg));
            }
        });
    }

    public static void createToken(Context context, Card card, TokenCallback callback) {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        // Made non-cancelable so it stays up for the whole flow. The same dialog is handed to the
        // later steps, which dismiss it.
        loadingDialog.setCancelableFlag(false);
        loadingDialog.show();

        String pubKey = LoginUtils.getCurrentUser().getPaymentPubKey();

        // TextUtils.isEmpty treats null and "" alike, so either one triggers a server fetch.
        if (!TextUtils.isEmpty(pubKey)) {
            createTokenWithKey(context, pubKey, card, loadingDialog, callback);
        } else {
            fetchPubKey(context, loadingDialog, new PubKeyCallback() {

                @Override
                public void onPubKeyReceived(String pubKey) {
                    // The fetched key is used only for this call and is not stored on the user
                    // here.
                    createTokenWithKey(context, pubKey, card, loadingDialog, callback);
                }

                @Override
                public void onError(Exception e) {
                    // fetchPubKey has already dismissed the dialog by the time this runs, so only
                    // the caller needs notifying.
                    notifyError(callback, e);
                }
            });
        }
    }

    /**
     * SOURCE retention means the compiler drops the annotation. It only marks the int field codes
     * for source-level checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface InvalidField {
    }

    public interface CardCallback {

        void onCardValid(Card card);

        void onCardInvalid(@InvalidField int invalidField);
    }

    /**
     * card must be non-null. A null callback makes the result be dropped silently.
     */
    public static void validateCard(Card card, CardCallback callback) {
        // All three checks run before any result is reported, so the chosen field follows a fixed
        // priority and not which check ran first.
        boolean numberValid = card.validateNumber();
        boolean expireValid = card.validateExpiryDate();
        boolean cvvValid = card.validateCVC();

        if (numberValid && expireValid && cvvValid) {
            if (callback != null) {
                callback.onCardValid(card);
            }
        } else {
            if (callback != null) {
                // 0: card number, 1: expiry date, 2: CVC
                int invalidField = !numberValid ? 0 : !expireValid ? 1 : 2;
                callback.onCardInvalid(invalidField);
            }
        }
    }

}
