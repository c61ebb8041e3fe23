/*
 * Response wrapper whose single list holds one ServiceTypeBean per service type; each bean gives a
 * title to show, a raw type string and a url, none of them checked.
 */
package com.lantavo.en.ksa.net.entity;

import java.util.List;

/**
 * Meet and greet service types offered at an airport.
 */
public class ServiceTypeEntity {
    private List<ServiceTypeBean> serviceType;

    public List<ServiceTypeBean> getServiceType() {
        return serviceType;
    }

    public void setServiceType(List<ServiceTypeBean> serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * type stays a raw string, so matching it to app behaviour is done by the caller, and the url
     * is used as given.
     */
    public static class ServiceTypeBean {
        private String title;
        private String type;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
