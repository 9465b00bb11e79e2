/*
 * Rewrites each outgoing form request before it is sent and turns non-2xx responses into
 * IOExceptions. The "json" field is re-stamped through PluginApi.getRC4StringWithGMTime, and the
 * "token" field gets a time suffix before ByteUtils.getSC. Every other field is copied, a "gm"=1
 * field is appended, and requests without a body pass through unchanged.
 */
package com.syvazo.plugin.widget.net;

import com.syvazo.http.ByteUtils;
import com.syvazo.util.Logger;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request modifyRequesr = originalRequest;
        if (originalRequest.body() != null) {
            // re-encode the form: encrypt "json" and "token", keep the other fields
            FormBody.Builder formBuilder = new FormBody.Builder();
            // Every request with a body is cast to FormBody, so only form-encoded bodies can pass
            // through this interceptor.
            for (int i = 0; i < ((FormBody) originalRequest.body()).size(); i++) {
                if (((FormBody) originalRequest.body()).name(i).equals("json")) {
                    String param = ((FormBody) originalRequest.body()).value(i);
                    try {
                        JSONObject jsonObject = new JSONObject(param);
                        // If the value is not valid JSON, the json field is dropped from the
                        // rebuilt form.
                        formBuilder.addEncoded("json", PluginApi.getApi().getRC4StringWithGMTime(jsonObject));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (((FormBody) originalRequest.body()).name(i).equals("token")) {
                    // A token "abc" at 2,500 ms becomes getSC of "abc_2500000".
                    formBuilder.addEncoded("token", ByteUtils.getSC(((FormBody) originalRequest.body()).value(i) + "_" + System.currentTimeMillis() * 1000));
                } else {
                    formBuilder.addEncoded(((FormBody) originalRequest.body()).name(i), ((FormBody) originalRequest.body()).value(i));
                }
            }
            formBuilder.addEncoded(PluginApi.GM_KEY, "1");

            Request.Builder builder = originalRequest.newBuilder();
            builder.addHeader("Host", originalRequest.url().host());
            builder.addHeader("X-Online-Host", originalRequest.url().host());
            // post replaces the body and sets the method to POST.
            modifyRequesr = builder.post(formBuilder.build()).build();
        }

        Response response = chain.proceed(modifyRequesr);

        Logger.i("network", "code:" + response.code() + " message:" + response.message() +
                " url:" + modifyRequesr.url() + "params:" + modifyRequesr.body());
        // Non-2xx responses are closed and surface to the caller as an IOException instead of a
        // response.
        if (!response.isSuccessful()) {
             Logger.log("network", "code:" + response.code() + " message:" + response.message() +
                    " url:" + modifyRequesr.url() + "params:" + modifyRequesr.body());
            response.close();
            throw new IOException("message:" + response.message() + " code:" + response.code());
        } else {
            return response;
        }
    }
}
