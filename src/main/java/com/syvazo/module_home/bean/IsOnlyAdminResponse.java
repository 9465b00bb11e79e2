package com.syvazo.module_home.bean;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;

/** Reply of /home/is-only-admin/: Result is "true" when the user is the home's only admin. */
@Keep
public class IsOnlyAdminResponse extends BaseHttpEntry {
    private String Result;

    public String getResult() {
        return Result;
    }
}
