/*
 * Runs the subscriber method for each posted event on a newly started thread via EventBus.invoke,
 * so post returns at once.
 */
package yuki.util

class AsyThreadHandler(private val eventBus: EventBus) {

    fun post(sub: Subscription, event: Any) {
        object : Thread() {
            override fun run() {
                eventBus.invoke(sub, event, sub.subscriberMethod.method)
            }
        }.start()
    }

}
