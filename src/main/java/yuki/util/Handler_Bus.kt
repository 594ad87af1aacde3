/*
 * Keeps a list of subscribers for each tag and delivers each posted object to every subscriber of
 * that tag, in registration order. Tags whose list becomes empty are removed.
 */
package yuki.util

/**
 * 事件总线
 */
object Handler_Bus {
    private val maps = LinkedHashMap<Any, MutableList<Subject<*>>>()


    fun <T> register(tag: Any, onNext: Subject<in T>) {
        var list = this.maps[tag]
        if (list == null) {
            list = ArrayList()
            maps[tag] = list
        }
        // Duplicates are allowed, so a subscriber registered twice receives each post twice.
        list.add(onNext)
    }


    fun unregister(tag: Any, observable: Subject<*>) {
        val list = this.maps[tag]
        if (list != null) {
            list.remove(observable)
            if (list.isEmpty())
                this.maps.remove(tag)
        }
    }


    fun unregister(tag: Any) {
        maps.remove(tag)
    }


    fun post(tag: Any, o: Any) {
        val list = this.maps[tag]
        if (list != null && !list.isEmpty())
            list.forEach { it.onNext(o) }
    }

}
