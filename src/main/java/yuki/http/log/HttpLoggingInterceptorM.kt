/*
 * OkHttp interceptor that logs each call at the chosen Level. BASIC logs the request line and the
 * response status with timing. HEADERS adds headers, and BODY adds both bodies.
 */
package yuki.http.log

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import yuki.Yuki

/**
 * 请求日志拦截器，按级别通过Yuki.logger输出
 */
class HttpLoggingInterceptorM : Interceptor {

    enum class Level { NONE, BASIC, HEADERS, BODY }

    @Volatile
    private var level = Level.NONE

    fun setLevel(level: Level): HttpLoggingInterceptorM {
        this.level = level
        return this
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Reading the level once into a local means a setLevel from another thread cannot change
        // it halfway through one call.
        val level = this.level
        val request = chain.request()
        if (level == Level.NONE) return chain.proceed(request)

        val logger = Yuki.Ext.logger
        logger.i("--> ${request.method()} ${request.url()}")
        if (level != Level.BASIC) logger.i(request.headers().toString())
        val requestBody = request.body()
        if (level == Level.BODY && requestBody != null) {
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            // readUtf8 decodes as UTF-8 whatever charset the content type names.
            logger.i(buffer.readUtf8())
        }

        val start = System.nanoTime()
        val response = chain.proceed(request)
        // Timed around proceed, so the figure includes later interceptors and the network.
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)
        logger.i("<-- ${response.code()} ${response.message()} ${response.request().url()} (${tookMs}ms)")
        if (level != Level.BASIC) logger.i(response.headers().toString())
        // peekBody leaves the response body unread for the caller.
        if (level == Level.BODY) logger.i(response.peekBody(Long.MAX_VALUE).string())
        return response
    }
}
