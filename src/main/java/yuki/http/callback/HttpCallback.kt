/*
 * Adapts OkHttp's Callback, which runs off the main thread, into hooks that run on the main
 * thread. Each OkHttp outcome is packed into a Message. The Message holds either the result of
 * parse or an IOException, and it goes to a Handler on the main Looper. The Handler calls
 * onResponse or onFailure, then onFinish. Subclasses supply only parse, which turns the body text
 * and the Response into T.
 */
package yuki.http.callback

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import yuki.Yuki
import yuki.http.YukiHttp

/** 请求回调抽象类. */
abstract class HttpCallback<T> : Callback {

    companion object {
        private val CALLBACK_SUCCESSFUL = 0X01       // 成功返回标识
        private val CALLBACK_FAILED = 0X02           // 失败返回标识
    }

    /**
     * Created on the first callback and bound to the main Looper whichever thread creates it, so
     * handleMessage runs on the main thread.
     */
    private val mHandler: UIHandler<T> by lazy { UIHandler(this) }

    /** 开始请求. */
    open fun onStart() {}

    /** 请求返回成功. */
    open fun onResponse(response: T) {}

    /** 请求完成. */
    open fun onFinish() {}

    /** 请求返回失败. */
    open fun onFailure(e: IOException) {}

    /** 请求成功结果转换格式. */
    protected abstract fun parse(str: String, response: Response): T

    final override fun onFailure(call: Call, e: IOException) {
        val message = Message.obtain()

        message.what = CALLBACK_FAILED
        message.obj = e
        mHandler.sendMessage(message)

        Yuki.Ext.logger.e("【" + YukiHttp.getTag(call.request().url().toString()) + "】请求错误")
    }

    @Throws(IOException::class)
    final override fun onResponse(call: Call, response: Response) {

        if (response.isSuccessful) {
            val message = Message.obtain()
            // ProgressCallback bodies are left unread so the subclass can stream them, and a fixed
            // label stands in for the text. Otherwise the whole body is read here, and a null body
            // gives an empty string.
            val result = if (this is ProgressCallback)
                "文件下载" else response.body()?.string() ?: ""

            message.what = CALLBACK_SUCCESSFUL
            // parse runs on the OkHttp thread before anything is posted; if it throws, no message
            // is sent and no hook runs.
            message.obj = parse(result, response)
            mHandler.sendMessage(message)

            Yuki.Ext.logger.i("【" + YukiHttp.getTag(response.request().url().toString())
                    + "】请求结果：" + result)
        } else {
            // For a non-2xx status the response is closed without reading, and its status message
            // becomes the text of the failure's IOException.
            response.close()
            val message = Message.obtain()

            message.what = CALLBACK_FAILED
            message.obj = IOException(response.message())
            mHandler.sendMessage(message)

            Yuki.Ext.logger.e("【" + YukiHttp.getTag(response.request().url().toString())
                    + "】请求错误")
        }
    }

    private class UIHandler<T>(callback: HttpCallback<T>) : Handler(Looper.getMainLooper()) {

        private val mCallback: HttpCallback<T>? = callback    // 持有回调直到结果送达

        @Suppress("UNCHECKED_CAST")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                CALLBACK_SUCCESSFUL -> {
                    val callback = mCallback

                    // onFinish follows onResponse only if onResponse returns normally; an
                    // exception from either hook is logged instead of being thrown on the main
                    // thread.
                    if (callback != null) {
                        try {
                            callback.onResponse(msg.obj as T)
                            callback.onFinish()
                        } catch (e: Exception) {
                            Yuki.Ext.logger.e(e)
                        }
                    }
                }
                CALLBACK_FAILED -> {
                    val callback = mCallback

                    if (callback != null) {
                        try {
                            if (msg.obj != null) {
                                callback.onFailure(msg.obj as IOException)
                            }
                            callback.onFinish()
                        } catch (e: Exception) {
                            Yuki.Ext.logger.e(e)
                        }
                    }
                }
                else -> super.handleMessage(msg)
            }
        }

    }

}
