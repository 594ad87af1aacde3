/*
 * Singleton holding the conversation list that the list screen shows. setActivity seeds the list
 * and keeps the activity for prompts. onRefreshConversation applies later lists and prompts only
 * when a new message from the other side has arrived.
 */
package com.valbedor.dayishi.clerk.im.model

import android.app.Activity
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.valbedor.dayishi.clerk.config.TIMConfig
import com.valbedor.dayishi.clerk.im.util.PromptUtil

/**
 * TIM 会话管理：保存会话列表，通知会话列表界面刷新，收到新消息时播放提示音
 */
object SessionManager {
    private var activity: Activity? = null
    val conversations: MutableList<TIMConversation> = ArrayList()
    // 每个会话已知的最后一条消息
    private val lastMsgIds = HashMap<String, String>()
    // 会话列表界面的刷新
    var onChange: (() -> Unit)? = null

    fun setActivity(activity: Activity) {
        this.activity = activity
        // The result is ignored here, so messages already present at start trigger no prompt.
        update(TIMConfig.getConversationList())
    }

    fun onRefreshConversation(conversations: MutableList<TIMConversation>?) {
        if (conversations == null) return
        if (update(conversations)) {
            activity?.let { PromptUtil.micPrompt(it) }
        }
    }

    // 更新会话列表，返回是否有对方发来的新消息
    private fun update(list: List<TIMConversation>): Boolean {
        var newMsg = false
        for (conversation in list) {
            val msg = TIMConversationExt(conversation).lastMsg ?: continue
            // put returns the peer's previous id, so a different value means a new last message. A
            // first sighting returns null and also counts.
            if (lastMsgIds.put(conversation.peer, msg.msgId) != msg.msgId && !msg.isSelf) {
                newMsg = true
            }
        }
        conversations.clear()
        conversations.addAll(list)
        onChange?.invoke()
        return newMsg
    }
}
