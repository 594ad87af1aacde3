/*
 * Holds one message action: optional icon and title resource IDs, action string and click
 * listener.
 */
package com.valbedor.dayishi.clerk.im.view.widget

import android.view.View

data class MessageOperaUnit
    (var iconResId:Int?=null
                        ,var titleId:Int?=null
                        ,var action:String?=null
                        ,var onClickListener: View.OnClickListener?=null)
