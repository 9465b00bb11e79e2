package com.syvazo.dincore.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of a device's command names (DsDoorbellCmd adds the chime ones) and of the result map a
 * device dispatches for a command: its "cmd" and "status" (1 done, 0 not).
 */
public class Cmd {

    public static Map getDefaultResultMap(boolean ok, String cmd) {
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", cmd);
        map.put("status", ok ? 1 : 0);
        return map;
    }
}
