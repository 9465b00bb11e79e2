/*
 * Describes one purchased service: name, product id, status code, service type, remaining days and
 * expiry time. The predicates turn the status and type codes into checks, and the "Enable" ones
 * combine them, so a service counts as usable only while it is normal or on trial. Status and type
 * are boxed and unboxed for comparison, so each predicate throws if its field is null.
 */
package com.syvazo.module.iap;

import androidx.annotation.Keep;

import java.util.Date;

import com.syvazo.util.DateFormatUtils;

@Keep
public class ServiceCardBean {
    /**
     * The status codes are not in lifecycle order: 2 means expired and 3 means pending.
     */
    public static final int STATUS_FRIAL = 0;
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_PENDING = 3;
    public static final int STATUS_EXPIRED = 2;
    public static final int SERVICE_TYPE_FAMILY = 0;
    public static final int SERVICE_TYPE_SINGLE_IPC = 1;
    public static final int SERVICE_TYPE_SINGLE_VIDEO_DOORBELL = 2;


    /**
     * Stored in nanoseconds, since getFormatExpiredDate divides by one million to get the
     * milliseconds that Date expects.
     */
    private Long expires_date;
    private String name;
    private Integer status;
    private int remaining_days;
    private Integer service_type;
    private String pid;


    public int getRemaining_days() {
        return remaining_days;
    }

    public void setRemaining_days(int remaining_days) {
        this.remaining_days = remaining_days;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getExpires_date() {
        return expires_date;
    }

    public void setExpires_date(Long expires_date) {
        this.expires_date = expires_date;
    }

    public String getFormatExpiredDate() {
        // For example, 1,500,000,000,000,000,000 becomes 1,500,000,000,000 milliseconds before
        // formatting as year-month-day. A null expiry throws when unboxed.
        Date date = new Date(getExpires_date() / 1000000);
        return DateFormatUtils.formatDate(date, "yyyy-MM-dd");
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getService_type() {
        return service_type;
    }

    public void setService_type(Integer service_type) {
        this.service_type = service_type;
    }


    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * status = 2
     */
    public boolean isExpired() {
        return getStatus() == STATUS_EXPIRED;
    }


    /**
     * status = 1
     */
    public boolean isNormal() {
        return getStatus() == STATUS_NORMAL;
    }

    /**
     * status = 0
     */
    public boolean isFrial() {
        return getStatus() == STATUS_FRIAL;
    }

    /**
     * 是否是家庭账户服务
     */
    public boolean isFamilyService() {
        return getService_type() == SERVICE_TYPE_FAMILY;
    }

    /**
     * 是否是单设备服务 IPC
     */
    public boolean isSingleIPCService() {
        return getService_type() == SERVICE_TYPE_SINGLE_IPC;
    }

    /**
     * 是否是单设备服务 视频门铃
     */
    public boolean isSingleVideoDoorbellService() {
        return getService_type() == SERVICE_TYPE_SINGLE_VIDEO_DOORBELL;
    }

    /**
     * status = 3
     */
    public boolean isPending() {
        return getStatus() == STATUS_PENDING;
    }

    /**
     * 家庭服务是否可用
     */
    public boolean isFamilyServiceEnable() {
        // True only for a family service whose status is 1 or 0, so expired or pending family
        // services are not enabled.
        return isFamilyService() && (isNormal() || isFrial());
    }

    /**
     * 单IPC服务是否可用
     */
    public boolean isSingleIPCServiceEnable() {
        return isSingleIPCService() && (isNormal() || isFrial());
    }

    /**
     * Returns remaining_days unchanged; ServiceCardItemModel uses it as the day count in its texts
     * and colour threshold.
     */
    public int getServiceLenth() {
        return getRemaining_days();
    }
}
