package com.syvazo.module_home;

import com.syvazo.common.ApiProvider;
import com.syvazo.model.LoginResponse;
import com.syvazo.module_home.api.IHomeListCallBack;
import com.syvazo.module_home.bean.Home;
import com.syvazo.util.CommonDataUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home service of compat mode: the app's own account API has no homes, so each panel of the
 * user's device list is a home (its id and name; the permission as level) and the app's current
 * panel is the current home. The rest is as in common mode.
 */
public class CompatHomeService extends CommonHome {

    @Override
    public void queryHomeList(final IHomeListCallBack callback) {
        ApiProvider.getApi().getUserDataCall().enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                homes.clear();
                if (response.body() != null && response.body().getResult() != null
                        && response.body().getResult().getDevice() != null) {
                    for (LoginResponse.ResultBean.DeviceBean d : response.body().getResult().getDevice()) {
                        Home home = new Home(d.getDeviceid(), d.getName());
                        home.setLevel(d.getPermission());
                        homes.add(home);
                    }
                }
                if (callback != null) {
                    callback.onSuccess(homes);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                if (callback != null) {
                    callback.onSuccess(homes);
                }
            }
        });
    }

    @Override
    public Home getCurrentHome() {
        LoginResponse.ResultBean.DeviceBean d = CommonDataUtil.getInstance() == null ? null
                : CommonDataUtil.getInstance().getCurrentDevice();
        if (d != null && (currentHome == null || !d.getDeviceid().equals(currentHome.getHomeID()))) {
            Home home = new Home(d.getDeviceid(), d.getName());
            home.setLevel(d.getPermission());
            setCurrentHome(home);
        }
        return currentHome;
    }
}
