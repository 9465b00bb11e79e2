package com.syvazo.dincore.http;

import com.syvazo.config.ServerConfig;
import com.syvazo.dincore.DinCore;
import com.syvazo.http.ApiRequestInterceptor;
import com.syvazo.http.HttpDns;
import com.syvazo.http.ResultConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The SDK's REST access: built by DinCore.Builder.build. It talks to the app's own server
 * (ServerConfig.apiBaseUrl()) with the app's form signing (ApiRequestInterceptor) and result
 * decoding (ResultConverterFactory); each path ends with the core's app id.
 */
public class Api {
    private static volatile Api api;

    private final DinCore core;
    private final Retrofit retrofit;

    private Api(DinCore core) {
        this.core = core;
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ApiRequestInterceptor())
                .dns(new HttpDns())
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(ResultConverterFactory.create())
                .baseUrl(ServerConfig.apiBaseUrl())
                .build();
    }

    public static void init(DinCore core) {
        api = new Api(core);
    }

    public static Api getApi() {
        if (api == null) {
            synchronized (Api.class) {
                if (api == null) {
                    api = new Api(DinCore.getInstance());
                }
            }
        }
        return api;
    }

    /** Full url of an SDK path such as "/home/list-homes/": the server's base, the path and the app id. */
    public String getUrl(String path) {
        String appId = core == null || core.getAppID() == null ? "" : core.getAppID();
        return ServerConfig.apiBaseUrl() + path.replaceFirst("^/+", "") + appId;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
