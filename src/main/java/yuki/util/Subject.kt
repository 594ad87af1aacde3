/*
 * Base receiver whose onNext casts any event unchecked to T for onNext1.
 */
package yuki.util

abstract class Subject<T> {
    /**
     * 接收下一个发射的数据
     */
    abstract fun onNext1(o: T)

    internal fun onNext(o: Any) {
        onNext1(o as T)
    }
}
