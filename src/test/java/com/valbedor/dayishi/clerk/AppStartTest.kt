/*
 * Tests application start-up and the shared network callbacks. The first two tests sign a clerk in
 * and then wipe the in-memory UserInfo. They rebuild it through the application's onCreate or
 * UserConfig.init, which shows the clerk is read back from what was saved. The first test also
 * waits for Rong's chat module and a TIM login. The third test feeds Retrofit responses it builds
 * into BaseCallBack and BasePageCallBack and records which of onSuccess or onFail each one
 * reaches.
 */
package com.valbedor.dayishi.clerk

import com.google.gson.Gson
import com.tencent.bugly.Bugly
import com.valbedor.dayishi.clerk.common.UserInfo
import com.valbedor.dayishi.clerk.common.network.PageInfo
import com.valbedor.dayishi.clerk.common.network.ResultInfo
import com.valbedor.dayishi.clerk.common.network.callback.BaseCallBack
import com.valbedor.dayishi.clerk.common.network.callback.BasePageCallBack
import com.valbedor.dayishi.clerk.config.UserConfig
import com.valbedor.dayishi.clerk.im.rong.chat.ChatExtensionModule
import io.rong.imkit.RongExtensionManager
import io.rong.imlib.RongCloud
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import retrofit2.Response
import java.io.IOException

class AppStartTest : AppTestBase() {

    @Test
    fun startBootsBuglyRongAndTimAndRestoresTheSavedClerk() {
        val bean = signIn(MANAGER)
        // Clearing UserInfo and Rong before calling onCreate again means the restored phone number
        // and chat module must come from this start, not from the start that ran before the test.
        UserInfo.Instance().reset()
        RongCloud.reset()
        app.onCreate()
        assertEquals(bean.phone_number, UserInfo.Instance().phoneNumber)
        waitUntil("Rong's start") { RongExtensionManager.getInstance().extensionModules.any { it is ChatExtensionModule } }
        assertNotNull(Bugly.applicationContext)
        val online = mutableListOf<Boolean>()
        // online collects each outcome, so the wait below succeeds only when exactly one success
        // and no failure has arrived.
        com.valbedor.dayishi.clerk.config.TIMConfig.login(bean.id, bean.token, object : com.valbedor.dayishi.clerk.config.TIMConfig.TIMLoginCallBack {
            override fun onSucess() { online += true }
            override fun onFail() { online += false }
        })
        waitUntil("TIM login") { online == listOf(true) }
    }

    @Test
    fun aClerkSavedByLoginOrByAProfileEditComesBackWhole() {
        val bean = signIn(MANAGER)
        UserInfo.Instance().reset()
        UserConfig.init()
        assertEquals(bean.cj_id, UserInfo.Instance().cjId)
        assertEquals(bean.baseinfo_id, UserInfo.Instance().baseinfoId)

        // The edit is saved before the reset, so init reads back the edited profile; the asserts
        // after it check that the login's fields are kept alongside it.
        UserInfo.Instance().setIntroduction("新的介绍")
        UserConfig.saveUserInfo()
        UserInfo.Instance().reset()
        UserConfig.init()
        assertEquals("新的介绍", UserInfo.Instance().introduction)
        assertEquals(bean.phone_number, UserInfo.Instance().phoneNumber)
        assertEquals(bean.head_image_url, UserInfo.Instance().headImageUrl)
        assertEquals(bean.clerk_type, UserInfo.Instance().clerkType)
    }

    /**
     * Wraps a ResultInfo with the given flag, code and payload in a successful HTTP response, so
     * only the body decides the outcome.
     */
    private fun <T> answer(success: Boolean, code: String, value: T?) =
        Response.success(ResultInfo<T>().apply { isSuccess = success; this.code = code; `object` = value })

    @Test
    fun callbacksSucceedOnlyOnSuccessWithCode200() {
        val seen = mutableListOf<String>()
        val call = object : BaseCallBack<String>() {
            override fun onSuccess(result: ResultInfo<String>) { seen += "ok " + result.`object` }
            override fun onFail(result: ResultInfo<String>?) { seen += "fail " + result?.code }
        }
        // Only isSuccess true with code 200 reaches onSuccess. A body code of 500, a false flag
        // and an HTTP error all reach onFail, and the HTTP error passes a null result, which gives
        // "fail null".
        call.onResponse(null, answer(true, "200", "a"))
        call.onResponse(null, answer(true, "500", "b"))
        call.onResponse(null, answer(false, "200", "c"))
        call.onResponse(null, Response.error(500, ResponseBody.create(null, "")))
        assertEquals(listOf("ok a", "fail 500", "fail 200", "fail null"), seen)
        // onFailure is checked only through the network-error toast it shows.
        call.onFailure(null, IOException())
        assertEquals("网络异常，请稍后重试", toast())

        val pages = mutableListOf<String>()
        val page = object : BasePageCallBack<String>() {
            override fun onSuccess(result: PageInfo<String>?) { pages += "ok " + result?.list }
            // super.onFail runs first so the base class's own failure handling still happens
            // before the outcome is recorded.
            override fun onFail(result: ResultInfo<PageInfo<String>>?) { super.onFail(result); pages += "fail " + result?.code }
        }
        // Gson parses into the raw PageInfo class, so list holds the single string x; onSuccess
        // receives the PageInfo itself, not the ResultInfo.
        page.onResponse(null, answer(true, "200", Gson().fromJson<PageInfo<String>>("{\"list\":[\"x\"],\"isLastPage\":true}", PageInfo::class.java)))
        // Code 600 fails even though isSuccess is true, the same code-200 rule BaseCallBack
        // follows.
        page.onResponse(null, answer(true, "600", null))
        page.onResponse(null, Response.error(404, ResponseBody.create(null, "")))
        assertEquals(listOf("ok [x]", "fail 600", "fail null"), pages)
    }
}
