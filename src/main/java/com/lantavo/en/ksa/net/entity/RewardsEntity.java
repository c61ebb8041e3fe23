/*
 * Response whose payload, given as the base type's type argument, is a Redirect holding two
 * strings, redirect_type and tips.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

public class RewardsEntity extends BaseResponseEntity<RewardsEntity.Redirect> {

    /**
     * Both fields are null until set, and nothing here restricts redirect_type to particular
     * values.
     */
    public static class Redirect {
        private String redirect_type;
        private String tips;

        public String getRedirect_type() {
            return redirect_type;
        }

        public String getTips() {
            return tips;
        }

        public void setRedirect_type(String redirect_type) {
            this.redirect_type = redirect_type;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
