/*
 * Holds two hooks. trackOnCreate times onCreate of ReviewDetailActivity and logs its intent
 * extras. wrapOnClickListener replaces calls to View.setOnClickListener so that the listener
 * handed in is wrapped in a ClickDebounceListener before it reaches the view.
 */
package com.lantavo.en.ksa.activity.review;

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

class ReviewDetailAspect {
    @Insert(mayCreateSuper = true, value = "onCreate")
    @TargetClass(scope = Scope.LEAF, value = "androidx.appcompat.app.AppCompatActivity")
    static void trackOnCreate(ReviewDetailActivity _this, Bundle savedInstanceState) {
        // As in the other loggers, only the twin call is timed, with truncating conversion to
        // milliseconds, and each extra is then logged as key = value under the activity's class
        // name.
        long startTime = System.nanoTime();
        _this.onCreate$___twin___(savedInstanceState);
        long cost = System.nanoTime() - startTime;
        TaggedLogger.logWarning(_this.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", TimeUnit.NANOSECONDS.toMillis(cost)));
        Bundle extras = _this.getIntent().getExtras();
        if(null != extras) {
            Set<String> keySet = extras.keySet();
            if(null != keySet && keySet.size() > 0) {
                for (String key : keySet) {
                    TaggedLogger.logWarning(_this.getClass().getSimpleName(), String.format("extra{%s = %s}",key, extras.get(key)));
                }
            }
        }
    }

    /**
     * Every redirected setOnClickListener call logs the listener through its toString, so a null
     * listener appears as null, and then installs the wrapper in its place.
     */
    @Proxy("setOnClickListener")//hook的方法名
    @TargetClass("android.view.View")//hook的方法的类
    static void wrapOnClickListener(View v, View.OnClickListener l){
        TaggedLogger.logVerbose("Aop", "onClickListener: " + l);
        ClickDebounceListener wrapped = new ClickDebounceListener(l);
        // This call has to reach View directly. If it were redirected back into this method, each
        // call would wrap the wrapper again and recurse without end.
        v.setOnClickListener(wrapped);  // 在插入代码中
    }

}
