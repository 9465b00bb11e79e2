/*
 * Result callback for IHome.queryHomeList: onSuccess with the homes, or onError with code and
 * message.
 */
package com.syvazo.module_home.api;

import androidx.annotation.Keep;

import com.syvazo.module_home.bean.Home;

import java.util.List;

/**
 * @desc: 家庭列表相关回调
 */
@Keep
public interface IHomeListCallBack {
    @Keep
    void onSuccess(List<Home> homeList);

    @Keep
    void onError(int err, String message);
}
