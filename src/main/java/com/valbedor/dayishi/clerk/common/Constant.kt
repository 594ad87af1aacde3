/*
 * Shared log tag strings; RongConfig logs its user-info lookups and logout under TAG_CONFIG_RONG.
 */
package com.valbedor.dayishi.clerk.common

object Constant {

    const val TAG_CONFIG_USER = "TAG_CONFIG_USER"
    const val TAG_CONFIG_RONG = "TAG_CONFIG_RONG"

}
