/*
 * Wraps three chat calls on IMService: user info lookup, online state and template message
 * sending. Each method turns its request into JSON with Gson, logs it and wraps it in an
 * application/json body. It then enqueues the Retrofit call with the given callback and returns
 * the call. The info and template calls have setBaseRequest fill the common fields on their
 * request objects, while the online check builds a map from UserInfo itself.
 */
package com.valbedor.dayishi.clerk.im.drugrec.network

import com.blankj.ALog
import com.valbedor.dayishi.clerk.bean.tim.TimInfoBean
import com.valbedor.dayishi.clerk.common.UserInfo
import com.valbedor.dayishi.clerk.common.network.BaseLoader
import com.valbedor.dayishi.clerk.common.network.ResultInfo
import com.valbedor.dayishi.clerk.common.network.callback.BaseCallBack
import com.valbedor.dayishi.clerk.im.network.entity.TIMStateEntity
import com.valbedor.dayishi.clerk.im.network.request.TIMSendTemplateRequest
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call

class IMLoader : BaseLoader() {
    var mService = createService(IMService::class.java)

    fun getTencentUserInfo(
            request: GetTencentUserRequest,
            callBack: BaseCallBack<List<TimInfoBean>>): Call<ResultInfo<List<TimInfoBean>>> {
        // Must run before toJson, so that the common fields end up in the JSON.
        super.setBaseRequest(request)//设置基本请求参数
        val json = Gson().toJson(request)
        ALog.d("getTencentUserInfo()", "request:$json")
        val body = RequestBody.create(MediaType.parse("application/json"), json)

        // apply enqueues the call and returns that same call, so the callback fires asynchronously
        // later.
        return mService.getTencentUserInfo(body).apply { enqueue(callBack) }
    }

    /**
     * 查询腾讯接口的在线状态--需要包含必要的字段
     */
    fun getUserTIMIsOnline(ids: String, callBack: BaseCallBack<List<TIMStateEntity>>)
            : Call<ResultInfo<List<TIMStateEntity>>> {
        // This request is not a BaseRequest, so the common fields are copied by hand from the
        // current user into the map.
        val ui = UserInfo.Instance()
        //创建请求
        val request = hashMapOf<String, Any>()
        request["app_id"] = "6015"
        request["user_id"] = ui.id
        request["token"] = "token"
        request["ids"] = ids

        val json = Gson().toJson(request)
        ALog.d("send request getUserIsOnline()", json)

        val body = RequestBody.create(MediaType.parse("application/json"), json)
        return mService.getUserTIMIsOnline(body).apply {
            enqueue(callBack)
        }
    }

    fun sendTemplateMessage(sendRequset: TIMSendTemplateRequest,
                            callBack: BaseCallBack<Any>)
            : Call<ResultInfo<Any>> {
        // Same order as getTencentUserInfo: the base fields are set first, then the request is
        // serialized.
        super.setBaseRequest(sendRequset)
        val json = Gson().toJson(sendRequset)
        ALog.d("send request sendTemplateMessage()", json)

        val body = RequestBody.create(MediaType.parse("application/json"), json)
        return mService.sendTemplate(body).apply {
            enqueue(callBack)
        }
    }
}
