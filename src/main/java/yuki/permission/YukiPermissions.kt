/*
 * Entry point for runtime permissions. with wraps a context as the target of a new
 * PermissionRequestImpl, and two helpers show non-cancellable dialogs that forward the user's
 * choice.
 */
package yuki.permission

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import yuki.R
import yuki.permission.listener.Rationale
import yuki.permission.listener.SettingService
import yuki.permission.target.ContextTarget

/**
 * 动态权限入口
 */
object YukiPermissions {

    /**
     * Each call builds a fresh request, and this object keeps no state.
     */
    fun with(context: Context): PermissionRequest = PermissionRequestImpl(ContextTarget(context))

    /** 申请权限前的说明对话框：继续 -> rationale.resume()，取消 -> rationale.cancel() */
    fun rationaleDialog(context: Context, rationale: Rationale): AlertDialog {
        // setCancelable(false) blocks back presses and outside taps, so the user can only leave
        // the dialog through one of its two buttons.
        return AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.permission_title_permission_rationale)
                .setMessage(R.string.permission_message_permission_rationale)
                .setPositiveButton(R.string.permission_resume) { _, _ -> rationale.resume() }
                .setNegativeButton(R.string.permission_cancel) { _, _ -> rationale.cancel() }
                .show()
    }

    /** 权限被拒绝后引导去设置页面的对话框 */
    fun settingDialog(activity: Activity, settingService: SettingService): AlertDialog {
        return AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.permission_title_permission_failed)
                .setMessage(R.string.permission_message_permission_failed)
                .setPositiveButton(R.string.permission_setting) { _, _ -> settingService.execute(activity) }
                .setNegativeButton(R.string.permission_cancel) { _, _ -> settingService.cancel(activity) }
                .show()
    }
}
