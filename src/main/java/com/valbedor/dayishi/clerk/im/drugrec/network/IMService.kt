/*
 * Retrofit endpoints for the chat features called by IMLoader. Each takes a JSON RequestBody built
 * by the loader and returns a Call. Its ResultInfo wraps a user info list, a list of online state
 * entities, or an untyped result for template sends.
 */
package com.valbedor.dayishi.clerk.im.drugrec.network

import com.valbedor.dayishi.clerk.bean.tim.TimInfoBean
import com.valbedor.dayishi.clerk.common.network.ResultInfo
import com.valbedor.dayishi.clerk.im.network.entity.TIMStateEntity
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface IMService{

    /**
     * 获取腾讯用户信息
     */
    @POST("common/getTencentUserInfo")
    fun getTencentUserInfo(@Body request:RequestBody):Call<ResultInfo<List<TimInfoBean>>>

    /**
     * 腾讯聊天：获取用户是否在线离线状态
     */
    @POST("userInfoController/getUserInfoIsOnline")
    fun getUserTIMIsOnline(@Body request: RequestBody)
            : Call<ResultInfo<List<TIMStateEntity>>>

    /**
     * 腾讯聊天 发送模版消息
     */
    @POST("userInfoController/sendTemplateMessage")
    fun sendTemplate(@Body request:RequestBody)
            : Call<ResultInfo<Any>>
}
