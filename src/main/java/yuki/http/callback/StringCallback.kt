/*
 * Delivers the body text that HttpCallback read, unchanged, as the result.
 */
package yuki.http.callback

import okhttp3.Response

open class StringCallback : HttpCallback<String>() {

    override fun parse(str: String, response: Response): String {
        return str
    }

}
