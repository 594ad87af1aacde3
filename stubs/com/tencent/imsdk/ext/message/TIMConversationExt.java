/* Stand-in for Tencent IM's TIMConversationExt (not served by any registry): reads a conversation's stored messages. */
package com.tencent.imsdk.ext.message;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class TIMConversationExt {
    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    /** The newest count messages before lastMsg (or of all, when null), oldest first, on the main looper. */
    public void getLocalMessage(final int count, final TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> callBack) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<TIMMessage> all = conversation.storedMessages();
            int end = lastMsg == null ? all.size() : Math.max(0, all.indexOf(lastMsg));
            callBack.onSuccess(new ArrayList<>(all.subList(Math.max(0, end - count), end)));
        });
    }

    /** The newest message, or null. */
    public TIMMessage getLastMsg() {
        List<TIMMessage> all = conversation.storedMessages();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }
}
