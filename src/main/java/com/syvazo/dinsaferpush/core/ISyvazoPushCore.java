/*
 * Declares push register and unregister calls that take the same four strings in the same order.
 */
package com.syvazo.dinsaferpush.core;

public interface ISyvazoPushCore {
    /**
     * 注册推送
     */
    void registerPush(String appId, String appKey, String secretKey, String badgeClass);

    /**
     * 注销推送
     */
    void unregisterPush(String appId, String appKey, String secretKey, String badgeClass);
}
