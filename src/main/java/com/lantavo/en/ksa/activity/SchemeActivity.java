/*
 * Handles an incoming data URI by logging its host, path, query and adContent parameter, then
 * starts LoadingActivity with the same URI. onCreate hands off to SchemeActivityTracer, which
 * calls onCreate$___twin___ and through it super.onCreate inside its timing.
 */
package com.lantavo.en.ksa.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.lantavo.en.ksa.base.BaseActivity;

public class SchemeActivity extends BaseActivity {

    @Override
    protected int getLayoutRes() {
        return -1;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        // getData is null when the intent had no URI; no URI details are logged, and null is still
        // set on the forwarded intent.
        Uri data = intent.getData();
        if (data != null) {
            String adContent = data.getQueryParameter("adContent");
            Log.e(TAG, "host = " + data.getHost() + " path = " + data.getPath()
                    + " query = " + data.getQuery() + ", param: " + adContent);
        }
        Intent startIntent = new Intent(SchemeActivity.this, LoadingActivity.class);
        startIntent.setData(data);
        startActivity(startIntent);
    }

    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SchemeActivityTracer.logOnCreateTiming(this, savedInstanceState);
    }
}
