/*
 * Runs a runtime permission request through helper activities and reports the outcome to a
 * PermissionListener. On API 23 and above, requestPermissions forwards only the permissions not
 * yet granted to PermissionsShadowActivity, and registers this object in that activity's static
 * fields to receive its callbacks. A rationale answer either shows the rationale listener, whose
 * resume or cancel continues the flow, or resumes directly. The final result grants, moves to
 * PermissionsSettingActivity, or reports denial. Since the registrations are static, a newer
 * request replaces an older one's callbacks.
 */
package yuki.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat

import yuki.permission.listener.PermissionListener
import yuki.permission.listener.Rationale
import yuki.permission.listener.RationaleListener
import yuki.permission.listener.SettingService
import yuki.permission.target.Target

class PermissionRequestImpl constructor(private val target: Target) : PermissionRequest,
        Rationale, PermissionsShadowActivity.RationaleListener, PermissionsShadowActivity.PermissionListener,
        PermissionsSettingActivity.PermissionListener {

    private var listener: PermissionListener? = null
    private var rationaleListener: RationaleListener? = null
    private var settingService: SettingService = SettingService(PermissionsSettingActivity.REQUEST_CODE_SETTING)
    private var mDeniedPermissions: Array<String>? = null
    private var mPermissions: Array<String>? = null

    /**
     * The default rationale behaviour shows the library dialogs; setRationaleListener replaces it,
     * and passing null makes a denial go straight to onDenied instead of the settings screen.
     */
    init {
        rationaleListener = object : RationaleListener {
            override fun showRequestPermissionRationale(rationale: Rationale) {
                YukiPermissions.rationaleDialog(target.context, rationale)
            }

            override fun openPermissionSetting(activity: Activity) {
                YukiPermissions.settingDialog(activity, settingService)
            }

        }
    }

    override fun setRationaleListener(rationaleListener: RationaleListener?): PermissionRequestImpl {
        this.rationaleListener = rationaleListener
        return this
    }

    @Synchronized
    override fun requestPermissions(permissions: Array<String>, listener: PermissionListener) {
        // Copied so that cancel later checks exactly these permissions, even if the caller changes
        // its array.
        mPermissions = permissions.copyOf()
        this.listener = listener
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//6.0才用动态权限
            callbackSucceed()
            return
        }

        // Only permissions not yet granted are forwarded; for example, CAMERA granted and
        // RECORD_AUDIO not gives [RECORD_AUDIO].
        val deniedPermissions = getDeniedPermissions(target.context, *permissions).toTypedArray()
        this.mDeniedPermissions = deniedPermissions
        if (deniedPermissions.isNotEmpty()) {
            // Registered before the start so the shadow activity can reach this object; NEW_TASK
            // lets the start work from a non-Activity context.
            PermissionsShadowActivity.mRationaleListener = this
            val intent = Intent(target.context, PermissionsShadowActivity::class.java)
            intent.putExtra(PermissionsShadowActivity.KEY_INPUT_PERMISSIONS, deniedPermissions)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            target.startActivity(intent)
        } else {
            callbackSucceed()
        }
    }


    @RequiresApi(23)
    private fun getDeniedPermissions(context: Context, vararg permissions: String): List<String> {
        val deniedPermissions = ArrayList<String>()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission)
            }
        }

        return deniedPermissions
    }

    private fun callbackSucceed() {
        listener?.onGranted()
    }

    private fun callbackFailed(deniedList: List<String>) {
        listener?.onDenied(deniedList)
    }

    /**
     * 打开设置界面
     * @param deniedList
     */
    private fun openSetting(deniedList: List<String>) {
        // Hands the denied list to PermissionsSettingActivity, which finishes at once if the extra
        // is missing.
        PermissionsSettingActivity.mPermissionListener = this
        val intent = Intent(target.context, PermissionsSettingActivity::class.java)
        intent.putExtra(PermissionsSettingActivity.DENIED_PERMISSIONS, deniedList.toTypedArray())
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        target.startActivity(intent)
    }

    @RequiresApi(23)
    override fun resume() {
        // Restarts the shadow activity with the denied permissions saved by requestPermissions,
        // this time registered as its permission listener rather than its rationale listener.
        PermissionsShadowActivity.mPermissionListener = this
        val intent = Intent(target.context, PermissionsShadowActivity::class.java)
        intent.putExtra(PermissionsShadowActivity.KEY_INPUT_PERMISSIONS, mDeniedPermissions)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        target.startActivity(intent)
    }

    /**
     * Does nothing if requestPermissions never ran; otherwise it rechecks all requested
     * permissions, not just the denied ones, and sends them down the normal result path, so a
     * cancel can still open settings.
     */
    override fun cancel() {
        // Report the current grant state of the requested permissions
        if (mPermissions != null) {
            val grantResults = IntArray(mPermissions!!.size)
            for (i in mPermissions!!.indices) {
                grantResults[i] = ContextCompat.checkSelfPermission(target.context,
                        mPermissions!![i])
            }
            onRequestPermissionsResult(mPermissions!!, grantResults)
        }
    }

    @RequiresApi(23)
    override fun onRationaleResult(showRationale: Boolean) {
        // Falls back to resume when no rationale listener is set, so the request still proceeds.
        if (showRationale && rationaleListener != null) {
            rationaleListener!!.showRequestPermissionRationale(this)
        } else {
            resume()
        }
    }

    override fun onRequestPermissionsResult(permissions: Array<String>, grantResults: IntArray) {
        // Names and results are paired by index; for example, [CAMERA, SMS] with [0, -1] gives
        // [SMS].
        val deniedPermissions = permissions.indices
                .filter { grantResults[it] != PackageManager.PERMISSION_GRANTED }
                .map { permissions[it] }
        if (deniedPermissions.isEmpty()) {
            callbackSucceed()
        } else {
            // A non-null rationale listener sends a denial to the settings screen, so onDenied
            // only comes later, from onActivityResult.
            if (rationaleListener != null)
                openSetting(deniedPermissions)
            else
                callbackFailed(deniedPermissions)
        }
    }


    override fun onPermissionSetting(activity: Activity) {
        if (rationaleListener != null) {
            rationaleListener!!.openPermissionSetting(activity)
        }
    }

    @RequiresApi(23)
    override fun onActivityResult() {
        // Rechecks only the permissions that were denied at request time, after the user returns
        // from settings.
        if (mDeniedPermissions != null) {
            // Check the permissions again.
            val deniedPermissions = getDeniedPermissions(target.context, *mDeniedPermissions!!)

            if (deniedPermissions.isEmpty()) {
                callbackSucceed()
            } else {
                callbackFailed(deniedPermissions)
            }
        }
    }
}
