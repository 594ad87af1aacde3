/*
 * Shows the conversation list screen: onCreate only inflates the activity_rong_im_conversation
 * layout, and the activity adds no other behaviour.
 */
package com.valbedor.dayishi.clerk.im.rong

import android.os.Bundle
import android.support.v4.app.FragmentActivity

import com.valbedor.dayishi.clerk.R

/**
 * 会话列表
 */
class IMConversationActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rong_im_conversation)
    }
}
