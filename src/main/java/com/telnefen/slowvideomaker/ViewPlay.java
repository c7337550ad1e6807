package com.telnefen.slowvideomaker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

/**
 * Plays the video given under "song".
 */
public class ViewPlay extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_play);
        setSupportActionBar(findViewById(R.id.toolbar));

        VideoView videoView = findViewById(R.id.videoView);
        videoView.setVideoPath(getIntent().getStringExtra("song"));
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        // "frommain" means the editing screen ended its process, so nothing is left behind this one.
        if (getIntent().getBooleanExtra("frommain", false)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
