/*
 * Response whose payload is a DataBean of text fields, two boolean flags and a list of ListBean
 * steps. Both DataBean and ListBean are Serializable, and ListBean is also a multi-type adapter
 * item, so the step list can feed an adapter as it is.
 */
package com.lantavo.en.ksa.net.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.dpnetword.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * VCES
 */

public class VcesEntity extends BaseResponseEntity<VcesEntity.DataBean> {

    /**
     * Serializable with only String, boolean and List fields; the list serializes when both its
     * implementation and its ListBean elements do.
     */
    public static class DataBean implements Serializable {

        private String agreement;
        /**
         * cancel and register are primitive booleans that read false when absent, read through the
         * isCancel() and isRegister() getters.
         */
        private boolean cancel;
        private String desc;
        private String faq;
        /**
         * Null until setList runs; the getter hands back the stored list itself.
         */
        private List<ListBean> list;
        private String note;
        private String photo;
        private boolean register;
        private String subTitle;
        private String tip;
        private String title;

        public String getAgreement() {
            return agreement;
        }

        public String getDesc() {
            return desc;
        }

        public String getFaq() {
            return faq;
        }

        public List<ListBean> getList() {
            return list;
        }

        public String getNote() {
            return note;
        }

        public String getPhoto() {
            return photo;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTip() {
            return tip;
        }

        public String getTitle() {
            return title;
        }

        public boolean isCancel() {
            return cancel;
        }

        public boolean isRegister() {
            return register;
        }

        public void setAgreement(String agreement) {
            this.agreement = agreement;
        }

        public void setCancel(boolean cancel) {
            this.cancel = cancel;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setFaq(String faq) {
            this.faq = faq;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setRegister(boolean register) {
            this.register = register;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Serializable so it can travel inside a serialized DataBean, whose list field needs its
         * elements to be serializable too.
         */
        public static class ListBean implements Serializable, MultiItemEntity{

            /**
             * step is a string, so compared as text "10" comes before "2".
             */
            private String step;
            private String subTitle;
            private String title;
            private String value;

            // adapter view type of a VCES how-to step
            @Override
            public int getItemType() {
                // The same constant for every step, so all ListBean items share one layout in a
                // multi-type adapter.
                return 456;
            }

            public String getStep() {
                return step;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public String getTitle() {
                return title;
            }

            public String getValue() {
                return value;
            }

            public void setStep(String step) {
                this.step = step;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
