/* Stand-in for Tencent IM's QLog (not served by any registry): writes to android.util.Log. */
package com.tencent.imsdk.log;

import android.util.Log;

public class QLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
