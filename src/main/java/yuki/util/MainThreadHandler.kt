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
        sendEmptyMessage(0)
    }

    override fun handleMessage(msg: Message) {
        EventBus.invoke(sub, event, sub.subscriberMethod.m)
    }

}
