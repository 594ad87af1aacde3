package com.valbedor.dyzhlib.mvp;

/**
 * Marker root for models. It declares no methods.
 */
public interface IModel {
    // 这是 用户接口层 的 Model的根 接口
}
