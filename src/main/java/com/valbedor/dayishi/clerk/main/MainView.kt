/*
 * Declares the view callback the presenter uses to show the online status.
 */
package com.valbedor.dayishi.clerk.main

import com.valbedor.dyzhlib.mvp.IView

interface MainView : IView {
    fun updateStatusText(isOnline: Boolean)
}
