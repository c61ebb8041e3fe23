/*
 * Certificate lookup response: the generic argument makes DataBean the payload type of
 * BaseResponseEntity, and DataBean pairs the certificate hash with the address it can be fetched
 * from.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

/**
 * Current certificate: its hash and where to download it.
 */
public class CerSha1Entity extends BaseResponseEntity<CerSha1Entity.DataBean> {
    public static class DataBean {
        private String hash;
        private String url;

        public String getHash() {
            return hash;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
