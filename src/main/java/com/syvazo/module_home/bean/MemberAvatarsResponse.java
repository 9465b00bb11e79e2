/*
 * Wraps a MemberAvatars object and a command string as a response built on BaseHttpEntry.
 */
package com.syvazo.module_home.bean;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;
import com.google.gson.annotations.SerializedName;

@Keep
public class MemberAvatarsResponse extends BaseHttpEntry {


    @SerializedName("Cmd")
    private String cmd;
    @SerializedName("Result")
    private MemberAvatars result;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public MemberAvatars getResult() {
        return result;
    }

    public void setResult(MemberAvatars result) {
        this.result = result;
    }
}
