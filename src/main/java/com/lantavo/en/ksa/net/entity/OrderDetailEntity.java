/*
 * Holds an order detail response: a state string and notes next to one OrderBean. The bean carries
 * the order's display name, image, title and tip, three status flags, and a list of label and
 * value rows. The bean's getter creates an empty bean on first access, so callers need no null
 * check on the bean itself, but the row list can still be null.
 */
package com.lantavo.en.ksa.net.entity;

import java.io.Serializable;
import java.util.List;

public class OrderDetailEntity {

    private OrderBean order;
    private String state;
    private String notes;

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Creates an empty OrderBean when none was set and keeps it, so this never returns null and
     * later calls return that same instance, letting writes through it persist.
     */
    public OrderBean getOrder() {
        if (order == null) {
            order = new OrderBean();
        }
        return order;
    }

    public String getState() {
        return state;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public void setState(String state) {
        this.state = state;
    }

    public static class OrderBean implements Serializable {
        /**
         * Text fields start as empty strings and the flags start as false, so a bean created by
         * the getter shows blank values rather than null.
         */
        private String name = "";
        private String imgUrl = "";
        private boolean pay = false;
        private boolean use = false;
        private boolean cancel = false;
        private String tip = "";
        private String title = "";
        /**
         * Stays null until set, because unlike the other fields it has no default.
         */
        private List<CommonBean> orderDetails;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getName() {
            return name;
        }

        /**
         * orderDetails 订单信息
         */
        public List<CommonBean> getOrderDetails() {
            return orderDetails;
        }

        public boolean isCancel() {
            return cancel;
        }

        public boolean isPay() {
            return pay;
        }

        public boolean isUse() {
            return use;
        }

        public void setCancel(boolean cancel) {
            this.cancel = cancel;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrderDetails(List<CommonBean> orderDetails) {
            this.orderDetails = orderDetails;
        }

        public void setPay(boolean pay) {
            this.pay = pay;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUse(boolean use) {
            this.use = use;
        }

        public String getTip() {
            return tip;
        }

        /**
         * orderDetails 数据相同实体
         */
        public static class CommonBean implements Serializable {
            /**
             * One row of the order details, a label with its value; both stay null until set.
             */
            private String label;
            private String value;

            public String getLabel() {
                return label;
            }

            public String getValue() {
                return value;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * title 标题
         */
        public String getTitle() {
            return title;
        }
    }
}
