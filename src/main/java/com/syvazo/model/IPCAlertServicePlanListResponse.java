/*
 * Response entry for a plan list. Result carries the remaining counts, a user vip level, gmtime, a
 * group id and the current SubscriptionInfo, which is shared with DeviceAlertServicePlanResponse.
 * It also carries two product lists, one of MonthlyPlanModel and one of AdditionPackModel. Both
 * classes are annotated @Keep, so code shrinking keeps them and their members under their own
 * names.
 */
package com.syvazo.model;

import com.syvazo.dincore.http.BaseHttpEntry;

import androidx.annotation.Keep;

import com.syvazo.module.iap.AdditionPackModel;
import com.syvazo.module.iap.MonthlyPlanModel;

import java.util.List;

@Keep
public class IPCAlertServicePlanListResponse extends BaseHttpEntry {
    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean result) {
        Result = result;
    }

    /**
     * A plain holder with no logic; every getter returns its field unchanged, which may be null.
     */
    @Keep
    public static class ResultBean {


        private Long gmtime;
        private String group_id;
        private Integer ot_remainder;
        private Integer remainder;
        private Integer user_vip;
        private List<MonthlyPlanModel> subscription_product;
        /**
         * The same SubscriptionInfo type as the single-device response, so getPlanDes and
         * isHasSubs can be used on it.
         */
        private DeviceAlertServicePlanResponse.AlertServicePlanInfo.SubscriptionInfo subscription;
        private List<AdditionPackModel> one_time_product;

        public ResultBean() {
        }

        public Long getGmtime() {
            return gmtime;
        }

        public String getGroup_id() {
            return group_id;
        }

        public List<AdditionPackModel> getOne_time_product() {
            return one_time_product;
        }

        /**
         * Returns the raw value. Null and negative values pass through here, unlike the clamping
         * getter in AlertServicePlanInfo.
         */
        public Integer getOt_remainder() {
            return ot_remainder;
        }

        public Integer getRemainder() {
            return remainder;
        }

        public DeviceAlertServicePlanResponse.AlertServicePlanInfo.SubscriptionInfo getSubscription() {
            return subscription;
        }

        public List<MonthlyPlanModel> getSubscription_product() {
            return subscription_product;
        }


        /**
         * user_vip is a separate field and is not derived from subscription's vip.
         */
        public Integer getUser_vip() {
            return user_vip;
        }

        public void setGmtime(Long gmtime) {
            this.gmtime = gmtime;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public void setOne_time_product(List<AdditionPackModel> one_time_product) {
            this.one_time_product = one_time_product;
        }

        public void setOt_remainder(Integer ot_remainder) {
            this.ot_remainder = ot_remainder;
        }

        public void setRemainder(Integer remainder) {
            this.remainder = remainder;
        }

        public void setSubscription(DeviceAlertServicePlanResponse.AlertServicePlanInfo.SubscriptionInfo subscription) {
            this.subscription = subscription;
        }

        public void setSubscription_product(List<MonthlyPlanModel> subscription_product) {
            this.subscription_product = subscription_product;
        }

        public void setUser_vip(Integer user_vip) {
            this.user_vip = user_vip;
        }
    }
}
