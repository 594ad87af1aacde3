package yuki.util

import android.content.Context
import android.view.View
import android.widget.Toast

/**
 * Toast工具
 *
 */
@JvmOverloads
fun Context.showToast(text: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    Handler_Toast.init(this)
    Handler_Toast.setText(text)
    Handler_Toast.setDuration(duration)
    Handler_Toast.show()
}

@JvmOverloads
fun Context.showToast(resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    Handler_Toast.init(this)
    Handler_Toast.setText(resId)
    Handler_Toast.setDuration(duration)
    Handler_Toast.show()
}

@JvmOverloads
fun Context.showToast(view: View, duration: Int = Toast.LENGTH_SHORT) {
    Handler_Toast.init(this)
    Handler_Toast.setCustomView(true)
    Handler_Toast.setView(view)
    Handler_Toast.setDuration(duration)
    Handler_Toast.show()
}

fun Context.cancelToast() {
    Handler_Toast.cancel()
}
