/*
 * Names a one-to-one chat peer, with its conversation type fixed to C2C by default.
 */
package com.valbedor.dayishi.clerk.im.model

import com.tencent.imsdk.TIMConversationType

data class C2CChatInfo(var chatName: String, var peer: String) {
    var type: TIMConversationType = TIMConversationType.C2C

}
