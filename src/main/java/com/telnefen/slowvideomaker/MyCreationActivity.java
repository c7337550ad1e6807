/*
 * Lists every plain file in the output folder as a saved video, newest state read fresh on each
 * create. The adapter holds the full list and a filtered view of it. The search box filters that
 * view on each keystroke, and callIntent resolves positions against the filtered view, so a tap
 * plays the row shown there. Deleting and sharing happen from the rows, and the adapter calls back
 * into callIntent to play.
 */
package com.telnefen.slowvideomaker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.adapter.MycreationListRecycleAdapter;
import com.model.VideoData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * The videos made so far, from the output folder: search, delete, share, and a tap plays one.
 */
public class MyCreationActivity extends AppCompatActivity {
    /**
     * Kept as a field because both the search watcher and callIntent need the same adapter and its
     * current filter.
     */
    MycreationListRecycleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        setSupportActionBar(findViewById(R.id.toolbar));

        ArrayList<VideoData> videos = new ArrayList<VideoData>();
        // listFiles gives null when the folder is missing or cannot be read, and then the list
        // stays empty.
        File[] files = new File(Utils.getPath(this)).listFiles();
        if (files != null) {
            for (File file : files) {
                // Subfolders are skipped, so only files become rows.
                if (file.isFile()) {
                    // The file's own URI serves as the thumbnail for the image loader to load.
                    videos.add(new VideoData(file.getName(), file.getPath(), Uri.fromFile(file).toString()));
                }
            }
        }

        // The folder list may not have run yet; a second init is ignored by the loader.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MycreationListRecycleAdapter(this, videos, imageLoader);
        recyclerView.setAdapter(adapter);

        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs the filter on every change. CreationsFlowTest shows the match ignores case
                // ("CAT" finds "cat") and that an empty text shows every row again.
                adapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** Plays the video at this position of the list as it is shown. */
    public void callIntent(int position) {
        Intent intent = new Intent(this, ViewPlay.class);
        // No "frommain" extra is sent, so the back button in ViewPlay only closes the player.
        intent.putExtra("song", adapter.getItem(position).getvideoPath());
        startActivity(intent);
    }
}
