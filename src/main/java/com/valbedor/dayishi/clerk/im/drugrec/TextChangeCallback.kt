/*
 * Text-change handler for the search box that only logs each change and does nothing else.
 */
package com.valbedor.dayishi.clerk.im.drugrec

import com.blankj.ALog
import com.valbedor.dayishi.clerk.im.common.component.search.CCallBack

/**
 * 搜索框文本变化回调
 */
internal object TextChangeCallback : CCallBack {
    override fun TextChangeAction(searchText: String?) {
        ALog.d("DrugFragment", "TextChangeAction")
    }
}
