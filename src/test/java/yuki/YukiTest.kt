/*
 * Exercises the yuki library inside the app's Robolectric setup. YukiHttp talks to a local
 * HttpServer for JSON, form, download and upload calls and for failure paths. The permission flow
 * runs through PermissionsShadowActivity, its dialogs and PermissionsSettingActivity. Tab adapters
 * are tested with plain and nested radio groups. The rest covers the float window, Handler_Bus and
 * MainThreadHandler delivery, BaseActivity back handling with Handler_ActivityManager,
 * Handler_Verify patterns and toasts from other threads. The small activity classes at the top are
 * hosts for these tests, and ports records client ports so that connection reuse can be checked.
 */
package yuki

import android.Manifest.permission.CAMERA
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AppCompatActivity
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.*
import com.alibaba.fastjson.JSON
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.valbedor.dayishi.clerk.AppTestBase
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSettings
import yuki.http.YukiHttp
import yuki.http.callback.StringCallback
import yuki.http.progress.ProgressRequestListener
import yuki.http.progress.ProgressResponseListener
import yuki.permission.PermissionsSettingActivity
import yuki.permission.PermissionsShadowActivity
import yuki.permission.listener.PermissionListener
import yuki.ui.activity.BaseActivity
import yuki.ui.adapter.FragmentTabAdapter
import yuki.ui.adapter.FragmentTabAdapterV4
import yuki.util.*
import yuki.weidget.NestRadioGroup
import yuki.weidget.floatwindow.FloatActionController
import yuki.weidget.floatwindow.view.FloatLayout
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.Collections.synchronizedList

/**
 * An ordinary activity that serves as the permission requester.
 */
class Caller : AppCompatActivity()

/**
 * A BaseActivity without the exit schema, so back simply finishes it.
 */
class Plain : BaseActivity()

/**
 * Records events. Its onEvent is looked up by reflection to build a Subscription.
 */
class Listener {
    val got = ArrayList<Any>()
    fun onEvent(event: Any) { got += event }
}

/**
 * Turns on the exit schema during creation, so the first back press only warns.
 */
class Exiting : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openExitSchema()
    }
}

class YukiTest : AppTestBase() {
    /**
     * Each byte is it*7 truncated to a byte, so the 10,000 bytes are not uniform. That size lets
     * the download report several progress steps and end at 10000/10000.
     */
    private val payload = ByteArray(10_000) { (it * 7).toByte() }
    /**
     * The server's handler threads append to this list, so it is synchronized.
     */
    private val ports = synchronizedList(ArrayList<Int>()) // the client port of each exchange

    /** /echo answers the body (or the query), /bytes the payload, /gone 404. */
    private fun serve(test: (String) -> Unit) {
        fun reply(ex: HttpExchange, status: Int, bytes: ByteArray) {
            ports += ex.remoteAddress.port
            ex.sendResponseHeaders(status, bytes.size.toLong()); ex.responseBody.use { it.write(bytes) }
        }
        // Port 0 lets the OS choose a free loopback port. The server is stopped in finally, so a
        // failing test does not leave it bound.
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // An empty body makes /echo return the raw query, which is how GET parameters are checked.
        s.createContext("/echo") { val b = it.requestBody.readBytes(); reply(it, 200, if (b.isEmpty()) it.requestURI.rawQuery.toByteArray() else b) }
        s.createContext("/bytes") { reply(it, 200, payload) }
        s.createContext("/gone") { reply(it, 404, "gone".toByteArray()) }
        s.start()
        try { test("http://127.0.0.1:${s.address.port}/") } finally { s.stop(0) }
    }

    /**
     * Turns each listener callback into an event string, with progress written as "current/total".
     */
    private fun download(url: String, file: File, events: MutableList<String>) =
        YukiHttp.download(url, file.path, "download", object : ProgressResponseListener {
            override fun onStart() { events += "start" }
            override fun onResponseProgress(total: Long, current: Long) { events += "$current/$total" }
            override fun onSuccess() { events += "success" }
            override fun onFailure(e: IOException) { events += "failure" }
        })

    private fun <T : Activity> build(cls: Class<T>, intent: Intent? = null): T = Robolectric.buildActivity(cls, intent).setup().get()

    @Test
    fun httpExecutesJsonEnqueuesOnTheMainLooperAndDownloadsWithProgress() = serve { base ->
        val json = YukiHttp.execute(YukiHttp.getJsonRequest("${base}echo", "json", mapOf("name" to "张伟", "n" to 3)))
        // The echoed JSON body parses back to the same map, including the non-ASCII value and the
        // integer.
        assertEquals(mapOf("name" to "张伟", "n" to 3), JSON.parseObject(json).innerMap)
        // The GET query is form-encoded, so space becomes +, & becomes %26 and = becomes %3D. For
        // example "a b&c=d" gives q=a+b%26c%3Dd, and the echo returns the query unchanged.
        assertTrue(YukiHttp.execute(YukiHttp.getRequest("${base}echo", "get", mapOf("q" to "a b&c=d", "n" to 2)))!!.startsWith("q=a+b%26c%3Dd&n=2"))

        val events = synchronizedList(ArrayList<String>())
        YukiHttp.enqueue(YukiHttp.getPostRequest("${base}echo", "post", mapOf("q" to "a", "n" to 2)), object : StringCallback() {
            override fun onStart() { events += "start" }
            override fun onResponse(response: String) { events += "$response main=${Looper.myLooper() == Looper.getMainLooper()}" }
            override fun onFinish() { events += "finish" }
        })
        val end = System.currentTimeMillis() + 10_000 // the answer waits on the main looper; nothing else holds the callback
        // Polls until the answer is queued on the main looper. The gc then runs while only that
        // queued task still refers to the callback, and the callback must still reach onFinish.
        while (shadowOf(Looper.getMainLooper()).isIdle && System.currentTimeMillis() < end) Thread.sleep(20)
        System.gc()
        waitUntil("response") { "finish" in events }
        // onResponse runs on the main looper, after start and before finish.
        assertEquals(listOf("start", "q=a&n=2 main=true", "finish"), events)

        val file = File.createTempFile("yuki", ".bin")
        val progress = synchronizedList(ArrayList<String>())
        download("${base}bytes", file, progress)
        waitUntil("download") { "success" in progress }
        // The first event is start and more than one progress step is reported. The step just
        // before success is the full 10000/10000, and the file matches the payload byte for byte.
        assertEquals("start", progress[0])
        assertTrue(progress.size > 3)
        assertEquals("10000/10000", progress[progress.size - 2])
        assertArrayEquals(payload, file.readBytes())

        val sent = synchronizedList(ArrayList<String>())
        // The multipart form carries a text field and the downloaded file. "all" is recorded only
        // when bytesWritten equals contentLength, and the expected list allows that exactly once.
        YukiHttp.upload("${base}echo", "upload", hashMapOf("folderName" to "reader", "file1" to file), object : ProgressRequestListener {
            override fun onStart() { sent += "start" }
            override fun onRequestProgress(bytesWritten: Long, contentLength: Long) { if (bytesWritten == contentLength) sent += "all" }
            override fun onSuccess() { sent += "success" }
            override fun onFailure(e: IOException) { sent += "failure" }
        })
        waitUntil("upload") { "success" in sent }
        assertEquals(listOf("start", "all", "success"), sent)
    }

    @Test
    fun failingStatusOrRefusedConnectionReachesOnFailure() {
        val events = synchronizedList(ArrayList<String>())
        val callback = object : StringCallback() {
            override fun onResponse(response: String) { events += "response" }
            override fun onFailure(e: IOException) { events += "failure" }
        }
        serve { base ->
            YukiHttp.enqueue(YukiHttp.getRequest("${base}gone", "gone", null), callback)
            waitUntil("404") { events.isNotEmpty() }
            // This request's client port is compared with the 404's port, which is ports[0].
            YukiHttp.execute(YukiHttp.getRequest("${base}echo", "echo", mapOf("q" to 1)))
            assertEquals("a failing answer is closed, so its connection serves the next call", ports[0], ports[1])
            // execute throws an IOException for a 404 instead of returning its body.
            assertThrows(IOException::class.java) { YukiHttp.execute(YukiHttp.getRequest("${base}gone", "gone", null)) }
            download("${base}gone", File.createTempFile("yuki", ".bin"), events)
            waitUntil("download 404") { events.size == 3 }
        }
        // A port opened on 0 and closed straight away has no listener, so connecting to it is
        // refused.
        val closed = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        YukiHttp.enqueue(YukiHttp.getRequest("http://127.0.0.1:$closed/", "refused", null), callback)
        waitUntil("refused") { events.size == 4 }
        // The 404 enqueue gives failure. The download gives start and then failure, and the
        // refused connection gives the last failure.
        assertEquals(listOf("failure", "start", "failure", "failure"), events)
    }

    private fun request(caller: Activity, result: MutableList<String>, rationale: Boolean = true) {
        val request = Yuki.permissions.with(caller)
        (if (rationale) request else request.setRationaleListener(null)).requestPermissions(arrayOf(CAMERA), object : PermissionListener {
            override fun onGranted() { result += "granted" }
            override fun onDenied(deniedPermissions: List<String>) { result += "denied $deniedPermissions" }
        })
    }

    /** The second shadow activity asks the system; this answers for the user. */
    private fun answer(caller: Activity, grant: Int) {
        // The shadow activity must ask with request code 200 for CAMERA alone. Granting on the
        // application first makes later checks see the permission. The result call must finish the
        // shadow activity.
        val asking = build(PermissionsShadowActivity::class.java, started(caller))
        val asked = shadowOf(asking).lastRequestedPermission
        assertEquals(200, asked.requestCode)
        assertArrayEquals(arrayOf(CAMERA), asked.requestedPermissions)
        started(asking) // the system prompt's intent
        if (grant == PERMISSION_GRANTED) shadowOf(app).grantPermissions(CAMERA)
        asking.onRequestPermissionsResult(200, arrayOf(CAMERA), intArrayOf(grant))
        assertTrue(asking.isFinishing)
    }

    private fun confirm(title: String) {
        // Checks the latest dialog's title and presses its positive button, then idles so the
        // click's follow-up runs.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(title, shadowOf(dialog).title.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun permissionGrantedThroughTheShadowActivityThenDirectly() {
        val caller = build(Caller::class.java)
        val result = ArrayList<String>()
        request(caller, result)
        // Builds the first shadow activity from the caller's started intent, and answer then
        // builds the one that activity starts.
        build(PermissionsShadowActivity::class.java, started(caller))
        answer(caller, PERMISSION_GRANTED)
        assertEquals(listOf("granted"), result)

        request(caller, result)
        // Once the permission is granted, a second request reports granted at once and starts no
        // activity.
        assertNull(started(caller))
        assertEquals(listOf("granted", "granted"), result)
    }

    @Test
    fun permissionDeniedGoesThroughRationaleAndSettingsDialogs() {
        val caller = build(Caller::class.java)
        val result = ArrayList<String>()
        // Setting the rationale flag makes the flow show the rationale dialog before it asks
        // again.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(CAMERA, true)
        request(caller, result)
        build(PermissionsShadowActivity::class.java, started(caller))
        confirm("权限申请")
        answer(caller, PERMISSION_DENIED)

        // After the denial the caller starts the settings activity, whose dialog leads to this
        // app's details screen.
        val setting = build(PermissionsSettingActivity::class.java, started(caller))
        confirm("权限申请失败")
        // Details are requested with code 300, using the app-details action and a package URI.
        val details = shadowOf(setting).nextStartedActivityForResult
        assertEquals(300, details.requestCode)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.intent.action)
        assertEquals("package:${app.packageName}", details.intent.dataString)
        // Nothing is reported until the settings screen returns. A canceled return then reports
        // the denial and finishes the settings activity.
        assertTrue(result.isEmpty())
        shadowOf(setting).receiveResult(details.intent, Activity.RESULT_CANCELED, null)
        assertEquals(listOf("denied [$CAMERA]"), result)
        assertTrue(setting.isFinishing)
    }

    @Test
    fun withoutRationaleListenerADenialGoesStraightToOnDenied() {
        val caller = build(Caller::class.java)
        val result = ArrayList<String>()
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(CAMERA, true)
        // The rationale flag is on but there is no listener, so no dialog appears. The denial goes
        // straight to onDenied, and no settings activity starts.
        request(caller, result, rationale = false)
        build(PermissionsShadowActivity::class.java, started(caller))
        answer(caller, PERMISSION_DENIED)
        assertEquals(listOf("denied [$CAMERA]"), result)
        assertNull(started(caller))
    }

    /**
     * Puts the group with buttons t0..t2 above a frame in its activity; returns the frame's id and the buttons.
     * Wrapped, each button sits in a layout of the group, followed there by an empty one.
     */
    private fun host(group: ViewGroup, wrap: Boolean = false): Pair<Int, List<RadioButton>> {
        val act = group.context as Activity
        val buttons = (0..2).map {
            // Generated ids keep each button distinct inside the group, and the group uses those
            // ids to tell which one is checked.
            val button = RadioButton(act).apply { id = View.generateViewId(); text = "t$it" }
            group.addView(if (wrap) LinearLayout(act).apply { addView(FrameLayout(act).apply { addView(button) }); addView(FrameLayout(act)) } else button)
            button
        }
        val frame = FrameLayout(act).apply { id = View.generateViewId() }
        // The group's context must be an Activity, because the content view is replaced here. The
        // returned frame id is the container the adapter fills.
        act.setContentView(LinearLayout(act).apply { addView(group); addView(frame) })
        return frame.id to buttons
    }

    private fun checkV4(nest: Boolean, wrap: Boolean = false) {
        val act = build(FragmentActivity::class.java)
        val frags = List(3) { android.support.v4.app.Fragment() }
        // Keys 0..2 map to the fragments in tab order, matching the button order.
        val sparse = SparseArray<android.support.v4.app.Fragment>().apply { frags.forEachIndexed(this::put) }
        val group = if (nest) NestRadioGroup(act) else RadioGroup(act)
        val (frame, buttons) = host(group, wrap)
        // getInstance is overloaded by group type, so the smart cast picks the NestRadioGroup
        // version or the RadioGroup version.
        val adapter = if (group is NestRadioGroup) FragmentTabAdapterV4.getInstance(act, sparse, frame, 0, group)
        else FragmentTabAdapterV4.getInstance(act, sparse, frame, 0, group as RadioGroup)
        // Idles first so fragment transactions commit, then lists the fragments that are added and
        // not hidden.
        fun shown(): List<Int> { idle(); return frags.indices.filter { frags[it].isAdded && !frags[it].isHidden } }

        assertEquals(listOf(0), shown())
        buttons[1].performClick()
        assertEquals(listOf(1), shown())
        assertEquals(1, adapter.currentTab)
        // The fragment is tagged with its button's text.
        assertEquals("t1", frags[1].tag)
        adapter.currentTab = 2
        assertEquals(listOf(2), shown())
        assertEquals(listOf(false, false, true), buttons.map { it.isChecked })
        // Tab 3 is out of range for three fragments, so it is ignored and the current tab stays 2.
        adapter.currentTab = 3
        assertEquals(2, adapter.currentTab)
        // A listener that returns false blocks the switch. Clicking button 0 then changes neither
        // the shown fragment nor the checked button.
        adapter.onRgsExtraCheckedChangedListener = object : FragmentTabAdapterV4.OnRgsExtraCheckedChangedListener {
            override fun OnRgsExtraCheckedChanged(checkedId: Int, index: Int) = false
        }
        buttons[0].performClick()
        assertEquals(listOf(2), shown())
        assertEquals(listOf(false, false, true), buttons.map { it.isChecked })
    }

    @Test
    fun tabAdapterV4SwitchesFragmentsWithRadioGroup() = checkV4(false)

    @Test
    fun tabAdapterV4SwitchesFragmentsWithNestRadioGroup() = checkV4(true)

    @Test
    fun tabAdapterV4SwitchesFragmentsWithButtonsWrappedInANestRadioGroup() = checkV4(true, wrap = true)

    @Suppress("DEPRECATION")
    @Test
    fun platformTabAdapterTakesItsLastTabAlsoWithButtonsWrappedInANestRadioGroup() {
        // Runs twice: a plain RadioGroup with bare buttons, then a NestRadioGroup with wrapped
        // buttons.
        for (wrap in listOf(false, true)) {
            val act = build(FragmentActivity::class.java)
            val frags = List(3) { android.app.Fragment() }
            val sparse = SparseArray<android.app.Fragment>().apply { frags.forEachIndexed(this::put) }
            val group = if (wrap) NestRadioGroup(act) else RadioGroup(act)
            val (frame, buttons) = host(group, wrap)
            val adapter = if (group is NestRadioGroup) FragmentTabAdapter.getInstance(act, sparse, frame, 0, group)
            else FragmentTabAdapter.getInstance(act, sparse, frame, 0, group as RadioGroup)
            fun shown(): List<Int> { idle(); return frags.indices.filter { frags[it].isAdded && !frags[it].isHidden } }

            assertEquals(listOf(0), shown())
            buttons[1].performClick()
            assertEquals(listOf(1), shown())
            assertEquals("t1", frags[1].tag)
            adapter.currentTab = 2
            assertEquals(listOf(2), shown())
            assertTrue(buttons[2].isChecked)
            adapter.currentTab = 3
            assertEquals(2, adapter.currentTab)
        }
    }

    @Test
    fun floatWindowNeedsOverlayPermissionThenShowsAndHides() {
        val layout = FloatLayout(app)
        // Without the overlay permission, start returns false and opens overlay settings for this
        // package. With the permission it shows the layout, and stop hides it. Both take effect
        // after idle.
        assertFalse(FloatActionController.startFloatWindow(app, layout))
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.action)
        assertEquals("package:${app.packageName}", settings.dataString)

        ShadowSettings.setCanDrawOverlays(true)
        assertTrue(FloatActionController.startFloatWindow(app, layout))
        idle()
        assertTrue(layout.isShow)
        FloatActionController.stopFloatWindow(layout)
        idle()
        assertFalse(layout.isShow)
    }

    @Test
    fun busDeliversToRegisteredSubjectsUntilUnregistered() {
        val got = ArrayList<String>()
        val first = object : Subject<String>() { override fun onNext1(o: String) { got += "1:$o" } }
        val second = object : Subject<String>() { override fun onNext1(o: String) { got += "2:$o" } }
        // Subjects are kept per tag. A post to another tag reaches neither subject. Unregistering
        // with a subject removes only that subject, and unregister(tag) removes all of them. This
        // leaves "1:a", "2:a" and "2:b".
        Handler_Bus.register("tag", first)
        Handler_Bus.register("tag", second)
        Handler_Bus.post("tag", "a")
        Handler_Bus.post("other", "x")
        Handler_Bus.unregister("tag", first)
        Handler_Bus.post("tag", "b")
        Handler_Bus.unregister("tag")
        Handler_Bus.post("tag", "c")
        assertEquals(listOf("1:a", "2:a", "2:b"), got)

        val listener = Listener()
        val subscription = Subscription(listener, SubscriberMethod(Listener::class.java.getMethod("onEvent", Any::class.java), Any::class.java, 0))
        val main = MainThreadHandler(EventBus, Looper.getMainLooper())
        // Events posted through MainThreadHandler are delivered only when the main looper runs,
        // and they arrive in posting order.
        main.post(subscription, "first")
        main.post(subscription, "second")
        idle()
        assertEquals(listOf("first", "second"), listener.got)
    }

    @Test
    fun firstBackWithExitSchemaOnlyWarnsOtherwiseBackFinishes() {
        // Never press back twice within 2 s: the second press calls System.exit.
        val exit = build(Exiting::class.java)
        // The first press shows the exit warning and leaves the activity open.
        exit.onBackPressed()
        assertEquals("再按一次退出程序", toast())
        assertFalse(exit.isFinishing)

        val plain = build(Plain::class.java)
        plain.onBackPressed()
        assertTrue(plain.isFinishing)
        // finishAllActivity finishes the Exiting activity that is still open and leaves no
        // activity tracked.
        Handler_ActivityManager.instance.finishAllActivity()
        assertTrue(exit.isFinishing)
        assertEquals(0, Handler_ActivityManager.instance.count)
    }

    @Test
    fun verifyChecksPhonesEmailsLinksAndBlankText() {
        assertEquals(listOf(true, true, true, false, false),
            listOf("13800138000", "15912345678", "18612345678", "1380013800", "12812345678").map(Handler_Verify::checkPhone))
        // An address needs an @ with text before it. A dotted name without an @ fails, and so does
        // a bare @domain.
        assertEquals(listOf(true, true, false, false), listOf("zhangwei@example.com", "zhang.wei.2018.hangzhou@example.com", "zhangwei.example.com", "@example.com")
            .map(Handler_Verify::checkEmail))
        // A link needs its scheme, so a bare www host fails.
        assertEquals(listOf(true, false), listOf("http://127.0.0.1/a?b=1", "www.example.com").map(Handler_Verify::checkHttp))
        // Blank text fails even against a pattern that matches anything.
        assertFalse(Handler_Verify.check(" ", ".*"))
    }

    @Test
    fun toastsShowOnTheMainLooperFromAnyThread() {
        // A toast raised on the main thread shows at once. One raised on another thread shows only
        // after the main looper runs.
        app.showToast("已保存")
        assertEquals("已保存", toast())
        Thread { app.showToast("后台") }.apply { start(); join() }
        assertEquals("已保存", toast())
        idle()
        assertEquals("后台", toast())
    }
}
