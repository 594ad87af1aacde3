/*
 * Keeps the clerk's online status in step with two IM services, TIM and Rong, reporting it to the
 * server and the view. initUserStatus or setLine(true) starts both logins, and each success
 * callback sets its own flag before calling saveOnlineStatus. That call acts only once both flags
 * are true, so whichever login finishes second triggers the online save. setLine(false) logs out
 * of both and saves the offline status. setActivity should come before connecting, or the TIM
 * session manager is not given the activity.
 */
package com.valbedor.dayishi.clerk.main

import android.app.Activity
import android.net.Uri

import com.blankj.ALog
import com.valbedor.dayishi.clerk.common.UserInfo
import com.valbedor.dayishi.clerk.common.config.RongConfig
import com.valbedor.dayishi.clerk.common.network.ResultInfo
import com.valbedor.dayishi.clerk.common.network.callback.BaseCallBack
import com.valbedor.dayishi.clerk.common.network.rong.RongLoader
import com.valbedor.dayishi.clerk.config.TIMConfig
import com.valbedor.dayishi.clerk.im.model.SessionManager
import com.valbedor.dyzhlib.mvp.IModel
import com.valbedor.dyzhlib.mvp.presenter.BasePresenter

import io.rong.imkit.RongIM
import io.rong.imkit.manager.InternalModuleManager
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.UserInfo as RyUserInfo

class MainPresenter : BasePresenter<IModel, MainView>() {
    private lateinit var mActivity: Activity
    /**
     * Each flag is set true only by its own successful login or an existing connection, and
     * cleared on logout.
     */
    private var rongIsOnline = false
    private var timIsOnline = false

    /**
     * The presenter works without a model, so none is created.
     */
    override fun createModel(): IModel? {
        return null
    }

    fun setActivity(activity: Activity) {
        this.mActivity = activity
    }

    fun initUserStatus() {
        //连接 tim 和 rong
        connectTIM()
        connectRong()
    }

    //设置上班离班
    fun setLine(isInWork: Boolean) {
        if (isInWork) {
            connectRong()
            connectTIM()
        } else {
            RongConfig.logout()
            // Clearing this flag before saveLogoutStatus makes that method's both-online check
            // fail, so the offline save always runs.
            rongIsOnline = false
            TIMConfig.logout(object : TIMConfig.TIMLoginCallBack {
                override fun onSucess() {
                    // The TIM flag is cleared only when the asynchronous logout succeeds, so it
                    // may still be true when saveLogoutStatus runs.
                    timIsOnline = false
                }

                override fun onFail() {

                }
            })
            saveLogoutStatus()
        }
    }

    //保存上线状态
    private fun saveOnlineStatus() {
        //TIM 和 Rong 都登录
        if (timIsOnline && rongIsOnline) {
            // The view is updated right away and does not wait for the server's reply.
            saveOnline(true)
            ALog.dTag("TAG_IM_MAIN", "保存上线状态成功")
            view.updateStatusText(true)
        }
    }

    //保存离线状态
    private fun saveLogoutStatus() {
        // Refuses to save offline while both services count as online.
        if (timIsOnline && rongIsOnline) {
            return
        }
        saveOnline(false)
        ALog.dTag("TAG_IM_MAIN", "保存离线状态成功")
        view.updateStatusText(false)
    }

    private fun saveOnline(isOnline: Boolean) {
        // The server reply is only logged, and the flags and view are left unchanged.
        RongLoader().saveOnlineStatus(isOnline, object : BaseCallBack<Any>() {
            override fun onSuccess(response: ResultInfo<Any>) {
                if (isOnline) {
                    ALog.dTag("TAG_IM_MAIN", "保存服务器上线状态成功")
                } else {
                    ALog.dTag("TAG_IM_MAIN", "保存服务器离线状态成功")
                }
            }
        })
    }

    private fun connectTIM() {//连接TIM
        val userInfo = UserInfo.Instance()
        // The isInitialized check avoids an uninitialized-property exception when setActivity was
        // never called.
        if (this::mActivity.isInitialized) SessionManager.setActivity(mActivity)
        val identifier = userInfo.id
        val userSig = userInfo.token
        TIMConfig.login(identifier, userSig, object : TIMConfig.TIMLoginCallBack {

            override fun onSucess() {
                ALog.dTag("TAG_IM_MAIN", "tim login success")
                timIsOnline = true
                saveOnlineStatus()
            }

            override fun onFail() {
                ALog.dTag("TAG_IM_MAIN", "tim login fail")
            }
        })
    }

    private fun connectRong() {//连接融云
        val rongIM = RongIM.getInstance()
        // If Rong is already connected, the token connect is skipped and the client is just marked
        // online.
        if (rongIM.currentConnectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            rongIsOnline = true
            saveOnlineStatus()
            return//已经连接
        }
        //获取ryToken和id等
        val userInfo = UserInfo.Instance()
        val rongImId = userInfo.baseinfoId
        val name = userInfo.name
        val headImageUrl = Uri.parse(userInfo.headImageUrl)
        val ryUserInfo = RyUserInfo(rongImId, name, headImageUrl)
        // Caches the clerk's own Rong user info before connecting.
        RongIM.getInstance().refreshUserInfoCache(ryUserInfo)//自己赋值自己添加到本地缓存
        ALog.dTag("TAG_IM_MAIN", "ryUserInfo:" + ryUserInfo)
        //连接融云
        RongIM.connect(UserInfo.Instance().ryToken, object : RongIMClient.ConnectCallback() {
            override fun onTokenIncorrect() {
                ALog.dTag("TAG_IM_MAIN", "RongIM.connect onTokenIncorrect()")
            }

            override fun onSuccess(userId: String) {
                ALog.dTag("TAG_IM_MAIN", "RongIM.connect onSuccess()", userId)
                rongIsOnline = true
                saveOnlineStatus()
                // The module manager is notified only after a successful connect.
                InternalModuleManager.getInstance().onLoaded()
            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {
                ALog.dTag("TAG_IM_MAIN", "RongIM.connect onError()", errorCode)
            }
        })
    }
}
