/*
 * Wraps a request body so that writing it reports the cumulative bytes sent to a listener. The
 * wrapped body's type and length stay unchanged.
 */
package yuki.http.progress

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio

/**
 * 包装请求体，写出时回调已写字节数
 */
class ProgressRequestBody(private val body: RequestBody,
                          private val listener: ProgressRequestListener) : RequestBody() {

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun writeTo(sink: BufferedSink) {
        // Read once before writing. It is -1 when the wrapped body does not know its length.
        val contentLength = contentLength()
        val countingSink = object : ForwardingSink(sink) {
            var bytesWritten = 0L

            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                bytesWritten += byteCount
                listener.onRequestProgress(bytesWritten, contentLength)
            }
        }
        val bufferedSink = Okio.buffer(countingSink)
        body.writeTo(bufferedSink)
        // Flushing pushes the last buffered bytes through the counter, so the final report reaches
        // the full length.
        bufferedSink.flush()
    }
}
