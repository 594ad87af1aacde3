/*
 * Converts between pixels and dp or sp using the display metrics of the Context's resources.
 */
package yuki.util

import android.content.Context
import android.util.TypedValue

/**
 * px/dp/sp 互相转换
 */
fun Context.dp2px(dpVal: Float): Int {
    // The result is truncated by toInt, so 1.5 dp at density 1.5 gives 2.25 px, returned as 2.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, this.resources.displayMetrics).toInt()
}

fun Context.sp2px(spVal: Float): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, this.resources.displayMetrics).toInt()
}

fun Context.px2dp(pxVal: Float): Float {
    return pxVal / this.resources.displayMetrics.density
}

fun Context.px2sp(pxVal: Float): Float {
    return pxVal / this.resources.displayMetrics.scaledDensity
}
