/*
 * Application startup: after the base init, initConfig sets up TIMConfig and UserConfig on the
 * calling thread while BuglyConfig and RongConfig start on a separate thread.
 */
package com.valbedor.dayishi.clerk;

import com.valbedor.dayishi.clerk.common.config.BuglyConfig;
import com.valbedor.dayishi.clerk.common.config.RongConfig;
import com.valbedor.dayishi.clerk.config.TIMConfig;
import com.valbedor.dayishi.clerk.config.UserConfig;
import com.valbedor.dyzhlib.common.BaseApplication;

public class ClerkApplication extends BaseApplication {
    @Override
    public void init() {
        super.init();
        initConfig();
    }
    public void initConfig() {
        TIMConfig.INSTANCE.init();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                BuglyConfig.INSTANCE.init();
                RongConfig.INSTANCE.init();
            }
        };
        // Not joined, so those two may still run after init returns.
        new Thread(r).start();
        UserConfig.INSTANCE.init();
    }
}
