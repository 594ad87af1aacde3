/*
 * Shorthand for a Retrofit call whose body is a ResultInfo wrapping T.
 */
package com.valbedor.dayishi.clerk.common.network.callback;

import com.valbedor.dayishi.clerk.common.network.ResultInfo;

import retrofit2.Call;

public interface BaseCall<T> extends Call<ResultInfo<T>>{
}
