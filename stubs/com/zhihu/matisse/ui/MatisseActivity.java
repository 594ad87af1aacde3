/* Stand-in for Matisse's picker screen MatisseActivity (com.zhihu.matisse.ui): a grid of the image files in the
   device's Pictures folder, drawn through the SelectionSpec's ImageEngine; a tap returns RESULT_OK with that
   file's path under EXTRA_RESULT_SELECTION_PATH. No camera capture (the camera is a device). */
package com.zhihu.matisse.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MatisseActivity extends AppCompatActivity {
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    private static final int SPAN_COUNT = 3;

    private final List<File> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SelectionSpec spec = SelectionSpec.getInstance();
        setRequestedOrientation(spec.orientation);
        setTitle("选择图片");
        images.addAll(listImages(spec));

        final int size = getResources().getDisplayMetrics().widthPixels / SPAN_COUNT;
        GridView grid = new GridView(this);
        grid.setId(android.R.id.list);
        grid.setNumColumns(SPAN_COUNT);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public File getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = (ImageView) convertView;
                if (view == null) {
                    view = new ImageView(MatisseActivity.this);
                    view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                spec.imageEngine.loadThumbnail(MatisseActivity.this, (int) (size * spec.thumbnailScale),
                        new ColorDrawable(0xFFDDDDDD), view, Uri.fromFile(getItem(position)));
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> paths = new ArrayList<>();
                // Only the tapped file's path goes back, and only under
                // EXTRA_RESULT_SELECTION_PATH. Real Matisse also returns content URIs under
                // EXTRA_RESULT_SELECTION. It also lets the user select up to maxSelectable items,
                // or take a photo when capture is set, before confirming.
                paths.add(images.get(position).getAbsolutePath());
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths));
                finish();
            }
        });

        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setGravity(Gravity.CENTER);
        FrameLayout root = new FrameLayout(this);
        root.addView(grid);
        root.addView(empty);
        grid.setEmptyView(empty);
        setContentView(root);
    }

    /** The Pictures folder's files of the chosen types, newest first. */
    private static List<File> listImages(SelectionSpec spec) {
        List<File> result = new ArrayList<>();
        // Only the top level of the public Pictures folder is listed, with no subfolders. Real
        // Matisse queries the MediaStore for every album on the device.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files == null) return result;
        for (File file : files) {
            if (!file.isFile()) continue;
            for (MimeType type : spec.mimeTypeSet) {
                if (type.matches(file.getName())) {
                    result.add(file);
                    break;
                }
            }
        }
        Collections.sort(result, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return result;
    }
}
