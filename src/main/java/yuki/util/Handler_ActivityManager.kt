/*
 * Keeps a process-wide stack of Activity instances that callers push with addActivity and drop
 * with removeActivity. It uses that stack to look up Activities, finish one, several or all of
 * them, or exit the process. The single instance is created lazily on first access. The finish
 * methods both remove entries and call finish, while removeActivity only drops the reference.
 */
package yuki.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import java.util.Stack

/**
 * @properties count : size
 * @builder instance : 单例模式构建实例
 * @property activityStack : Activity栈
 * @function addActivity : 添加Activity到栈中
 * @function topActivity : 获取栈顶Activity
 * @function firstActivity : 获取栈底Activity
 * @function findActivity : 获取指定的Activity
 * @function removeActivity : 移除Activity
 * @function finishActivity : 结束Activity
 * @function finishOthersActivity : 结束除cls之外所有Activity
 * @function finishAllActivity : 结束所有Activity
 * @function AppExit : 退出应用
 */
class Handler_ActivityManager private constructor() {
    private val activityStack: Stack<Activity> = Stack()


    companion object {
        @JvmStatic
        val instance: Handler_ActivityManager by lazy {
            Handler_ActivityManager()
        }
    }

    /**
     * 获取Activity数量
     */
    val count: Int
        get() = this.activityStack.size


    /**
     * 添加Activity到栈
     */
    fun addActivity(activity: Activity) {
        this.activityStack.add(activity)
    }


    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    fun topActivity(): Activity? {
        // Stack.add appends at the end, so the last element is the most recently added Activity;
        // the result is null when the stack is empty.
        return this.activityStack.lastOrNull()
    }


    /**
     * 获取栈底Activity（栈中第一个压入的）
     */
    fun firstActivity(): Activity? {
        return this.activityStack.firstOrNull()
    }


    /**
     * 获取指定的Activity
     */
    fun findActivity(cls: Class<*>): Activity? {
        // Matches the exact runtime class, not subclasses, and returns the earliest-added match.
        return activityStack.find { it.javaClass == cls }
    }


    /**
     * 移除Activity
     */
    fun removeActivity(activity: Activity?) {
        activity?.let { this.activityStack.remove(activity) }
    }


    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    fun finishActivity() {
        this.finishActivity(this.topActivity())
    }


    /**
     * 结束指定的Activity
     */
    fun finishActivity(activity: Activity?) {
        activity?.let {
            this.activityStack.remove(it)
            it.finish()
        }
    }


    /**
     * 结束指定类名的Activity
     */
    fun finishActivity(cls: Class<*>) {
        this.findActivity(cls)?.let { this.finishActivity(it) }
    }


    /**
     * 结束除cls之外所有Activity
     */
    fun finishOthersActivity(cls: Class<*>) {
        // filter copies the matches into a new list first, so finishActivity can remove entries
        // from activityStack while this loop runs.
        this.activityStack.filter { it.javaClass != cls }.forEach { this.finishActivity(it) }
    }


    /**
     * 结束所有Activity
     */
    fun finishAllActivity() {
        // Iterates over a copy, then clears the stack in one step.
        for (activity: Activity? in this.activityStack.toList())
            activity?.finish()

        this.activityStack.clear()
    }


    fun AppExit(context: Context) {
        try {
            this.finishAllActivity()
            // System.exit(0) runs only when the ActivityManager service is obtained; any exception
            // in these steps exits with status -1 instead.
            val activityMgr: ActivityManager? = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            if (activityMgr != null) {
                activityMgr.killBackgroundProcesses(context.packageName)
                System.exit(0)
            }
        } catch (e: Exception) {
            System.exit(-1)
        }
    }
}
