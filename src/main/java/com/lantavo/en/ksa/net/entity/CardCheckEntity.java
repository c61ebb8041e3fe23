/*
 * Holds a card check response whose payload is a CheckData: an id plus a nested CardVcesBean with
 * five card fields. Every field in both nested classes is a String or object reference and starts
 * null, and both classes are Serializable so the payload can be serialized as one object graph.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.io.Serializable;

public class CardCheckEntity extends BaseResponseEntity<CardCheckEntity.CheckData> {

    public static class CheckData implements Serializable {

        /**
         * Null when the response carries no nested card object.
         */
        private CardVcesBean cardVces;
        private String id;

        public CardVcesBean getCardVces() {
            return cardVces;
        }

        public String getId() {
            return id;
        }

        public void setCardVces(CardVcesBean cardVces) {
            this.cardVces = cardVces;
        }

        public void setId(String id) {
            this.id = id;
        }

        public static class CardVcesBean implements Serializable {

            private String eligibilityLevel;
            private String fingerprint;
            private String front6;
            /**
             * A String rather than a boolean, so callers compare its text; a missing key leaves it
             * null.
             */
            private String isEligible;
            private String last4;

            public String getEligibilityLevel() {
                return eligibilityLevel;
            }

            public String getFingerprint() {
                return fingerprint;
            }

            public String getFront6() {
                return front6;
            }

            public String getIsEligible() {
                return isEligible;
            }

            public String getLast4() {
                return last4;
            }

            public void setEligibilityLevel(String eligibilityLevel) {
                this.eligibilityLevel = eligibilityLevel;
            }

            public void setFingerprint(String fingerprint) {
                this.fingerprint = fingerprint;
            }

            public void setFront6(String front6) {
                this.front6 = front6;
            }

            public void setIsEligible(String isEligible) {
                this.isEligible = isEligible;
            }

            public void setLast4(String last4) {
                this.last4 = last4;
            }
        }
    }
}
