/*
 * Collects fixed command strings in the nested CMD class. The values use three spellings (upper
 * snake case, camel case and lower-case hyphenated), so code matching them must use the exact
 * text.
 */
package com.syvazo.module_home.bean;

import androidx.annotation.Keep;

@Keep
public final class HomeConstants {
    
    @Keep
    public static final class CMD {
        //设备状态消息
        
        public static final String IPC_LOW_BATTERY = "IPC_LOW_BATTERY";
        public static final String FREQUENCY_IS_TOO_HIGH = "FREQUENCY_IS_TOO_HIGH";
        
        @Keep
        public static final String DEVICE_UPGRADING = "DeviceUpgrading";
        
        @Keep
        public static final String DEVICE_UPGRADE_COMPLETE = "DeviceUpgradeComplete";
        
        /**
         * 设备新增
         */
        @Keep
        public static final String DEVICE_ADD = "DeviceAdded";
        
        /**
         * 权限更新
         */
        @Keep
        public static final String AUTHORITY_UPDATED = "AuthorityUpdated";
        
        /**
         * 设备删除
         */
        @Keep
        public static final String DEVICE_DELETED = "DeviceDeleted";
        
        /**
         * 成员删除
         */
        @Keep
        public static final String MEMBER_DELETED = "MemberDeleted";
        
        /**
         * 强制退出
         */
        @Keep
        public static final String FORCE_LOGOUT = "force-logout";
    }
}
