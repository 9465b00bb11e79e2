/*
 * A Retrofit interface. Each method builds a form-encoded POST: the map supplies the fields and
 * the appId argument fills the {appId} path segment. The Call is returned unexecuted, so the
 * caller chooses between execute and enqueue. Three methods post to the same setaddonconf path and
 * differ only in name, so the fields sent decide what changes.
 */
package com.syvazo.plugin.widget.net;

import com.syvazo.plugin.widget.model.ListConfInfo;
import com.syvazo.plugin.widget.model.LoginResponse;
import com.syvazo.plugin.widget.model.OneConfInfo;
import com.syvazo.plugin.widget.model.StringResponseEntry;
import com.syvazo.plugin.widget.model.TimeTaskInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/** The widget's endpoints on the app's server: sign-in and the panel's add-on configurations (timers, anti-interference, AI follow). */
public interface PluginService {
    /**
     * Because these paths start with a slash, they resolve from the root of the base URL's host,
     * and any path in the base URL is dropped.
     */
    @FormUrlEncoded
    @POST("/auth/getusersetting/{appId}")
    Call<LoginResponse> Login(@FieldMap Map<String, Object> map, @Path("appId") String appId);

    @FormUrlEncoded
    @POST("/deviceaddon/listtimetask/{appId}")
    Call<TimeTaskInfo> getTimeTaskInfoCall(@FieldMap Map<String, Object> map, @Path("appId") String appId);

    @FormUrlEncoded
    @POST("/deviceaddon/getaddonconf/{appId}")
    Call<OneConfInfo> getOneConfCall(@FieldMap Map<String, Object> map, @Path("appId") String appId);

    @FormUrlEncoded
    @POST("/deviceaddon/setaddonconf/{appId}")
    Call<StringResponseEntry> modifyAntiInterfere(@FieldMap Map<String, Object> map, @Path("appId") String appId);

    @FormUrlEncoded
    @POST("/deviceaddon/listaddonconf/{appId}")
    Call<ListConfInfo> getListConfCall(@FieldMap Map<String, Object> map, @Path("appId") String appId);

    @FormUrlEncoded
    @POST("/deviceaddon/setaddonconf/{appId}")
    Call<StringResponseEntry> modifyAiFollow(@FieldMap Map<String, Object> map, @Path("appId") String appId);

    @FormUrlEncoded
    @POST("/deviceaddon/setaddonconf/{appId}")
    Call<StringResponseEntry> modifyTimeTask(@FieldMap Map<String, Object> map, @Path("appId") String appId);

    @FormUrlEncoded
    @POST("/deviceaddon/deleteaddonconf/{appId}")
    Call<StringResponseEntry> deleteConf(@FieldMap Map<String, Object> map, @Path("appId") String appId);
}
