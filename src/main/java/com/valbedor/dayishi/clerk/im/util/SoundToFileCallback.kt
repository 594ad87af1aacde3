/*
 * Download callback for a message's sound file: success sets msgInfo.dataPath to the target path,
 * while failure only logs the code and description and leaves dataPath untouched.
 */
package com.valbedor.dayishi.clerk.im.util

import com.valbedor.dayishi.clerk.im.model.MessageInfo
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.log.QLog

/**
 * 下载文件回调
 */
internal class SoundToFileCallback(private val msgInfo: MessageInfo, private val path: String) :
    TIMCallBack {

    override fun onError(code: Int, desc: String) {
        QLog.e("MessageInfoUtil getSoundToFile", "$code:$desc")
    }

    override fun onSuccess() {
        msgInfo.dataPath = path
    }
}
