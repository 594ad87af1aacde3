/*
 * Opens this app's system details-settings page for a result tagged with requestCode; cancel
 * instead ends an Activity context with a canceled result.
 */
package yuki.permission.listener

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import yuki.permission.target.ContextTarget

open class SettingService(private val requestCode:Int) {

    fun execute(context:Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The "package" scheme with this app's package name points the settings page at this app.
        val uri = Uri.fromParts("package", context.packageName,null)
        intent.data = uri
        ContextTarget(context).startActivityForResult(intent, requestCode)
    }

    open fun cancel(context:Context) {
        // Other contexts have no result to set and cannot finish, so they are left alone.
        if(context is Activity) {
            context.setResult(Activity.RESULT_CANCELED)
            context.finish()
        }
    }

}
