package com.valbedor.dayishi.clerk

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ListView
import com.tencent.imsdk.TIMServer
import com.valbedor.dayishi.clerk.config.TIMConfig
import com.valbedor.dayishi.clerk.im.view.C2CChatActivity
import com.valbedor.dayishi.clerk.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowMediaPlayer

class TimTest : AppTestBase() {

    @Test
    fun aMemberMessageReachesTheSessionListItsChatAndPlaysThePrompt() {
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil("online") { withText(main.window.decorView, "在线") != null }
        main.findViewById<View>(R.id.im_tim_list).performClick()
        idle()

        TIMServer.deliver("member1", "你好，在吗")
        val list = main.findViewById<View>(R.id.fragment_im_conversation_list)
        waitUntil("session") { texts(layOut(list)).containsAll(listOf("member1", "你好，在吗")) }
        assertTrue(players.any { it.state == ShadowMediaPlayer.State.STARTED })

        val rows = find(list, ListView::class.java)!!
        rows.performItemClick(rows.getChildAt(0), 0, 0)
        val open = started(main)!!
        assertEquals(C2CChatActivity::class.java.name, open.component!!.className)
        val chat = Robolectric.buildActivity(C2CChatActivity::class.java, open).setup().get()
        waitUntil("message") { texts(layOut(find(chat.window.decorView, RecyclerView::class.java)!!)).contains("你好，在吗") }
    }

    @Test
    fun timLoginNeedsAClerkAndLogoutAnswers() {
        val outcome = mutableListOf<String>()
        val callBack = object : TIMConfig.TIMLoginCallBack {
            override fun onSucess() { outcome += "ok" }
            override fun onFail() { outcome += "fail" }
        }
        TIMConfig.login("", "", callBack)
        TIMConfig.login(MANAGER, "tk-c1001-8f3a2d", callBack)
        TIMConfig.logout(callBack)
        waitUntil("answers") { outcome.size == 3 }
        assertEquals(listOf("fail", "ok", "ok"), outcome)
    }
}
