/*
 * Wraps android.util.Log with one cached instance per class name. getLogger returns the instance
 * stored in a Hashtable and creates it on the first request. While debug is true, each level
 * method prefixes the message with the caller's location, found by scanning the current stack
 * trace. debug and tag belong to each instance, and tag falls back to a fixed default.
 */
package yuki.log

import android.util.Log
import java.util.Hashtable

@Suppress("MemberVisibilityCanBePrivate", "unused")
class Logger {

    private constructor(name: String) {
        this.name = name
    }

    companion object {
        private val loggers = Hashtable<String, Logger>()
        private val TAG = "長門有希"
        /**
         * Repeat calls with the same name return the same instance, so a change to debug or tag is
         * seen by every holder of that name.
         */
        fun getLogger(className: String): Logger {
            var logger = loggers[className]
            if (logger == null) {
                logger = Logger(className)
                loggers[className] = logger
            }
            return logger
        }
    }

    /**
     * Set to false to silence every method of this instance, including the exception overloads.
     */
    var debug = true

    private val name: String

    /**
     * Reads back the default tag while unset or after null is assigned.
     */
    var tag: String? = null
        get() = if (field == null) TAG else field

    fun log(type: LogType, str: Any) {
        when (type) {
            LogType.V -> v(str)
            LogType.D -> d(str)
            LogType.I -> i(str)
            LogType.W -> w(str)
            LogType.E -> e(str)
        }
    }

    /**
     * Skips native frames, Thread frames such as getStackTrace itself, and Logger's own frames, so
     * the first frame left is the caller. The return inside forEach exits the whole function with
     * that frame. For example, a logger named Foo called from bar gives "Foo[ main: Foo.kt:42 bar
     * ]". Returns null when no frame is left.
     */
    private fun getFunctionName(): String? {
        val sts = Thread.currentThread().stackTrace
        if (sts == null) {
            return null
        }
        sts.filterNot { it.isNativeMethod
                || it.className == Thread::class.java.name
                || it.className == this.javaClass.name }
                .forEach {
                    return name + "[ " + Thread.currentThread().name + ": " +
                            it.fileName + ":" + it.lineNumber + " " + it.methodName + " ]"
                }
        return null
    }

    fun i(str: Any) {
        if (debug) {
            val functionName = getFunctionName()
            if (functionName != null) {
                Log.i(tag, "$functionName - $str")
            } else {
                Log.i(tag, "$str")
            }
        }
    }

    fun d(str: Any) {
        if (debug) {
            val functionName = getFunctionName()
            if (functionName != null) {
                Log.d(tag, "$functionName - $str")
            } else {
                Log.d(tag, "$str")
            }
        }
    }

    fun v(str: Any) {
        if (debug) {
            val functionName = getFunctionName()
            if (functionName != null) {
                Log.v(tag, "$functionName - $str")
            } else {
                Log.v(tag, "$str")
            }
        }
    }

    fun w(str: Any) {
        if (debug) {
            val functionName = getFunctionName()
            if (functionName != null) {
                Log.w(tag, "$functionName - $str")
            } else {
                Log.w(tag, "$str")
            }
        }
    }

    fun e(str: Any) {
        if (debug) {
            val functionName = getFunctionName()
            if (functionName != null) {
                Log.e(tag, "$functionName - $str")
            } else {
                Log.e(tag, "$str")
            }
        }
    }

    /**
     * Adds no caller prefix; the exception is handed to Log.e so its stack trace is printed with
     * the message.
     */
    fun e(ex: Exception) {
        if (debug) {
            Log.e(tag, "error", ex)
        }
    }

    fun e(log: String, tr: Throwable) {
        if (debug) {
            val functionName = getFunctionName()
            Log.e(tag, "{Thread:" + Thread.currentThread().name + "}[" + name
                    + functionName + ":] " + log + "\n", tr)
        }
    }

    enum class LogType {
        V, D, I, W, E
    }
}
