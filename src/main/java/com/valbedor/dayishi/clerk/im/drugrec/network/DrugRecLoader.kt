/*
 * Sends the two drug recommendation calls. Each method turns its input into JSON with Gson and
 * wraps it in an application/json body. It then posts the body through the shared mService,
 * enqueues the call with the caller's callback and returns that call. The list query fills common
 * fields through setBaseRequest, while the save call builds its map by hand.
 */
package com.valbedor.dayishi.clerk.im.drugrec.network

import com.blankj.ALog
import com.valbedor.dayishi.clerk.common.UserInfo
import com.valbedor.dayishi.clerk.common.network.BaseLoader
import com.valbedor.dayishi.clerk.common.network.PageInfo
import com.valbedor.dayishi.clerk.common.network.ResultInfo
import com.valbedor.dayishi.clerk.common.network.callback.BaseCallBack
import com.valbedor.dayishi.clerk.common.network.callback.BasePageCallBack
import com.valbedor.dayishi.clerk.im.drugrec.DrugBean
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call

class DrugRecLoader : BaseLoader() {
    var mService = createService(DrugRecService::class.java)

    //获取药品列表
    fun getPharmacyItemList(request: DrugListRequest,
                            callBack: BasePageCallBack<DrugBean>): Call<ResultInfo<PageInfo<DrugBean>>> {
        // Has to run before toJson, or the common fields would be missing from the JSON body.
        super.setBaseRequest(request)//设置基本请求参数
        val json = Gson().toJson(request)
        ALog.dTag("DrugData", "getPharmacyItemList()", "request:$json")
        val body = RequestBody.create(MediaType.parse("application/json"), json)

        return mService.getDrugsForRecommend(body)
                .apply {
                    enqueue(callBack)
                }
    }

    fun saveRecommend(
            openId: String,
            recSaveItem: RecSaveItem,//保存实体
            callBack: BaseCallBack<Any>): Call<ResultInfo<Any>> {

        // A plain map is used here, not a BaseRequest, so the common fields are set below by hand.
        val request = hashMapOf<String, Any>()//请求实体

        request["recommend"] = recSaveItem

        request["app_id"] = "6015"

        request["user_id"] = UserInfo.Instance().id
        request["token"] = "token"

        request["cj_id"] = UserInfo.Instance().cjId
        request["open_id"] = openId

        val json = Gson().toJson(request)
        ALog.dTag("TAG_IM_DRUG", "$json")
        val body = RequestBody.create(MediaType.parse("application/json"), json)
        // let returns the call after it is enqueued, which is the same result apply gives in
        // getPharmacyItemList.
        return mService.saveRecommend(body).let { call ->
            call.enqueue(callBack)
            call
        }
    }
}
