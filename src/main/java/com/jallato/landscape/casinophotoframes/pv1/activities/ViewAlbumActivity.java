/*
 * Each time the screen resumes, it lists the .jpg files in the folder named by R.string.app_folder
 * under external storage and sorts them in reverse path order. It binds them to a GridView through
 * an ArrayAdapter that loads each image with Glide. The empty label shows only when no file
 * matched. A tap passes the file's absolute path to PreviewActivity as the "filepath" extra.
 */
package com.jallato.landscape.casinophotoframes.pv1.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jallato.landscape.casinophotoframes.pv1.BaseActivity;
import com.jallato.landscape.casinophotoframes.pv1.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The JPEGs the editor saved in the app's folder, newest first; a tap opens one in the preview.
 */
public class ViewAlbumActivity extends BaseActivity {

    /**
     * Looked up once in onCreate and reused on every onResume.
     */
    private GridView gridView;
    private View textNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_album);
        gridView = findViewById(R.id.gridview);
        textNoData = findViewById(R.id.textNoData);
    }

    /**
     * Lists the folder again on every return, so a deleted image is gone.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // listFiles returns null when the folder is missing or cannot be read; the check below
        // treats that as an empty album.
        File[] files = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_folder)).listFiles();
        final ArrayList<File> images = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                // The match is case-sensitive, so a file ending in ".JPG" is left out.
                if (file.getName().endsWith(".jpg")) {
                    images.add(file);
                }
            }
        }
        // Saved names are timestamps, so reverse name order is newest first.
        Collections.sort(images, Collections.reverseOrder());
        // Checked after filtering, so a folder holding only non-JPEG files still shows the empty
        // label.
        textNoData.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter on every resume replaces the old one, together with its captured list.
        gridView.setAdapter(new ArrayAdapter<File>(this, R.layout.frameview, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused, and only new rows are inflated.
                View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.frameview, parent, false);
                ImageView imageView = view.findViewById(R.id.frameimage);
                // Glide is bound to the activity, so its loads follow the activity's lifecycle.
                Glide.with(ViewAlbumActivity.this).load(images.get(position)).into(imageView);
                return view;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the same list the adapter shows, so the position matches the tapped
                // cell.
                startActivity(new Intent(ViewAlbumActivity.this, PreviewActivity.class).putExtra("filepath", images.get(position).getAbsolutePath()));
            }
        });
    }
}
