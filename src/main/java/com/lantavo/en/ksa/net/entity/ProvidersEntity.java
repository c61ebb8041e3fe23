package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.util.List;

/**
 * Response whose data payload is a list of ListBean entries.
 */
public class ProvidersEntity extends BaseResponseEntity<List<ProvidersEntity.ListBean>> {

    /**
     * One entry in the list, holding text, image references, a type and a url, all read as plain
     * strings.
     */
    public static class ListBean {
        private String bgImg;
        private String carType;
        private String content;
        private String desc;
        private String logoImg;
        private String type;
        private String url;

        public String getBgImg() {
            return bgImg;
        }

        public String getCarType() {
            return carType;
        }

        public String getContent() {
            return content;
        }

        public String getDesc() {
            return desc;
        }

        public String getLogoImg() {
            return logoImg;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setBgImg(String bgImg) {
            this.bgImg = bgImg;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setLogoImg(String logoImg) {
            this.logoImg = logoImg;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
