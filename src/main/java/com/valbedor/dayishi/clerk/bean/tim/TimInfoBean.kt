/*
 * Carries the profile items of one account, with a nullable result code and info; the companion
 * constants name the nick, gender and image profile tags.
 */
package com.valbedor.dayishi.clerk.bean.tim

data class TimInfoBean(var To_Account: String, var ProfileItem: List<ProfileItemBean>, var ResultCode: String?, var ResultInfo: String?) {
    companion object {
        const val IM_NICK = "Tag_Profile_IM_Nick"
        const val IM_GENDER = "Tag_Profile_IM_Gender"
        const val IM_IMG = "Tag_Profile_IM_Image"
    }
}
