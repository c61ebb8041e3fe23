/*
 * Response type whose payload is the nested DataBean, given as the type argument of
 * BaseResponseEntity. DataBean carries two strings, a uuid and a time warning tip text, and both
 * are null until set.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

public class GeteUuidEntity extends BaseResponseEntity<GeteUuidEntity.DataBean> {
    public static class DataBean {
        private String timeWarningTips;
        private String uuid;

        public String getTimeWarningTips() {
            return timeWarningTips;
        }

        public String getUuid() {
            return uuid;
        }

        public void setTimeWarningTips(String timeWarningTips) {
            this.timeWarningTips = timeWarningTips;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }
}
