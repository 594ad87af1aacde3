/*
 * Two small view helpers: hiding the soft keyboard from the window a view belongs to, and testing
 * whether an EditText holds only blank text.
 */
package yuki.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * 关闭view的软键盘
 */
fun closeKeybord(view: View) {
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * 输入内容是否为空白
 */
fun EditText.isBlank(): Boolean = text.isBlank()
