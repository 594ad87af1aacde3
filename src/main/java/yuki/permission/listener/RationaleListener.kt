/*
 * Hooks for explaining a permission request before it proceeds, and for sending the user to system
 * settings.
 */
package yuki.permission.listener

import android.app.Activity

interface RationaleListener {

    // 需要申请权限，必须执行rationale.resume()以执行后面的操作
    fun showRequestPermissionRationale(rationale:Rationale)

    // 需要打开设置手动给app授权权限时，需要提示用户去设置界面设置权限
    fun openPermissionSetting(activity:Activity)

}
