/*
 * Drives the clerk app's Rong chat through Robolectric against BackendServer. A signed-in
 * MainActivity first reaches a CONNECTED status. A member message is then delivered, so its
 * conversation row appears, and clicking that row starts IMChatActivity. The drug plugin tests
 * follow a recommendation from DrugRecommendActivity's result to a saved server record and a sent
 * DrugRecMessage, then open it again in view mode. The last test queries the user-info provider
 * directly, with no chat open.
 */
package com.valbedor.dayishi.clerk

import android.net.Uri
import android.view.View
import android.widget.ListView
import backend.BackendServer
import com.valbedor.dayishi.clerk.im.drugrec.DrugRecBean
import com.valbedor.dayishi.clerk.im.drugrec.DrugRecommendActivity
import com.valbedor.dayishi.clerk.im.drugrec.network.RecSaveItem
import com.valbedor.dayishi.clerk.im.rong.chat.IMChatActivity
import com.valbedor.dayishi.clerk.im.rong.custommsg.DrugRecMessage
import com.valbedor.dayishi.clerk.main.MainActivity
import io.rong.imkit.RongIM
import io.rong.imlib.RongCloud
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus
import io.rong.imlib.model.Conversation
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class RongChatTest : AppTestBase() {

    /**
     * Signs in before building MainActivity so the activity starts with a session, and returns
     * only once Rong reports CONNECTED.
     */
    private fun onlineMain(): MainActivity {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil("connected") { RongIM.getInstance().currentConnectionStatus == ConnectionStatus.CONNECTED }
        return main
    }

    private fun openChat(): IMChatActivity {
        val main = onlineMain()
        // Delivered only after the connection is up, so the message must arrive through the
        // running client before the list can show its row.
        RongCloud.deliverText(MEMBER, "阿莫西林怎么吃？")
        val list = main.findViewById<View>(R.id.fragment_im_conversation_list)
        // Waits for both the sender's display name and the message text, which shows the row was
        // filled from the provider's user info and the last message.
        waitUntil("member row") { texts(layOut(list)).containsAll(listOf("张伟", "阿莫西林怎么吃？")) }
        val rows = find(list, ListView::class.java)!!
        rows.performItemClick(rows.getChildAt(0), 0, 0)
        // The row click's started intent is resolved through the package manager, so the manifest
        // entry has to map it to IMChatActivity.
        val open = started(main)!!
        assertEquals(IMChatActivity::class.java.name, app.packageManager.resolveActivity(open, 0)!!.activityInfo.name)
        return Robolectric.buildActivity(IMChatActivity::class.java, open).setup().get()
    }

    /**
     * Fixed ids and names plus the given drugs; called with no drugs it yields the empty
     * recommendation that the drop test sends.
     */
    private fun recommendation(vararg drugs: DrugRecBean) =
        RecSaveItem("b2001", "王建国", "", "", "cj3001", "", "", drugs.toList())

    @Test
    fun aMemberMessageListsUnderTheProvidersNameAndOpensTheChatWithItsPlugins() {
        val chat = openChat()
        assertEquals(MEMBER, chat.mTargetId)
        assertEquals("张伟", chat.chatTitle)
        assertTrue(texts(chat.window.decorView).containsAll(listOf("阿莫西林怎么吃？", "图片", "用药推荐")))
    }

    @Test
    fun theDrugPluginSendsAndSavesARecommendationThatOpensInViewMode() {
        val chat = openChat()
        withText(chat.window.decorView, "用药推荐")!!.performClick()
        // The plugin click starts DrugRecommendActivity for a result, and the captured request
        // lets the test answer the way that screen would.
        val request = shadowOf(chat).nextStartedActivityForResult
        assertEquals(DrugRecommendActivity::class.java.name, request.intent.component!!.className)
        val drug = DrugRecBean("d001", "阿莫西林胶囊", "2", "0.25g*24粒/盒", "2盒", "一次2粒，一日3次")
        // Only DRUG_REC_RESULT together with a non-empty item takes the path that saves the
        // recommendation and sends the message.
        shadowOf(chat).receiveResult(request.intent, DrugRecommendActivity.DRUG_REC_RESULT,
            Intent().putExtra(DrugRecommendActivity.DRUG_REC_KEY, recommendation(drug)))
        waitUntil("saved") { BackendServer.recommendations().size == 1 }
        // The saved record is addressed to the chat's target, so open_id equals MEMBER.
        assertEquals(MEMBER, BackendServer.recommendations()[0].get("open_id").asString)
        val sent = RongCloud.getMessages(Conversation.ConversationType.PRIVATE, MEMBER).last()
        assertEquals("阿莫西林胶囊", (sent.content as DrugRecMessage).recSaveItem!!.recommendRecords[0].name)

        // The bubble joins the plugin label with each drug as "name x<third DrugRecBean field>",
        // so the "2" above becomes "x2".
        val shown = withText(layOut(chat.window.decorView), "用药推荐\n阿莫西林胶囊 x2")!!
        shown.performClick()
        val view = started(chat)!!
        // The default of 0 in getIntExtra makes a missing extra fail this check instead of passing
        // by chance.
        assertEquals(DrugRecommendActivity.VIEW_STATUS, view.getIntExtra(DrugRecommendActivity.GET_STATUS, 0))
        val screen = Robolectric.buildActivity(DrugRecommendActivity::class.java, view).setup().get()
        // In view mode the add row is hidden, while the list still shows the saved drug.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.activity_drug_rec_add_ll).visibility)
        assertTrue(texts(layOut(screen.findViewById(R.id.activity_drug_rec_rc))).contains("阿莫西林胶囊"))
    }

    @Test
    fun anEmptyRecommendationIsDroppedAndOtherResultsAreIgnored() {
        val chat = openChat()
        withText(chat.window.decorView, "用药推荐")!!.performClick()
        val request = shadowOf(chat).nextStartedActivityForResult
        // An empty drug list with the success code has to be dropped. A filled list that comes
        // with RESULT_CANCELED has to be ignored.
        shadowOf(chat).receiveResult(request.intent, DrugRecommendActivity.DRUG_REC_RESULT,
            Intent().putExtra(DrugRecommendActivity.DRUG_REC_KEY, recommendation()))
        val drug = DrugRecBean("d001", "阿莫西林胶囊", "2", "0.25g*24粒/盒", "2盒", "")
        shadowOf(chat).receiveResult(request.intent, android.app.Activity.RESULT_CANCELED,
            Intent().putExtra(DrugRecommendActivity.DRUG_REC_KEY, recommendation(drug)))
        // Nothing signals completion here, so the sleep and idle give any background save or send
        // time to appear before the test asserts that none happened.
        Thread.sleep(200)
        idle()
        // Only the delivered member message remains, so neither result sent anything.
        assertEquals(1, RongCloud.getMessages(Conversation.ConversationType.PRIVATE, MEMBER).size)
        assertTrue(BackendServer.recommendations().isEmpty())
    }

    @Test
    fun theUserInfoProviderAsksTheServerForNameAndPortrait() {
        // The portrait URL is the server base from the clerk.server property followed by the
        // avatar path. An unknown id gives an empty name rather than failing.
        val member = RongIM.getUserInfo(MEMBER)
        assertEquals("张伟", member.name)
        assertEquals(System.getProperty("clerk.server") + "file/avatar_m5001.png", member.portraitUri.toString())
        assertEquals("", RongIM.getUserInfo("nobody").name)
    }
}
