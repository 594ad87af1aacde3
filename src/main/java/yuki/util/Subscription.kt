package yuki.util

/**
 * 对某次订阅事件的一个封装
 */
class Subscription(internal var subscriber: Any, internal var subscriberMethod: SubscriberMethod)
