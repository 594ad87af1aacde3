/*
 * Download progress callbacks. onResponseProgress takes total before current, the opposite order
 * to the upload listener.
 */
package yuki.http.progress

import java.io.IOException

/**
 * 下载进度回调
 */
interface ProgressResponseListener {

    fun onStart()

    fun onResponseProgress(total: Long, current: Long)

    fun onSuccess()

    fun onFailure(e: IOException)

}
