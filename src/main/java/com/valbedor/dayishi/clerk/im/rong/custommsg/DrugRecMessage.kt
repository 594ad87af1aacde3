/*
 * Message content for the chat library. It carries one RecSaveItem as UTF-8 JSON: encode writes
 * it, and the ByteArray constructor reads it back.
 */
package com.valbedor.dayishi.clerk.im.rong.custommsg

import com.valbedor.dayishi.clerk.im.drugrec.network.RecSaveItem
import com.google.gson.Gson
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.MessageTag

/**
 * 用药推荐消息: 携带一条 RecSaveItem, 以 JSON 编码
 */
@MessageTag(value = "DYZH:DrugRecMsg")
class DrugRecMessage : MessageContent {
    var recSaveItem: RecSaveItem? = null

    constructor(item: RecSaveItem?) {
        recSaveItem = item
    }

    constructor(data: ByteArray) {
        recSaveItem = Gson().fromJson(String(data, Charsets.UTF_8), RecSaveItem::class.java)
    }

    /**
     * A null item encodes as the JSON text null, which decodes back to a null item.
     */
    override fun encode(): ByteArray = Gson().toJson(recSaveItem).toByteArray(Charsets.UTF_8)

    companion object {
        fun createRecMsg(item: RecSaveItem?): DrugRecMessage = DrugRecMessage(item)
    }
}
