/*
 * Request for fetching chat user info, sent as JSON by IMLoader.getTencentUserInfo.
 */
package com.valbedor.dayishi.clerk.im.drugrec.network

import com.valbedor.dayishi.clerk.common.network.BaseRequest

class GetTencentUserRequest : BaseRequest() {
    var ids: String = ""//用户ID--多个id用逗号分割
    var id: String = ""//会话id
    var usersig: String = ""
}
