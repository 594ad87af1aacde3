/*
 * Base activity that keeps its Handler_ActivityManager entry in step with its own lifetime and
 * provides shortcuts for starting another activity.
 */
package com.valbedor.dyzhlib.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import yuki.util.Handler_ActivityManager;

/**
 * Every subclass is registered with Handler_ActivityManager while it is alive.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Handler_ActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal runs in onDestroy, matching the add in onCreate, so the manager stops holding an
        // activity once it is destroyed.
        Handler_ActivityManager.getInstance().removeActivity(this);
    }

    protected void gotoActivity(Class<?> clz) {
        gotoActivity(clz, null);
    }

    protected void gotoActivity(Class<?> clz, Bundle bundle) {
        gotoActivity(clz, false, bundle);
    }

    protected void skipActivity(Class<?> clz) {
        skipActivity(clz, null);
    }

    protected void skipActivity(Class<?> clz, Bundle bundle) {
        gotoActivity(clz, true, bundle);
    }

    /**
     * Every navigation helper ends here. A null bundle adds no extras. The skip variants pass
     * isFinish true, so finish() runs after startActivity and the current screen leaves the back
     * stack.
     */
    protected void gotoActivity(Class<?> clz, boolean isFinish, Bundle bundle) {
        Intent i = new Intent(this, clz);
        if (null != bundle) i.putExtras(bundle);
        startActivity(i);
        if (isFinish) {
            finish();
        }
    }

    protected BaseActivity getActivity() {
        return BaseActivity.this;
    }
}
