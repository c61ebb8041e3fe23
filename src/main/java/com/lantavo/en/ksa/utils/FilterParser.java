/*
 * Reads a JSON string whose "filterList" array must hold exactly three objects. Slots 0 and 2 are
 * mapped by fastjson to ConditionEntity, and slot 1 becomes a list of FilterEntity groups made of
 * unselected tags. getFilterItem does the shared lookup for every parser. Each public parser
 * catches its own failures, so bad input yields an empty list or null instead of an exception. The
 * two Intent helpers read back the "filter_data" and "text_data" extras.
 */
package com.lantavo.en.ksa.utils;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.net.entity.ConditionEntity;
import com.lantavo.en.ksa.net.entity.FilterEntity;
import com.lantavo.en.ksa.net.entity.MultipleFilterEntity;
import com.lantavo.en.ksa.net.entity.TagEntity;
import com.lantavo.intlapp.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterParser {

    /**
     * Never returns null: a missing or malformed JSON, or a missing slot 1, gives an empty list.
     * Groups with a null or empty inner list are dropped; e.g. values [A:[x,y], B:[]] give one
     * FilterEntity titled A with tags x and y.
     */
    public static ArrayList<FilterEntity> parseFilters(String str) {
        ArrayList<FilterEntity> filterEntities = new ArrayList<>();
        try {
            JSONObject jsonObject = getFilterItem(str, 1);
            if (null != jsonObject) {
                List<MultipleFilterEntity.ValueEntity> valueEntities = JSON.parseObject(jsonObject.toString(), MultipleFilterEntity.class).getValueList();
                if (!CollectionUtils.isEmpty(valueEntities)) {
                    for (MultipleFilterEntity.ValueEntity entity : valueEntities) {
                        // toTagEntities returns null for an empty input, so the check below is
                        // what skips such a group.
                        ArrayList<TagEntity> entities = toTagEntities(entity.getInnerList());
                        if (!CollectionUtils.isEmpty(entities)) {
                            filterEntities.add(new FilterEntity(entity.getInnerTitle(), entities));
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return filterEntities;
    }

    public static ConditionEntity parseFirstCondition(String str) {
        return parseCondition(str, 0);
    }

    public static ConditionEntity parseSecondCondition(String str) {
        return parseCondition(str, 2);
    }

    /**
     * index is the slot in filterList. The result is null when the slot is absent or not an
     * object, or when fastjson cannot map it.
     */
    private static ConditionEntity parseCondition(String str, int index) {
        JSONObject jsonObject = getFilterItem(str, index);
        if (null != jsonObject) {
            try {
                return JSON.parseObject(jsonObject.toString(), ConditionEntity.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    private static JSONObject getFilterItem(String str, int index) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            JSONArray jsonArray = jsonObject.optJSONArray("filterList");
            // Any length other than 3 is rejected, so a list of 2 or 4 items makes every parser
            // return empty or null.
            if (!CollectionUtils.isEmpty(jsonArray) && jsonArray.length() == 3) {
                return jsonArray.optJSONObject(index);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static ArrayList<TagEntity> toTagEntities(List<String> strings) {
        if (!CollectionUtils.isEmpty(strings)) {
            ArrayList<TagEntity> entities = new ArrayList<>();
            for (String str : strings) {
                // Every tag starts with the false flag.
                entities.add(new TagEntity(str, false));
            }
            return entities;
        }
        return null;
    }

    public static ArrayList<FilterEntity> getFilterDataExtra(Intent intent) {
        if (null != intent) {
            // The cast is unchecked, and a missing extra gives null.
            return (ArrayList<FilterEntity>) intent.getSerializableExtra("filter_data");
        }
        return null;
    }

    public static String getTextDataExtra(Intent intent) {
        if (null != intent) {
            return intent.getStringExtra("text_data");
        }
        return null;
    }
}
