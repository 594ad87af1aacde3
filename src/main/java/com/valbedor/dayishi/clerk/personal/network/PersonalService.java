/*
 * Retrofit endpoint that POSTs a ready-made request body to clerk/editForClerkBaseInfo and yields
 * a ResultInfo.
 */
package com.valbedor.dayishi.clerk.personal.network;

import com.valbedor.dayishi.clerk.common.network.ResultInfo;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PersonalService {

    @POST("clerk/editForClerkBaseInfo")
    Call<ResultInfo<Object>> editForClerkBaseInfo(@Body RequestBody request);

}
