/*
 * Types a response whose data is a list of FAQ entries. Each ListBean holds an id, a title, the
 * raw context text, a separately stored formatted text and a list of IndexBean ranges. Nothing
 * here derives formatContext from context or applies the ranges; both are plain values filled
 * through setters.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The generic argument sets the payload the base class carries to a List of ListBean rather than
 * one object.
 */
public class FaqEntity extends BaseResponseEntity<List<FaqEntity.ListBean>> {
    public static class ListBean {
        private String id;

        private String title;

        private String context;

        /***
         * 需要格式化的context
         */
        private String formatContext;

        /**
         * Null until set, so code walking it has to handle both null and an empty list.
         */
        private List<IndexBean> indexBeans;

        public String getContext() {
            return context;
        }

        public String getFormatContext() {
            return formatContext;
        }

        public String getId() {
            return id;
        }

        public List<IndexBean> getIndexBeans() {
            return indexBeans;
        }

        public String getTitle() {
            return title;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public void setFormatContext(String formatContext) {
            this.formatContext = formatContext;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIndexBeans(List<IndexBean> indexBeans) {
            this.indexBeans = indexBeans;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Each entry is a start/end pair with a type string; nothing here checks that start does
         * not exceed end, or that either falls inside any text.
         */
        public static class IndexBean implements Serializable {

            private int start;
            private int end;
            private String type;

            /**
             * The no-arg form leaves start and end at 0 and type null, for filling through the
             * setters.
             */
            public IndexBean() {
            }

            public IndexBean(int start, int end, String type) {
                this.start = start;
                this.end = end;
                this.type = type;
            }

            public int getEnd() {
                return end;
            }

            public int getStart() {
                return start;
            }

            public String getType() {
                return type;
            }

            public void setEnd(int end) {
                this.end = end;
            }

            public void setStart(int start) {
                this.start = start;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
