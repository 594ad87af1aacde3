package yuki.http.progress

import java.io.IOException

/**
 * 上传进度回调
 */
interface ProgressRequestListener {

    fun onStart()

    /** bytesWritten of contentLength bytes sent so far (contentLength is -1 when unknown). */
    fun onRequestProgress(bytesWritten: Long, contentLength: Long)

    fun onSuccess()

    fun onFailure(e: IOException)

}
