/*
 * Drives the personal section: the profile tab on MainActivity, the info and read-only info
 * screens, the introduction editor with photo upload, settings, the agreement and logout. Screens
 * are opened directly, so each test signs in first and then compares what a screen shows with
 * UserInfo and BackendServer's data. The editor needs a photo picked through the Matisse picker,
 * which photo and pick prepare. The failure test swaps BaseLoader's upload and API addresses to
 * reach a missing path or a closed port, and checks each toast.
 */
package com.valbedor.dayishi.clerk

import android.Manifest
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import backend.BackendServer
import com.valbedor.dayishi.clerk.common.UserInfo
import com.valbedor.dayishi.clerk.common.network.BaseLoader
import com.valbedor.dayishi.clerk.common.widgets.progress.ProgressDialog
import com.valbedor.dayishi.clerk.main.LoginActivity
import com.valbedor.dayishi.clerk.main.MainActivity
import com.valbedor.dayishi.clerk.personal.Constant.INTRODUCE_STATUS
import com.valbedor.dayishi.clerk.personal.Constant.INTRODUCE_STATUS_MOD
import com.valbedor.dayishi.clerk.personal.Constant.INTRODUCE_STATUS_VIEW
import com.valbedor.dayishi.clerk.personal.PersonalInfoActivity
import com.valbedor.dayishi.clerk.personal.PersonalInfoIntroduceActivity
import com.valbedor.dayishi.clerk.personal.PersonalInfoViewActivity
import com.valbedor.dayishi.clerk.personal.PersonalSettingAboutUsActivity
import com.valbedor.dayishi.clerk.personal.PersonalSettingActivity
import com.valbedor.dayishi.clerk.personal.RegisterAgreementActivity
import com.zhihu.matisse.ui.MatisseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import yuki.util.Handler_SharedPreferences
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket

class PersonalTest : AppTestBase() {

    /**
     * Builds the activity from an explicit intent so any extras reach it as they would on a
     * launch; setup takes it through to resumed.
     */
    private fun <T : android.app.Activity> open(cls: Class<T>, extras: Bundle? = null): T =
        Robolectric.buildActivity(cls, android.content.Intent(app, cls).apply { extras?.let { putExtras(it) } }).setup().get()

    /**
     * The status extra picks the editor's mode: INTRODUCE_STATUS_MOD edits, and
     * INTRODUCE_STATUS_VIEW shows read-only.
     */
    private fun introduce(status: String) = open(PersonalInfoIntroduceActivity::class.java, Bundle().apply { putString(INTRODUCE_STATUS, status) })

    private fun personalPage(clerk: String): MainActivity {
        signIn(clerk)
        val main = open(MainActivity::class.java)
        // The personal tab is opened by a click, and idle lets its content come up before fields
        // are read.
        main.findViewById<View>(R.id.main_tab_personal).performClick()
        idle()
        return main
    }

    @Test
    fun personalPageShowsTheClerkAndLeadsToInfoAndSettings() {
        val main = personalPage(MANAGER)
        assertEquals("王建国", main.findViewById<TextView>(R.id.part_personal_name_tv).text.toString())
        assertEquals(MANAGER_PHONE, main.findViewById<TextView>(R.id.part_personal_phone_tv).text.toString())
        // The manager's clerk type shows as 店长; the next test shows another type displayed as
        // 高级营业员.
        assertEquals("店长", main.findViewById<TextView>(R.id.part_personal_type_tv).text.toString())
        main.findViewById<View>(R.id.fragment_personal_info).performClick()
        assertEquals(PersonalInfoActivity::class.java.name, started(main)!!.component!!.className)
        // started removes each intent it returns, so the second click's intent is read on its own.
        main.findViewById<View>(R.id.fragment_personal_setting).performClick()
        assertEquals(PersonalSettingActivity::class.java.name, started(main)!!.component!!.className)
    }

    @Test
    fun otherClerkTypesAreSeniorAssistants() {
        val main = personalPage(NEW_CLERK)
        assertEquals("高级营业员", main.findViewById<TextView>(R.id.part_personal_type_tv).text.toString())
    }

    @Test
    fun personalInfoShowsTheProfileAndTheIntroductionReadOnly() {
        signIn(MANAGER)
        val info = open(PersonalInfoActivity::class.java)
        assertEquals("王建国", info.findViewById<TextView>(R.id.part_personal_info2_name).text.toString())
        info.findViewById<View>(R.id.activity_personal_base_info).performClick()
        assertEquals(PersonalInfoViewActivity::class.java.name, started(info)!!.component!!.className)

        val view = open(PersonalInfoViewActivity::class.java)
        assertEquals("王建国", view.findViewById<TextView>(R.id.activity_personal_info_view_name).text.toString())
        // The pharmacist line is compared with cjName in UserInfo, whatever its value.
        assertEquals(UserInfo.Instance().cjName, view.findViewById<TextView>(R.id.activity_personal_info_view_pharmacist).text.toString())
        assertEquals("杭州市", view.findViewById<TextView>(R.id.activity_personal_info_view_city).text.toString())
        val sex = view.findViewById<ImageView>(R.id.activity_personal_info_view_sex).drawable
        // createdFromResId tells which drawable was loaded, here the male icon for the manager.
        assertEquals(R.drawable.ic_index_information_male, shadowOf(sex).createdFromResId)
        // The toolbar's right item opens the introduction in view mode.
        shadowOf(view).clickMenuItem(R.id.toolbar_right)
        val intro = started(view)!!
        assertEquals(INTRODUCE_STATUS_VIEW, intro.getStringExtra(INTRODUCE_STATUS))

        val read = introduce(INTRODUCE_STATUS_VIEW)
        val text = read.findViewById<EditText>(R.id.activity_personal_info_introduce_et)
        assertEquals(UserInfo.Instance().introduction, text.text.toString())
        // In view mode the text cannot take focus and the save button is gone.
        assertFalse(text.isFocusable)
        assertEquals(View.GONE, read.findViewById<View>(R.id.activity_personal_info_introduce_btn).visibility)
    }

    @Test
    fun femaleClerksShowTheFemaleIcon() {
        signIn(NEW_CLERK)
        val view = open(PersonalInfoViewActivity::class.java)
        val sex = view.findViewById<ImageView>(R.id.activity_personal_info_view_sex).drawable
        assertEquals(R.drawable.ic_index_information_female, shadowOf(sex).createdFromResId)
    }

    /** Grants the picker's permissions and puts one photo in the Pictures folder. */
    private fun photo() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        // An 8 by 8 ARGB bitmap saved as PNG gives the picker one image to show.
        File(pictures, "half.png").outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Picks the first photo through the picker, as a clerk taps it. */
    private fun pick(edit: PersonalInfoIntroduceActivity) {
        edit.findViewById<View>(R.id.activity_personal_info_introduce_ill).performClick()
        idle()
        // The click starts the picker for a result, and its intent is replayed into a
        // MatisseActivity so that the grid can be tapped.
        val pick = shadowOf(edit).nextStartedActivityForResult
        assertEquals(MatisseActivity::class.java.name, pick.intent.component!!.className)
        val picker = Robolectric.buildActivity(MatisseActivity::class.java, pick.intent).setup().get()
        val grid = picker.findViewById<GridView>(android.R.id.list)
        grid.performItemClick(grid.getChildAt(0), 0, 0)
        // The picker's result code and intent are handed back to the editor as a returned result.
        shadowOf(edit).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    @Test
    fun aPickedPhotoAndTextAreUploadedSavedAndStored() {
        signIn(NEW_CLERK)
        photo()
        val edit = introduce(INTRODUCE_STATUS_MOD)
        edit.findViewById<EditText>(R.id.activity_personal_info_introduce_et).setText("专注慢病用药指导")
        edit.findViewById<View>(R.id.activity_personal_info_introduce_btn).performClick()
        // Text alone is refused until a photo is picked.
        assertEquals("请上传半身照", toast())

        pick(edit)
        edit.findViewById<View>(R.id.activity_personal_info_introduce_btn).performClick()
        // The editor finishes once the server holds the text and a photo URL; UserInfo and the
        // stored USER_DATA must carry the same values.
        waitUntil("saved") { edit.isFinishing }
        assertEquals("专注慢病用药指导", BackendServer.introduction(NEW_CLERK))
        val photo = BackendServer.imageIllumination(NEW_CLERK)
        // clerk.server holds the server's base URL, and the uploaded photo must live under its
        // file/ path.
        assertTrue(photo, photo.startsWith(System.getProperty("clerk.server")!! + "file/"))
        assertEquals(photo, UserInfo.Instance().imageIllumination)
        assertTrue((Handler_SharedPreferences.getValueByName(app, "USER_DATA", "") as String).contains("专注慢病用药指导"))
    }

    @Test
    fun aFailedUploadOrSaveClosesTheDialogAndSaysWhy() {
        signIn(NEW_CLERK)
        photo()
        // written builds a fresh editor with text and a picked photo for each failure case below.
        fun written(): PersonalInfoIntroduceActivity = introduce(INTRODUCE_STATUS_MOD).apply {
            findViewById<EditText>(R.id.activity_personal_info_introduce_et).setText("专注慢病用药指导")
            pick(this)
        }
        val edit = written()
        // A progress dialog dismissed with back is dropped, so the next showProgressDialog makes a
        // new dialog that shows its own message.
        val cancelled = ProgressDialog.showProgressDialog(open(PersonalInfoActivity::class.java), "加载中")
        cancelled.onBackPressed()
        val next = ProgressDialog.showProgressDialog(edit, "保存中")
        assertTrue("a dialog closed with back is not shown again", next !== cancelled && next.isShowing)
        assertEquals("保存中", shadowOf(next).message)
        // Closes it so no dialog is open before the save cases.
        ProgressDialog.closeProgressDialog()

        /** Saves with the upload sent to uploadUrl and the profile to api; returns the toast once the dialog has closed. */
        fun save(screen: PersonalInfoIntroduceActivity, uploadUrl: String = BaseLoader.uploadUrl, api: String = BaseLoader.HTTP): String? {
            // BaseLoader's addresses are shared, so they are swapped only around the click and
            // restored in finally; the click is expected to read them synchronously, leaving later
            // calls on the served ones.
            val served = BaseLoader.uploadUrl to BaseLoader.HTTP
            BaseLoader.uploadUrl = uploadUrl
            BaseLoader.HTTP = api
            try {
                screen.findViewById<View>(R.id.activity_personal_info_introduce_btn).performClick()
            } finally {
                BaseLoader.uploadUrl = served.first
                BaseLoader.HTTP = served.second
            }
            // The progress dialog must be up right after the click, close once an answer or error
            // comes, and leave the screen open.
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            waitUntil("answer") { !ShadowDialog.getLatestDialog().isShowing }
            assertFalse(screen.isFinishing)
            return toast()
        }
        // c9999 is not a clerk on the server, so saving is refused with the server's message.
        UserInfo.Instance().id = "c9999"
        assertEquals("店员不存在", save(edit))
        // Appending missing/ to the upload URL makes the upload fail with 上传失败.
        assertEquals("上传失败", save(written(), BaseLoader.uploadUrl + "missing/"))
        // Binds a free loopback port and closes it at once, leaving a port nothing listens on. An
        // upload there gives the connection toast, and the profile API there gives the network
        // toast.
        val closed = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        assertEquals("网络连接异常", save(written(), "http://127.0.0.1:$closed/file/"))
        assertEquals("网络异常，请稍后重试", save(written(), api = "http://127.0.0.1:$closed/"))
    }

    @Test
    fun settingsCheckUpgradeAboutUsAndTheAgreementAcceptedOnce() {
        signIn(MANAGER)
        val settings = open(PersonalSettingActivity::class.java)
        // Checking for an upgrade answers with the already-latest toast once the looper runs.
        settings.findViewById<View>(R.id.activity_personal_setting_check).performClick()
        idle()
        assertEquals("已是最新版本", toast())
        settings.findViewById<View>(R.id.activity_personal_setting_about).performClick()
        assertEquals(PersonalSettingAboutUsActivity::class.java.name, started(settings)!!.component!!.className)
        val about = open(PersonalSettingAboutUsActivity::class.java)
        // About us shows the asset about_us.txt word for word.
        val aboutText = app.assets.open("about_us.txt").reader().readText()
        assertEquals(aboutText, about.findViewById<TextView>(R.id.activity_about_us_content).text.toString())

        val first = open(RegisterAgreementActivity::class.java)
        assertTrue(first.findViewById<TextView>(R.id.content).text.isNotEmpty())
        // The first visit offers the accept item; accepting finishes the screen, and a later visit
        // has no accept item.
        assertNotNull(shadowOf(first).optionsMenu.findItem(R.id.toolbar_right))
        shadowOf(first).clickMenuItem(R.id.toolbar_right)
        assertTrue(first.isFinishing)
        val again = open(RegisterAgreementActivity::class.java)
        assertNull(shadowOf(again).optionsMenu.findItem(R.id.toolbar_right))
    }

    @Test
    fun logoutClearsTheClerkGoesOfflineAndShowsOnlyTheLoginScreen() {
        signIn(MANAGER)
        val main = open(MainActivity::class.java)
        val settings = open(PersonalSettingActivity::class.java)
        // Logout starts LoginActivity, finishes both open activities, clears UserInfo and takes
        // the clerk offline on the server.
        settings.findViewById<View>(R.id.activity_personal_setting_logout_btn).performClick()
        assertEquals(LoginActivity::class.java.name, started(settings)!!.component!!.className)
        assertTrue(main.isFinishing && settings.isFinishing)
        assertNull(UserInfo.Instance().id)
        // The default x would come back if USER_DATA were missing; the empty string shows the key
        // was overwritten with empty.
        assertEquals("", Handler_SharedPreferences.getValueByName(app, "USER_DATA", "x"))
        waitUntil("offline") { BackendServer.isOnline(MANAGER) == false }
    }
}
