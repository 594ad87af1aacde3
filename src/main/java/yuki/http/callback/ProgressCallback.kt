/*
 * Passes the raw Response through as the result, its body still unread.
 */
package yuki.http.callback

import okhttp3.Response

open class ProgressCallback : HttpCallback<Response>() {

    override fun parse(str: String, response: Response): Response {
        return response
    }

}
