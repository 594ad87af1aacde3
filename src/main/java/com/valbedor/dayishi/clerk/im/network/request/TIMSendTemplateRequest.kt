package com.valbedor.dayishi.clerk.im.network.request

import com.valbedor.dayishi.clerk.common.network.BaseRequest

/**
 * @description: 微信模板消息接口请求类
 */

data class TIMSendTemplateRequest(var touser: String,//  发送用户的OpenID
                                  var doc_name: String,//   连护士名称
                                  var user_name: String,//  咨询人的真实姓名
                                  var form_id: String = "form_id"//  保留字段
) : BaseRequest()
