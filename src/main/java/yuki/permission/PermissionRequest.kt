/*
 * Declares a chainable permission request: an optional rationale listener, then permissions with a
 * result listener.
 */
package yuki.permission

import yuki.permission.listener.PermissionListener
import yuki.permission.listener.RationaleListener

interface PermissionRequest {
    fun setRationaleListener(rationaleListener: RationaleListener?): PermissionRequest
    fun requestPermissions(permissions: Array<String>, listener: PermissionListener)
}
