/*
 * Converts between JSON text and Java objects with fastjson; toJson serializes any value and
 * fromJson parses the text into the given Type.
 */
package app;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

/**
 * JSON through fastjson. A String target gets the text back unchanged, since parsing would reorder
 * a JSON object's keys and reject text that is not JSON.
 */
public final class JsonConverter {

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Type type) {
        // The check is by identity, so only String.class itself skips parsing; an Object target is
        // still parsed.
        if (type == String.class) {
            return (T) json;
        }
        return JSON.parseObject(json, type);
    }

    public static String toJson(Object value) {
        return JSON.toJSONString(value);
    }
}
