/*
 * Shows toasts from any thread through one shared Toast held by the Handler_Toast singleton. Each
 * showToast extension calls init first, which stores the context and clears any custom view; the
 * setters then fill in text, view and duration, and show() snapshots them. On the main thread the
 * toast appears at once, and from other threads the snapshot is posted to a main-looper Handler.
 * The shared Toast is reused for plain text and rebuilt whenever a custom view is shown or left
 * behind.
 */
package yuki.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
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

/**
 * 全局唯一的Toast，在主线程显示
 */
@SuppressLint("StaticFieldLeak")
object Handler_Toast {

    private val mHandler = Handler(Looper.getMainLooper())
    private var mContext: Context? = null
    private var mToast: Toast? = null
    private var mToastIsCustom = false
    private var mText: CharSequence = ""
    private var mDuration = Toast.LENGTH_SHORT
    private var mCustomView = false
    private var mView: View? = null

    fun init(context: Context) {
        // The application context is kept when there is one, so the singleton does not hold an
        // Activity; otherwise the given context is stored.
        mContext = context.applicationContext ?: context
        mCustomView = false
        mView = null
    }

    fun setText(text: CharSequence) {
        mText = text
    }

    fun setText(resId: Int) {
        // Depends on init having stored a context; without one the text becomes empty instead of
        // being resolved from resId.
        mText = mContext?.getText(resId) ?: ""
    }

    fun setDuration(duration: Int) {
        mDuration = duration
    }

    fun setCustomView(customView: Boolean) {
        mCustomView = customView
    }

    fun setView(view: View) {
        mView = view
    }

    fun show() {
        val context = mContext ?: return
        // Values are copied before posting, so a later init or setter call from another thread
        // cannot change a toast that is already queued.
        val text = mText
        val duration = mDuration
        val view = if (mCustomView) mView else null
        if (Looper.myLooper() == Looper.getMainLooper()) show(context, text, duration, view)
        else mHandler.post { show(context, text, duration, view) }
    }

    @Suppress("DEPRECATION")
    private fun show(context: Context, text: CharSequence, duration: Int, view: View?) {
        var toast = mToast
        if (view != null) {
            // A custom view needs its own Toast; it replaces the shared one.
            toast?.cancel()
            toast = Toast(context)
            toast.view = view
            mToastIsCustom = true
        } else if (toast == null || mToastIsCustom) {
            // The first toast, or a text toast after a custom-view one, is built fresh with
            // makeText; otherwise only the text of the existing toast changes.
            toast?.cancel()
            toast = Toast.makeText(context, text, duration)
            mToastIsCustom = false
        } else {
            toast.setText(text)
        }
        toast.duration = duration
        mToast = toast
        toast.show()
    }

    fun cancel() {
        mToast?.cancel()
    }

}
