/*
 * Shows one folder's videos in a grid and opens the slow-motion screen for a tapped video. The
 * video list and the image loader are not passed in; they are read from static fields that the
 * folder list screen filled before starting this one. The grid adapter and the click handler index
 * the same Utils.cursorData list. A position therefore names the tapped video only while that list
 * stays unchanged.
 */
package com.telnefen.slowvideomaker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.adapter.GridPhotoAdapter;
import com.utils.Utils;

/**
 * The videos of one folder, from Utils.cursorData as GallaryListActivity filled it. Tapping one
 * opens the slow-motion screen with it.
 */
public class GallaryPhotosActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallary_photos);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The key is read exactly as GallaryListActivity spells it when it starts this screen.
        toolbar.setTitle(getIntent().getStringExtra("AlubumName"));
        setSupportActionBar(toolbar);

        GridView gridView = findViewById(R.id.gridView);
        gridView.setAdapter(new GridPhotoAdapter(this, Utils.cursorData, GallaryListActivity.imgLoader));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(GallaryPhotosActivity.this, ConvertVideoActivity.class);
                // The grid position indexes the shared list directly, with no copy held by this
                // screen.
                intent.putExtra("VideoPath", Utils.cursorData.get(position).getvideoPath());
                startActivity(intent);
            }
        });
    }
}
