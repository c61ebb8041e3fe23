/*
 * Types a base response whose payload is a list of visited places, each with an image, a type and
 * a list of title and value pairs. The nested classes only store and return values, so any
 * grouping or ordering comes from the code that fills or reads these lists.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.util.List;

public class VisitedPlacesEntity extends BaseResponseEntity<List<VisitedPlacesEntity.VisitedPlace>> {

    public static class VisitedPlace {
        private String image;
        private String type;
        /**
         * Null until set, and the getter hands back this same reference.
         */
        private List<Info> list;

        public String getImage() {
            return image;
        }

        public List<Info> getList() {
            return list;
        }

        public String getType() {
            return type;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setList(List<Info> list) {
            this.list = list;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * One title and value pair of a place; both are free text with no checks.
         */
        public static class Info {
            private String title;
            private String value;

            public String getTitle() {
                return title;
            }

            public String getValue() {
                return value;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
