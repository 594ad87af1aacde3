/*
 * Shows a modal logoff notice over the top activity and sends the user back to the login screen
 * once it is confirmed. The companion's showDialog is the entry point: it closes any progress
 * dialog, shows the dialog on the UI thread, and always logs out through UserConfig. A flag shared
 * by all instances is set in show and cleared in cancel or on a failed show, and while it is set
 * showDialog opens no second dialog.
 */
package com.valbedor.dayishi.clerk.im.view.widget

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.valbedor.dayishi.clerk.R
import com.valbedor.dayishi.clerk.common.widgets.progress.ProgressDialog
import com.valbedor.dayishi.clerk.config.UserConfig
import com.valbedor.dayishi.clerk.main.LoginActivity
import yuki.util.Handler_ActivityManager
import yuki.util.skipActivity

//注销时通知对话框
class LogoffDialog private constructor(private val activity: Activity) : Dialog(activity, R.style.DialogStyle), View.OnClickListener {

    init {
        setCancelable(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_logoff)
        findViewById<View>(R.id.confirm).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.confirm) {
            // Cancel first so the shared flag clears; then LoginActivity is opened and every other
            // activity is finished, leaving login as the only screen.
            cancel()
            activity.skipActivity(LoginActivity::class.java)
            Handler_ActivityManager.instance.finishOthersActivity(LoginActivity::class.java)
        }
    }

    override fun show() {
        show = true
        try {
            super.show()
        } catch (e: Exception) {
            show = false
            e.printStackTrace()
        }

    }

    override fun cancel() {
        show = false
        super.cancel()
    }

    override fun onBackPressed() {
        //屏蔽返回键
    }

    companion object {
        private var show = false

        fun showDialog() {
            ProgressDialog.closeProgressDialog()
            val activity = Handler_ActivityManager.instance.topActivity()
            if (!show && activity != null) {
                activity.runOnUiThread { LogoffDialog(activity).show() }
            }
            UserConfig.logout()
        }
    }
}
