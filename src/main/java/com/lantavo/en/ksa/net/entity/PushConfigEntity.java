/*
 * Response whose data is a DataBean of three integer settings (locate frequency, push frequency
 * and push radius), with a success flag held on the response itself.
 */
package com.lantavo.en.ksa.net.entity;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.io.Serializable;

public class PushConfigEntity extends BaseResponseEntity<PushConfigEntity.DataBean> {

    /**
     * Separate from any status fields of the base response; false until set.
     */
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class DataBean implements Serializable {

        /**
         * All three start at 0 until set, and no unit or range is checked here, so a 0 or negative
         * value passes through unchanged.
         */
        private int locateFrequency;
        private int pushFrequency;
        private int pushRadius;

        public int getLocateFrequency() {
            return locateFrequency;
        }

        public int getPushFrequency() {
            return pushFrequency;
        }

        public int getPushRadius() {
            return pushRadius;
        }

        public void setLocateFrequency(int locateFrequency) {
            this.locateFrequency = locateFrequency;
        }

        public void setPushFrequency(int pushFrequency) {
            this.pushFrequency = pushFrequency;
        }

        public void setPushRadius(int pushRadius) {
            this.pushRadius = pushRadius;
        }
    }
}
