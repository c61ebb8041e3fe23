/*
 * Two Lancet hooks for this package. hookOnCreate replaces the body of CardAddVisitActivity's
 * onCreate. It times the superclass onCreate, reached through onCreate$___twin___, then logs the
 * elapsed milliseconds and each intent extra under the activity's simple class name. hookOnClick
 * stands in for View.setOnClickListener calls and installs the listener wrapped in a
 * ClickDebounceListener.
 */
package com.lantavo.en.ksa.activity.card;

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

class AopAspects {
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    @Insert(value = "onCreate", mayCreateSuper = true)
    static void hookOnCreate(CardAddVisitActivity _this, Bundle savedInstanceState) {
        long start = System.nanoTime();
        // The clock starts just before this call and is read right after it, so only the
        // superclass onCreate is measured.
        _this.onCreate$___twin___(savedInstanceState);
        TaggedLogger.logWarning(_this.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)));
        Bundle bundle = _this.getIntent().getExtras();
        if (bundle != null) {
            Set<String> keySet = bundle.keySet();
            if (keySet != null && keySet.size() > 0) {
                for (String key : keySet) {
                    TaggedLogger.logWarning(_this.getClass().getSimpleName(), String.format("extra{%s = %s}", key, bundle.get(key)));
                }
            }
        }
    }

    @TargetClass(value = "android.view.View")
    @Proxy(value = "setOnClickListener")
    static void hookOnClick(View view, View.OnClickListener clickListener) {
        TaggedLogger.logVerbose("Aop", "onClickListener: " + clickListener);
        // The view gets the caller's listener only inside a ClickDebounceListener, never the bare
        // listener.
        view.setOnClickListener(new ClickDebounceListener(clickListener));
    }
}
