/*
 * A FrameLayout that records whether it is currently in a window through its attach and detach
 * callbacks. It also keeps the WindowManager.LayoutParams handed to it through setParams so they
 * can be read back.
 */
package yuki.weidget.floatwindow.view

import android.content.Context
import android.util.AttributeSet
import android.view.WindowManager
import android.widget.FrameLayout

/**
 * 悬浮窗布局
 */
open class FloatLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : FrameLayout(context, attrs) {

    /** True while attached to a window. */
    var isShow = false
        private set

    /**
     * Null until setParams is called; nothing here applies the params to a window.
     */
    private var mParams: WindowManager.LayoutParams? = null

    /** The window parameters the float window was added with. */
    val params: WindowManager.LayoutParams? get() = mParams

    fun setParams(params: WindowManager.LayoutParams) {
        mParams = params
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isShow = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isShow = false
    }

}
