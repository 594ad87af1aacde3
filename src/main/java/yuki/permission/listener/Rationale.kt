/*
 * Handle given to a rationale prompt to continue the pending request or drop it.
 */
package yuki.permission.listener

interface Rationale {

    fun resume()

    fun cancel()

}
