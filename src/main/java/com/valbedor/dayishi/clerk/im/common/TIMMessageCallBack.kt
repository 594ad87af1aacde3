/*
 * Reports an outcome: an error with module, code and message, or success data.
 */
package com.valbedor.dayishi.clerk.im.common

interface TIMMessageCallBack {
    fun onError(module:String,errCode: Int, errMsg: String)
    fun onSuccess(data: Any)
}
