/*
 * Drives MainActivity for a signed-in clerk. The status label and BackendServer's online flag
 * follow Rong and TIM connecting and the work switch. A clerk without an introduction is sent to
 * the introduction editor in edit mode. A radio group swaps the conversation list between Rong's
 * and TIM's fragments. A kick from Rong clears the clerk and shows LogoffDialog, whose confirm
 * leads to LoginActivity.
 */
package com.valbedor.dayishi.clerk

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import backend.BackendServer
import com.valbedor.dayishi.clerk.common.UserInfo
import com.valbedor.dayishi.clerk.im.IMConversationListFragment
import com.valbedor.dayishi.clerk.im.view.SessionListFragment
import com.valbedor.dayishi.clerk.im.view.widget.LogoffDialog
import com.valbedor.dayishi.clerk.main.LoginActivity
import com.valbedor.dayishi.clerk.main.MainActivity
import com.valbedor.dayishi.clerk.personal.Constant.INTRODUCE_STATUS
import com.valbedor.dayishi.clerk.personal.Constant.INTRODUCE_STATUS_MOD
import com.valbedor.dayishi.clerk.personal.PersonalInfoIntroduceActivity
import io.rong.imkit.fragment.ConversationListFragment
import io.rong.imlib.RongCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class MainScreenTest : AppTestBase() {

    /**
     * Signs in first so the activity starts with a clerk in UserInfo.
     */
    private fun main(clerk: String = MANAGER): MainActivity {
        signIn(clerk)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun status(main: MainActivity) = main.findViewById<TextView>(R.id.main_status_tv).text.toString()

    @Test
    fun bothImsOnlineSaveTheStatusAndTheWorkSwitchGoesOfflineAndBack() {
        val main = main()
        // Online means both the label reads 在线 and the server marks the clerk online.
        waitUntil("online") { status(main) == "在线" && BackendServer.isOnline(MANAGER) == true }
        assertNull("the manager has an introduction", started(main))
        val work = main.findViewById<CompoundButton>(R.id.main_work_switch)
        // Unchecking the switch takes the clerk offline on both label and server; checking it
        // again brings both back.
        work.isChecked = false
        waitUntil("offline") { status(main) == "离线" && BackendServer.isOnline(MANAGER) == false }
        work.isChecked = true
        waitUntil("online again") { status(main) == "在线" && BackendServer.isOnline(MANAGER) == true }
        // Rong is not reset before this second screen, so it must show online from the existing
        // connection.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil("a new main screen while Rong stays connected") { status(again) == "在线" }
    }

    @Test
    fun aClerkWithoutAnIntroductionIsAskedToWriteOne() {
        val main = main(NEW_CLERK)
        val intent = started(main)!!
        assertEquals(PersonalInfoIntroduceActivity::class.java.name, intent.component!!.className)
        assertEquals(INTRODUCE_STATUS_MOD, intent.getStringExtra(INTRODUCE_STATUS))
    }

    @Test
    fun theRadioGroupSwitchesBetweenRongAndTimLists() {
        val main = main()
        idle()
        // The IM fragment holds the lists in its child fragment manager, where
        // fragment_im_conversation_list is the slot of the current list.
        val im = main.supportFragmentManager.fragments.first { it is IMConversationListFragment }
        val lists = im.childFragmentManager
        assertTrue(lists.findFragmentById(R.id.fragment_im_conversation_list) is ConversationListFragment)
        // im_tim_list shows SessionListFragment and im_member_list brings back Rong's
        // ConversationListFragment; idle runs each fragment transaction.
        main.findViewById<View>(R.id.im_tim_list).performClick()
        idle()
        assertTrue(lists.findFragmentById(R.id.fragment_im_conversation_list) is SessionListFragment)
        main.findViewById<View>(R.id.im_member_list).performClick()
        idle()
        assertTrue(lists.findFragmentById(R.id.fragment_im_conversation_list) is ConversationListFragment)

        // Detach and attach make the IM fragment build its view again, and both fragment managers
        // are then counted for ConversationListFragment instances.
        main.supportFragmentManager.beginTransaction().detach(im).commitNow()
        main.supportFragmentManager.beginTransaction().attach(im).commitNow()
        idle()
        assertEquals("its view made again keeps one list", 1,
            (main.supportFragmentManager.fragments + lists.fragments).count { it is ConversationListFragment })
    }

    @Test
    fun beingKickedOfflineShowsTheDialogLogsOutAndConfirmGoesToLogin() {
        val main = main()
        waitUntil("online") { status(main) == "在线" }
        // After the kick, 1.6 seconds of looper time pass before the dialog is checked, and by
        // then the clerk's id is already cleared.
        RongCloud.kickOffline()
        shadowOf(main.mainLooper).idleFor(Duration.ofMillis(1_600))
        val dialog = ShadowDialog.getLatestDialog() as LogoffDialog
        assertTrue(dialog.isShowing)
        assertNull(UserInfo.Instance().id)
        // Confirm opens LoginActivity, finishes the main screen and dismisses the dialog.
        dialog.findViewById<View>(R.id.confirm).performClick()
        assertEquals(LoginActivity::class.java.name, started(main)!!.component!!.className)
        assertTrue(main.isFinishing)
        assertTrue(!dialog.isShowing)
    }
}
