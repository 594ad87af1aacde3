package yuki.permission.target

import android.app.Activity
import android.content.Context
import android.content.Intent

class ContextTarget(override val context: Context) : Target {

    override fun startActivity(intent: Intent) {
        context.startActivity(intent)
    }

    /** Only an Activity can get a result back; other contexts just start the intent. */
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        val context = this.context
        if (context is Activity) {
            context.startActivityForResult(intent, requestCode)
        } else {
            context.startActivity(intent)
        }
    }

}
