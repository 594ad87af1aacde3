/*
 * Adds a drug-recommendation button to the chat extension bar. onClick keeps the RongExtension and
 * opens DrugRecommendActivity for a result. onActivityResult later reads the chosen RecSaveItem,
 * sends it as a DrugRecMessage to the current conversation, and saves it to the server through
 * DrugRecLoader. The stored mExtension links the two calls, so onClick must run before
 * onActivityResult.
 */
package com.valbedor.dayishi.clerk.im.rong.chat

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.support.v4.app.Fragment

import com.blankj.ALog
import com.valbedor.dayishi.clerk.R
import com.valbedor.dayishi.clerk.common.network.ResultInfo
import com.valbedor.dayishi.clerk.common.network.callback.BaseCallBack
import com.valbedor.dayishi.clerk.im.drugrec.DrugRecommendActivity
import com.valbedor.dayishi.clerk.im.drugrec.network.DrugRecLoader
import com.valbedor.dayishi.clerk.im.drugrec.network.RecSaveItem
import com.valbedor.dayishi.clerk.im.rong.custommsg.DrugRecMessage
import com.google.gson.Gson

import io.rong.imkit.RongExtension
import io.rong.imkit.RongIM
import io.rong.imkit.plugin.IPluginModule
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

/**
 * @description: 扩展功能-用药推荐-按钮属性
 */

class DrugRecPlugin : IPluginModule {

    /**
     * Set in onClick and read with !! in onActivityResult to get the conversation type and target
     * id.
     */
    private var mExtension: RongExtension? = null
    /**
     * Request code sent with the activity launch so the result comes back to this plugin.
     */
    private val DRUG_REC_CODE = 30


    override fun onClick(fragment: Fragment, extension: RongExtension) {
        mExtension = extension
        ALog.d("Drug", "StartActivity")
        // Passing this plugin as the last argument lets the extension route the result back to
        // onActivityResult below.
        extension.startActivityForPluginResult(Intent(fragment.activity, DrugRecommendActivity::class.java), DRUG_REC_CODE, this)
    }

    /**
     * 获取Bottom Bar Plugin Button 在被点击时显示的图标。
     *
     * @param context Context 上下文
     * @return Drawable        需要使用 Drawable 标识
     *
     */
    override fun obtainDrawable(context: Context): Drawable {
        return context.resources.getDrawable(R.drawable.btn_consultation_medication)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {

        // Only the DRUG_REC_RESULT code is handled; any other result code is ignored.
        if (resultCode == DrugRecommendActivity.DRUG_REC_RESULT) {
            val drugObj = data.getParcelableExtra<RecSaveItem>("DRUG_REC_KEY")
            // A result whose recommendRecords list is empty is dropped, so nothing is sent or
            // saved.
            if (drugObj != null && drugObj.recommendRecords.isEmpty()) {
                return
            }

            val drugObjJson = Gson().toJson(drugObj)
            ALog.dTag("TAG_IM_DRUG_REC", "resultCode:$resultCode", "drugObjJson:$drugObjJson")

            val drugRecMessage = DrugRecMessage.createRecMsg(drugObj)

            val conversationType = mExtension!!.conversationType
            val targetId = mExtension!!.targetId

            ALog.dTag("TAG_CONFIG_RONG", "DrugRecPlugin Btn onClick()", conversationType, targetId)

            // The message goes to the same conversation type and target id where the button was
            // pressed, with pushContent and pushData as its notification text and extra data.
            val message = Message.obtain(targetId, conversationType, drugRecMessage)
            //这里可以自己修改，也可以使用默认消息通知样式。
            val pushContent = "您发送了一条用药推荐"
            val pushData = "DrugRec"
            // The send callbacks only log, so a failed send is not retried and does not stop the
            // save below.
            RongIM.getInstance().sendMessage(message, pushContent, pushData, object : IRongCallback.ISendMessageCallback {
                override fun onAttached(message: Message?) {
                    //消息成功存到本地数据库的回调
                    ALog.dTag("TAG_CONFIG_RONG", "DrugRecMsg onAttached()")

                }

                override fun onSuccess(message: Message?) {
                    //消息发送成功的回调
                    ALog.dTag("TAG_CONFIG_RONG", "DrugRecMsg onSuccess()")

                }

                override fun onError(errorMessage: Message?, errorCode: RongIMClient.ErrorCode) {
                    //消息发送失败的回调
                    ALog.dTag("TAG_CONFIG_RONG", "DrugRecMsg onError()", "errorCode:${errorCode.value},errorMsg:${errorCode.message}")
                }
            })

            // 自动保存云端用药记录
            val recRecorder = DrugRecLoader()
            // The save starts right after the send, without waiting for its callback, and is keyed
            // by the conversation's target id.
            recRecorder.saveRecommend(mExtension!!.targetId, drugObj!!, object : BaseCallBack<Any>() {
                override fun onSuccess(response: ResultInfo<Any>?) {
                    ALog.dTag("TAG_IM_DRUG_REC", "saveRecommen success")
                }
            })
        }
    }

    /**
     * 获取显示在 Bottom Bar Plugin Button 上的文字。
     *
     * @param context Context 上下文
     * @return String 显示文字
     */
    override fun obtainTitle(context: Context?): String {
        return "用药推荐"
    }
}
