package com.telnefen.slowvideomaker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.utils.Utils;

import java.io.File;

/**
 * The start screen: makes the output folder, then opens the video folders or the saved videos.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // FileUtils.getTargetFileName and CutVideoActivity.getTempFileName need it to exist.
        new File(Utils.getPath(this)).mkdirs();

        findViewById(R.id.btn_folders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, GallaryListActivity.class));
            }
        });
        findViewById(R.id.btn_creations).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyCreationActivity.class));
            }
        });
    }
}
