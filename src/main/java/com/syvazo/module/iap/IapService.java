package com.syvazo.module.iap;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The cloud server's cloud-storage endpoints (forms as ApiService's: "json" and "token"). */
public interface IapService {
    @FormUrlEncoded
    @POST("/iap/getserviceopen/YOUR_APP_ID")
    Call<GetServiceOpenResponse> getServiceOpen(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/iap/listproductschedules/YOUR_APP_ID")
    Call<ProductSchedulesResponse> listProductSchedules(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/iap/listcloudstorageservice/YOUR_APP_ID")
    Call<ListCloudStorageServiceResponse> listCloudStorageService(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/iap/redeemgiftcode/YOUR_APP_ID")
    Call<ProductSchedulesResponse> redeemGiftCode(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/iap/createorder/YOUR_APP_ID")
    Call<ProductSchedulesResponse> createOrder(@FieldMap Map<String, Object> map);
}
