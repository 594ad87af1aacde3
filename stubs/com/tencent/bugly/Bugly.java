/* Stand-in for Tencent Bugly's entry point (crash report and upgrade service, not served by any registry and not
 * rebuilt): init keeps the application context for Beta. */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static Context applicationContext;

    public static void init(Context context, String appId, boolean isDebug) {
        applicationContext = context.getApplicationContext();
    }
}
