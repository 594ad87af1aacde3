/* Stand-in for Matisse's Matisse (com.zhihu.matisse, not served by any registry here): the entry of the
   image picker; from(activity).choose(types) starts a SelectionCreator, obtainPathResult reads the picked paths. */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.ui.MatisseActivity;

import java.util.List;
import java.util.Set;

public final class Matisse {
    final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    /** The local paths the picker returned, or null. */
    public static List<String> obtainPathResult(Intent data) {
        return data == null ? null : data.getStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH);
    }
}
