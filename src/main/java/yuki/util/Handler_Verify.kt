/*
 * Validates strings against stored regex patterns for links, emails and phone numbers: each check
 * method hands its pattern to check, which rejects blank text or pattern before testing.
 */
package yuki.util

import kotlin.jvm.JvmStatic

object Handler_Verify {

    /**
     * 链接
     */
    private var http = "[a-zA-z]+://[^\\s]*"

    /**
     * 邮箱
     */
    private var email = "\\w+(\\.\\w+)*[@][a-zA-Z0-9]{2,}(\\.(com|cn|inc|org|cc|edu|de)*){1,2}([a-z]{2})?\$"

    /**
     * 手机号
     */
    private var phone = "^((1[358][0-9])|(14[5678])|(16[6])|(17[0678])|(18[0-9])|(19[789]))\\d{8}\$"

    @JvmStatic
    fun check(text: String, regex: String): Boolean {
        return !text.isBlank() && !regex.isBlank() && Regex(regex).matches(text)
    }

    @JvmStatic
    fun checkHttp(text: String): Boolean {
        return check(text, http)
    }

    @JvmStatic
    fun checkEmail(text: String): Boolean {
        return check(text, email)
    }

    @JvmStatic
    fun checkPhone(text: String): Boolean {
        return check(text, phone)
    }

}
