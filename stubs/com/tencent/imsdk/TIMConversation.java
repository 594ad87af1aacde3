/* Stand-in for Tencent IM's TIMConversation (not served by any registry): one chat and its messages, oldest first. */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /** The stored messages, oldest first (for TIMConversationExt, which sits in another package). */
    public List<TIMMessage> storedMessages() {
        return messages;
    }

    /** Stores msg as the clerk's own, then calls back and refreshes the conversations (on the main looper). */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        TIMManager.post(() -> {
            TIMManager m = TIMManager.getInstance();
            msg.self = true;
            msg.sender = m.user;
            m.store(this, msg);
            callBack.onSuccess(msg);
            m.refresh();
        });
    }
}
