/*
 * Base for HTTP callbacks that receive a String body; it passes null to KsaHttpCallback.
 */
package com.lantavo.en.ksa.activity.user;

import com.lantavo.en.ksa.http.KsaHttpCallback;

abstract class StringResponseCallback extends KsaHttpCallback<String> {

    protected StringResponseCallback() {
        super(null);
    }
}
