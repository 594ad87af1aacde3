/* Stand-in for Tencent IM's server side (not served by any registry): what members send reaches the clerk through
 * TIMManager. For runs and tests only; the app never calls it. */
package com.tencent.imsdk;

public class TIMServer {
    /** Delivers a text message from member peer to the clerk (on the main looper); returns the message. */
    public static TIMMessage deliver(final String peer, String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        final TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        msg.sender = peer;
        TIMManager.post(() -> TIMManager.getInstance().receive(peer, msg));
        return msg;
    }

    /** Clears logins, conversations, messages and message listeners. The SDK and user configs stay: the app's start
     * (which Robolectric runs before @Before) sets them again anyway. */
    public static void reset() {
        TIMManager m = TIMManager.getInstance();
        m.user = null;
        m.conversations.clear();
        m.listeners.clear();
    }
}
