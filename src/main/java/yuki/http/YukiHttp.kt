/*
 * Wraps one shared OkHttp client in a singleton that builds GET, form, JSON and multipart
 * requests, runs them synchronously or asynchronously, and streams downloads to a file. Each
 * request builder stores a caller tag in a concurrent map keyed by URL, and execute reads it back
 * to label its log lines. The timeout and log-level setters rebuild the client, so only calls
 * created afterwards use the new settings. Download and upload pass OkHttp callbacks on to
 * progress listeners, and download writes the body on its own thread.
 */
package yuki.http

import com.alibaba.fastjson.JSON

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import yuki.Yuki
import yuki.http.callback.HttpCallback
import yuki.http.callback.ProgressCallback
import yuki.http.callback.StringCallback
import yuki.http.log.HttpLoggingInterceptorM
import yuki.http.progress.ProgressRequestBody
import yuki.http.progress.ProgressRequestListener
import yuki.http.progress.ProgressResponseListener

object YukiHttp {

    /**
     * Timeouts are in seconds and are read only when initClient builds a client.
     */
    private var connectTimeout = 30
    private var writeTimeout = 30
    private var readTimeout = 30
    private var level = HttpLoggingInterceptorM.Level.NONE

    /**
     * One interceptor instance is kept across rebuilds, and initClient sets its level before each
     * build.
     */
    private val interceptor = HttpLoggingInterceptorM()
    /**
     * A later request to the same URL replaces the tag stored for it earlier.
     */
    private val mTag = ConcurrentHashMap<String, String>()
    private lateinit var mOkHttpClient: OkHttpClient

    /**
     * Runs on first access to the object, so mOkHttpClient is assigned before any method can use
     * it.
     */
    init {
        initClient()
    }

    /**
     * Replaces the client each time. Calls already created on the previous client keep its
     * timeouts.
     */
    private fun initClient() {
        interceptor.setLevel(level)
        mOkHttpClient = OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
                .writeTimeout(writeTimeout.toLong(), TimeUnit.SECONDS)
                .readTimeout(readTimeout.toLong(), TimeUnit.SECONDS)
                .build()
    }

    fun setTimeout(connectTimeout: Int, writeTimeout: Int, readTimeout: Int) {
        this.connectTimeout = connectTimeout
        this.writeTimeout = writeTimeout
        this.readTimeout = readTimeout
        initClient()
    }

    fun setLevel(level: HttpLoggingInterceptorM.Level) {
        this.level = level
        initClient()
    }

    /**
     * Returns null when no request with exactly this URL string was built here.
     */
    fun getTag(url: String): String? {
        return mTag[url]
    }

    fun getRequest(url: String, tag: String, data: Map<String, Any>?): Request {
        val builder = StringBuilder(url)
        if (data != null && !data.isEmpty()) {
            builder.append("?")
            data.entries.forEach {
                builder.append(it.key).append("=").append(URLEncoder.encode(it.value.toString(), "UTF-8")).append("&")
            }
        }
        // The tag is keyed by the full URL including the query string, because execute looks it up
        // with the request URL.
        mTag[builder.toString()] = tag
        return Request.Builder().url(builder.toString()).build()
    }

    /**
     * Every value is sent as its toString() form, and FormBody handles the encoding.
     */
    fun getPostRequest(url: String, tag: String, data: Map<String, Any>): Request {
        mTag[url] = tag
        val builder = FormBody.Builder()
        data.entries.forEach { builder.add(it.key, it.value.toString()) }
        return Request.Builder().url(url).post(builder.build()).build()
    }

    fun getJsonRequest(url: String, tag: String, data: Map<String, Any>?): Request {
        mTag[url] = tag
        // A null or empty map still produces a POST, with an empty form body instead of JSON.
        val body = if (data != null && !data.isEmpty()) {
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(data))
        } else {
            FormBody.Builder().build()
        }
        return Request.Builder().url(url).post(body).build()
    }

    @Throws(IOException::class)
    fun execute(request: Request): String? {
        val response = mOkHttpClient.newCall(request).execute()
        if (response.isSuccessful) {
            val string = response.body()?.string()
            // Uses the final request after any redirects, so the tag lookup can return null when
            // the URL changed.
            Yuki.Ext.logger.i("【${getTag(response.request().url().toString())}】请求结果：$string")
            return string
        } else {
            Yuki.Ext.logger.e("【${getTag(request.url().toString())}】请求错误")
            response.close()
            throw IOException("Unexpected code $response")
        }
    }

    fun enqueue(request: Request, responseCallback: HttpCallback<*>) {
        // onStart fires on the caller's thread before the call is queued. The remaining callbacks
        // run on OkHttp's dispatcher threads.
        responseCallback.onStart()
        mOkHttpClient.newCall(request).enqueue(responseCallback)
    }

    fun enqueue(request: Request) {
        // Sends the request without a caller-supplied callback and hands the result to a default
        // StringCallback.
        mOkHttpClient.newCall(request).enqueue(StringCallback())
    }

    fun download(url: String, filePath: String, tag: String, listener: ProgressResponseListener) {
        mTag[url] = tag
        val file = File(filePath)
        val request = Request.Builder().url(url).build()
        enqueue(request, object : ProgressCallback() {
            override fun onStart() {
                listener.onStart()
            }

            override fun onResponse(response: Response) {
                // Writes the body to the file on a worker thread, reporting progress per chunk
                object : Thread() {
                    override fun run() {
                        var inputStream: InputStream? = null
                        val buf = ByteArray(2048)
                        var len: Int
                        var fos: FileOutputStream? = null
                        try {
                            // contentLength() is -1 when the length is unknown and 0 here when
                            // there is no body, so total can be lower than current.
                            val total = response.body()?.contentLength() ?: 0L
                            var current: Long = 0
                            inputStream = response.body()?.byteStream()
                            // Opening the stream truncates any existing file at filePath.
                            fos = FileOutputStream(file)
                            // With a null stream the loop is skipped, leaving an empty file that
                            // is still reported as success.
                            len = inputStream?.read(buf) ?: -1
                            while (len != -1) {
                                current += len.toLong()
                                fos.write(buf, 0, len)
                                // Reports the running byte count after each read. A 5000-byte body
                                // read in full 2048-byte chunks reports 2048, 4096, 5000, though
                                // reads may return fewer bytes.
                                listener.onResponseProgress(total, current)
                                len = inputStream?.read(buf) ?: -1
                            }
                            fos.flush()
                            listener.onSuccess()
                        } catch (e: IOException) {
                            listener.onFailure(e)
                        } finally {
                            try {
                                inputStream?.close()
                                fos?.close()
                            } catch (e: IOException) {
                                Yuki.Ext.logger.e(e)
                            }
                        }
                    }
                }.start()
            }

            override fun onFailure(e: IOException) {
                listener.onFailure(e)
            }
        })
    }

    /**
     * The given media type applies only to File values. Every other value becomes a text part
     * through toString().
     */
    private fun getUploadRequest(mediaType: MediaType?, url: String, tag: String, data: Map<String, Any>, listener: ProgressRequestListener): Request {
        mTag[url] = tag
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        for (key in data.keys) {
            val value = data[key]
            if (value !is File) {
                builder.addFormDataPart(key, value.toString())
            } else {
                builder.addFormDataPart(key, value.name, RequestBody.create(mediaType, value))
            }
        }
        // Wraps the multipart body together with the listener so upload progress can be reported
        // while it is written.
        val body = ProgressRequestBody(builder.build(), listener)
        return Request.Builder().url(url).post(body).build()
    }

    fun getUploadRequest(url: String, tag: String, data: Map<String, Any>, listener: ProgressRequestListener): Request {
        // Sends file parts as generic binary.
        return getUploadRequest(MediaType.parse("application/octet-stream; charset=utf-8"), url, tag, data, listener)
    }

    fun getUploadImageRequest(url: String, tag: String, data: Map<String, Any>, listener: ProgressRequestListener): Request {
        // Labels every file part as PNG, whatever the file holds.
        return getUploadRequest(MediaType.parse("image/png; charset=utf-8"), url, tag, data, listener)
    }

    fun upload(url: String, tag: String, paramsMap: HashMap<String, Any>, listener: ProgressRequestListener) {
        // Builds the same multipart body as getUploadRequest but sends it at once, always with the
        // plain octet-stream type.
        mTag[url] = tag
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        for (key in paramsMap.keys) {
            val value = paramsMap[key]
            if (value !is File) {
                builder.addFormDataPart(key, value.toString())
            } else {
                builder.addFormDataPart(key, value.name, RequestBody.create(MediaType.parse("application/octet-stream"), value))
            }
        }
        val body = ProgressRequestBody(builder.build(), listener)
        enqueue(Request.Builder().url(url).post(body).build(), object : StringCallback() {
            override fun onStart() {
                listener.onStart()
            }

            // The response text is ignored. Reaching this callback counts as success.
            override fun onResponse(response: String) {
                listener.onSuccess()
            }

            override fun onFailure(exception: IOException) {
                listener.onFailure(exception)
            }
        })
    }
}
