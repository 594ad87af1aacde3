package com.valbedor.dayishi.clerk.im.network.entity

/**
 * @description: 分析状态和忙闲状态类,用时随new
 */

data class TIMStateEntity(var To_Account: String, var State: String)
