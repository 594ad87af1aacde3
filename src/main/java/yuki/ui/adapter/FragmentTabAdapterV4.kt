/*
 * Switches which fragment is shown in one container when the user checks a button in either a
 * RadioGroup or a NestRadioGroup. A factory builds the adapter around one group, registers it as
 * that group's listener and checks the default button. Each check change is mapped to a child
 * position, and showTab then runs one transaction that shows or adds the fragment at that position
 * and hides the others. An optional listener can veto the switch, and the previous button is then
 * re-checked. Only one of the two group fields is set.
 */
package yuki.ui.adapter

import android.annotation.TargetApi
import android.os.Build
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import kotlin.jvm.JvmOverloads
import yuki.weidget.NestRadioGroup

/**
 * fragment tab 适配器：关于support v4
 * 用于将几个Fragment适配到一个主Activity的几个选项卡中
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
class FragmentTabAdapterV4 private constructor(private var activity: FragmentActivity,
                                    private var fragments: SparseArray<Fragment>,
                                    private var fragmentContentId: Int)
   : RadioGroup.OnCheckedChangeListener, NestRadioGroup.OnCheckedChangeListener {

    /**
     * Asked before each switch; returning false cancels it and restores the previous tab's button.
     */
    var onRgsExtraCheckedChangedListener: OnRgsExtraCheckedChangedListener? = null
    /**
     * Looks up the fragment whose key equals currentTab, while showTab picks fragments by their
     * position in the array.
     */
    val currentFragment: Fragment
        get() = fragments.get(currentTab)

    /**
     * 跳转到对应的Tab
     */
    var currentTab: Int = 0
        set(value) {
            // max is the last child index of whichever group is set, or -1 if neither is; with 3
            // children max is 2, so 2 is accepted and 3 is ignored.
            val max = (if (radioGroup != null) radioGroup!!.childCount - 1 else nestRadioGroup?.childCount?.minus(1)) ?: -1
            if (value < max || (value == max && value >= 0)) {
                field = value
                // For a RadioGroup, checking a button that was not checked fires onCheckedChanged,
                // and the fragment switch happens there through showTab.
                val rButton = buttonOf(if (radioGroup != null) radioGroup!!.getChildAt(value) else (nestRadioGroup ?: return).getChildAt(value))
                rButton.isChecked = true
            }
        }
    private var radioGroup: RadioGroup? = null
    private var nestRadioGroup: NestRadioGroup? = null


    private constructor(activity: FragmentActivity, fragments: SparseArray<Fragment>,
                fragmentContentId: Int, defaultSel: Int, radioGroup: RadioGroup)
            : this(activity, fragments,  fragmentContentId){
        this.radioGroup = radioGroup
        // The listener is registered before the default button is checked, so that first check
        // already shows its fragment.
        this.radioGroup!!.setOnCheckedChangeListener(this)
        // The default index is compared with the fragment count, not the child count, and falls
        // back to 0 when it is too large.
        val rButton = this.radioGroup!!.getChildAt(if (defaultSel > fragments.size() - 1) 0 else defaultSel) as RadioButton
        rButton.isChecked = true
    }

    private constructor(activity: FragmentActivity, fragments: SparseArray<Fragment>,
                fragmentContentId: Int, defaultSel: Int, radioGroup: NestRadioGroup)
            : this(activity, fragments,  fragmentContentId) {
        nestRadioGroup = radioGroup
        nestRadioGroup!!.setOnCheckedChangeListener(this)
        // Unlike the RadioGroup constructor, a negative default also falls back to 0.
        val rButton = buttonOf(this.nestRadioGroup!!.getChildAt(if (defaultSel > fragments.size() - 1 || defaultSel < 0) 0 else defaultSel))
        rButton.isChecked = true
    }

    /**
     * Maps checkedId to a position by matching the ids of the group's direct children and stops at
     * the first match.
     */
    override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
        val max = radioGroup.childCount - 1
        if (max >= 0) {
            for (i in 0 .. max) {
                if (radioGroup.getChildAt(i).id == checkedId) {
                    showTab(i, checkedId)
                    break
                }
            }
        }
    }

    /**
     * Works from checked state, not ids; for a child that wraps its button in a layout, the first
     * RadioButton inside it stands for that tab.
     */
    override fun onCheckedChanged(group: NestRadioGroup, checkedId: Int) {
        val max = group.childCount - 1
        if (max >= 0) {
            for (i in 0..max) {
                val view: View = group.getChildAt(i)
                if (view is RadioButton) {
                    if (view.isChecked)
                        showTab(i, checkedId)
                } else if (view is ViewGroup) {
                    val tempButton = findRadioButton(view)
                    if (tempButton?.isChecked == true)
                        showTab(i, checkedId)
                }
            }
        }
    }

    /**
     * Depth-first search that returns the first RadioButton found in child order, or null when the
     * tree holds none.
     */
    fun findRadioButton(group: ViewGroup): RadioButton? {
        var retRbtn: RadioButton? = null
        val max = group.childCount - 1
        if (max >= 0) {
            for (i in 0..max) {
                if (group.getChildAt(i) is RadioButton) {
                    retRbtn = group.getChildAt(i) as RadioButton
                    break
                } else if (group.getChildAt(i) is ViewGroup) {
                    retRbtn = findRadioButton(group.getChildAt(i) as ViewGroup)
                    if (retRbtn != null) break
                }
            }
        }
        return retRbtn
    }

    private  fun showTab(idx: Int, checkedId: Int) {
        // The switch goes ahead when no listener is set or the listener returns true.
        if (null == onRgsExtraCheckedChangedListener || onRgsExtraCheckedChangedListener!!.OnRgsExtraCheckedChanged(checkedId, idx)) {
            val transaction = activity.supportFragmentManager.beginTransaction()
            for (i in 0 until fragments.size()) {
                // i is a position in the array, so it lines up with the i-th child of the group
                // even when the keys are not 0, 1, 2.
                val fragment = fragments.get(fragments.keyAt(i))
                if (idx == i)
                    // A fragment that is not yet added goes into the container under the button's
                    // tag, or its text if it has no tag, so it can be found again by that tag.
                    if (fragment.isDetached || fragment.isAdded)
                        transaction.show(fragment)
                    else {
                        val r = buttonOf(if (radioGroup != null) radioGroup!!.getChildAt(i) else nestRadioGroup?.getChildAt(i))
                        val tag = if (null == r.tag) r.text.toString() else r.tag.toString()
                        transaction.add(fragmentContentId, fragment!!, tag)
                    }
                else
                    if (fragment.isAdded)
                        transaction.hide(fragment)
            }
            // Commits even after the activity has saved its state; the change may then be missing
            // after a restore.
            transaction.commitAllowingStateLoss()
            // Goes through the setter, which checks the same button again.
            currentTab = idx
        } else {
            // Vetoed: re-checks the button of the tab that was shown before.
            val rButton = buttonOf(if (radioGroup != null) radioGroup!!.getChildAt(currentTab) else (nestRadioGroup ?: return).getChildAt(currentTab))
            rButton.isChecked = true
        }
    }

    /** A tab's button: the child itself, or the first one inside a layout wrapping it. */
    private fun buttonOf(view: View?): RadioButton = view as? RadioButton ?: findRadioButton(view as ViewGroup)!!

    interface OnRgsExtraCheckedChangedListener {
        /**
         * 选项卡切换拦截
         * @return 返回false时拦截
         */
        fun OnRgsExtraCheckedChanged(checkedId: Int, index: Int): Boolean
    }

    companion object {

        /**
         * Because defaultSel is not the last parameter, Java callers get one overload without it,
         * and it defaults to 0.
         */
        @JvmOverloads
        fun getInstance(activity: FragmentActivity, fragments: SparseArray<Fragment>,
                        fragmentContentId: Int, defaultSel: Int = 0, radioGroup: RadioGroup): FragmentTabAdapterV4 {
            return FragmentTabAdapterV4(activity, fragments, fragmentContentId, defaultSel, radioGroup)
        }

        @JvmOverloads
        fun getInstance(activity: FragmentActivity, fragments: SparseArray<Fragment>,
                        fragmentContentId: Int, defaultSel: Int = 0, radioGroup: NestRadioGroup): FragmentTabAdapterV4 {
            return FragmentTabAdapterV4(activity, fragments, fragmentContentId, defaultSel, radioGroup)
        }
    }
}
