/*
 * Holds the state of one status filter: a title, an int type drawn from the Type constants, the
 * option list, the selected position and the titles shown outside.
 */
package com.lantavo.en.ksa.net.entity;

import java.util.List;

/**
 * 状态筛选实体类
 */
public class FilterBean {
    private String title;
    /**
     * 自定义的type
     */
    private int type;
    private List<String> list;
    /**
     * 选中了第几位
     */
    private int selectPostition;
    /**
     * 显示在外部的title
     */
    private List<String> selectTitle;

    /**
     * The type field is meant to hold one of these values; as an int it starts at 0, which matches
     * neither constant.
     */
    public interface Type {
        //航站楼
        public static final int TYPE_TERMINAL = 1;
        //登机口
        public static final int TYPE_GATE = 2;
    }

    public int getSelectPostition() {
        return selectPostition;
    }

    public List<String> getSelectTitle() {
        return selectTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * No range check: any int is stored, including a negative one or one past the options.
     */
    public void setSelectPostition(int selectPostition) {
        this.selectPostition = selectPostition;
    }

    public void setSelectTitle(List<String> selectTitle) {
        this.selectTitle = selectTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
