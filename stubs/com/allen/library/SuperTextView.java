/* Stand-in for the SuperTextView library's SuperTextView (com.allen.library, not served by any registry here):
   a plain TextView showing the label its layout gives (android:text) and taking clicks. */
package com.allen.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {
    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
