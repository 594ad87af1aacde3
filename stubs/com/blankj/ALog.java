/* Stand-in for Blankj's ALog (the AndroidUtilCode logger, not served by any registry here): writes the contents,
 * joined by spaces, to android.util.Log. */
package com.blankj;

import android.util.Log;

import java.util.Arrays;

public final class ALog {
    private static final String TAG = "ALog";

    public static void d(Object... contents) {
        Log.d(TAG, text(contents));
    }

    public static void dTag(String tag, Object... contents) {
        Log.d(tag, text(contents));
    }

    public static void e(Object... contents) {
        Log.e(TAG, text(contents));
    }

    public static void eTag(String tag, Object... contents) {
        Log.e(tag, text(contents));
    }

    private static String text(Object[] contents) {
        StringBuilder sb = new StringBuilder();
        for (Object c : contents) {
            if (sb.length() > 0) sb.append(' ');
            if (c instanceof Throwable) {
                sb.append(Log.getStackTraceString((Throwable) c));
            } else {
                String s = Arrays.deepToString(new Object[]{c}); // arrays too
                sb.append(s, 1, s.length() - 1);
            }
        }
        return sb.toString();
    }
}
