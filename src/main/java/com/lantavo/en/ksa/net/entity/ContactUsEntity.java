/*
 * Models a reply made of a state string and a result tree. The result gives a default country, a
 * list of countries, hotline groups and subject options. Hotline data nests three levels deep,
 * from group to detail to content entries, and each level holds a title and a list of the next
 * level. All types are mutable holders with getters and setters and no checks. Every nested class
 * is static, so each can be built and used without an outer instance.
 */
package com.lantavo.en.ksa.net.entity;

import java.util.List;

public class ContactUsEntity {

    /**
     * Null until set, and no field anywhere in the tree has a default, so callers reaching into
     * nested lists need to check each level.
     */
    private ResultBean result;
    private String     state;

    public ResultBean getResult() {
        return result;
    }

    public String getState() {
        return state;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setState(String state) {
        this.state = state;
    }

    public static class ResultBean {

        /**
         * Same AppAreaEntity type as the elements of countryArray; nothing here requires the
         * default to be one of those elements.
         */
        private AppAreaEntity         defaultCountry;
        private List<AppAreaEntity>   countryArray;
        private List<HotLineArrayBean> hotLineArray;
        private List<SubjectArrayBean> subjectArray;

        public List<AppAreaEntity> getCountryArray() {
            return countryArray;
        }

        public AppAreaEntity getDefaultCountry() {
            return defaultCountry;
        }

        public List<HotLineArrayBean> getHotLineArray() {
            return hotLineArray;
        }

        public List<SubjectArrayBean> getSubjectArray() {
            return subjectArray;
        }

        public void setCountryArray(List<AppAreaEntity> countryArray) {
            this.countryArray = countryArray;
        }

        public void setDefaultCountry(AppAreaEntity defaultCountry) {
            this.defaultCountry = defaultCountry;
        }

        public void setHotLineArray(List<HotLineArrayBean> hotLineArray) {
            this.hotLineArray = hotLineArray;
        }

        public void setSubjectArray(List<SubjectArrayBean> subjectArray) {
            this.subjectArray = subjectArray;
        }

        /**
         * Top level of the hotline tree: a titled group whose detail list holds DetailBean
         * sections.
         */
        public static class HotLineArrayBean {

            private String             title;
            private List<DetailBean> detail;

            public List<DetailBean> getDetail() {
                return detail;
            }

            public String getTitle() {
                return title;
            }

            public void setDetail(List<DetailBean> detail) {
                this.detail = detail;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Middle level of the hotline tree: a titled section listing ContentBean rows.
             */
            public static class DetailBean {

                private String              title;
                private List<ContentBean> content;

                public List<ContentBean> getContent() {
                    return content;
                }

                public String getTitle() {
                    return title;
                }

                public void setContent(List<ContentBean> content) {
                    this.content = content;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                /**
                 * Leaf row holding a subhead, a title and a value as text, plus an int type; the
                 * meaning of each type number is left to the code that reads it.
                 */
                public static class ContentBean {

                    private String subhead;
                    private String title;
                    private String value;
                    /**
                     * Reads 0 when never set, since it is a primitive int.
                     */
                    private int    type;

                    public String getSubhead() {
                        return subhead;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public int getType() {
                        return type;
                    }

                    public String getValue() {
                        return value;
                    }

                    public void setSubhead(String subhead) {
                        this.subhead = subhead;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public void setType(int type) {
                        this.type = type;
                    }

                    public void setValue(String value) {
                        this.value = value;
                    }
                }
            }
        }

        /**
         * Subject entry carrying an id, a lang string, a value and a boolean other flag, which is
         * false unless set.
         */
        public static class SubjectArrayBean {

            private String  id;
            private String  lang;
            private String  value;
            private boolean other;

            public String getId() {
                return id;
            }

            public String getLang() {
                return lang;
            }

            public String getValue() {
                return value;
            }

            public boolean isOther() {
                return other;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setLang(String lang) {
                this.lang = lang;
            }

            public void setOther(boolean other) {
                this.other = other;
            }

            public void setValue(String value) {
                this.value = value;
            }

            /**
             * Returns only value, so any string conversion of the bean, such as concatenation or a
             * widget that calls toString, shows the value; it returns null when value was never
             * set.
             */
            @Override
            public String toString() {
                return value;
            }
        }
    }
}
