/*
 * String keys shared across the app; TAG_ACTIVITY_LOGIN tags login log output and PHONE_DATA keys
 * the saved phone number.
 */
package com.valbedor.dayishi.clerk.main

object Constant {

    const val TAG_IM_MAIN = "TAG_IM_MAIN"

    const val TAG_ACTIVITY = "TAG_ACTIVITY"

    const val TAG_ACTIVITY_LOGIN = "TAG_ACTIVITY_LOGIN"

    const val USER_DATA = "USER_DATA"

    const val PHONE_DATA = "PHONE_DATA"

    const val AGREEMENT = "AGREEMENT"

}
