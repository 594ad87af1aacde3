/*
 * One-to-one chat screen. It takes the peer id from the intent and shows messages in a vertical
 * RecyclerView. It asks TIMConfig.getLocalMessage for that peer's messages, converts each
 * TIMMessage to a MessageInfo, adds them to C2CChatProvider and sets the provider as the adapter's
 * data source.
 */
package com.valbedor.dayishi.clerk.im.view

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import com.valbedor.dayishi.clerk.R
import com.valbedor.dayishi.clerk.config.TIMConfig
import com.valbedor.dayishi.clerk.im.model.C2CChatProvider
import com.valbedor.dayishi.clerk.im.model.MessageInfo
import com.valbedor.dyzhlib.common.BaseActivity

/**
 * TIM 单聊消息界面，对方由 PEER 传入
 */
class C2CChatActivity : BaseActivity() {

    companion object {
        const val PEER = "peer"
    }

    private val mProvider = C2CChatProvider()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty peer, which is still used for the title and the lookup.
        val peer = intent.getStringExtra(PEER) ?: ""
        title = peer
        val recyclerView = RecyclerView(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = ChatAdapter(this)
        // Every message row gets the same bundled default head image, addressed as an
        // android.resource URI.
        adapter.setHeadUrl("android.resource://$packageName/${R.drawable.tim_head_default}")
        recyclerView.adapter = adapter
        setContentView(recyclerView)
        TIMConfig.getLocalMessage(peer, object : TIMValueCallBack<MutableList<TIMMessage>> {
            override fun onSuccess(msgs: MutableList<TIMMessage>?) {
                mProvider.addMessageInfos(msgs.orEmpty().map { toMessageInfo(it, peer) }, false)
                adapter.setDataSource(mProvider)
            }

            // A load failure is ignored, leaving the list empty.
            override fun onError(code: Int, desc: String?) {
            }
        })
    }

    private fun toMessageInfo(msg: TIMMessage, peer: String) = MessageInfo(TIMMessage = msg, msgId = msg.msgId, isGroup = false).apply {
        this.peer = peer
        fromUser = msg.sender ?: ""
        isSelf = msg.isSelf
        // The factor 1000 turns seconds into milliseconds, so 1,500,000,000 becomes
        // 1,500,000,000,000.
        msgTime = msg.timestamp() * 1000
        // Only the first element decides the type. Element types not listed here, text included,
        // map to MSG_TYPE_TEXT.
        msgType = when (msg.getElement(0).type) {
            TIMElemType.Image -> MessageInfo.MSG_TYPE_IMAGE
            TIMElemType.Sound -> MessageInfo.MSG_TYPE_AUDIO
            TIMElemType.File -> MessageInfo.MSG_TYPE_FILE
            TIMElemType.Custom -> MessageInfo.MSG_TYPE_CUSTOM
            else -> MessageInfo.MSG_TYPE_TEXT
        }
    }
}
