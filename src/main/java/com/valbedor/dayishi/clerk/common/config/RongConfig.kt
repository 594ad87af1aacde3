/*
 * Sets up the Rong IM SDK and ends the session on logout. init installs a user-info provider that
 * fetches name and portrait through RongLoader, then initialises the SDK and wires the message and
 * connection listeners. It then registers the DrugRecMessage type, swaps the default extension
 * module for ChatExtensionModule and runs a Looper on the calling thread. logout disconnects and
 * reports the user offline through a new RongLoader.
 */
package com.valbedor.dayishi.clerk.common.config

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.blankj.ALog
import com.valbedor.dayishi.clerk.ClerkApplication
import com.valbedor.dayishi.clerk.common.Constant
import com.valbedor.dayishi.clerk.common.network.ResultInfo
import com.valbedor.dayishi.clerk.common.network.callback.BaseCallBack
import com.valbedor.dayishi.clerk.common.network.rong.RongLoader
import com.valbedor.dayishi.clerk.config.UserConfig
import com.valbedor.dayishi.clerk.im.rong.chat.ChatExtensionModule
import com.valbedor.dayishi.clerk.im.rong.custommsg.DrugRecMessage
import com.valbedor.dayishi.clerk.im.rong.custommsg.DrugRecMsgProvider
import com.valbedor.dayishi.clerk.im.view.widget.LogoffDialog
import com.google.gson.JsonParser
import com.google.gson.Gson
import io.rong.imkit.DefaultExtensionModule
import io.rong.imkit.IExtensionModule
import io.rong.imkit.RongExtensionManager
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import io.rong.imlib.model.UserInfo

object RongConfig {

    fun init() {
        val loader = RongLoader()
        // The true flag asks the SDK to cache the user info this provider returns.
        RongIM.setUserInfoProvider(object : RongIM.UserInfoProvider {
            // Calls the loader synchronously and falls back to an empty name and portrait when the
            // HTTP call fails, isSuccess is false or code is not "200".
            override fun getUserInfo(userId: String?): UserInfo {
                var userName = ""
                var userPortrait = ""
                val rongInfo = loader.getRongYunInfo(userId)
                if (rongInfo.isSuccessful) {
                    if (rongInfo.body()!!.isSuccess && rongInfo.body()!!.code == "200") {
                        // Round-trips the untyped object through Gson to get a JsonObject;
                        // toString on a JSON string keeps its quotes, so the replace strips them,
                        // e.g. "\"abc\"" becomes abc.
                        val userObject = JsonParser().parse(Gson().toJson(rongInfo.body()!!.`object`))
                        userName = userObject.asJsonObject["userName"].toString().replace("\"", "")
                        userPortrait = userObject.asJsonObject["userPortrait"].toString().replace("\"", "")
                    }
                }
                ALog.dTag(Constant.TAG_CONFIG_RONG, "getRongYunInfo()", userId, userName, userPortrait)

                return UserInfo(userId, userName, Uri.parse(userPortrait))

            }
        }, true)

        // Looper.prepare throws if this thread already has a Looper, so init must run on a thread
        // without one, such as a background thread.
        Looper.prepare()
        RongIM.init(ClerkApplication.getContext())

        RongIM.setOnReceiveMessageListener(object : RongIMClient.OnReceiveMessageListener {
            override fun onReceived(message: Message?, left: Int): Boolean {
                // Returns false for every incoming message and does nothing else.
                return false
            }
        })

        RongIM.setConnectionStatusListener(object : RongIMClient.ConnectionStatusListener {//连接状态的监听器
            override fun onChanged(status: RongIMClient.ConnectionStatusListener.ConnectionStatus?) {
                // Each listed status is logged; any other status, including null, matches no
                // branch and is ignored.
                when (status) {
                    RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED//连接成功。
                    -> ALog.e("融云连接成功")
                    RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED//断开连接。
                    -> ALog.e("融云断开连接")
                    RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING//连接中。
                    -> ALog.e("融云连接中")
                    RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE//网络不可用。
                    -> ALog.e("融云网络不可用")
                    RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT//用户账户在其他设备登录，本机会被踢掉线
                    -> {
                        ALog.e("用户账户在其他设备登录")
                        // After 1500 ms, shows the logoff dialog and logs the user out on the main
                        // thread.
                        Handler(Looper.getMainLooper()).postDelayed({
                            LogoffDialog.showDialog()
                            UserConfig.logout()
                        }, 1500)
                    }
                }
            }
        })

        // Attaches the current user's info to the messages this client sends.
        RongIM.getInstance().setMessageAttachedUserInfo(true)

        // Registers the custom DrugRecMessage type and the provider that renders it.
        RongIM.registerMessageType(DrugRecMessage::class.java)
        RongIM.registerMessageTemplate(DrugRecMsgProvider())

        setMyExtensionModule()
        // Looper.loop blocks, so init does not return while this Looper runs.
        Looper.loop()
    }

    /***替换掉自带的拓展工具栏布局 */
    private fun setMyExtensionModule() {
        //先获取默认的扩展模块
        val moduleList = RongExtensionManager.getInstance().extensionModules
        // Takes the first DefaultExtensionModule found; if there is none, ChatExtensionModule is
        // not registered either.
        var defaultModule: IExtensionModule? = null
        if (moduleList != null) {
            for (module in moduleList) {
                if (module is DefaultExtensionModule) {
                    defaultModule = module
                    break
                }
            }
        }
        if (defaultModule != null) {
            //上面已经找到了扩展模块，现在可以从SDK中移除它了
            RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule)
            //注册自己的扩展模块
            val chatExtensionModule = ChatExtensionModule()
            RongExtensionManager.getInstance().registerExtensionModule(chatExtensionModule)
        }
    }

    fun logout() {
        RongIM.getInstance().disconnect()
        // Runs after the disconnect; only onSuccess is overridden here, and it only logs.
        RongLoader().saveOnlineStatus(false, object : BaseCallBack<Any>() {
            override fun onSuccess(response: ResultInfo<Any>?) {
                ALog.dTag(Constant.TAG_CONFIG_RONG, "logout")
            }
        })
    }
}
