// Stand-in for Stripe (a payment service, not rebuilt): answers unpaid, so every card token request fails; only a test's own setTestToken call makes it hand back a token.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

public class Stripe {

    private static String testTokenId;

    /**
     * Ignores the context and key; the real client sends the key to authenticate each request to
     * Stripe.
     */
    public Stripe(Context context, String publishableKey) {
    }

    /** For tests only: the id of the token that later requests get; null restores the refusal. */
    public static void setTestToken(String tokenId) {
        testTokenId = tokenId;
    }

    /** Answers on the main thread. */
    public void createCardToken(Card card, ApiResultCallback<Token> callback) {
        String tokenId = testTokenId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (tokenId == null) {
                callback.onError(new Exception("Payments are not available: no payment service is connected."));
            } else {
                callback.onSuccess(new Token(tokenId));
            }
        });
    }
}
