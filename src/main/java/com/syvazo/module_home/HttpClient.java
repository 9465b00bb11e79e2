/*
 * Declares the Retrofit service for the home module and keeps a lazily built client around it.
 * Every HomeService method is a form-encoded POST whose whole target comes from the @Url argument
 * and whose fields are the entries of the map. Each yields a Call typed to the bean that
 * Retrofit's converter builds from the reply. Callers get the client through Holder.INSTANCE and
 * read its api field to make a Call, after stamping a JSONObject with appendCommonParams before it
 * goes into the field map. Nothing is sent until the returned Call is executed or enqueued.
 */
package com.syvazo.module_home;

import com.syvazo.dincore.common.GmsKeys;
import com.syvazo.dincore.http.Api;
import com.syvazo.dincore.http.StringResponseEntry;
import com.syvazo.module_home.bean.CreateHomeResponse;
import com.syvazo.module_home.bean.E2ELoginResponse;
import com.syvazo.module_home.bean.EventListEntry;
import com.syvazo.module_home.bean.GetIpcDoorbellCountResponse;
import com.syvazo.module_home.bean.HomeContactResponse;
import com.syvazo.module_home.bean.HomeInfoResponse;
import com.syvazo.module_home.bean.HomeListResponse;
import com.syvazo.module_home.bean.HomeMemberResponse;
import com.syvazo.module_home.bean.IPCEventMotionRecordsResponse;
import com.syvazo.module_home.bean.IPCFirmwareVersionResponse;
import com.syvazo.module_home.bean.IPCMotionDetectionRecordResponse;
import com.syvazo.module_home.bean.IPCMotionEventRecordCountResponse;
import com.syvazo.module_home.bean.IsOnlyAdminResponse;
import com.syvazo.module_home.bean.JoinHomeResponse;
import com.syvazo.module_home.bean.LastMotionIpcListResponse;
import com.syvazo.module_home.bean.MemberAvatarsResponse;
import com.syvazo.module_home.bean.MotionEventCoverResponse;
import com.syvazo.module_home.bean.MotionEventDatesResponse;
import com.syvazo.module_home.bean.MotionEventResponse;
import com.syvazo.module_home.bean.MotionEventVideoResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** The home services' REST client: form posts {json, token} to the full urls Api.getUrl gives. */
public class HttpClient {

    public interface HomeService {
        /**
         * A generic post for any endpoint whose reply fits StringResponseEntry, the same reply
         * type used by the delete, bind and contact-editing methods below.
         */
        @FormUrlEncoded @POST Call<StringResponseEntry> postForStringResult(@Url String url, @FieldMap Map<String, Object> params);
        @FormUrlEncoded @POST Call<HomeListResponse> listHomes(@Url String url, @FieldMap Map<String, Object> params);
        @FormUrlEncoded @POST Call<CreateHomeResponse> newHome(@Url String url, @FieldMap Map<String, Object> params);
        @FormUrlEncoded @POST Call<StringResponseEntry> forceDeleteHome(@Url String url, @FieldMap Map<String, Object> params);
        @FormUrlEncoded @POST Call<StringResponseEntry> bindHome(@Url String url, @FieldMap Map<String, Object> params);
        @FormUrlEncoded @POST Call<EventListEntry> listEventLists(@Url String url, @FieldMap Map<String, Object> params);
        @FormUrlEncoded @POST Call<JoinHomeResponse> checkInvitationCode(@Url String url, @FieldMap Map<String, Object> params);
        @FormUrlEncoded @POST Call<IsOnlyAdminResponse> checkOnlyAdmin(@Url String url, @FieldMap Map<String, Object> params);
        @FormUrlEncoded @POST Call<HomeMemberResponse> listMembers(@Url String url, @FieldMap Map<String, Object> params);
        @FormUrlEncoded @POST Call<HomeContactResponse> listContacts(@Url String url, @FieldMap Map<String, Object> params);
        @FormUrlEncoded @POST Call<StringResponseEntry> newContacts(@Url String url, @FieldMap Map<String, Object> params);
        @FormUrlEncoded @POST Call<StringResponseEntry> updateContact(@Url String url, @FieldMap Map<String, Object> params);
        @FormUrlEncoded @POST Call<StringResponseEntry> deleteContact(@Url String url, @FieldMap Map<String, Object> params);
        @FormUrlEncoded @POST Call<MemberAvatarsResponse> countContact(@Url String url, @FieldMap Map<String, Object> params);
        @FormUrlEncoded @POST Call<StringResponseEntry> getNotificationsLanguage(@Url String url, @FieldMap Map<String, Object> params);
        // used by HomeServiceBase
        @FormUrlEncoded @POST Call<HomeInfoResponse> getHomeInfo(@Url String url, @FieldMap Map<String, Object> params);
        @FormUrlEncoded @POST Call<E2ELoginResponse> loginE2E(@Url String url, @FieldMap Map<String, Object> params);
        @FormUrlEncoded @POST Call<GetIpcDoorbellCountResponse> getIpcDoorbellCount(@Url String url, @FieldMap Map<String, Object> params);
        @FormUrlEncoded @POST Call<IPCEventMotionRecordsResponse> listEventMotionRecords(@Url String url, @FieldMap Map<String, Object> params);
        @FormUrlEncoded @POST Call<IPCMotionEventRecordCountResponse> countEventMotionRecords(@Url String url, @FieldMap Map<String, Object> params);
        @FormUrlEncoded @POST Call<IPCMotionDetectionRecordResponse> listMotionRecords(@Url String url, @FieldMap Map<String, Object> params);
        @FormUrlEncoded @POST Call<MotionEventCoverResponse> getMotionEventCover(@Url String url, @FieldMap Map<String, Object> params);
        @FormUrlEncoded @POST Call<MotionEventDatesResponse> getMotionEventDates(@Url String url, @FieldMap Map<String, Object> params);
        @FormUrlEncoded @POST Call<MotionEventVideoResponse> getMotionEventVideos(@Url String url, @FieldMap Map<String, Object> params);
        @FormUrlEncoded @POST Call<MotionEventResponse> getMotionEvents(@Url String url, @FieldMap Map<String, Object> params);
        @FormUrlEncoded @POST Call<LastMotionIpcListResponse> getLastMotionIpcList(@Url String url, @FieldMap Map<String, Object> params);
        @FormUrlEncoded @POST Call<IPCFirmwareVersionResponse> getIPCFirmwareVersion(@Url String url, @FieldMap Map<String, Object> params);
    }

    /**
     * Holder is loaded, and INSTANCE created, only on first use, and JVM class initialization runs
     * that creation once even under concurrent first access.
     */
    public static class Holder {
        public static final HttpClient INSTANCE = new HttpClient();
    }

    public final HomeService api = Api.getApi().create(HomeService.class);

    /** The fields every request carries besides its own: the client's time. */
    public void appendCommonParams(JSONObject json) {
        try {
            // The stamp is milliseconds multiplied by 1000, giving microsecond units at
            // millisecond precision: 1,500 ms since the epoch becomes 1,500,000. Any value already
            // under the key is overwritten.
            json.put(GmsKeys.KEY, System.currentTimeMillis() * 1000);
        } catch (JSONException e) {
            // A failed put is only logged, so the request still goes out without the stamp.
            e.printStackTrace();
        }
    }
}
