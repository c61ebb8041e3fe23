/*
 * The outer class has no members and only groups ActionParam. ActionParam is Serializable while
 * the outer class is not, which works because a static nested class holds no reference to an outer
 * instance.
 */
package com.lantavo.en.ksa.net.entity;

import java.io.Serializable;

/**
 * Holder of the action carried in a push message's data.
 */
public class PushMsgDataInfo {
    /**
     * Only strings plus one boolean, so the whole object can go into an Intent or Bundle as a
     * Serializable extra with no extra code.
     */
    public static class ActionParam implements Serializable {
        private String description;
        private String icon;
        private String link;
        /**
         * param and link are kept as received; nothing here parses or checks them.
         */
        private String param;
        private String provider;
        private String tip;
        /**
         * Primitive, so it reads false unless the payload or the receiving code sets it.
         */
        private boolean foregroundMsg;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getParam() {
            return param;
        }

        public void setParam(String param) {
            this.param = param;
        }

        public String getProvider() {
            return provider;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public boolean isForegroundMsg() {
            return foregroundMsg;
        }

        public void setForegroundMsg(boolean foregroundMsg) {
            this.foregroundMsg = foregroundMsg;
        }
    }
}
