/*
 * Delivers subscription events on the given looper: post wraps subscription and event in a
 * Message, and handleMessage unpacks them for EventBus.invoke.
 */
package yuki.util

import android.os.Handler
import android.os.Looper
import android.os.Message

class MainThreadHandler(private val eventBus: EventBus, looper: Looper) : Handler(looper) {

    fun post(sub: Subscription, event: Any) {
        sendMessage(obtainMessage(0, Pair(sub, event)))    // each message carries its own event
    }

    override fun handleMessage(msg: Message) {
        val (sub, event) = msg.obj as Pair<*, *>
        EventBus.invoke(sub as Subscription, event!!, sub.subscriberMethod.method)
    }

}
