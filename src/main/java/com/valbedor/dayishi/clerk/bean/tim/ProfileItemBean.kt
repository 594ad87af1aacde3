/*
 * Holds one profile entry as a tag and value pair.
 */
package com.valbedor.dayishi.clerk.bean.tim

data class ProfileItemBean(var Tag: String, var Value: String)
