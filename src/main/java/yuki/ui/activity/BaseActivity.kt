/*
 * Base screen that registers with Handler_ActivityManager in onCreate and unregisters in finish.
 * It can require two back presses within 2000 ms to exit the app, and it ignores a second launch
 * of the same component until the screen resumes. Its toast helpers go to the Context extension
 * functions.
 */
package yuki.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Toast
import yuki.R
import yuki.util.Handler_ActivityManager
import yuki.util.showToast

abstract class BaseActivity : AppCompatActivity() {

    private var mIntent:Intent? = null
    private var mIsStarting:Boolean = false
    private var exitTime:Long = 0
    /**
     * False until openExitSchema is called; until then back behaves as usual.
     */
    private var exitSchemaEnable:Boolean = false

    fun getActivity(): BaseActivity {

        return this

    }

    protected fun openExitSchema() {

        exitSchemaEnable = true

    }

    override fun onBackPressed() {

        if(exitSchemaEnable) {

            // The first press is always more than 2000 ms after exitTime, so it only toasts and
            // records the time; presses at t and t+1500 exit, while presses at t and t+2500 toast
            // twice.
            if(System.currentTimeMillis() - exitTime > 2000) {
                showToast(R.string.double_exit)
                exitTime = System.currentTimeMillis()
            } else {
                exit()
                Handler_ActivityManager.instance.AppExit(this)
            }

        } else {

            super.onBackPressed()

        }

    }

    override fun finish() {
        super.finish()
        Handler_ActivityManager.instance.removeActivity(this)
    }

    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        Handler_ActivityManager.instance.addActivity(this)
    }

    override fun onResume() {

        super.onResume()
        // Clearing these lets the same component be launched again once this screen is back in
        // front.
        mIntent = null
        mIsStarting = false

    }

    fun exit() {}

    // Ignores a repeated start of the same component until the activity resumes
    @Synchronized
    override fun startActivityForResult(intent:Intent?, requestCode:Int) {

        if(intent == null) return
        // Only an explicit intent with the same component as the pending one is dropped; implicit
        // intents always go through.
        if(mIsStarting && mIntent?.component != null && mIntent?.component == intent.component)
            return

        mIntent = intent
        mIsStarting = true
        super.startActivityForResult(intent, requestCode)

    }

    /**
     * The Context cast inside sends the call to the extension function; without it this member
     * would call itself again.
     */
    @JvmOverloads
    fun showToast(content:CharSequence, duration:Int = Toast.LENGTH_SHORT) {

        (this as Context).showToast(content, duration)

    }

    @JvmOverloads
    fun showToast(content:Int, duration:Int = Toast.LENGTH_SHORT) {

        (this as Context).showToast(content, duration)

    }

    @JvmOverloads
    fun showToast(contentView:View, duration:Int = Toast.LENGTH_SHORT) {

        (this as Context).showToast(contentView, duration)

    }

}
