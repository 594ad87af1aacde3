/*
 * Starts whatever activity the manifest declares as launcher, with native graphics, against
 * BackendServer, which is started once before the test. The test then prints the texts that are
 * shown on the screen and saves a PNG of the decor view. The server must be running before the
 * activity builds, so that screens loading data at startup can reach it.
 */
package com.valbedor.dayishi.clerk

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): the app as Android starts it, against the stand-in back end;
 * prints the launcher screen's visible texts and writes target/start.png. Left out of `mvn test`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            // BackendServer.start runs once for the class, and its return value is printed as the
            // back end in use.
            println("back end: " + BackendServer.start())
        }
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The launch intent comes from the manifest, so the test follows whichever activity is
        // declared there, without naming it.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, launch).setup().get()
        // Drains tasks that were posted while the activity was set up, so the printed texts and
        // the drawing show the settled screen.
        shadowOf(Looper.getMainLooper()).idle()
        println("screen: " + cls.simpleName + " \"" + activity.title + "\"")
        texts(activity.window.decorView).forEach { println("  " + it) }
        val decor = activity.window.decorView
        // The bitmap takes the decor's laid-out size, and Bitmap.createBitmap throws if the width
        // or height is zero.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/start.png")
    }

    /**
     * Walks views depth-first in child order, and a view that is not shown drops its whole
     * subtree. A TextView gives its text and hint joined by " / ", or just the non-empty one, or
     * nothing when both are empty.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(listOf(view.text, view.hint).filter { !it.isNullOrEmpty() }.joinToString(" / ")).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
