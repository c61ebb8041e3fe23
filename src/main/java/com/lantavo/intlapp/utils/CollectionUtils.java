/*
 * Static helpers that treat null as empty for collections, arrays and JSONArray, and give
 * null-safe index lookups and joining.
 */
package com.lantavo.intlapp.utils;

import android.text.TextUtils;

import org.json.JSONArray;

import java.util.Collection;
import java.util.List;

/**
 * Null-safe emptiness checks and lookups; a null collection or array counts as empty.
 */
public final class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }

    /**
     * Returns -1 when the array is null or holds no equal item.
     */
    public static <T> int indexOf(T[] array, T item) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                // Matches by equals, and a null item matches the first null slot; e.g.
                // indexOf({"a", null}, null) is 1.
                if (array[i] == null ? item == null : array[i].equals(item)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static <T> int indexOf(List<T> list, T item) {
        // List.indexOf also compares with equals, so both overloads agree; a null list gives -1.
        return list == null ? -1 : list.indexOf(item);
    }

    public static String join(List<String> list, String separator) {
        // A null list gives an empty string, as an empty list does through TextUtils.join.
        return list == null ? "" : TextUtils.join(separator, list);
    }
}
