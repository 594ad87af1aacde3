/*
 * Swaps fragments in one container when a tab is checked in a RadioGroup or NestRadioGroup,
 * showing the chosen fragment and hiding the others in one transaction. getInstance attaches one
 * group, registers the adapter as its listener and checks the default tab. Each checked change
 * flows through onCheckedChanged into showTab, which then updates currentTab. Tab position i maps
 * to the i-th fragment in the SparseArray's key order. An optional listener may veto a switch,
 * which re-checks the previous tab.
 */
package yuki.ui.adapter

import android.annotation.TargetApi
import android.app.Activity
import android.app.Fragment
import android.os.Build
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import yuki.weidget.NestRadioGroup

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
class FragmentTabAdapter : RadioGroup.OnCheckedChangeListener, NestRadioGroup.OnCheckedChangeListener {

    private var activity:Activity
    private var fragmentContentId:Int = 0
    private var fragments:SparseArray<Fragment>
    /**
     * Null lets every change through; otherwise its return value decides whether showTab switches.
     */
    var onRgsExtraCheckedChangedListener:OnRgsExtraCheckedChangedListener? = null
    var currentTab:Int = 0
        get() = field
        set(value) {

            val count = radioGroup?.childCount ?: nestRadioGroup?.childCount
            // Accepts values up to childCount - 1; with 4 children that is 0..3. With no
            // group attached, nothing is accepted.
            if(value <= (if(count != null) count - 1 else -1)) {

                // field is stored before the button is checked; for a RadioGroup the check fires
                // onCheckedChanged, whose showTab assigns the same index again, and re-checking an
                // already checked button fires nothing more.
                field = value
                val button = buttonOf((radioGroup ?: nestRadioGroup ?: return).getChildAt(value))
                button.isChecked = true

            }

        }

    /**
     * Only one of the two groups is set, by whichever constructor built the adapter.
     */
    private var radioGroup:RadioGroup? = null
    private var nestRadioGroup:NestRadioGroup? = null

    private constructor(activity:Activity, fragments:SparseArray<Fragment>, fragmentContentId:Int) {

        this.activity = activity
        this.fragments = fragments
        this.fragmentContentId = fragmentContentId

    }

    private constructor(activity:Activity, fragments:SparseArray<Fragment>, fragmentContentId:Int, defaultSel:Int, radioGroup:RadioGroup)
            : this(activity, fragments, fragmentContentId) {

        this.radioGroup = radioGroup
        radioGroup.setOnCheckedChangeListener(this)
        // Only values above fragments.size() - 1 fall back to 0, e.g. 5 with 3 fragments picks
        // child 0; the child must itself be a RadioButton.
        val childAt = radioGroup.getChildAt(if(defaultSel > fragments.size() - 1) 0 else defaultSel)
        (childAt as RadioButton).isChecked = true

    }

    private constructor(activity:Activity, fragments:SparseArray<Fragment>, fragmentContentId:Int, defaultSel:Int, nestRadioGroup:NestRadioGroup)
            : this(activity, fragments, fragmentContentId) {

        this.nestRadioGroup = nestRadioGroup
        nestRadioGroup.setOnCheckedChangeListener(this)
        // Values above the last fragment index or below 0 fall back to child 0, and the child may
        // be a wrapper around its button.
        val childAt = nestRadioGroup.getChildAt(if(defaultSel > fragments.size() - 1 || defaultSel < 0) 0 else defaultSel)
        buttonOf(childAt).isChecked = true

    }

    /**
     * Looks up by key equal to currentTab, while showTab walks fragments by position.
     */
    fun getCurrentFragment():Fragment = fragments.get(currentTab)

    override fun onCheckedChanged(group:RadioGroup, checkedId:Int) {

        // Finds the position of the child whose id equals checkedId, e.g. ids 10, 11, 12 with
        // checkedId 12 give i = 2; an empty group or an id with no match, such as -1 when the
        // check is cleared, changes nothing.
        val lastIndex = group.childCount - 1
        if(lastIndex < 0) return

        var i = 0
        while(group.getChildAt(i).id != checkedId) {

            if(i == lastIndex) return
            i++

        }
        showTab(i, checkedId)

    }

    override fun onCheckedChanged(group:NestRadioGroup, checkedId:Int) {

        // Rather than matching ids, calls showTab with the position of each child that is, or
        // wraps, a checked button; checkedId only goes on to the veto listener.
        val lastIndex = group.childCount - 1
        if(lastIndex < 0) return
        var i = 0
        while(i <= lastIndex) {

            if(group.getChildAt(i) is RadioButton) {
                if(((group.getChildAt(i)) as RadioButton).isChecked) showTab(i, checkedId)
            } else if(group.getChildAt(i) is ViewGroup) {

                val radioButton = findRadioButton(group.getChildAt(i) as ViewGroup)
                if(radioButton?.isChecked ?: false) showTab(i, checkedId)

            }

            i++

        }

    }

    /**
     * Returns the first RadioButton in the group's children, in order: a child itself, or one found
     * inside a ViewGroup child.
     */
    fun findRadioButton(group:ViewGroup):RadioButton? {

        val lastIndex = group.childCount - 1
        if(lastIndex < 0) return null
        var i = 0
        var button:RadioButton? = null
        while(i <= lastIndex) {

            if(group.getChildAt(i) is RadioButton) {
                button = (group.getChildAt(i) as RadioButton)
                break
            } else if(group.getChildAt(i) is ViewGroup) {
                // Depth-first: a nested layout is searched fully before later siblings, and one
                // without a button lets the scan go on.
                button = findRadioButton(group.getChildAt(i) as ViewGroup)
                if(button != null) break
            }
            i++

        }
        return button

    }

    private fun showTab(idx:Int, checkedId:Int) {

        if(onRgsExtraCheckedChangedListener?.OnRgsExtraCheckedChanged(checkedId, idx)?:true) {

            val transaction = activity.fragmentManager.beginTransaction()
            var i = 0
            while(i <= fragments.size() - 1) {

                val fragment = fragments.get(fragments.keyAt(i))
                if(idx == i) {

                    // An added or detached fragment is just shown; otherwise it is added for the
                    // first time, tagged with its button's tag, or its text when the tag is null.
                    if(fragment.isDetached || fragment.isAdded) transaction.show(fragment)
                    else {
                        // Takes the RadioGroup child at i when there is one, otherwise the
                        // NestRadioGroup child.
                        val button = buttonOf(if((radioGroup?.getChildAt(i)) != null) radioGroup?.getChildAt(i) else nestRadioGroup?.getChildAt(i))
                        val tag = if(button.tag == null) button.text.toString() else button.tag.toString()
                        transaction.add(fragmentContentId, fragment, tag)
                    }

                } else if(fragment.isAdded) transaction.hide(fragment)
                ++i

            }

            // Commits even if the activity state is already saved, accepting that the change may
            // be lost on restore.
            transaction.commitAllowingStateLoss()
            // Goes through the setter, which also checks the button at idx.
            currentTab = idx

        } else {

            // The listener rejected the change: check the previous tab again
            val button = buttonOf((radioGroup ?: nestRadioGroup ?: return).getChildAt(currentTab))
            button.isChecked = true

        }

    }

    /** A tab's button: the child itself, or the first one inside a layout wrapping it. */
    private fun buttonOf(child:View?):RadioButton = child as? RadioButton ?: findRadioButton(child as ViewGroup)!!

    companion object {

        fun getInstance(activity:Activity, fragments:SparseArray<Fragment>, fragmentContentId:Int, defaultSel:Int = 0, radioGroup:RadioGroup):FragmentTabAdapter =
                FragmentTabAdapter(activity, fragments, fragmentContentId, defaultSel, radioGroup)

        fun getInstance(activity:Activity, fragments:SparseArray<Fragment>, fragmentContentId:Int, defaultSel:Int = 0, radioGroup:NestRadioGroup):FragmentTabAdapter =
                FragmentTabAdapter(activity, fragments, fragmentContentId, defaultSel, radioGroup)

    }

    interface OnRgsExtraCheckedChangedListener {

        /**
         * Return true to let the switch to index happen, false to keep the current tab checked.
         */
        fun OnRgsExtraCheckedChanged(checkedId:Int, index:Int):Boolean

    }

}
