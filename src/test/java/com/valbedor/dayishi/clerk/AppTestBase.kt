/*
 * Gives each Robolectric test the same start and clean-up. Before the body, each test waits for
 * the application's Rong start. Afterwards it finishes every tracked activity and resets UserInfo,
 * Rong, TIM and BackendServer, so the next test starts from their reset state. The helpers sign
 * clerks in from BackendServer's data and run the main looper until a condition holds. They also
 * read the latest toast or started activity and search a view tree by type, text or collected
 * texts.
 */
package com.valbedor.dayishi.clerk

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.google.gson.Gson
import com.tencent.imsdk.TIMServer
import com.valbedor.dayishi.clerk.common.UserInfo
import com.valbedor.dayishi.clerk.config.UserConfig
import com.valbedor.dayishi.clerk.im.rong.chat.ChatExtensionModule
import com.valbedor.dayishi.clerk.main.network.login.UserBean
import io.rong.imkit.RongExtensionManager
import io.rong.imlib.RongCloud
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import yuki.util.Handler_ActivityManager

/**
 * Every test runs the real ClerkApplication against the stand-in back end (started once, on 127.0.0.1).
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    companion object {
        /**
         * Clerk ids and a phone number from BackendServer's data that tests sign in with.
         */
        const val MANAGER = "c1001"
        const val MANAGER_PHONE = "13800138000"
        const val NEW_CLERK = "c1002"
        const val MEMBER = "m5001"

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Runs once per test class; between tests only BackendServer.reset is called.
            BackendServer.start()
        }
    }

    val app: Application get() = RuntimeEnvironment.getApplication()

    /** ClerkApplication starts Rong on its own thread: wait until it has swapped in the app's plugins. */
    @Before
    fun waitForStart() {
        waitUntil { RongExtensionManager.getInstance().extensionModules.any { it is ChatExtensionModule } }
    }

    @After
    fun resetServices() {
        Handler_ActivityManager.instance.finishAllActivity()
        UserInfo.Instance().reset()
        RongCloud.reset()
        TIMServer.reset()
        BackendServer.reset()
    }

    /**
     * Runs the tasks now due on the main looper, where network answers and UI work are posted.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    fun waitUntil(message: String = "condition", condition: () -> Boolean) {
        // Polls for up to ten seconds. Each pass runs the looper, checks the condition, then
        // sleeps 20 ms so other threads can deliver, which gives at most about 500 passes before
        // the test fails.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $message")
    }

    /** Signs a clerk of the back end's data in, as a successful login does. */
    fun signIn(clerkId: String = MANAGER): UserBean {
        // Parses BackendServer's JSON for the clerk into the UserBean that a login answer carries,
        // and returns it so tests can compare fields.
        val bean = Gson().fromJson(BackendServer.clerk(clerkId), UserBean::class.java)
        UserConfig.login(bean)
        return bean
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /**
     * Removes the intent it returns, so a second call gives the next started activity or null.
     */
    fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /** Measures and lays a view out, so that list rows exist without a frame being drawn. */
    fun layOut(view: View): View {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 480, 800)
        return view
    }

    /**
     * Depth-first in child index order, including the view itself; returns the first match.
     */
    fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), type) }.firstOrNull()
        else -> null
    }

    /**
     * Matches the exact full text of any TextView, which includes EditText and Button.
     */
    fun withText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { withText(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /**
     * Collects the text of every TextView in depth-first order; views of other kinds add nothing.
     */
    fun texts(view: View): List<String> = when {
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
