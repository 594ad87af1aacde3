/* Stand-in for Tencent IM's TIMUserConfig (not served by any registry): holds the refresh listener. */
package com.tencent.imsdk;

public class TIMUserConfig {
    TIMRefreshListener refreshListener;

    public TIMUserConfig setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
        return this;
    }
}
