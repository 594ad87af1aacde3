/*
 * Keeps the UserInfo singleton in step with a JSON copy stored in SharedPreferences under
 * "USER_DATA". init restores the singleton at startup, login fills it from a UserBean and stores
 * it, and saveUserInfo writes it again after changes. logout blanks the stored copy, signs out of
 * both IM services and then resets the singleton. The stored copy is read with fastjson; login
 * writes it with fastjson and saveUserInfo writes it with Gson.
 */
package com.valbedor.dayishi.clerk.config

import com.alibaba.fastjson.JSON
import com.blankj.ALog
import com.valbedor.dayishi.clerk.ClerkApplication
import com.valbedor.dayishi.clerk.common.UserInfo
import com.valbedor.dayishi.clerk.common.config.RongConfig
import com.valbedor.dayishi.clerk.common.network.ResultInfo
import com.valbedor.dayishi.clerk.common.network.callback.BaseCallBack
import com.valbedor.dayishi.clerk.common.network.rong.RongLoader
import com.valbedor.dayishi.clerk.main.network.login.UserBean
import com.google.gson.Gson

import yuki.util.Handler_SharedPreferences

object UserConfig {
    fun init() {
        val jsonUser = Handler_SharedPreferences.getValueByName(
            ClerkApplication.getContext(),
            "USER_DATA",
            ""
        )
        // An empty string means no user is stored, which is the state logout leaves, so UserInfo
        // stays untouched.
        if (jsonUser != "") {
            val userBean = JSON.parseObject(jsonUser, UserBean::class.java)
            UserInfo.Instance().setUserInfoByBean(userBean)
            ALog.d("TAG_CONFIG_USER","UserConfig.init()",userBean,UserInfo.Instance())
        }
    }

    /**
     * 登录保存用户，由user拉取到本地
     */
    fun login(bean: UserBean) {
        // The info is written only when setUserInfoByBean returns non-null; otherwise nothing is
        // stored.
        val info = UserInfo.Instance().setUserInfoByBean(bean)
        if (info != null) {
            Handler_SharedPreferences.writeSharedPreferences(
                ClerkApplication.getContext(),
                "USER_DATA",
                JSON.toJSONString(info)
            )
            ALog.d("TAG_CONFIG_USER","UserConfig.login() saveUserInfo",info)
        }
    }

    /**
     * 更新时同步至本地数据
     */
    fun saveUserInfo() {
        // Serialises the whole singleton, so callers must change UserInfo before calling this.
        val json = Gson().toJson(UserInfo.Instance())
        Handler_SharedPreferences.writeSharedPreferences(
            ClerkApplication.getContext(),
            "USER_DATA",
            json
        )
        ALog.dTag("TAG_CONFIG_USER","saveUserInfo() executed..",json)
    }

    /**
     * The stored copy is blanked first, so a restart after logout restores no user even if the
     * sign-out calls below fail.
     */
    fun logout() {
        Handler_SharedPreferences.writeSharedPreferences(
            ClerkApplication.getContext(),
            "USER_DATA",
            ""
        )
        RongConfig.logout()
        // The TIM logout result is ignored; both callbacks are empty.
        TIMConfig.logout(object: TIMConfig.TIMLoginCallBack{
            override fun onFail() {

            }

            override fun onSucess() {

            }

        })
        // Marks the clerk offline on the server; only success is logged.
        RongLoader().saveOnlineStatus(false,object:BaseCallBack<Any>(){
            override fun onSuccess(response: ResultInfo<Any>) {
                ALog.dTag("TAG_IM_MAIN","保存融云离线状态成功")
            }
        })
        // Cleared after the offline requests, which name the clerk.
        UserInfo.Instance().reset()
    }
}
