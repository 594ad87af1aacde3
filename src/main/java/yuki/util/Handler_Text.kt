/*
 * Pads 0 to 9 to two digits; negative or larger numbers print unchanged.
 */
package yuki.util

object Handler_Text {

    /** 不足两位补0：5 -> "05" */
    @JvmStatic
    fun addPrefixZero(number: Int): String = if (number in 0..9) "0$number" else number.toString()

}
