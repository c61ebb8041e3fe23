/*
 * Times an activity's onCreate, then logs the duration and each intent extra, and separately
 * routes every View click listener through ClickDebounceListener. The Lancet annotations mark
 * timeOnCreate for insertion into leaf AppCompatActivity subclasses, and mark wrapClickListener as
 * a proxy for View.setOnClickListener calls.
 */
package com.lantavo.en.ksa.activity.retails;

import android.os.Bundle;
import android.view.View;

import com.lantavo.en.ksa.click.ClickDebounceListener;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class RetailsAirportsAspect {

    @Insert(mayCreateSuper = true, value = "onCreate")
    //对AppCompatActivity的子类且包含onCreate方法进行注入
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void timeOnCreate(final RetailsAirportsListActivity _this, Bundle bundle) {
        // nanoTime is monotonic, so a wall-clock change cannot skew the difference, and toMillis
        // truncates: 1,999,999 ns is logged as 1ms.
        long beginTime = System.nanoTime();
        //执行原有逻辑（如果没有原有逻辑视为空方法）
        _this.onCreate$___twin___(bundle);
        long costTimeNano = System.nanoTime() - beginTime;
        long costTimeMs = TimeUnit.NANOSECONDS.toMillis(costTimeNano);
        TaggedLogger.logInfo(_this.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", costTimeMs));
        /**
         * 以下是进行打印activity内的intent传值
         */
        Bundle extras = _this.getIntent().getExtras();
        if (extras != null) {
            Set<String> keys = extras.keySet();
            if (keys == null || keys.size() <= 0) {
                return;
            }
            // Each key gets its own line in the form extra{key = value}, and String.format prints
            // a null value as "null".
            for (String key : keys) {
                Object value = extras.get(key);
                TaggedLogger.logInfo(_this.getClass().getSimpleName(),
                        String.format("extra{%s = %s}", key, value));
            }
        }
    }

    //代理View的setOnClickListener，包装点击监听
    @Proxy("setOnClickListener")
    @TargetClass("android.view.View")
    static void wrapClickListener(View view, View.OnClickListener clickListener) {
        // The caller's listener is wrapped before being set, so the view holds the
        // ClickDebounceListener rather than the original listener.
        TaggedLogger.logDebug("Aop", "onClickListener: " + clickListener);
        view.setOnClickListener(new ClickDebounceListener(clickListener));
    }
}
