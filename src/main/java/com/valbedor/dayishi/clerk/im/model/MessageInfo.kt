/*
 * Wraps an SDK message with the state the chat list shows: sender, peer, local media, image size,
 * read flag, time, type and status. The type and status codes are the constants below. msgId is
 * what C2CChatProvider matches on when it replaces or deduplicates entries.
 */
package com.valbedor.dayishi.clerk.im.model

import android.net.Uri

import com.tencent.imsdk.TIMMessage

import java.util.UUID

data
/**
 * When no msgId is passed, each instance gets a fresh random UUID, so two wrappers of one message
 * differ. The generated equals and hashCode cover only these constructor values, not the fields
 * below.
 */
class MessageInfo(var TIMMessage: TIMMessage, var msgId: String = UUID.randomUUID().toString(), var isGroup: Boolean) {

    var fromUser = ""
    var peer = ""
    var extra: Any? = null
    var dataPath = ""
    var dataUri : Uri? = null
    var imgWidth = 0
    var imgHeight = 0
    var isRead = false
    var msgTime: Long = 0
    /**
     * Starts at 0, which equals MSG_TYPE_TEXT.
     */
    var msgType = 0
    var isSelf: Boolean = false
    /**
     * Starts at 0, which equals MSG_STATUS_NORMAL.
     */
    var status = 0

    companion object {
        const val MSG_STATUS_NORMAL = 0                 // 消息正常状态
        const val MSG_STATUS_SENDING = 1                // 消息发送中
        const val MSG_STATUS_SEND_SUCCESS = 2           // 消息发送成功
        const val MSG_STATUS_SEND_FAIL = 3              // 消息发送失败
        const val MSG_STATUS_DOWNLOADING = 4            // 消息下载中
        const val MSG_STATUS_UN_DOWNLOAD = 5            // 消息没有下载
        const val MSG_STATUS_DOWNLOADED = 6             // 消息下载完成
        const val MSG_STATUS_REVOKE = 0x113             // 消息已被撤回

        const val MSG_TYPE_TEXT = 0x00                  // 文本消息
        const val MSG_TYPE_TIPS = 0x100                 // 通知消息
        const val MSG_TYPE_IMAGE = 0x20                 // 图片消息
        const val MSG_TYPE_AUDIO = 0x30                 // 音频消息
        const val MSG_TYPE_FILE = 0x50                  // 文件消息
        const val MSG_TYPE_CUSTOM = 0x70                // 自定义消息
    }
}
