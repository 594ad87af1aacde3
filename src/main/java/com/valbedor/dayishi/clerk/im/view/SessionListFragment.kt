/*
 * Conversation list screen backed directly by the shared SessionManager.conversations list. Each
 * row shows the peer and the last message's text, and a tap opens C2CChatActivity for that peer.
 * ArrayAdapter keeps the list it is given rather than a copy, so SessionManager changes it in
 * place and onChange tells the adapter to redraw.
 */
package com.valbedor.dayishi.clerk.im.view

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.valbedor.dayishi.clerk.config.TIMConfig
import com.valbedor.dayishi.clerk.im.model.SessionManager

/**
 * TIM 会话列表：对方和最后一条消息，点击进入聊天
 */
class SessionListFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TIMConfig.initView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val adapter = object : ArrayAdapter<TIMConversation>(activity!!, android.R.layout.simple_list_item_2,
                android.R.id.text1, SessionManager.conversations) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent)
                val conversation = getItem(position)!!
                val msg = TIMConversationExt(conversation).lastMsg
                view.findViewById<TextView>(android.R.id.text1).text = conversation.peer
                // With no last message the second line is empty. When the first element is not
                // text, the placeholder shows instead.
                view.findViewById<TextView>(android.R.id.text2).text =
                        if (msg == null) "" else (msg.getElement(0) as? TIMTextElem)?.text ?: "[其他消息]"
                return view
            }
        }
        // onChange holds this adapter, so onDestroyView clears it to stop updates from reaching a
        // destroyed view.
        SessionManager.onChange = { adapter.notifyDataSetChanged() }
        val listView = ListView(activity)
        listView.adapter = adapter
        // Position indexes the same shared list the adapter shows, so a tapped row and its peer
        // stay aligned.
        listView.setOnItemClickListener { _, _, position, _ ->
            startActivity(Intent(activity, C2CChatActivity::class.java)
                    .putExtra(C2CChatActivity.PEER, SessionManager.conversations[position].peer))
        }
        return listView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        SessionManager.onChange = null
    }
}
