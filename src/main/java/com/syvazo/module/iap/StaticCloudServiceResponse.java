/*
 * Plain data holder for two lists of priced service plans, family_service and
 * single_camera_service. Each entry is a ServiceBean giving a period in days, a currency code and
 * a price. Lists are stored and returned as given, with no copy or null check, and toString prints
 * both lists through each ServiceBean's toString.
 */
package com.syvazo.module.iap;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class StaticCloudServiceResponse {

    private List<ServiceBean> family_service;
    private List<ServiceBean> single_camera_service;

    public List<ServiceBean> getFamily_service() {
        return family_service;
    }

    public void setFamily_service(List<ServiceBean> family_service) {
        this.family_service = family_service;
    }

    public List<ServiceBean> getSingle_camera_service() {
        return single_camera_service;
    }

    public void setSingle_camera_service(List<ServiceBean> single_camera_service) {
        this.single_camera_service = single_camera_service;
    }

    @Override
    public String toString() {
        return "StaticCloudServiceResponse{" +
                "family_service=" + family_service +
                ", single_camera_service=" + single_camera_service +
                '}';
    }

    @Keep
    public static class ServiceBean {

        /**
         * Length of the plan in days; 0 if never set.
         */
        private int days;
        private String currency_code;
        /**
         * Held as a double, so an amount such as 9.99 is stored in binary floating point and may
         * not be exact; it pairs with currency_code for meaning.
         */
        private double price;

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public String getCurrency_code() {
            return currency_code;
        }

        public void setCurrency_code(String currency_code) {
            this.currency_code = currency_code;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        @Override
        public String toString() {
            return "ServiceBean{" +
                    "days=" + days +
                    ", currency_code='" + currency_code + '\'' +
                    ", price=" + price +
                    '}';
        }
    }
}
