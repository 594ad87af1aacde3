/* Stand-in for the Rong IM SDK's RongIMClient (not served by any registry): its callback and listener types, and the
   in-memory client state that RongIM and RongCloud share: connection status, listeners, registered message types and
   the stored conversations. Calls to the app go to the main looper. */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.MessageTag;
import io.rong.message.TextMessage;

public class RongIMClient {
    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        NOT_CONNECTED(1, "not connected"), UNKNOWN_MESSAGE_TYPE(2, "message type not registered");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        /** Constants in a class, not an enum: the app's `when` on it has no else branch, which Kotlin 2 rejects
            for an enum. */
        final class ConnectionStatus {
            public static final ConnectionStatus CONNECTED = new ConnectionStatus("CONNECTED");
            public static final ConnectionStatus DISCONNECTED = new ConnectionStatus("DISCONNECTED");
            public static final ConnectionStatus CONNECTING = new ConnectionStatus("CONNECTING");
            public static final ConnectionStatus NETWORK_UNAVAILABLE = new ConnectionStatus("NETWORK_UNAVAILABLE");
            public static final ConnectionStatus KICKED_OFFLINE_BY_OTHER_CLIENT = new ConnectionStatus("KICKED_OFFLINE_BY_OTHER_CLIENT");

            private final String name;

            private ConnectionStatus(String name) {
                this.name = name;
            }

            @Override
            public String toString() {
                return name;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    private static volatile OnReceiveMessageListener receiveListener;
    private static volatile ConnectionStatusListener statusListener;
    private static volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private static volatile String currentUserId;
    private static final Map<String, Class<? extends MessageContent>> types = new HashMap<>();
    /** Conversations by "type/targetId", each oldest message first. */
    private static final Map<String, List<Message>> conversations = new LinkedHashMap<>();
    /** UI refreshes, run on the main looper after a message is stored. */
    private static final List<Runnable> observers = new CopyOnWriteArrayList<>();

    static {
        reset();
    }

    public static synchronized void reset() {
        receiveListener = null;
        statusListener = null;
        status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
        currentUserId = null;
        types.clear();
        registerMessageType(TextMessage.class);
        conversations.clear();
        observers.clear();
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public static String getCurrentUserId() {
        return currentUserId;
    }

    /** Sets the status (and the signed-in user) and tells the status listener. */
    public static void setStatus(ConnectionStatusListener.ConnectionStatus newStatus, String userId) {
        status = newStatus;
        currentUserId = userId;
        final ConnectionStatusListener l = statusListener;
        if (l != null) post(() -> l.onChanged(newStatus));
    }

    public static synchronized void registerMessageType(Class<? extends MessageContent> type) {
        types.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    /** Stores a message as the server does: its content goes through bytes and comes back as the registered type.
        Returns false for an unregistered type. Open lists refresh. */
    public static boolean store(Message message) {
        synchronized (RongIMClient.class) {
            Class<? extends MessageContent> type = types.get(message.getObjectName());
            if (type == null) return false;
            try {
                message.setContent(type.getConstructor(byte[].class).newInstance((Object) message.getContent().encode()));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            String key = message.getConversationType().getName() + "/" + message.getTargetId();
            List<Message> list = conversations.remove(key);
            if (list == null) list = new ArrayList<>();
            list.add(message);
            conversations.put(key, list); // latest conversation last
        }
        for (Runnable r : observers) post(r);
        return true;
    }

    /** Hands a received message to the app's OnReceiveMessageListener. */
    public static void received(Message message) {
        final OnReceiveMessageListener l = receiveListener;
        if (l != null) post(() -> l.onReceived(message, 0));
    }

    public static synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = conversations.get(type.getName() + "/" + targetId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** The last message of each conversation of these types, latest first. */
    public static synchronized List<Message> getLatestMessages(List<Conversation.ConversationType> types) {
        List<Message> result = new ArrayList<>();
        for (List<Message> list : conversations.values()) {
            Message last = list.get(list.size() - 1);
            if (types.contains(last.getConversationType())) result.add(0, last);
        }
        return result;
    }

    public static void addObserver(Runnable r) {
        observers.add(r);
    }

    public static void removeObserver(Runnable r) {
        observers.remove(r);
    }
}
