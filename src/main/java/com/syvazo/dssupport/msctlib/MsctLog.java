/*
 * Switchable wrapper over android.util.Log, where one static flag gates every level.
 */
package com.syvazo.dssupport.msctlib;

import android.util.Log;

import androidx.annotation.Keep;

@Keep
public class MsctLog {


    /**
     * Defaults to false, so nothing is logged until initLog(true) runs, and the setting applies
     * process-wide.
     */
    public static boolean isEnableLog;


    public static void initLog(boolean isEnable) {
        isEnableLog = isEnable;
    }

    /**
     * Each level method forwards tag and message unchanged only while the flag is set.
     */
    public static void d(String tag,String msg){
        if (isEnableLog){
            Log.d(tag,msg);
        }
    }

    public static void i(String tag,String msg){
        if (isEnableLog){
            Log.i(tag,msg);
        }
    }

    public static void w(String tag,String msg){
        if (isEnableLog){
            Log.w(tag,msg);
        }
    }

    public static void e(String tag,String msg){
        if (isEnableLog){
            Log.e(tag,msg);
        }
    }
    public static void v(String tag,String msg){
        if (isEnableLog){
            Log.v(tag,msg);
        }
    }




}
