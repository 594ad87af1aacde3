/* Stand-in for Rong's cloud server (not served by any registry): what a member and the server do to the clerk, for
   runs and tests, plus reading the stored messages and resetting the whole in-memory service. */
package io.rong.imlib;

import java.util.List;

import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class RongCloud {
    /** A member sends the clerk a text: stored in the PRIVATE conversation with memberId, handed to the app's
        OnReceiveMessageListener, open lists refreshed (all on the main looper). */
    public static Message deliverText(String memberId, String text) {
        Message message = Message.obtain(memberId, Conversation.ConversationType.PRIVATE, TextMessage.obtain(text));
        message.setSenderUserId(memberId);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentTime(System.currentTimeMillis());
        RongIMClient.store(message);
        RongIMClient.received(message);
        return message;
    }

    /** The clerk's account signs in elsewhere: the status listener gets KICKED_OFFLINE_BY_OTHER_CLIENT. */
    public static void kickOffline() {
        RongIMClient.setStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT, null);
    }

    /** A conversation's stored messages, oldest first. */
    public static List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        return RongIMClient.getMessages(type, targetId);
    }

    /** Clears all state: connection, listeners, messages, registered types, templates, user info, extension modules. */
    public static void reset() {
        RongIMClient.reset();
        RongIM.reset();
        RongExtensionManager.getInstance().getExtensionModules().clear();
    }
}
