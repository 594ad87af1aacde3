/*
 * Supplies the chat input bar's plugin buttons. getPluginModules ignores the conversation type and
 * returns a freshly built list each time, so every conversation gets the same buttons in list
 * order: image first, then drug recommendation.
 */
package com.valbedor.dayishi.clerk.im.rong.chat

import io.rong.imkit.DefaultExtensionModule
import io.rong.imkit.plugin.IPluginModule
import io.rong.imkit.plugin.ImagePlugin
import io.rong.imlib.model.Conversation

/**
 * @description: 对话功能模块,用于设置药历按钮
 */

class ChatExtensionModule : DefaultExtensionModule() {
    override fun getPluginModules(conversationType: Conversation.ConversationType?): List<IPluginModule> {
        return getPluginList()
    }

    private fun getPluginList(): ArrayList<IPluginModule> {
        val pluginList = ArrayList<IPluginModule>()

        /**
         * 扩展功能-图片
         */
        pluginList.add(ImagePlugin())

        /**
         * 扩展功能-用药推荐
         */
        pluginList.add(DrugRecPlugin())
        return pluginList
    }
}
