/*
 * Starts Bugly with the application context, the given app id and debug mode off.
 */
package com.valbedor.dayishi.clerk.common.config

import com.valbedor.dayishi.clerk.ClerkApplication
import com.tencent.bugly.Bugly

object BuglyConfig {

    fun init() {
        Bugly.init(ClerkApplication.getContext(), "YOUR_BUGLY_APP_ID", false)
    }

}
