/*
 * Checks how a KsaHttpCallback turns a response body into its result. setUp gives NetworkManager a
 * config that supplies only the context. parse attaches a request and calls parseBody. Each test
 * builds an anonymous callback whose type argument alone decides what the body becomes.
 */
package com.lantavo.en.ksa.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import androidx.test.core.app.ApplicationProvider;

import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.NetworkManager;
import com.example.dpnetword.callback.BaseCallback;
import com.example.dpnetword.support.HttpParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedList;
import java.util.List;

import okhttp3.Cookie;

/**
 * A callback's response body is parsed into the entity type its anonymous subclass names, found
 * through the generic classes in between (as AirportRepository's AirportHttpCallback&lt;T&gt;).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallbackEntityTypeTest {
    private Application app;

    /**
     * Public fields, so the JSON parser can fill them without setters.
     */
    public static class Gate {
        public String name;
        public int number;
    }

    /**
     * Leaves T open, so the concrete type appears only on the anonymous subclass one level further
     * down.
     */
    abstract static class ScreenCallback<T> extends KsaHttpCallback<T> {
        ScreenCallback(Context context) {
            super(context, false);
        }
    }

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        // The config returns null for parameters, cookies and the default handler; the tests need
        // only the context.
        NetworkManager.init(new NetworkManager.Config() {
            @Override
            public Context getContext() {
                return app;
            }

            @Override
            public HttpParams getHttpParams() {
                return null;
            }

            @Override
            public SparseArray<LinkedList<Cookie>> getCookies() {
                return null;
            }

            @Override
            public BaseCallback.EntityHandler<?> getDefaultCallback() {
                return null;
            }
        });
    }

    private static <T> T parse(BaseCallback<T> callback, String body) {
        // A request is set before parsing; no test sends it to the address.
        callback.setRequest(new HttpRequest("http://127.0.0.1/gates"));
        return callback.parseBody(body);
    }

    @Test
    public void bodyBecomesTheEntityNamedTwoClassesDown() {
        List<Gate> gates = parse(new ScreenCallback<List<Gate>>(app) {
            @Override
            public void onSuccess(List<Gate> result) {
            }
        }, "[{\"name\":\"A\",\"number\":12}]");

        // The elements are Gate objects and not generic maps, so List<Gate> was resolved through
        // ScreenCallback.
        assertEquals(Gate.class, gates.get(0).getClass());
        assertEquals(12, gates.get(0).number);
    }

    @Test
    public void stringCallbackGetsTheBodyUnchanged() {
        String body = "{\"b\":1,\"a\":2}";

        // assertSame requires the very same String object back, not a re-serialised copy, so the
        // key order b, a survives.
        assertSame(body, parse(new KsaHttpCallback<String>(app, false) {
            @Override
            public void onSuccess(String result) {
            }
        }, body));
    }
}
