/*
 * Chat screen that inflates activity_rong_im_chat, then reads title and targetId from the query
 * parameters of the launching intent's data URI.
 */
package com.valbedor.dayishi.clerk.im.rong.chat

import android.os.Bundle
import android.support.v4.app.FragmentActivity

import com.valbedor.dayishi.clerk.R

/**
 * 聊天
 */
class IMChatActivity : FragmentActivity() {

    lateinit var mTargetId: String
    lateinit var chatTitle: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rong_im_chat)

        initData()
    }

    fun initData() {
        // A missing URI or parameter gives an empty string, so both lateinit fields are set after
        // onCreate.
        chatTitle = intent.data?.getQueryParameter("title") ?: ""
        mTargetId = intent.data?.getQueryParameter("targetId") ?: ""
    }

}
