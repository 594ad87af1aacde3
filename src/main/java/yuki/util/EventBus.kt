/*
 * Delivers one event by reflectively calling the method on the subscription's subscriber.
 */
package yuki.util

import java.lang.reflect.Method

/**
 * 调用订阅者的事件方法
 */
object EventBus {

    fun invoke(subscription: Subscription, event: Any, method: Method) {
        method.invoke(subscription.subscriber, event)
    }

}
