/*
 * A horizontal search bar built in code: a back label, a single-line edit box and a search label.
 * Clicks and the keyboard's action key report through three separate callback interfaces. Each
 * callback has its own setter and is held in a nullable field, so events that come before a setter
 * is called are dropped silently. clearEdit empties the box.
 */
package com.valbedor.dayishi.clerk.im.common.component.search

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.valbedor.dayishi.clerk.R

interface ICallBack {
    fun SearchAciton(string: String)
}

interface BCallBack {
    fun BackAciton()
}

interface CCallBack {
    fun TextChangeAction(searchText: String?)
}

/**
 * 搜索框：返回、输入、搜索（按钮或键盘的搜索键）
 */
class SearchView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val edit = EditText(context)
    private var searchCallBack: ICallBack? = null
    private var backCallBack: BCallBack? = null
    private var textCallBack: CCallBack? = null

    init {
        val back = TextView(context)
        val search = TextView(context)
        back.id = R.id.search_back
        edit.id = R.id.search_edit
        search.id = R.id.search_btn
        back.text = "返回"
        search.text = "搜索"
        edit.hint = "输入药品名称"
        edit.setSingleLine()
        edit.imeOptions = EditorInfo.IME_ACTION_SEARCH
        back.setPadding(24, 24, 24, 24)
        search.setPadding(24, 24, 24, 24)
        addView(back)
        // Width 0 with weight 1 makes the edit box take all the space the two labels leave.
        addView(edit, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(search)
        back.setOnClickListener { backCallBack?.BackAciton() }
        search.setOnClickListener { searchCallBack?.SearchAciton(edit.text.toString()) }
        // Every editor action, whatever its id, runs the search callback with the current text.
        // Returning true consumes the action, so the keyboard does nothing further with it.
        edit.setOnEditorActionListener { _, _, _ ->
            searchCallBack?.SearchAciton(edit.text.toString())
            true
        }
        // afterTextChanged runs after every edit, including the setText("") in clearEdit, so the
        // text callback also receives an empty string when the box is cleared.
        edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                textCallBack?.TextChangeAction(s?.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    fun setOnClickSearch(callBack: ICallBack) {
        searchCallBack = callBack
    }

    fun setOnClickBack(callBack: BCallBack) {
        backCallBack = callBack
    }

    fun setOnTextChange(callBack: CCallBack) {
        textCallBack = callBack
    }

    fun clearEdit() {
        edit.setText("")
    }
}
