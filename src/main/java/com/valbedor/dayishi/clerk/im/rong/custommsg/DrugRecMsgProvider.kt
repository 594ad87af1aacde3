/*
 * Chat template for DrugRecMessage. It draws a plain text bubble listing each recommended drug
 * with its count and gives a fixed summary for conversation lists. On click it opens
 * DrugRecommendActivity in view mode, passing the item re-encoded as JSON.
 */
package com.valbedor.dayishi.clerk.im.rong.custommsg

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.valbedor.dayishi.clerk.im.drugrec.DrugRecommendActivity
import com.google.gson.Gson
import io.rong.imkit.MessageTemplate
import io.rong.imlib.model.Message

/**
 * 用药推荐消息的聊天模板: 显示药品和数量, 点击查看详情
 */
class DrugRecMsgProvider : MessageTemplate<DrugRecMessage> {
    override fun getContentClass(): Class<DrugRecMessage> = DrugRecMessage::class.java

    override fun getView(context: Context, content: DrugRecMessage, message: Message): View {
        val view = TextView(context)
        // Each record becomes one line such as "name x2". With no item or no records the list part
        // is empty, leaving only the heading.
        val drugs = content.recSaveItem?.recommendRecords?.joinToString("\n") { "${it.name} x${it.num}" } ?: ""
        view.text = "用药推荐\n$drugs"
        return view
    }

    override fun getSummary(content: DrugRecMessage): String = "[用药推荐]"

    override fun onClick(view: View, content: DrugRecMessage, message: Message) {
        val intent = Intent(view.context, DrugRecommendActivity::class.java)
        intent.putExtra(DrugRecommendActivity.GET_STATUS, DrugRecommendActivity.VIEW_STATUS)
        intent.putExtra(DrugRecommendActivity.DRUG_REC_KEY, Gson().toJson(content.recSaveItem))
        view.context.startActivity(intent)
    }
}
