package com.syvazo.zaltatec.ipc;

import androidx.annotation.StringRes;

import com.iget.m4app.R;

/**
 * The text of a camera's alert service plan level (0 no plan, 1-4 the plans); the plan texts carry
 * an "#expire_date" placeholder.
 */
public class VipUtil {
    @StringRes
    public static int getVIPLevelDes(Integer vip) {
        if (vip == null) {
            return R.string.ipc_service_plan_v0;
        }
        switch (vip) {
            case 1:
                return R.string.ipc_service_plan_v1;
            case 2:
                return R.string.ipc_service_plan_v2;
            case 3:
                return R.string.ipc_service_plan_v3;
            case 4:
                return R.string.ipc_service_plan_v4;
            default:
                return R.string.ipc_service_plan_v0;
        }
    }
}
