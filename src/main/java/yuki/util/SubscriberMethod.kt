/*
 * Pairs a subscriber's reflective Method with an Int type for one subscription.
 */
package yuki.util

import java.lang.reflect.Method

/**
 * 某订阅者订阅的事件方法信息，即订阅者的哪个方法订阅了事件
 */
class SubscriberMethod(method: Method, param: Class<*>, type: Int) {

    internal var method: Method = method

    internal var type: Int = type

}
