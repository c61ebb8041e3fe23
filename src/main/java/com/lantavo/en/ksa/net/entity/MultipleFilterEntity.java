/*
 * Filter data in two levels: a title with a list of ValueEntity groups, where each group holds an
 * innerTitle and a list of strings.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

public class MultipleFilterEntity extends BaseResponseEntity {
    private String title;

    /**
     * Null until set.
     */
    private List<ValueEntity> valueList;

    public String getTitle() {
        return title;
    }

    public List<ValueEntity> getValueList() {
        return valueList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValueList(List<ValueEntity> valueList) {
        this.valueList = valueList;
    }

    /**
     * Serializable, with a String and a List<String> as fields, so it serializes only when the
     * list implementation is itself serializable, as ArrayList is.
     */
    public static class ValueEntity implements Serializable {
        private String innerTitle;
        private List<String> innerList;

        public List<String> getInnerList() {
            return innerList;
        }

        public String getInnerTitle() {
            return innerTitle;
        }

        public void setInnerList(List<String> innerList) {
            this.innerList = innerList;
        }

        public void setInnerTitle(String innerTitle) {
            this.innerTitle = innerTitle;
        }
    }
}
