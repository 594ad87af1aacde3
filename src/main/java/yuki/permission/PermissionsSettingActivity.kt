/*
 * Hosts the settings step of a permission request. On creation it requires a denied-permissions
 * extra, finishing otherwise, then asks the static listener to open the permission settings. When
 * a result for request code 300 returns, it tells the listener to recheck and finishes.
 */
package yuki.permission

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle

/**
 * 打开设置界面,获取权限
 */
@TargetApi(Build.VERSION_CODES.M)
class PermissionsSettingActivity : Activity() {

    interface PermissionListener {
        fun onPermissionSetting(activity: Activity)
        fun onActivityResult()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val deniedPermissions = intent.getStringArrayExtra(DENIED_PERMISSIONS)
        if (deniedPermissions == null) {
            finish()
            return
        }
        mPermissionListener?.onPermissionSetting(this)
    }

    /**
     * Other request codes are ignored and leave the activity open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_SETTING) {
            mPermissionListener?.onActivityResult()
            finish()
        }
    }

    companion object {
        internal var mPermissionListener: PermissionListener? = null
        internal val DENIED_PERMISSIONS: String = "DENIED_PERMISSIONS"
        internal val REQUEST_CODE_SETTING = 300
    }
}
