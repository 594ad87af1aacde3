/*
 * Starts and stops a floating FloatLayout window through FloatWindowManager.
 */
package yuki.weidget.floatwindow

import android.content.Context
import android.os.Build
import yuki.weidget.floatwindow.permission.FloatPermissionManager
import yuki.weidget.floatwindow.view.FloatLayout

object FloatActionController {

    fun startFloatWindow(context: Context, floatLayout: FloatLayout, x: Int = 0, y: Int = 0): Boolean {
        val hasPermission = FloatPermissionManager.applyFloatWindow(context)
        // On Android N and later a missing overlay permission stops the start and returns false;
        // on older versions the window is still added, because FloatWindowManager then uses a
        // toast-type window.
        if (!hasPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return false
        }
        FloatWindowManager.createFloatWindow(context, floatLayout, x, y)
        return true;
    }

    fun stopFloatWindow(floatLayout: FloatLayout) {
        FloatWindowManager.removeFloatWindowManager(floatLayout)
    }
}
