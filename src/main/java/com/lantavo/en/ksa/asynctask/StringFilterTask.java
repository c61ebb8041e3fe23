/*
 * Filters a list of strings by a keyword in the background and hands the matches to a listener on
 * the main thread. Execute arguments are the keyword and the list, in that order; matches keep
 * list order and duplicates, and null or empty entries are dropped.
 */
package com.lantavo.en.ksa.asynctask;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class StringFilterTask extends AsyncTask<Object, Void, List<String>> {

    private OnStringsFilteredListener listener;

    public StringFilterTask(OnStringsFilteredListener listener) {
        this.listener = listener;
    }

    @Override
    protected List<String> doInBackground(Object... objects) {
        String keyword = (String) objects[0];
        List<String> list = (List<String>) objects[1];
        return filterByKeyword(keyword, list);
    }

    @Override
    protected void onPostExecute(List<String> result) {
        if (listener != null) {
            listener.onStringsFiltered(result);
        }
    }

    private List<String> filterByKeyword(String keyword, List<String> list) {
        List<String> searchStrings = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i);
            if (!TextUtils.isEmpty(str)) {
                if (containsKeyword(keyword, str)) {
                    searchStrings.add(str);
                }
            }
        }
        return searchStrings;
    }

    /**
     * 字符串是否包含关键词（原样、小写或大写）
     *
     * @param keyword 关键词
     * @param str     目标字符串
     * @return 匹配结果
     */
    private boolean containsKeyword(String keyword, String str) {
        // Only three spellings of the keyword are tried, so matching is not fully
        // case-insensitive: "dub" matches "DUBAI" and "dubai" but not "Dubai".
        String lowerStr = keyword.toLowerCase();
        String upperStr = keyword.toUpperCase();
        return str.contains(keyword) || str.contains(lowerStr) || str.contains(upperStr);
    }

    public interface OnStringsFilteredListener {
        void onStringsFiltered(List<String> strList);
    }
}
