/*
 * Tests the Tencent IM side of the clerk app against BackendServer and TIMServer. One test follows
 * a member message into the session list: its prompt sound plays and is released, and the message
 * then appears in C2CChatActivity. Other tests check TIMConfig login and logout callbacks, and
 * IMLoader's profile, online-state and template calls. answer() blocks on each of those
 * asynchronous callbacks until a value arrives. The last test traces where ChatAdapter inserts
 * rows as C2CChatProvider adds older and newer messages.
 */
package com.valbedor.dayishi.clerk

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ListView
import backend.BackendServer
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMServer
import com.tencent.imsdk.TIMTextElem
import com.valbedor.dayishi.clerk.bean.tim.TimInfoBean
import com.valbedor.dayishi.clerk.common.network.BaseRequest
import com.valbedor.dayishi.clerk.common.network.ResultInfo
import com.valbedor.dayishi.clerk.common.network.callback.BaseCallBack
import com.valbedor.dayishi.clerk.common.network.rong.RongLoader
import com.valbedor.dayishi.clerk.config.TIMConfig
import com.valbedor.dayishi.clerk.im.drugrec.network.GetTencentUserRequest
import com.valbedor.dayishi.clerk.im.drugrec.network.IMLoader
import com.valbedor.dayishi.clerk.im.network.entity.TIMStateEntity
import com.valbedor.dayishi.clerk.im.network.request.TIMSendTemplateRequest
import com.valbedor.dayishi.clerk.im.model.C2CChatProvider
import com.valbedor.dayishi.clerk.im.model.MessageInfo
import com.valbedor.dayishi.clerk.im.view.C2CChatActivity
import com.valbedor.dayishi.clerk.im.view.ChatAdapter
import com.valbedor.dayishi.clerk.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

class TimTest : AppTestBase() {

    @Test
    fun aMemberMessageReachesTheSessionListItsChatAndPlaysThePrompt() {
        val players = mutableListOf<ShadowMediaPlayer>()
        // Every media player reports a 300 ms duration, so idling the looper for 400 ms below runs
        // past the prompt's end. The create listener keeps each shadow so its state can be
        // checked.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits for the online label before it switches to the Tencent session list.
        waitUntil("online") { withText(main.window.decorView, "在线") != null }
        main.findViewById<View>(R.id.im_tim_list).performClick()
        idle()

        TIMServer.deliver("member1", "你好，在吗")
        val list = main.findViewById<View>(R.id.fragment_im_conversation_list)
        waitUntil("session") { texts(layOut(list)).containsAll(listOf("member1", "你好，在吗")) }
        // The delivery must have started a prompt. After 400 ms every player created must have
        // reached END, which shows it was released and not just stopped.
        assertTrue(players.any { it.state == ShadowMediaPlayer.State.STARTED })
        shadowOf(main.mainLooper).idleFor(Duration.ofMillis(400))
        assertTrue("a played prompt is released", players.all { it.state == ShadowMediaPlayer.State.END })

        val rows = find(list, ListView::class.java)!!
        rows.performItemClick(rows.getChildAt(0), 0, 0)
        val open = started(main)!!
        assertEquals(C2CChatActivity::class.java.name, open.component!!.className)
        val chat = Robolectric.buildActivity(C2CChatActivity::class.java, open).setup().get()
        // The chat reads its history asynchronously, so the test waits until the RecyclerView
        // holds the delivered text.
        waitUntil("message") { texts(layOut(find(chat.window.decorView, RecyclerView::class.java)!!)).contains("你好，在吗") }
    }

    @Test
    fun timLoginNeedsAClerkAndLogoutAnswers() {
        val outcome = mutableListOf<String>()
        val callBack = object : TIMConfig.TIMLoginCallBack {
            override fun onSucess() { outcome += "ok" }
            override fun onFail() { outcome += "fail" }
        }
        // Empty credentials fail, the manager's id and token succeed, and logout succeeds. The
        // test expects the three answers in call order.
        TIMConfig.login("", "", callBack)
        TIMConfig.login(MANAGER, "tk-c1001-8f3a2d", callBack)
        TIMConfig.logout(callBack)
        waitUntil("answers") { outcome.size == 3 }
        assertEquals(listOf("fail", "ok", "ok"), outcome)
    }

    /** Enqueues one call and waits for its answer: the object on success, "fail: message" otherwise. */
    private fun <T> answer(start: (BaseCallBack<T>) -> Unit): Any? {
        // Unit means "no answer yet", so a success whose object is null still ends the wait and
        // returns null, as the template send below does.
        var got: Any? = Unit
        start(object : BaseCallBack<T>() {
            override fun onSuccess(result: ResultInfo<T>) { got = result.`object` }
            override fun onFail(result: ResultInfo<T>) { got = "fail: ${result.message}" }
        })
        waitUntil("answer") { got != Unit }
        return got
    }

    @Test
    fun imLoaderGetsProfilesAndOnlineStatesAndSendsTemplatesToMembersOnly() {
        signIn()
        // Reports this clerk online first, because the state lookup below expects MANAGER to read
        // Online.
        answer<Any> { RongLoader().saveOnlineStatus(true, it) }
        val loader = IMLoader()
        // setBaseRequest fills the given BaseRequest with the signed-in user's id and token.
        val base = BaseRequest().also { loader.setBaseRequest(it) }
        assertEquals(listOf(MANAGER, "tk-c1001-8f3a2d"), listOf(base.user_id, base.token))
        // The ids cover a member, a newly added clerk and an unknown account. Results keep the
        // request order. The member gets a name, an unknown gender and an avatar URL. The clerk
        // gets the three tags in order with an empty image. x0 gets ResultCode 70107 and keeps its
        // To_Account.
        val request = GetTencentUserRequest().apply { ids = "$MEMBER,$NEW_CLERK,x0" }
        @Suppress("UNCHECKED_CAST")
        val infos = answer<List<TimInfoBean>> { loader.getTencentUserInfo(request, it) } as List<TimInfoBean>
        assertEquals(listOf("张伟", "Gender_Type_Unknown"), infos[0].ProfileItem.take(2).map { it.Value })
        assertTrue(infos[0].ProfileItem[2].Value.endsWith("file/avatar_m5001.png"))
        assertEquals(listOf(TimInfoBean.IM_NICK, TimInfoBean.IM_GENDER, TimInfoBean.IM_IMG), infos[1].ProfileItem.map { it.Tag })
        assertEquals(listOf("李晓梅", "Gender_Type_Female", ""), infos[1].ProfileItem.map { it.Value })
        assertEquals(listOf("0", "0", "70107"), infos.map { it.ResultCode })
        assertEquals("x0", infos[2].To_Account)

        assertEquals(listOf(TIMStateEntity(MANAGER, "Online"), TIMStateEntity(NEW_CLERK, "Offline")),
            answer<List<TIMStateEntity>> { loader.getUserTIMIsOnline("$MANAGER,$NEW_CLERK", it) })

        // A member's template succeeds with a null object, and an unknown account fails with the
        // server's message. Only the member's template reaches the server's record.
        assertEquals(null, answer<Any> { loader.sendTemplateMessage(TIMSendTemplateRequest(MEMBER, "王建国", "张伟"), it) })
        assertEquals("fail: 用户不存在", answer<Any> { loader.sendTemplateMessage(TIMSendTemplateRequest("x0", "王建国", "张伟"), it) })
        assertEquals(listOf(MEMBER), BackendServer.templateMessages().map { it["touser"].asString })
    }

    @Test
    fun messagesAddedToAShownChatGoAfterItsHeader() {
        val adapter = ChatAdapter(app)
        // Attaching the adapter to a RecyclerView with a layout manager gives it a real host, and
        // the observer records where each insertion starts.
        RecyclerView(app).apply { layoutManager = LinearLayoutManager(app); this.adapter = adapter }
        val provider = C2CChatProvider()
        adapter.setDataSource(provider)
        val inserted = mutableListOf<Int>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted += positionStart }
        })
        fun message() = MessageInfo(TIMMessage().apply { addElement(TIMTextElem().apply { text = "旧消息" }) }, isGroup = false)
        // Row 0 is the header. Two older messages insert at 1, and the next older batch of one
        // inserts at 1 again, above them. addMessageInfo then appends the new message after header
        // plus three, at 4.
        provider.addMessageInfos(listOf(message(), message()), true)
        provider.addMessageInfos(listOf(message()), true)
        provider.addMessageInfo(message())
        assertEquals("older ones at 1, a new one after them", listOf(1, 1, 4), inserted)
    }
}
