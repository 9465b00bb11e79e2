/*
 * Chime command names, used as the "cmd" value that DsDoorbellDevice.submit switches on and as the
 * key under which results are dispatched.
 */
package com.syvazo.module_dscam.doorbell;

import androidx.annotation.Keep;

import com.syvazo.dincore.common.Cmd;

@Keep
public class DsDoorbellCmd extends Cmd {
    public static final String ADD_CHIME = "add_chime";
    public static final String DEL_CHIME = "del_chime";
    public static final String GET_CHIME_LIST = "get_chime_list";
    public static final String RENAME_CHIME = "rename_chime";
    public static final String TEST_CHIME = "test_chime";

}
