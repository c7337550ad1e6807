/*
 * Checks the saved-videos screen end to end under Robolectric. Each test first creates the start
 * screen, whose onCreate makes the output folder, and puts two empty files there. It then taps the
 * creations button and builds MyCreationActivity from the intent that was started. The row helper
 * finds a visible row by its shown file name after idling the main looper. Searching, playing,
 * deleting with both dialog answers, and sharing are each checked through the views and the
 * intents that were started.
 */
package com.telnefen.slowvideomaker;

import static com.telnefen.slowvideomaker.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

/** From the start screen: the saved videos, searched, deleted, shared and played. */
@RunWith(RobolectricTestRunner.class)
public class CreationsFlowTest {
    /**
     * Both files sit in the output folder, and their names double as the row titles.
     */
    private File beach;
    private File cat;
    private MyCreationActivity creations;
    private RecyclerView list;

    @Before
    public void openCreations() throws Exception {
        // Setting up the start screen creates the output folder, so createNewFile can succeed in
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        beach = new File(Utils.getPath(main), "slow-000-beach.mp4");
        cat = new File(Utils.getPath(main), "slow-000-cat.mp4");
        // Empty files are enough, since the screen lists any plain file.
        assertTrue(beach.createNewFile() && cat.createNewFile());

        main.findViewById(R.id.btn_creations).performClick();
        // The screen is built from the very intent the button started, not from a new one.
        creations = Robolectric.buildActivity(MyCreationActivity.class, nextStarted(main, MyCreationActivity.class)).setup().get();
        list = creations.findViewById(R.id.recyclerView);
    }

    private View row(String name) {
        // Idling first lets pending list updates, such as filter results, reach the children.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the attached children are searched, so a row that is filtered out gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_videoName)).getText().toString().equals(name)) {
                return row;
            }
        }
        return null;
    }

    private void search(String text) {
        ((EditText) creations.findViewById(R.id.et_search)).setText(text);
    }

    @Test
    public void searchFiltersByNameAndEmptyShowsAll() {
        assertEquals(2, list.getAdapter().getItemCount());
        search("CAT");
        assertEquals(1, list.getAdapter().getItemCount());
        assertNull(row(beach.getName()));
        search("");
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void tapPlaysTheVideoShownThere() {
        search("cat");
        // The tap lands on the row's position in the filtered list; the test checks it still opens
        // cat.
        row(cat.getName()).findViewById(R.id.ll_background).performClick();
        ViewPlay play = Robolectric.buildActivity(ViewPlay.class, nextStarted(creations, ViewPlay.class)).setup().get();
        ShadowVideoView video = shadowOf((VideoView) play.findViewById(R.id.videoView));
        assertEquals(cat.getPath(), video.getVideoPath());
        // START means setup asked the view to play.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Opened from the list, back only leaves the player.
        play.onBackPressed();
        assertTrue(play.isFinishing());
        // Without "frommain", back starts no other screen.
        assertNull(shadowOf(play).getNextStartedActivity());
    }

    @Test
    public void deleteAfterYesRemovesFileAndRow() {
        row(beach.getName()).findViewById(R.id.btn_del).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative answer leaves the file in place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(beach.exists());

        row(beach.getName()).findViewById(R.id.btn_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(beach.exists());
        assertNull(row(beach.getName()));
        assertEquals(1, list.getAdapter().getItemCount());
        // Clearing the search still shows 1, so the row left the full list too and not only the
        // filtered one.
        search("");
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void shareOffersTheFileInAChooser() {
        row(cat.getName()).findViewById(R.id.btn_share).performClick();
        // The share opens a chooser that wraps an ACTION_SEND carrying the file's URI as its
        // stream.
        Intent chooser = shadowOf(creations).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(cat), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
