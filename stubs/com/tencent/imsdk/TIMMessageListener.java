/* Stand-in for Tencent IM's TIMMessageListener (not served by any registry). */
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
