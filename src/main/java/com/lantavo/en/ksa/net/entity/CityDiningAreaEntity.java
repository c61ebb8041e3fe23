/*
 * Nested response tree for dining areas: the root holds countries, each Country holds its States,
 * each State holds its Cities, and every level has only an id, a display name and its child list.
 * The levels are static nested classes, so each can be created without an enclosing instance. The
 * getters return the stored lists themselves, not copies.
 */
package com.lantavo.en.ksa.net.entity;

import java.util.List;

/**
 * City dining areas: countries, each with its states, each with its cities.
 */
public class CityDiningAreaEntity {
    /**
     * The top of the tree; it stays null until set, so callers must check it before iterating.
     */
    private List<Country> list;

    public List<Country> getList() {
        return list;
    }

    public void setList(List<Country> list) {
        this.list = list;
    }

    public static class Country {
        private String id;
        private String name;
        /**
         * Ids are strings at every level, so they are matched as text; an unset child list is null
         * rather than empty.
         */
        private List<State> stateList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<State> getStateList() {
            return stateList;
        }

        public void setStateList(List<State> stateList) {
            this.stateList = stateList;
        }

        public static class State {
            private String id;
            private String name;
            private List<City> cityList;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<City> getCityList() {
                return cityList;
            }

            public void setCityList(List<City> cityList) {
                this.cityList = cityList;
            }

            /**
             * The leaf level, with no child list.
             */
            public static class City {
                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }
}
