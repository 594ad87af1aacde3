/*
 * Converts dp to pixels using the application context's display metrics.
 */
package com.valbedor.dayishi.clerk.im.util

import android.util.TypedValue
import com.valbedor.dyzhlib.common.BaseApplication

object UIUtils {

    /**
     * dp 转 px
     */
    @JvmStatic
    fun getPxByDp(dp: Int): Int {
        val metrics = BaseApplication.getContext().resources.displayMetrics
        // toInt truncates, so 1 dp at density 1.5 gives 1 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics).toInt()
    }
}
