package yuki.util

import android.os.Handler
import android.os.Looper
import android.os.Message

class MainThreadHandler(private val eventBus: EventBus, looper: Looper) : Handler(looper) {

    internal lateinit var sub: Subscription

    internal lateinit var event: Any

    fun post(sub: Subscription, event: Any) {
        this.sub = sub
        this.event = event
        sendMessage(obtainMessage(0, Pair(sub, event)))    // each message carries its own event
    }

    override fun handleMessage(msg: Message) {
        val (sub, event) = msg.obj as Pair<*, *>
        EventBus.invoke(sub as Subscription, event!!, sub.subscriberMethod.m)
    }

}
