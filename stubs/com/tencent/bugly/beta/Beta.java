/* Stand-in for Tencent Bugly's Beta (the upgrade service, not rebuilt): there is never a newer version, so
 * checkUpgrade tells the user on the main thread that this version is the newest. */
package com.tencent.bugly.beta;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.bugly.Bugly;

public class Beta {
    public static void checkUpgrade() {
        final Context context = Bugly.applicationContext;
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show());
    }
}
