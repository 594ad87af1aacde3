/*
 * Keeps one RadioButton checked across a LinearLayout whose buttons may sit inside nested layouts.
 * The hierarchy listener is set on this group and, through track, on every nested ViewGroup. As a
 * result, each RadioButton added at any depth gets the shared child listener and an id. When a
 * button becomes checked, check looks up the previously checked button by its stored id and
 * unchecks it while mProtectFromCheckedChange is set. It then records the new id and notifies the
 * listener.
 */
package yuki.weidget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton

/**
 * 可嵌套布局的RadioGroup：其中任意层级的RadioButton同时只有一个选中
 */
class NestRadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {

    interface OnCheckedChangeListener {
        fun onCheckedChanged(group: NestRadioGroup, checkedId: Int)
    }

    private var mOnCheckedChangeListener: OnCheckedChangeListener? = null
    private var mCheckedId = View.NO_ID
    private var mProtectFromCheckedChange = false

    /**
     * Acts only when a button becomes checked, so unchecking the current button by hand leaves
     * mCheckedId pointing at it.
     */
    private val mChildListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
        if (!mProtectFromCheckedChange && isChecked) check(button.id)
    }

    private val mHierarchyListener = object : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View, child: View) {
            track(child)
        }

        // Removal does nothing, so mCheckedId may keep a removed button's id; check's findViewById
        // then finds nothing and skips the uncheck.
        override fun onChildViewRemoved(parent: View, child: View) {}
    }

    init {
        setOnHierarchyChangeListener(mHierarchyListener)
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        mOnCheckedChangeListener = listener
    }

    /** Hooks every RadioButton added at any depth, and watches nested layouts for later ones. */
    private fun track(view: View) {
        if (view is RadioButton) {
            // An id is needed because check finds the old button again through findViewById.
            if (view.id == View.NO_ID) view.id = View.generateViewId()
            view.setOnCheckedChangeListener(mChildListener)
            // A button that is already checked when it is tracked takes over the selection; for
            // example, two buttons checked in XML end with only the later-tracked one checked.
            if (view.isChecked) check(view.id)
        } else if (view is ViewGroup) {
            // This replaces any hierarchy listener the nested group already had, so buttons added
            // to it later are tracked too.
            view.setOnHierarchyChangeListener(mHierarchyListener)
            for (i in 0 until view.childCount) track(view.getChildAt(i))
        }
    }

    /** Unchecks the previously checked button, then reports the new one. */
    private fun check(id: Int) {
        // Checking the same id again skips the uncheck but notifies the listener a second time.
        if (mCheckedId != View.NO_ID && mCheckedId != id) {
            mProtectFromCheckedChange = true
            (findViewById<View>(mCheckedId) as? CompoundButton)?.isChecked = false
            mProtectFromCheckedChange = false
        }
        mCheckedId = id
        mOnCheckedChangeListener?.onCheckedChanged(this, id)
    }

}
