package com.valbedor.dyzhlib.common;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for static callers; subclasses set themselves up in init().
 */
public class BaseApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        init();
    }

    public void init() {
    }
}
