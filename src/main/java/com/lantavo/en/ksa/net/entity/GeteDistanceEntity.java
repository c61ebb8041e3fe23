/*
 * Types a response carrying a distance check: the maximum allowed distance, the estimated route, a
 * withinLimit flag with tips text, and a uuid. The flag is read as given; nothing here compares
 * the two distances.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

public class GeteDistanceEntity extends BaseResponseEntity<GeteDistanceEntity.DataBean> {

    public static class DataBean {
        /**
         * maxDistance : 100
         * EstimatedRoute : 120
         * withinLimitTips : Beyond the maximum distance out of service
         * withinLimit : false
         * uuid : 3c0869bc7d22470bbf993b7c0280a499
         */

        private String maxDistance;
        /**
         * The capital E matches the key in the sample. In that sample an estimated 120 against a
         * maximum of 100 comes back with withinLimit false and the tips text.
         */
        private String EstimatedRoute;
        private String withinLimitTips;
        private boolean withinLimit;
        private String uuid;

        public String getEstimatedRoute() {
            return EstimatedRoute;
        }

        public String getMaxDistance() {
            return maxDistance;
        }

        public String getUuid() {
            return uuid;
        }

        public String getWithinLimitTips() {
            return withinLimitTips;
        }

        public boolean isWithinLimit() {
            return withinLimit;
        }

        /**
         * The parameter name differs in case from the field, so the plain assignment reaches the
         * field without this.
         */
        public void setEstimatedRoute(String estimatedRoute) {
            EstimatedRoute = estimatedRoute;
        }

        public void setMaxDistance(String maxDistance) {
            this.maxDistance = maxDistance;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setWithinLimit(boolean withinLimit) {
            this.withinLimit = withinLimit;
        }

        public void setWithinLimitTips(String withinLimitTips) {
            this.withinLimitTips = withinLimitTips;
        }
    }
}
