/* Stand-in for Tencent IM's TIMManager (com.tencent.imsdk, not served by any registry): the SDK and its server in one
 * in-memory object. Calls back to the app on the main looper, as the SDK does; TIMServer is the server side's entry. */
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    TIMSdkConfig sdkConfig;
    TIMUserConfig userConfig;
    String user; // the logged-in identifier, null when logged out
    final List<TIMMessageListener> listeners = new ArrayList<>();
    final List<TIMConversation> conversations = new ArrayList<>(); // latest activity first

    public static TIMManager getInstance() {
        return instance;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void init(Context context, TIMSdkConfig config) {
        sdkConfig = config;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    public void login(final String identifier, final String userSig, final TIMCallBack callBack) {
        post(() -> {
            if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
                callBack.onError(1, "identifier or userSig is empty");
            } else {
                user = identifier;
                callBack.onSuccess();
            }
        });
    }

    public void logout(final TIMCallBack callBack) {
        post(() -> {
            user = null;
            callBack.onSuccess();
        });
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        for (TIMConversation c : conversations) {
            if (c.getType() == type && c.getPeer().equals(peer)) return c;
        }
        TIMConversation c = new TIMConversation(type, peer);
        conversations.add(c);
        return c;
    }

    /** The conversations, latest activity first (for TIMManagerExt, which sits in another package). */
    public List<TIMConversation> storedConversations() {
        return new ArrayList<>(conversations);
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    // Stores msg in c and moves c to the front of the list.
    void store(TIMConversation c, TIMMessage msg) {
        c.messages.add(msg);
        conversations.remove(c);
        conversations.add(0, c);
    }

    // A member's message reaches the clerk: stored, then listeners and the refresh listener are told.
    void receive(String peer, TIMMessage msg) {
        store(getConversation(TIMConversationType.C2C, peer), msg);
        if (user == null) return; // kept for later, but nobody online is told
        List<TIMMessage> msgs = new ArrayList<>();
        msgs.add(msg);
        for (TIMMessageListener l : new ArrayList<>(listeners)) l.onNewMessages(msgs);
        refresh();
    }

    void refresh() {
        if (userConfig != null && userConfig.refreshListener != null) {
            userConfig.refreshListener.onRefreshConversation(storedConversations());
        }
    }
}
