package com.lantavo.intlapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.lang.reflect.Type;
import java.util.List;

import app.JsonConverter;

/**
 * A response callback learns its entity type as BaseCallback.parseBody does: from its anonymous
 * subclass's generic superclass, through the generic classes in between (KsaHttpCallback&lt;T&gt;
 * extends BaseCallback&lt;T&gt;, AirportHttpCallback&lt;T&gt; extends KsaHttpCallback&lt;T&gt;), and the body
 * is parsed into that type.
 */
public class GenericTypeUtilTest {

    public static class Gate {
        public String name;
        public int number;
    }

    abstract static class Callback<T> {
        T parseBody(String body) {
            Type type = GenericTypeUtil.resolveTypeArgument(getClass().getGenericSuperclass(), Callback.class, 0);
            return JsonConverter.fromJson(body, type);
        }
    }

    abstract static class HttpCallback<T> extends Callback<T> {
    }

    abstract static class ScreenCallback<T> extends HttpCallback<T> {
    }

    @Test
    public void bodyBecomesTheEntityNamedTwoClassesDown() {
        List<Gate> gates = new ScreenCallback<List<Gate>>() {
        }.parseBody("[{\"name\":\"A\",\"number\":12}]");

        assertEquals(Gate.class, gates.get(0).getClass());
        assertEquals(12, gates.get(0).number);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Test
    public void rawCallbackFallsBackToObject() {
        Type type = GenericTypeUtil.resolveTypeArgument(new ScreenCallback() {
        }.getClass().getGenericSuperclass(), Callback.class, 0);

        assertEquals(Object.class, type);
    }

    @Test
    public void stringCallbackGetsTheBodyUnchanged() {
        String body = "{\"b\":1,\"a\":2}";

        assertSame(body, new HttpCallback<String>() {
        }.parseBody(body));
    }
}
