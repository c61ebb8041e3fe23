/*
 * Parses the hot line response: BaseResponseEntity carries a list of HotLine rows as its data, and
 * each row pairs display text with a content string whose use depends on type. The four-argument
 * constructor lets rows be built locally and leaves remark null.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.util.List;

/**
 * Hot line response: the contact rows in "list".
 */
public class HotLineEntity extends BaseResponseEntity<List<HotLineEntity.HotLine>> {
    public static class HotLine {
        private String title;
        private String desc;
        private String content;
        private String remark;
        /**
         * Primitive, so a row without type reads 0, the email case.
         */
        private int type;

        /**
         * Leaves every field at its default: the strings null and type 0.
         */
        public HotLine() {
        }

        /**
         * type 1 dials content, 0 writes an email to it.
         */
        public HotLine(String title, String desc, String content, int type) {
            this.title = title;
            this.desc = desc;
            this.content = content;
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
