/* Stand-in for the Rong IMKit's RongIM (not served by any registry): init, connect, listeners, message types and
   templates, the user info provider and cache, and sending. The stand-in's tokens carry no user: connect signs in as
   the user last given to refreshUserInfoCache (the app caches the clerk itself right before connecting). */
package io.rong.imkit;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    private static final RongIM instance = new RongIM();
    private static volatile UserInfoProvider userInfoProvider;
    private static volatile boolean cacheUserInfo;
    private static volatile String selfId;
    private static final Map<String, UserInfo> userInfoCache = Collections.synchronizedMap(new HashMap<>());
    private static final Map<Class<?>, MessageTemplate<?>> templates = new ConcurrentHashMap<>();

    static {
        reset();
    }

    /** Clears the kit's state (RongCloud.reset calls it). */
    public static void reset() {
        userInfoProvider = null;
        cacheUserInfo = false;
        selfId = null;
        userInfoCache.clear();
        templates.clear();
        registerMessageTemplate(new TextMessageTemplate());
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static void init(Context context) {
        RongExtensionManager.getInstance().registerExtensionModule(new DefaultExtensionModule());
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            RongIMClient.post(callback::onTokenIncorrect);
            return;
        }
        String userId = selfId == null ? "" : selfId;
        RongIMClient.setStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED, userId);
        RongIMClient.post(() -> callback.onSuccess(userId));
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void registerMessageTemplate(MessageTemplate<?> template) {
        templates.put(template.getContentClass(), template);
    }

    /** The template registered for this content's type, or null. */
    @SuppressWarnings("unchecked")
    public static MessageTemplate<MessageContent> getTemplate(MessageContent content) {
        return (MessageTemplate<MessageContent>) templates.get(content.getClass());
    }

    /** A user's info: from the cache, else from the app's provider (blocking: call it off the main thread). */
    public static UserInfo getUserInfo(String userId) {
        UserInfo info = userInfoCache.get(userId);
        UserInfoProvider provider = userInfoProvider;
        if (info == null && provider != null) {
            info = provider.getUserInfo(userId);
            if (info != null && cacheUserInfo) userInfoCache.put(userId, info);
        }
        return info;
    }

    /** Nothing to do: the stand-in's messages carry no user info. */
    public void setMessageAttachedUserInfo(boolean attached) {
    }

    public void disconnect() {
        RongIMClient.setStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED, null);
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getCurrentConnectionStatus();
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
        selfId = userInfo.getUserId();
    }

    /** Stores the message in its conversation as the clerk's own (push content and data are not used: no push). */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        if (RongIMClient.getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            RongIMClient.post(() -> callback.onError(message, RongIMClient.ErrorCode.NOT_CONNECTED));
            return;
        }
        message.setSenderUserId(RongIMClient.getCurrentUserId());
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(System.currentTimeMillis());
        if (!RongIMClient.store(message)) {
            RongIMClient.post(() -> callback.onError(message, RongIMClient.ErrorCode.UNKNOWN_MESSAGE_TYPE));
            return;
        }
        RongIMClient.post(() -> callback.onAttached(message));
        RongIMClient.post(() -> callback.onSuccess(message));
    }
}
