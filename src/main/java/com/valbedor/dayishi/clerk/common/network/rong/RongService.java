/*
 * Retrofit endpoints behind RongLoader; both POST a body the caller has already built.
 */
package com.valbedor.dayishi.clerk.common.network.rong;

import com.valbedor.dayishi.clerk.common.network.ResultInfo;
import com.valbedor.dayishi.clerk.common.network.callback.BaseCall;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RongService {
    @POST("common/getRongYunInfo")
    BaseCall<Object> getRongYunInfo(@Body RequestBody info);

    @POST("clerk/editClerkStatus")
    Call<ResultInfo<Object>> saveOnlineStatus(@Body RequestBody info);
}
