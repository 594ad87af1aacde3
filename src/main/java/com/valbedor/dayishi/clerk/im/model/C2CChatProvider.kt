/*
 * Keeps the in-memory message list for a one-to-one chat and tells an attached ChatAdapter about
 * each change with a change type plus a count or index. Until attachAdapter is called, changes are
 * only stored and nothing is notified, so a view attached later does not hear about earlier
 * changes.
 */
package com.valbedor.dayishi.clerk.im.model

import com.valbedor.dayishi.clerk.im.view.ChatAdapter

class C2CChatProvider {
    val dataSource: MutableList<MessageInfo> = ArrayList()
    private var adapter: ChatAdapter? = null
    fun clear() {
        dataSource.clear()
        updateAdapter(ChatAdapter.DATA_CHANGE_TYPE_LOAD, 0)
    }

    /**
     * Inserts the whole batch at position 0 in its given order when front is true, else appends
     * it. Unlike addMessageInfo, it does no duplicate check.
     */
    fun addMessageInfos(msgs: List<MessageInfo>, front: Boolean): Boolean {
        var result = false
        if (front) {
            result = dataSource.addAll(0, msgs)
            updateAdapter(ChatAdapter.DATA_CHANGE_TYPE_ADD_FRONT, msgs.size)
        } else {
            result = dataSource.addAll(msgs)
            updateAdapter(ChatAdapter.DATA_CHANGE_TYPE_ADD_BACK, msgs.size)
        }
        return result
    }

    /**
     * A null message only triggers a full LOAD refresh. An already present message returns true
     * without notifying, so callers cannot tell it was skipped.
     */
    fun addMessageInfo(msg: MessageInfo?): Boolean {
        if (null == msg) {
            updateAdapter(ChatAdapter.DATA_CHANGE_TYPE_LOAD, 0)
            return true
        }
        if (checkExist(msg)) {
            return true
        }
        val result = dataSource.add(msg)
        updateAdapter(ChatAdapter.DATA_CHANGE_TYPE_ADD_BACK, 1)
        return result
    }

    /**
     * Swaps in the new object at the same position, so list order holds. The adapter gets the
     * index, not a count. It returns false and sends no notice when no msgId matches.
     */
    fun updateMessageInfo(message: MessageInfo): Boolean {
        for (i in 0 until dataSource.size) {
            if (dataSource[i].msgId.equals(message.msgId)) {
                dataSource.removeAt(i)
                dataSource.add(i, message)
                updateAdapter(ChatAdapter.DATA_CHANGE_TYPE_UPDATE, i)
                return true
            }
        }
        return false
    }

    /**
     * Scans from the end of the list. It compares the incoming MessageInfo.msgId with each stored
     * item's TIMMessage.msgId.
     */
    private fun checkExist(msg: MessageInfo?): Boolean {
        if (null != msg) {
            val messageId = msg.msgId
            for (i in dataSource.indices.reversed()) {
                if (dataSource[i].TIMMessage.msgId.equals(messageId)) {
                    return true
                }
            }
        }
        return false
    }

    private fun updateAdapter(type: Int, data: Int) {
        if (null != adapter) {
            adapter!!.notifyDataSetChanged(type, data)
        }
    }

    fun attachAdapter(adapter: ChatAdapter) {
        this.adapter = adapter
    }
}
