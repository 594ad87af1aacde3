/*
 * Drives LoginActivity's phone-and-code login against BackendServer. The code button asks the
 * server for a code, then counts down once a second from 60. The login button first refuses blank
 * fields and disables itself while the request is out. On success it saves the phone number and
 * clerk, opens MainActivity and finishes. Refused logins show the reason as a toast and enable the
 * button again.
 */
package com.valbedor.dayishi.clerk

import android.view.KeyEvent
import android.widget.EditText
import android.widget.TextView
import backend.BackendServer
import com.valbedor.dayishi.clerk.common.UserInfo
import com.valbedor.dayishi.clerk.main.Constant
import com.valbedor.dayishi.clerk.main.LoginActivity
import com.valbedor.dayishi.clerk.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import yuki.util.Handler_SharedPreferences
import java.time.Duration

class LoginTest : AppTestBase() {

    /**
     * Lazy, so the activity is created only when a test first touches one of the fields below.
     */
    private val activity by lazy { Robolectric.buildActivity(LoginActivity::class.java).setup().get() }
    private val phone get() = activity.findViewById<EditText>(R.id.phone)
    private val code get() = activity.findViewById<EditText>(R.id.code)
    private val send get() = activity.findViewById<TextView>(R.id.send)

    private fun requestCode(number: String) {
        phone.setText(number)
        activity.findViewById<TextView>(R.id.code_btn).performClick()
    }

    @Test
    fun getCodeCountsDownAndTheServerSendsACode() {
        requestCode(MANAGER_PHONE)
        val button = activity.findViewById<TextView>(R.id.code_btn)
        // The code is on the server once the request lands, and the toast shows the app has
        // handled the answer.
        waitUntil("code") { BackendServer.codeFor(MANAGER_PHONE) != null && toast() == "验证码已发送" }
        assertFalse(button.isEnabled)
        assertEquals("60秒后重新获取", button.text.toString())
        // Advancing the looper one second moves the label from 60 to 59; sixty more seconds run
        // the countdown out and restore the button.
        shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(1_000))
        assertEquals("59秒后重新获取", button.text.toString())
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(60))
        assertTrue(button.isEnabled)
        assertEquals("获取验证码", button.text.toString())
    }

    @Test
    fun theSentCodeLogsInSavesTheClerkAndOpensTheMainScreen() {
        requestCode(MANAGER_PHONE)
        waitUntil("code") { BackendServer.codeFor(MANAGER_PHONE) != null }
        code.setText(BackendServer.codeFor(MANAGER_PHONE))
        send.performClick()
        waitUntil("main screen") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, started(activity)!!.component!!.className)
        assertTrue(activity.isFinishing)
        assertEquals(MANAGER_PHONE, Handler_SharedPreferences.getValueByName(app, Constant.PHONE_DATA, ""))
        assertEquals("王建国", UserInfo.Instance().name)
        assertNull("the code is used up", BackendServer.codeFor(MANAGER_PHONE))
    }

    @Test
    fun refusedLoginsShowWhyAndEnableSendAgain() {
        // This number is not registered on the server, so the login is refused as unregistered;
        // with the manager's phone, the same made-up code is refused as wrong.
        phone.setText("13700000000")
        code.setText("123456")
        send.performClick()
        // The button turns off at the click, before any answer arrives.
        assertFalse(send.isEnabled)
        waitUntil("unregistered") { toast() == "该账号未注册" }
        assertTrue(send.isEnabled)
        assertEquals("登录", send.text.toString())

        phone.setText(MANAGER_PHONE)
        send.performClick()
        waitUntil("wrong code") { toast() == "验证码错误" }
        assertTrue(send.isEnabled)
        // A refused login leaves UserInfo empty.
        assertNull(UserInfo.Instance().name)
    }

    @Test
    fun blankFieldsAreRefusedAndTakeFocus() {
        // The blank phone is checked first and takes focus; once a phone is given, the blank code
        // is refused and takes focus.
        send.performClick()
        assertEquals("请输入手机号", toast())
        assertTrue(phone.hasFocus())

        phone.setText(MANAGER_PHONE)
        send.performClick()
        assertEquals("请输入验证码", toast())
        assertTrue(code.hasFocus())
    }

    @Test
    fun enterOnTheCodeFieldLogsIn() {
        phone.setText(MANAGER_PHONE)
        // Only the ACTION_DOWN Enter event logs in: the up event leaves no toast, while the down
        // event runs the same blank-code check as the button.
        code.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        assertNull(toast())
        code.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        assertEquals("请输入验证码", toast())
    }
}
