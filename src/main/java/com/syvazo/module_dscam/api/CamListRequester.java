/*
 * Sends one form-encoded POST per call to the camera list endpoint and delivers the parsed reply
 * asynchronously to the caller's Retrofit callback. Each instance builds its own Retrofit service
 * and OkHttp client, with the request interceptor, the custom DNS and the result converter.
 */
package com.syvazo.module_dscam.api;

import com.syvazo.config.ServerConfig;
import com.syvazo.http.ApiRequestInterceptor;
import com.syvazo.http.HttpDns;
import com.syvazo.http.ResultConverterFactory;
import com.syvazo.module_dscam.bean.DsCamListResponse;
import com.syvazo.util.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Asks the app server for the cameras and doorbells of a home (the camera list call, per home). */
public class CamListRequester {
    interface Api {
        @FormUrlEncoded
        @POST("/device/listipcdata/v2/YOUR_APP_ID")
        Call<DsCamListResponse> listCams(@FieldMap Map<String, Object> map);
    }

    /**
     * Built in the field initializer, so ServerConfig.apiBaseUrl() is read once when the requester
     * is created and a base URL changed later is not seen by this instance.
     */
    private final Api api = new Retrofit.Builder()
            .client(new OkHttpClient.Builder().addInterceptor(new ApiRequestInterceptor()).dns(new HttpDns()).build())
            .addConverterFactory(ResultConverterFactory.create())
            .baseUrl(ServerConfig.apiBaseUrl())
            .build().create(Api.class);

    /**
     * The form has two fields: json holds home_id and the list of three camera providers, and
     * token is the stored token; the call is queued, so the callback runs later and nothing is
     * returned to cancel it.
     */
    public void requestCamList(String homeId, Callback<DsCamListResponse> callback) {
        JSONObject json = new JSONObject();
        try {
            // If building the json fails, the exception is printed and the request is still sent
            // with whatever fields were put before the failure.
            json.put("home_id", homeId);
            json.put("providers", new JSONArray().put("DSCAM").put("DSCAM_V006").put("DSDOORBELL"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> form = new HashMap<>();
        form.put("json", json);
        String token = PreferenceUtil.Str("token");
        // Retrofit rejects a null value in a @FieldMap, so a missing token is sent as an empty
        // string instead.
        form.put("token", token == null ? "" : token);
        api.listCams(form).enqueue(callback);
    }
}
