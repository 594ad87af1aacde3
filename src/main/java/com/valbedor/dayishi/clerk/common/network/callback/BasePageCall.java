/*
 * Retrofit call type for paged results: a ResultInfo wrapping a PageInfo of T items.
 */
package com.valbedor.dayishi.clerk.common.network.callback;

import com.valbedor.dayishi.clerk.common.network.PageInfo;
import com.valbedor.dayishi.clerk.common.network.ResultInfo;

import retrofit2.Call;

public interface BasePageCall<T> extends Call<ResultInfo<PageInfo<T>>> {
}
