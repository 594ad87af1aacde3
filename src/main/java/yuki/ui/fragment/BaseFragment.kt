/*
 * Inflates a layout supplied by the subclass once, keeps it in mContentView and returns that same
 * view on every later onCreateView. It also drops repeated startActivityForResult calls until the
 * fragment resumes, pauses or stops. Subclasses give getViewLayout and may bind views in
 * injectFragment. The other public helpers forward to the content view or the host activity.
 */
package yuki.ui.fragment

import android.annotation.TargetApi
import android.app.Fragment
import android.content.Intent
import android.os.Build.VERSION_CODES
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import yuki.util.showToast

@TargetApi(VERSION_CODES.HONEYCOMB)
public abstract class BaseFragment : Fragment() {

    protected var mContentView: View? = null

    /**
     * Set when an activity start goes through. onResume, onPause and onStop clear it, so the next
     * start is allowed again.
     */
    private var mIsStarting: Boolean = false

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is built only once. If inflater is null, the view stays null and a later call
        // tries again.
        if (mContentView == null) {
            onCreateView(inflater, container)
        }
        (mContentView?.getParent() as ViewGroup?)?.removeView(mContentView)
        return mContentView
    }

    private fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?) {
        mContentView = inflater?.inflate(getViewLayout(), container, false)
        injectFragment(mContentView)
    }

    override fun onResume() {
        super.onResume()

        mIsStarting = false
    }

    override fun onPause() {
        super.onPause()

        mIsStarting = false
    }

    override fun onStop() {
        super.onStop()

        mIsStarting = false
    }

    protected open fun injectFragment(content: View?) {

    }

    protected abstract fun getViewLayout(): Int

    public fun findViewById(id: Int): View? {
        return mContentView?.findViewById(id)
    }

    public fun showToast(content: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
        getActivity().showToast(content, duration)
    }

    public fun showToast(content: Int, duration: Int = Toast.LENGTH_SHORT) {
        getActivity().showToast(content, duration)
    }

    public fun showToast(contentView: View, duration: Int = Toast.LENGTH_SHORT) {
        getActivity().showToast(contentView, duration)
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        if (intent == null) {
            return
        }
        if (mIsStarting) {
            return
        }
        mIsStarting = true
        super.startActivityForResult(intent, requestCode)
    }

    public fun runOnUiThread(runnable: Runnable) {
        getActivity().runOnUiThread(runnable)
    }
}
