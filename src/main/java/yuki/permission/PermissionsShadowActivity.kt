/*
 * Transparent activity with two modes, chosen by which static listener is set. With a rationale
 * listener it reports whether any permission needs a rationale and finishes at once. Otherwise it
 * requests the permissions from the system and hands the result to the permission listener. Each
 * listener is cleared before it is called, so it fires only once.
 */
package yuki.permission

import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import android.os.Bundle

/**
 * 透明Activity：查询是否需要说明权限，或向系统申请权限
 */
@TargetApi(Build.VERSION_CODES.M)
class PermissionsShadowActivity : Activity() {

    interface RationaleListener {
        fun onRationaleResult(showRationale: Boolean)
    }

    interface PermissionListener {
        fun onRequestPermissionsResult(permissions: Array<String>, grantResults: IntArray)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissions = intent.getStringArrayExtra(KEY_INPUT_PERMISSIONS)
        // Without the permission array there is nothing to ask, so the activity closes at once.
        if (permissions == null) {
            finish()
            return
        }
        // First launch: only report whether a rationale should be shown.
        val rationaleListener = mRationaleListener
        if (rationaleListener != null) {
            mRationaleListener = null
            // any makes a single permission that needs a rationale enough for true.
            rationaleListener.onRationaleResult(permissions.any { shouldShowRequestPermissionRationale(it) })
            finish()
        } else {
            requestPermissions(permissions, REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val permissionListener = mPermissionListener
        mPermissionListener = null
        permissionListener?.onRequestPermissionsResult(permissions, grantResults)
        finish()
    }

    companion object {
        const val KEY_INPUT_PERMISSIONS = "KEY_INPUT_PERMISSIONS"
        const val REQUEST_CODE = 200
        /** Static and shared: set by PermissionRequestImpl before each launch. */
        var mRationaleListener: RationaleListener? = null
        var mPermissionListener: PermissionListener? = null
    }
}
