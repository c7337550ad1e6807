/*
 * Drives the folder flow under Robolectric with videos put into the media store. addVideo inserts
 * a store row and writes a small file at the path the store assigns. One test goes from the start
 * screen to the folder list and waits for its background load. It checks that no cursor opened by
 * getPhotoList stays open and reads the shown folder names and counts. It then opens a folder and
 * taps a video, checking the extras handed on. The other test holds the load tasks, rebuilds the
 * screen, then runs them, and checks the static album list holds one folder entry, not two.
 */
package com.telnefen.slowvideomaker;

import static com.telnefen.slowvideomaker.AppTestSupport.nextStarted;
import static com.telnefen.slowvideomaker.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.List;

/** From the start screen: the video folders, a folder's videos, and a video opened for slow motion. */
@RunWith(RobolectricTestRunner.class)
public class FolderFlowTest {

    /** Adds a video to the media store as a camera or a download would, and writes its file. */
    static String addVideo(String relativePath, String name) throws IOException {
        // The relative path decides the folder the store files the video under.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // DATA is queried to learn the file path the store picked for this row.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            File file = new File(cursor.getString(0));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The bytes only make a non-empty file at that path.
                out.write(new byte[]{0, 0, 0, 24});
            }
            // The path is returned so a test can compare it with the VideoPath extra.
            return file.getPath();
        }
    }

    /** Cursors and other guarded things opened by the folder list's load and still open. */
    static long openFromFolderLoad() {
        // The error list can change while another thread touches it, so the count is simply taken
        // again until one copy succeeds.
        while (true) {
            try {
                // Only guards whose opening stack passes through getPhotoList are counted, which
                // leaves thumbnail loads out.
                return ShadowCloseGuard.getErrors().stream()
                        .filter(opened -> Arrays.stream(opened.getStackTrace()).anyMatch(frame -> frame.getMethodName().equals("getPhotoList")))
                        .count();
            } catch (ConcurrentModificationException changedMeanwhile) {
                // Other threads (thumbnail loads, finalizers) opened or closed one while it was copied: copy again.
            }
        }
    }

    @Test
    public void folderListOpensFolderThenVideo() throws Exception {
        // The media store names a video's folder (bucket) after the first part of its relative path.
        String first = addVideo("Movies/", "beach.mp4");
        addVideo("Movies/", "waves.mp4");
        addVideo("DCIM/", "cat.mp4");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_folders).performClick();
        GallaryListActivity folders = Robolectric.buildActivity(GallaryListActivity.class, nextStarted(main, GallaryListActivity.class)).setup().get();
        ListView listView = folders.findViewById(R.id.listView);
        // The adapter is set only once the background load has finished.
        waitUntil(() -> listView.getAdapter() != null);
        // Counting each folder's videos leaves no cursor open.
        assertEquals(0, openFromFolderLoad());

        // It stays -1 if no shown row is named Movies, and the assertion below fails before it is
        // used.
        int movies = -1;
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            android.view.View row = listView.getAdapter().getView(i, null, listView);
            // Rows whose ll_content is hidden are left out of the shown names.
            if (row.findViewById(R.id.ll_content).getVisibility() == android.view.View.VISIBLE) {
                String name = ((TextView) row.findViewById(R.id.textViewList)).getText().toString();
                // Each entry ends with a space, so "Movies=2 " cannot match a count such as 20.
                shown.append(name).append('=').append(((TextView) row.findViewById(R.id.textViewTotal)).getText()).append(' ');
                if (name.equals("Movies")) {
                    movies = i;
                }
            }
        }
        // Two videos were added under Movies and one under DCIM.
        assertTrue(shown.toString(), shown.toString().contains("Movies=2 ") && shown.toString().contains("DCIM=1 "));

        listView.performItemClick(null, movies, movies);
        Intent photosIntent = nextStarted(folders, GallaryPhotosActivity.class);
        assertEquals("Movies", photosIntent.getStringExtra("AlubumName"));
        GallaryPhotosActivity photos = Robolectric.buildActivity(GallaryPhotosActivity.class, photosIntent).setup().get();
        assertEquals("Movies", ((android.support.v7.widget.Toolbar) photos.findViewById(R.id.toolbar)).getTitle());
        GridView grid = photos.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());

        // The test does not assume the order of the shared list and finds where the first video
        // sits.
        int position = com.utils.Utils.cursorData.get(0).getvideoPath().equals(first) ? 0 : 1;
        grid.performItemClick(null, position, position);
        assertEquals(first, nextStarted(photos, ConvertVideoActivity.class).getStringExtra("VideoPath"));
    }

    @Test
    public void turnedWhileLoadingListsEachFolderOnce() throws Exception {
        addVideo("Movies/", "beach.mp4");
        List<Runnable> loads = new ArrayList<>();
        // Background tasks are queued instead of run, so the first screen's load cannot finish
        // before the screen is rebuilt.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);

        // The screen is made again before the first screen's load has filled the list.
        ActivityController<GallaryListActivity> folders = Robolectric.buildActivity(GallaryListActivity.class).setup();
        folders.recreate();
        // Both screens' loads now run, one after the other.
        loads.forEach(Runnable::run);
        waitUntil(() -> folders.get().listView.getAdapter() != null);
        // The album list is static and both loads write to it, so a count of 1 means the folder
        // was not added twice.
        assertEquals(1, GallaryListActivity.arrayListAlbums.stream().filter(album -> !album.getad()).count());
    }
}
