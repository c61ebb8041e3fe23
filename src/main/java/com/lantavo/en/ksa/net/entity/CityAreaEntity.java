/*
 * Holds a city and area response: the payload is a list of cities, each with its own list of
 * areas, and a note string sits at the top level beside that payload. Both nested classes return
 * just their name from toString, which is null when the response omits it.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

public class CityAreaEntity extends BaseResponseEntity<List<CityAreaEntity.CityBean>> {

    /**
     * Belongs to the whole response, not to any single city.
     */
    private String noteToUser;

    public String getNoteToUser() {
        return noteToUser;
    }

    public void setNoteToUser(String noteToUser) {
        this.noteToUser = noteToUser;
    }

    public static class CityBean implements Serializable {
        private List<AreaBean> areaList;
        private String cityCode;
        private String cityName;

        public List<AreaBean> getAreaList() {
            return areaList;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public void setAreaList(List<AreaBean> areaList) {
            this.areaList = areaList;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        @Override
        public String toString() {
            // Returns only cityName, so string conversion of a city shows its name.
            return cityName;
        }

        public static class AreaBean implements Serializable {
            private String areaName;
            private String code;

            public String getAreaName() {
                return areaName;
            }

            public String getCode() {
                return code;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }

            public void setCode(String code) {
                this.code = code;
            }

            @Override
            public String toString() {
                // Same pattern as CityBean.toString, returning areaName.
                return areaName;
            }
        }
    }
}
