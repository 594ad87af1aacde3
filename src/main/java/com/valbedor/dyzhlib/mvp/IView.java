package com.valbedor.dyzhlib.mvp;

/**
 * Marker root for views. It declares no methods.
 */
public interface IView {
    // 这是 用户接口层 的 View的根 接口
}
