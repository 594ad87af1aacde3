/*
 * Wraps the IM SDK's TIMManager singleton for the clerk app. init configures the SDK and a refresh
 * listener that hands conversation updates to SessionManager; login and logout report the SDK
 * result to a TIMLoginCallBack. The remaining helpers work on one-to-one (C2C) conversations keyed
 * by user id: they list conversations, read recent local messages, send a text message and log
 * incoming text and image elements. Every method goes through TIMManager, which init sets up with
 * the SDK and user configuration.
 */
package com.valbedor.dayishi.clerk.config

import android.os.Environment

import com.blankj.ALog
import com.valbedor.dayishi.clerk.ClerkApplication
import com.valbedor.dayishi.clerk.im.model.SessionManager
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMRefreshListener
import com.tencent.imsdk.TIMSdkConfig
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMUserConfig
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.tencent.imsdk.ext.message.TIMManagerExt
import com.tencent.imsdk.session.SessionWrapper

/**
 * tag is the log tag for every ALog call in this object.
 */
object TIMConfig {
    val tag = "TIM"
    const val AppId = 0
    const val accountType = "YOUR_ACCOUNT_TYPE"

    fun init(){
        // Setup runs only in the main process; in any other process init does nothing.
        if(SessionWrapper.isMainProcess(ClerkApplication.getContext())) {
            //初始化SDK基本配置
            val config = TIMSdkConfig(AppId)
                .setAccoutType(accountType) //用户帐号系统类型
                .enableLogPrint(true) //开启控制台打印日志
                .setLogLevel(3) //设置日志等级
                .setLogPath(Environment.getExternalStorageDirectory().path + "/justfortest/")
            // The user configuration is set right after the SDK is initialised with the config
            // built above.
            TIMManager.getInstance().init(ClerkApplication.getContext(), config)
            //设置回调
            //用户配置
            TIMManager.getInstance().setUserConfig(TIMUserConfig()
                //设置刷新监听
                .setRefreshListener(object: TIMRefreshListener{
                    // The list is passed to SessionManager unchanged, even when it is null.
                    override fun onRefreshConversation(conversations: MutableList<TIMConversation>?) {
                        SessionManager.onRefreshConversation(conversations)
                    }
                    // Plain refresh events are ignored.
                    override fun onRefresh() {
                    }
                }
                ))
        }
    }

    /**
     * Only the identifier is logged, never userSig. On failure the SDK's code and desc reach only
     * the log, because the callback's onFail takes no arguments.
     */
    fun login(identifier:String, userSig:String, callBack:TIMLoginCallBack){
        ALog.dTag(tag, "identifer:$identifier")
        TIMManager.getInstance()
            .login(identifier, userSig, object : TIMCallBack {
                override fun onError(code: Int, desc: String) {
                    ALog.dTag(tag, "login failed. code: $code errmsg: $desc")
                    callBack.onFail()
                }

                override fun onSuccess() {
                    ALog.dTag(tag, "login succ")
                    callBack.onSucess()
                }
            })
    }

   /**
    * Maps the SDK result the same way login does: error to onFail, success to onSucess.
    */
   fun logout(callBack: TIMLoginCallBack){
       //logout成功调用回调onSuccess，失败调用回调onError。

       TIMManager.getInstance().logout(object : TIMCallBack {
           override fun onError(code: Int, desc: String) {
               //错误码code和错误描述desc，可用于定位请求失败原因
               ALog.dTag(tag, "logout failed. code: $code errmsg: $desc")
               callBack.onFail()
           }

           override fun onSuccess() {
               ALog.dTag(tag, "logout success.")
               callBack.onSucess()
           }
       })
   }

    fun getConversationList():List<TIMConversation>{
        return TIMManagerExt.getInstance().getConversationList()
    }

    /**
     * Reads at most 10 stored messages of the C2C conversation with userId, and the result goes to
     * callBack.
     */
    fun getLocalMessage(userId:String, callBack: TIMValueCallBack<MutableList<TIMMessage>>){
        val conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, userId)
        //拉取 10 条本地消息
        TIMConversationExt(conversation).getLocalMessage(10, null, callBack)
    }

     /**
      * Walks each message's elements from last to first and logs only Text and Image elements. A
      * message with three elements is read at indices 2, 1, 0.
      */
     fun initView() {
        TIMManager.getInstance().addMessageListener(
            object : TIMMessageListener {
                override fun onNewMessages(msgs: MutableList<TIMMessage>?): Boolean {
                    if (msgs != null) {
                        for (msg in msgs) {
                            //从最后一个元素倒序遍历
                            var i = msg.elementCount.toInt()
                            // Because i is decremented before getElement, the indices run from
                            // elementCount-1 down to 0, and a message with no elements skips the
                            // loop.
                            while (i > 0){
                                i--
                                val elem = msg.getElement(i)
                                //获取当前元素的类型
                                val elemType = elem.type
                                when(elemType){
                                    TIMElemType.Text -> ALog.dTag(tag,elem.toString())
                                    TIMElemType.Image -> ALog.dTag(tag,"img received..")
                                }
                            }
                        }
                    }
                    return true
                }
            }
        )
    }

    /**
     * Looks up the conversation by type and peer id, so every C2C helper here shares one lookup.
     */
    fun getConversation(userId: String): TIMConversation {
        return TIMManager.getInstance().getConversation(
            TIMConversationType.C2C,    //会话类型：单聊
            userId)
    }

    /**
     * Sends one text element built from the id. For "u1" the text is "u1,A new test msg!", and
     * only success is logged.
     */
    fun send(userId: String){
        val msg = TIMMessage()
        val elem = TIMTextElem()
        elem.setText("$userId,A new test msg!")
        msg.addElement(elem)
        getConversation(userId).sendMessage(msg, object :TIMValueCallBack<TIMMessage>{
            override fun onSuccess(message: TIMMessage?) {
                ALog.dTag(tag,"success")
            }

            override fun onError(code: Int, desc: String?) {
            }
        })
    }

    /**
     * Result callback used by login and logout. It carries no error details.
     */
    interface TIMLoginCallBack{
        fun onSucess()
        fun onFail()
    }
}
