/*
 * Redeem response whose data is a DataBean for one redeemed item: batch, authorizer, sort, number,
 * status, use scope and validity date as strings, and a creation time as a long. A success flag is
 * held on the response itself.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.io.Serializable;

public class RetailsRedeemEntity extends BaseResponseEntity<RetailsRedeemEntity.DataBean> {

    /**
     * Kept on this class beside the base response fields; false until set.
     */
    private boolean success;

    public boolean isSuccess() {
        return success;

    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Serializable, so the redeemed item can be put whole into an Intent extra or Bundle.
     */
    public static class DataBean implements Serializable {

        private String batch;
        private String authorizer;
        private String sort;
        /**
         * The only numeric field, a long starting at 0, while validityDate stays a string, so the
         * two dates need different handling by callers.
         */
        private long createDate;
        private String validityDate;
        private String no;
        private String status;
        private String useScope;

        public String getAuthorizer() {
            return authorizer;
        }

        public String getBatch() {
            return batch;
        }

        public long getCreateDate() {
            return createDate;
        }

        public String getNo() {
            return no;
        }

        public String getSort() {
            return sort;
        }

        public String getStatus() {
            return status;
        }

        public String getUseScope() {
            return useScope;
        }

        public String getValidityDate() {
            return validityDate;
        }

        public void setAuthorizer(String authorizer) {
            this.authorizer = authorizer;
        }

        public void setBatch(String batch) {
            this.batch = batch;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUseScope(String useScope) {
            this.useScope = useScope;
        }

        public void setValidityDate(String validityDate) {
            this.validityDate = validityDate;
        }
    }
}
