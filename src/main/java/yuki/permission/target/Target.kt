/*
 * Abstraction over whatever starts activities for a permission request; it also exposes its
 * context.
 */
package yuki.permission.target

import android.content.Context
import android.content.Intent

interface Target {

    val context: Context

    fun startActivity(intent: Intent)

    fun startActivityForResult(intent: Intent, requestCode: Int)

}
