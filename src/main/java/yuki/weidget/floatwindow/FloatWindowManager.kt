/*
 * Adds a FloatLayout to the system WindowManager as an overlay window and removes it again.
 * createFloatWindow picks the window type, fills LayoutParams, hands them to the layout and adds
 * the view. removeFloatWindowManager uses the WindowManager cached by the first createFloatWindow
 * call, so removal does nothing if no window was ever created.
 */
package yuki.weidget.floatwindow

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import kotlin.jvm.JvmStatic
import yuki.weidget.floatwindow.view.FloatLayout

object FloatWindowManager {


    private var mWindowManager: WindowManager? = null


    @JvmStatic
    fun createFloatWindow(context: Context, floatLayout: FloatLayout, x: Int = 0, y: Int = 0) {
        val params = WindowManager.LayoutParams()
        val windowManager = getWindowManager(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE
        } else {
            val packageName = context.packageName
            val pm = context.packageManager
            val permission = pm.checkPermission(Manifest.permission.SYSTEM_ALERT_WINDOW, packageName)

            // Below N the phone overlay type is used only when SYSTEM_ALERT_WINDOW is granted;
            // otherwise the window falls back to TYPE_TOAST.
            if (permission == PackageManager.PERMISSION_GRANTED) {
                params.type = WindowManager.LayoutParams.TYPE_PHONE
            } else {
                params.type = WindowManager.LayoutParams.TYPE_TOAST
            }
        }
        params.format = PixelFormat.RGBA_8888
        // Not focusable, so key input keeps going to the window behind the overlay.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        // With START and TOP gravity, x and y are offsets from the top-left corner; for example,
        // x=0 and y=0 put the window in that corner.
        params.gravity = Gravity.START or Gravity.TOP
        params.x = x
        params.y = y
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT

        floatLayout.setParams(params)

        windowManager?.addView(floatLayout, params)
    }

    @JvmStatic
    fun removeFloatWindowManager(floatLayout: FloatLayout) {
        var isAttachedToWindow = true;
        // isAttachedToWindow exists only from KITKAT on; on older versions the view is assumed
        // attached and isShow alone decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            isAttachedToWindow = floatLayout.isAttachedToWindow
        }
        if (floatLayout.isShow && isAttachedToWindow) {
            mWindowManager?.let {
                mWindowManager?.removeView(floatLayout)
            }

        }
    }

    private fun getWindowManager(context: Context): WindowManager? {
        if (mWindowManager == null) {
            mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        }
        return mWindowManager
    }
}
