/*
 * Holds a clerk's login profile with API-style snake_case fields. Every field has a default, so a
 * bean can be created empty and filled in later.
 */
package com.valbedor.dayishi.clerk.main.network.login

data class UserBean(
    var id: String = "",
    var name: String = "",
    var sex: Int = 0,
    var phone_number: String = "",
    var head_image_url: String = "",
    var cj_id: String = "",
    var clerk_type: Int = 2,
    var city_name: String = "",
    var introduction: String = "",
    var baseinfo_id: String = "",
    var image_illumination: String = "",
    var page_size: Int = 1,
    var page_index: Int = 10,
    var token: String = "",
    var ry_token: String = "",
    var cj_name: String = ""
)
