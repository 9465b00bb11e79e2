/*
 * Rewrites outgoing OkHttp form posts and inspects the responses. For a FormBody, intercept
 * rebuilds the form field by field, converting the "json" and "token" fields and appending gm=1.
 * It then either swaps the URL host for a stored "apikey" preference or adds Host headers; other
 * bodies pass through unchanged. processResponse reads a text-like body and, on Status -12, posts
 * a login or logout event, then returns a fresh body so later readers can still consume it.
 * Responses with a code outside 200 to 299 are closed and turned into an IOException.
 */
package com.syvazo.http;

import com.syvazo.common.ApiProvider;
import com.syvazo.config.ServerConfig;
import com.syvazo.model.LoginAgainEvent;
import com.syvazo.dincore.user.bean.LogoutEvent;
import com.syvazo.util.Logger;
import com.syvazo.util.PreferenceUtil;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequestInterceptor implements Interceptor {
    /**
     * Path fragments that needsAutoLogin matches as substrings of the full request URL, query
     * included.
     */
    private static String[] autoLoginPaths = new String[]{"/device/threeinone", "/device/homepage"};
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public ApiRequestInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Holds the raw text of the "json" form field for the -12 error log. It stays empty for
        // non-form requests, and if several "json" fields exist the last one wins.
        String param = "";
        Request oldRequest = chain.request();
        if (oldRequest.body() instanceof FormBody) {
            Request.Builder replaceRequest = oldRequest.newBuilder();
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (int i = 0; i < ((FormBody) oldRequest.body()).size(); i++) {
                if (((FormBody) oldRequest.body()).name(i).equals("json")) {
                    param = ((FormBody) oldRequest.body()).value(i);
                    JSONObject json = null;
                    try {
                        json = new JSONObject(param);
                        // If parsing or conversion throws JSONException, this addEncoded is
                        // skipped, so the rebuilt form has no "json" field at all.
                        formBuilder.addEncoded("json", ApiProvider.getApi().getRC4StringWithGMTime(json));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (((FormBody) oldRequest.body()).name(i).equals("token")) {
                    // Appends an underscore and currentTimeMillis times 1000 before passing the
                    // text to ByteUtils.getSC. For example, token "abc" at 1000 ms becomes
                    // "abc_1000000".
                    String orginalToken = ((FormBody) oldRequest.body()).value(i) + "_" + System.currentTimeMillis() * 1000;
                    formBuilder.addEncoded("token", ByteUtils.getSC(orginalToken));
                } else {
                    formBuilder.addEncoded(((FormBody) oldRequest.body()).name(i), ((FormBody) oldRequest.body()).value(i));
                }
            }
            // Added after all copied fields, so gm is always the last field of a rewritten form.
            formBuilder.addEncoded("gm", "1");
            if (PreferenceUtil.Exists("apikey")) {
                // Only the first match of the host in the full URL text is replaced; scheme, path
                // and query are kept.
                String newurl = oldRequest.url().toString().replaceFirst(oldRequest.url().host(), PreferenceUtil.Str("apikey"));
                replaceRequest.url(newurl);
                Logger.i("widget helper", "++++ Exists :" + newurl + " ++++");
            } else {
                // Without a stored apikey the URL is kept, and both Host and X-Online-Host are set
                // to ServerConfig.apiHost.
                replaceRequest.addHeader("Host", ServerConfig.apiHost);
                replaceRequest.addHeader("X-Online-Host", ServerConfig.apiHost);
            }
            oldRequest = replaceRequest.post(formBuilder.build()).build();
        }

        Response originalResponse = chain.proceed(oldRequest);
        Logger.i("network", "code:" + originalResponse.code() + " message:" + originalResponse.message() + " url:" + oldRequest.url() + "params:" + oldRequest.body());

        // processResponse may return a new Response whose body is rebuilt from text already read,
        // so only newResponse may be used from here on.
        Response newResponse = processResponse(param, originalResponse, oldRequest.url().toString());
        // The response is closed before the throw so its connection is released, and the caller
        // gets an IOException instead of a response.
        if (!newResponse.isSuccessful()) {
            Logger.log("network", "code:" + newResponse.code() + " message:" + newResponse.message() + " url:" + oldRequest.url() + "params:" + oldRequest.body());
            newResponse.close();
            throw new IOException("message:" + newResponse.message() + " code:" + newResponse.code());
        }

        return newResponse;

    }


    /**
     * Calling string() drains the original stream, so every path that reads it returns a copy
     * built from bodyString. If the headers show no body, the body is null, or the type is not
     * text-like, the response is returned untouched. If reading or parsing fails, the catch blocks
     * rebuild the body from whatever text was read, which is empty when string() itself failed.
     */
    private Response processResponse(String param, Response response, String requestURL) {
        Response realResponse = response.newBuilder().build();
        ResponseBody body = realResponse.body();
        String bodyString = "";
        try {
            if (!HttpHeaders.hasBody(realResponse)) {
                return response;
            } else if (body == null) {
                return response;
            } else {
                MediaType contentType = body.contentType();

                if (isPlaintext(contentType)) {
                    bodyString = response.body().string();
                    JSONObject result = new JSONObject(bodyString);
                    Logger.i("network", "response:" +
                            result.toString());
                    // getInt throws when Status is missing; that lands in the catch below, which
                    // still returns the body text unchanged.
                    if (result.getInt("Status") == -12) {
                        logErrorDetails(param, bodyString, requestURL);
                        // For example, a -12 from /device/homepage posts LoginAgainEvent, while a
                        // -12 from a path outside autoLoginPaths posts LogoutEvent.
                        if (needsAutoLogin(requestURL)) {
                            Logger.i("network", "-12!!!:need to autologin");
                            EventBus.getDefault().post(new LoginAgainEvent());
                        } else {
                            Logger.i("network", "-12!!!:but didn't need to autologin");
                            Logger.writeOnlineLog("-12!!! 进入离线弹窗");
                            EventBus.getDefault().post(new LogoutEvent());
                        }
                    }
                    body = ResponseBody.create(contentType, bodyString);
                    return response.newBuilder().body(body).build();
                }
                return response;
            }

        } catch (IOException e) {
            body = ResponseBody.create(body.contentType(), bodyString);
            return response.newBuilder().body(body).build();
        } catch (Exception e) {
            body = ResponseBody.create(body.contentType(), bodyString);
            return response.newBuilder().body(body).build();
        }
    }

    private boolean needsAutoLogin(String requestURL) {
        for (String path : autoLoginPaths)
            if (requestURL.contains(path))
                return true;
        return false;
    }

    /**
     * Returns true for type text, or for a subtype containing x-www-form-urlencoded, json, xml or
     * html compared in lower case. For example, application/json gives true, image/png gives
     * false, and null gives false.
     */
    private static boolean isPlaintext(MediaType mediaType) {
        if (mediaType == null) return false;
        if (mediaType.type() != null && mediaType.type().equals("text")) {
            return true;
        }
        String subtype = mediaType.subtype();
        if (subtype != null) {
            subtype = subtype.toLowerCase();
            if (subtype.contains("x-www-form-urlencoded") ||
                    subtype.contains("json") ||
                    subtype.contains("xml") ||
                    subtype.contains("html"))
                return true;
        }
        return false;
    }

    private void logErrorDetails(String param, String bodyString, String requestURL) {
        Logger.writeOnlineLog("-12!!!,url is:" + requestURL);
        Logger.writeOnlineLog("-12!!!,request is:" + param);
        Logger.writeOnlineLog("-12!!!,response is:" + bodyString);
    }
}
