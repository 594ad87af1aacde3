/* Stand-in for Tencent IM's TIMManagerExt (not served by any registry): lists TIMManager's conversations. */
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;

import java.util.List;

public class TIMManagerExt {
    private static final TIMManagerExt instance = new TIMManagerExt();

    public static TIMManagerExt getInstance() {
        return instance;
    }

    /** Latest activity first. */
    public List<TIMConversation> getConversationList() {
        return TIMManager.getInstance().storedConversations();
    }
}
