/*
 * Base screen whose action-bar home arrow acts as back, and which can add one text item on the
 * right. setRightTextButtonEnable stores the text and listener and rebuilds the menu.
 * onCreateOptionsMenu adds the item only while text is set, and onOptionsItemSelected routes its
 * clicks to the stored listener.
 */
package com.valbedor.dayishi.clerk.common.widgets.toolbar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.valbedor.dayishi.clerk.R;
import com.valbedor.dyzhlib.common.BaseActivity;

/**
 * A screen with a title bar: back on the left, the activity's title, and an optional text button on the right.
 */
public class BaseToolbarActivity extends BaseActivity {
    private String rightText;
    private View.OnClickListener rightListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the theme has no action bar, so the up arrow is
        // only enabled when one exists.
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setRightTextButtonEnable(String text, View.OnClickListener listener) {
        rightText = text;
        rightListener = listener;
        // invalidateOptionsMenu makes the system call onCreateOptionsMenu again, so new text
        // appears; passing null text removes the item.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (rightText != null) {
            menu.add(Menu.NONE, R.id.toolbar_right, Menu.NONE, rightText).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.toolbar_right && rightListener != null) {
            // The listener receives a null view, so it must not use its argument.
            rightListener.onClick(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
