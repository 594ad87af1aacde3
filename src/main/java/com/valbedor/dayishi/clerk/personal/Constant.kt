/*
 * Shared keys for the personal screens: the intent extra holding the introduce screen's mode, and
 * its two mode values.
 */
package com.valbedor.dayishi.clerk.personal

object Constant {
    const val INTRODUCE_STATUS_MOD = "INTRODUCE_STATUS_MOD"

    const val INTRODUCE_STATUS_VIEW = "INTRODUCE_STATUS_VIEW"

    const val INTRODUCE_STATUS = "INTRODUCE_STATUS"

    /**
     * Request code passed to pickerPhoto and matched again in onActivityResult.
     */
    const val SELECT_PHOTO_INDEX = 0

    const val TAG_FRAGMENT_PERSONAL = "TAG_FRAGMENT_PERSONAL"
    const val TAG_ACTIVITY_PERSONAL = "TAG_ACTIVITY_PERSONAL"
    const val TAG_PERSONAL_MODEL = "TAG_PERSONAL_MODEL"
}
