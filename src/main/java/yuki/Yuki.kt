/*
 * The private constructor means access goes only through the companion Ext. Ext's getters return
 * YukiPermissions, YukiHttp, or a Logger obtained again on every read.
 */
package yuki

import android.app.Application
import yuki.http.YukiHttp
import yuki.log.Logger
import yuki.permission.YukiPermissions

class Yuki private constructor(){
    companion object Ext {
        fun init(application: Application){

        }
        val logger:Logger get() = Logger.getLogger("")
        val permissions:YukiPermissions get() = YukiPermissions
        val http : YukiHttp get() = YukiHttp

    }

}
