/*
 * Retrofit endpoints for drug recommendation. Both take a prebuilt JSON RequestBody; one returns a
 * paged DrugBean list and the other saves a recommendation with an untyped result.
 */
package com.valbedor.dayishi.clerk.im.drugrec.network

import com.valbedor.dayishi.clerk.common.network.PageInfo
import com.valbedor.dayishi.clerk.common.network.ResultInfo
import com.valbedor.dayishi.clerk.im.drugrec.DrugBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface DrugRecService{
    @POST("pharmacyDrugs/getDrugsForRecommend")
    fun getDrugsForRecommend(@Body request: RequestBody)
            : Call<ResultInfo<PageInfo<DrugBean>>>
    //保存推荐信息
    @POST("dyzh/recommend/saveRecommend")
    fun saveRecommend(@Body request: RequestBody): Call<ResultInfo<Any>>
}
