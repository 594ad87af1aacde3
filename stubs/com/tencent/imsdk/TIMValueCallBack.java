/* Stand-in for Tencent IM's TIMValueCallBack (not served by any registry). */
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
