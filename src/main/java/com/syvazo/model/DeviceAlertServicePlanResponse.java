/*
 * Wraps an alert-service plan result in a BaseHttpEntry. AlertServicePlanInfo holds two remainder
 * counts, a gmtime value and a nested SubscriptionInfo. Its remainder getters clamp null or
 * negative values to 0, so getTotalRemain adds two non-negative numbers. SubscriptionInfo turns
 * its vip level into a display string through VipUtil and fills in a formatted expiry date only
 * when vip is above 0. All three classes implement Serializable.
 */
package com.syvazo.model;

import com.syvazo.dincore.http.BaseHttpEntry;

import android.content.Context;

import com.syvazo.zaltatec.ipc.VipUtil;

import java.io.Serializable;

import com.syvazo.util.AndroidVersionUtils;
import com.syvazo.util.StringUtils;

public class DeviceAlertServicePlanResponse extends BaseHttpEntry implements Serializable {
    /**
     * Null until setResult is called; the getter returns it unchanged.
     */
    private AlertServicePlanInfo Result;

    public AlertServicePlanInfo getResult() {
        return Result;
    }

    public void setResult(AlertServicePlanInfo result) {
        Result = result;
    }

    public static class AlertServicePlanInfo implements Serializable {
        private Integer ot_remainder;
        private Integer remainder;
        private Long gmtime;
        private SubscriptionInfo subscription;

        public Integer getOt_remainder() {
            // Null or negative values read as 0, so a stored -3 yields 0; the field itself keeps
            // the raw value.
            if (ot_remainder == null || ot_remainder < 0) {
                return 0;
            }
            return ot_remainder;
        }

        public Integer getRemainder() {
            if (remainder == null || remainder < 0) {
                return 0;
            }
            return remainder;
        }

        /**
         * 0 when no subscription object is set; otherwise the subscription's vip value.
         */
        public Integer getCurrentVIP() {
            return subscription == null ? 0 : subscription.getVip();
        }

        public Long getGmtime() {
            return gmtime;
        }

        public SubscriptionInfo getSubscription() {
            return subscription;
        }

        /**
         * Adds the clamped counts: remainder 5 with ot_remainder null gives 5 + 0 = 5.
         */
        public Integer getTotalRemain() {
            return getRemainder() + getOt_remainder();
        }

        public void setGmtime(Long gmtime) {
            this.gmtime = gmtime;
        }

        public void setOt_remainder(Integer ot_remainder) {
            this.ot_remainder = ot_remainder;
        }

        public void setRemainder(Integer remainder) {
            this.remainder = remainder;
        }

        public void setSubscription(SubscriptionInfo subscription) {
            this.subscription = subscription;
        }

        /**
         * Also used by IPCAlertServicePlanListResponse, so changes here affect both responses.
         */
        public static class SubscriptionInfo implements Serializable {

            private Long expires_date;
            private String group_id;
            private String order_id;
            private String product_id;
            private Integer vip;

            /**
             * When isHasSubs is true, the #expire_date placeholder in the level description is
             * replaced by expires_date divided by 1,000,000 and formatted as yyyy.MM.dd HH:mm:ss;
             * for example, 1,700,000,000,000,000 becomes 1,700,000,000 before formatting.
             * Otherwise the description is returned unchanged.
             */
            public String getPlanDes(Context context) {
                if (isHasSubs()) {
                    return StringUtils.s(context.getString(VipUtil.getVIPLevelDes(getVip())))
                            .replace("#expire_date", AndroidVersionUtils.timeStamp2Date(getExpires_date() / 1000000, "yyyy.MM.dd HH:mm:ss"));
                }
                return StringUtils.s(context.getString(VipUtil.getVIPLevelDes(getVip())));
            }


            public Long getExpires_date() {
                return expires_date;
            }

            public String getGroup_id() {
                return group_id;
            }

            public String getOrder_id() {
                return order_id;
            }

            public String getProduct_id() {
                return product_id;
            }

            public Integer getVip() {
                return vip;
            }

            /**
             * True only for a vip level above 0; this test picks the date-substituting branch in
             * getPlanDes.
             */
            public boolean isHasSubs() {
                return getVip() > 0;
            }

            public void setExpires_date(Long expires_date) {
                this.expires_date = expires_date;
            }

            public void setGroup_id(String group_id) {
                this.group_id = group_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public void setVip(Integer vip) {
                this.vip = vip;
            }
        }

    }
}
