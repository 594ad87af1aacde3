/*
 * Full-screen portrait splash that shows either an inflated layout or one image and plays the
 * welcome_alpha animation on it. It calls doSomething when the animation starts and redirectTo
 * when it ends. Subclasses pick the content by returning a nonzero resource, and a nonzero layout
 * wins over an image. init runs last, after content and animation are in place.
 */
package yuki.ui.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import yuki.R
import yuki.util.Handler_SharedPreferences

abstract class BaseSplash : BaseActivity() {

    private var content:View? = null
    private var mImageView:ImageView? = null

    override fun onCreate(savedInstanceState:Bundle?) {

        super.onCreate(savedInstanceState)
        with(this) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            // Window features must be requested before setContentView, so this setup comes before
            // the content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        setContentView()
        val animation = AnimationUtils.loadAnimation(this, R.anim.welcome_alpha)
        with(animation) {

            setAnimationListener(object : Animation.AnimationListener {

                override fun onAnimationStart(animation:Animation) {
                    doSomething()
                }

                override fun onAnimationEnd(animation:Animation) {
                    // redirectTo is abstract, so every subclass must say where to go once the
                    // animation ends.
                    redirectTo()
                }

                override fun onAnimationRepeat(animation:Animation) {
                }

            })

        }

        // With both resources 0 no view exists, so nothing carries the animation and its callbacks
        // do not run from it.
        if(content != null) content!!.animation = animation
        else if(mImageView != null) mImageView!!.animation = animation

        init()

    }

    private fun setContentView() {

        if(setLayoutResource() != 0) {
            // Inflated with a null root, so the root element's layout_ attributes are not turned
            // into layout params.
            content = LayoutInflater.from(this).inflate(setLayoutResource(), null)
            setContentView(content)
        }
        else if(setImageResource() != 0) {
            mImageView = ImageView(this)
            mImageView?.scaleType = getScaleType()
            mImageView?.setImageResource(setImageResource())
            setContentView(mImageView)
        }

    }

    protected open fun getScaleType():ImageView.ScaleType {

        return ImageView.ScaleType.FIT_XY

    }

    protected open fun setLayoutResource():Int {

        return 0

    }

    protected open fun setImageResource():Int {

        return 0

    }

    protected fun firstsInstall():Boolean {

        val isFirst = Handler_SharedPreferences.getValueByName(this, "isFirst", true)
        // The flag is set to false on the first read, so only the first call ever returns true and
        // every later one returns false.
        if(isFirst) Handler_SharedPreferences.writeSharedPreferences(this, "isFirst", false)
        return isFirst;

    }

    protected open fun doSomething() {}

    protected abstract fun redirectTo()

    open fun init() {}

}
