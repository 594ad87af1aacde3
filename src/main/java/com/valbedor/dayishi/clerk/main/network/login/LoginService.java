/*
 * Retrofit interface declaring the two login POST endpoints; paths are relative to the Retrofit
 * instance's base URL, and each call takes a prebuilt request body.
 */
package com.valbedor.dayishi.clerk.main.network.login;

import com.valbedor.dayishi.clerk.common.network.ResultInfo;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginService {

    @POST("common/getVeriCode")
    Call<ResultInfo<Object>> getVerificationCode(@Body RequestBody body);

    @POST("clerk/loginForClerk")
    Call<ResultInfo<UserBean>> loginForClerk(@Body RequestBody body);
}
