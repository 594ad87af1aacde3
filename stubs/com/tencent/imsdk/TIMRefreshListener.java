/* Stand-in for Tencent IM's TIMRefreshListener (not served by any registry). */
package com.tencent.imsdk;

import java.util.List;

public interface TIMRefreshListener {
    void onRefresh();

    /** All conversations, latest activity first. */
    void onRefreshConversation(List<TIMConversation> conversations);
}
