/*
 * Drives the slow-motion and trimming screens under Robolectric on a clip made by
 * AppTestSupport.makeClip, then measures the videos they write by running ffprobe through
 * AppTestSupport.run. Each test opens a screen with open, which builds the activity and then fires
 * its player-prepared callback by hand with the clip's length. The test then sets speed, sound or
 * slice, and calls done, which taps the menu item, waits for the process exit the screen causes,
 * and returns the intent of the screen started next. The fields are rebuilt per test in setUp, and
 * the start screen must run first there.
 */
package com.telnefen.slowvideomaker;

import static com.telnefen.slowvideomaker.AppTestSupport.expectExit;
import static com.telnefen.slowvideomaker.AppTestSupport.nextStarted;
import static com.telnefen.slowvideomaker.AppTestSupport.run;
import static com.telnefen.slowvideomaker.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.customeview.VideoSliceSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** The slow-motion and trimming screens, making real videos with ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class SlowMotionTest {
    /**
     * The clip every test converts, rebuilt in each setUp.
     */
    private File clip;
    /**
     * Clip length in whole milliseconds, truncated from ffprobe's seconds; a reported 4.021 gives
     * 4021.
     */
    private int clipMs;
    /**
     * Where the start screen keeps its output; results and the Temp folder are checked under it.
     */
    private File outputFolder;

    @Before
    public void setUp() throws Exception {
        // The start screen makes the output folder, as when the app is opened.
        Robolectric.buildActivity(MainActivity.class).setup();
        outputFolder = new File(Environment.getExternalStorageDirectory(), "SlowVideoMaker");
        // Made only after the start screen has run, so the clip sits beside an existing output
        // folder.
        clip = AppTestSupport.makeClip(new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4"), 4);
        clipMs = (int) (seconds(clip) * 1000);
    }

    private static double seconds(File video) throws Exception {
        // The csv=p=0 form prints the bare number; parseDouble throws if ffprobe prints nothing.
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", video.getPath()));
    }

    private static boolean hasAudio(File video) throws Exception {
        // Only audio streams are listed, so empty output means the file has no sound.
        return !run("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries", "stream=codec_type", "-of", "csv=p=0", video.getPath()).isEmpty();
    }

    /** Opens the screen with the video and lets its player report itself prepared. */
    private <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        // The activity is built first so its VideoView exists before the player is faked.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        String path = intent.getStringExtra("VideoPath");
        // Registers the path's length so prepare() below succeeds with clipMs as the duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(clipMs, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        VideoView videoView = activity.findViewById(R.id.videoView);
        // The screen may read the length from the VideoView as well, so both report clipMs.
        shadowOf(videoView).setDuration(clipMs);
        // Robolectric never prepares the video on its own, so the screen's listener is called
        // directly with the prepared player.
        shadowOf(videoView).getOnPreparedListener().onPrepared(player);
        return activity;
    }

    private ConvertVideoActivity openConvert(String path) throws Exception {
        return open(ConvertVideoActivity.class, new Intent().putExtra("VideoPath", path));
    }

    /** Taps the done item and waits for the screen to end the process; gives the next screen's intent. */
    private static Intent done(Activity activity, Class<? extends Activity> next) throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_done);
        // The condition never holds, so the wait ends only through the process exit that
        // expectExit requires.
        expectExit(() -> waitUntil(() -> false));
        return nextStarted(activity, next);
    }

    private static void drag(VideoSliceSeekBar bar, int fromMs, int toMs, int maxMs) {
        // Positions assume an inset of 10 dp at each end of the bar.
        float radius = 10 * bar.getResources().getDisplayMetrics().density;
        // Maps milliseconds onto the width between the insets; at width 1000 and density 1, 1200
        // of 4000 ms gives 10 + 980 × 0.3 = 304.
        float from = radius + (bar.getWidth() - 2 * radius) * fromMs / maxMs;
        float to = radius + (bar.getWidth() - 2 * radius) * toMs / maxMs;
        long now = SystemClock.uptimeMillis();
        // Down, move and up at y 10, ten milliseconds apart, make one drag inside the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, to, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, to, 10, 0));
    }

    @Test
    public void wholeClipAt2XWithSoundOpensTheResult() throws Exception {
        ConvertVideoActivity screen = openConvert(clip.getPath());
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(1);

        Intent play = done(screen, ViewPlay.class);
        File output = new File(play.getStringExtra("song"));
        // With the folder empty, the first free number is 000.
        assertEquals(new File(outputFolder, "slow-000-clip.mp4"), output);
        // At 2X the result lasts twice the clip, within half a second.
        assertEquals(2 * clipMs / 1000.0, seconds(output), 0.5);
        assertTrue(hasAudio(output));

        ViewPlay player = Robolectric.buildActivity(ViewPlay.class, play).setup().get();
        assertEquals(output.getPath(), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());
        // The editing screen ended its process, so back opens the start screen.
        player.onBackPressed();
        // Back from the player must reopen the start screen.
        nextStarted(player, MainActivity.class);
    }

    @Test
    public void middleStretchAt3XWithoutAudio() throws Exception {
        ConvertVideoActivity screen = openConvert(clip.getPath());
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(2);
        // One click clears the sound option, which the check below relies on.
        screen.findViewById(R.id.cb_audio).performClick();
        VideoSliceSeekBar bar = screen.findViewById(R.id.seek_bar);
        // The slice runs from 1000 to 2000 ms, so only that second is slowed.
        bar.setLeftProgress(1000);
        bar.setRightProgress(2000);

        File output = new File(done(screen, ViewPlay.class).getStringExtra("song"));
        // 1 s as it was, 1 s three times as long, then the rest as it was.
        assertEquals(clipMs / 1000.0 + 2, seconds(output), 0.5);
        assertTrue(!hasAudio(output));
    }

    @Test
    public void sixXWithSoundSlowsSoundAsMuchAsPicture() throws Exception {
        ConvertVideoActivity screen = openConvert(clip.getPath());
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(5);

        File output = new File(done(screen, ViewPlay.class).getStringExtra("song"));
        // The file lasts as long as its longer stream: sound slowed eightfold would make it 8 times.
        assertEquals(6 * clipMs / 1000.0, seconds(output), 0.5);
        assertTrue(hasAudio(output));
    }

    @Test
    public void oneXKeepsTheLengthUnderTheNextFreeName() throws Exception {
        // Taking the 000 name makes the screen move on to 001.
        assertTrue(new File(outputFolder, "slow-000-clip.mp4").createNewFile());
        ConvertVideoActivity screen = openConvert(clip.getPath());
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(0);

        File output = new File(done(screen, ViewPlay.class).getStringExtra("song"));
        assertEquals(new File(outputFolder, "slow-001-clip.mp4"), output);
        assertEquals(clipMs / 1000.0, seconds(output), 0.5);
        assertTrue(hasAudio(output));
    }

    @Test
    public void trimmingADraggedStretchReopensSlowMotionWithIt() throws Exception {
        ConvertVideoActivity convert = openConvert(clip.getPath());
        convert.findViewById(R.id.cut_video).performClick();
        CutVideoActivity cut = open(CutVideoActivity.class, nextStarted(convert, CutVideoActivity.class));
        VideoSliceSeekBar bar = cut.findViewById(R.id.seek_bar);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // The bar must be laid out and lie fully inside the window, or the drags below would touch
        // nothing.
        assertTrue(bar.getHeight() > 0 && at[1] + bar.getHeight() <= cut.getWindow().getDecorView().getHeight());

        drag(bar, 0, 1200, clipMs);
        // Ten milliseconds of slack absorbs pixel rounding in drag.
        assertEquals(1200, bar.getLeftProgress(), 10);
        // Moving the left handle also seeks the video to it.
        assertEquals(bar.getLeftProgress(), ((VideoView) cut.findViewById(R.id.videoView)).getCurrentPosition());
        assertEquals("00:00:01", ((TextView) cut.findViewById(R.id.left_pointer)).getText().toString());
        // Starting at the far end grabs the right handle and pulls it back to 3200 ms.
        drag(bar, clipMs, 3200, clipMs);
        assertEquals("00:00:03", ((TextView) cut.findViewById(R.id.right_pointer)).getText().toString());

        Intent reopened = done(cut, ConvertVideoActivity.class);
        File temp = new File(reopened.getStringExtra("VideoPath"));
        assertEquals(new File(outputFolder, "Temp/temp_clip.mp4"), temp);
        // The trimmed stretch, 1200 to 3200 ms, lasts two seconds.
        assertEquals(2.0, seconds(temp), 0.5);
    }

    @Test
    public void sliderIgnoresDragsWhileBlockedAndKeepsLeftBeforeRight() throws Exception {
        ConvertVideoActivity screen = openConvert(clip.getPath());
        VideoSliceSeekBar bar = screen.findViewById(R.id.seek_bar);
        bar.setSliceBlocked(true);

        // While blocked, the drag leaves the left handle at 0 and its label unchanged.
        drag(bar, 0, 1200, clipMs);
        assertEquals(0, bar.getLeftProgress());
        assertEquals("00:00:00", ((TextView) screen.findViewById(R.id.left_pointer)).getText().toString());

        bar.setSliceBlocked(false);
        bar.setRightProgress(2000);
        // The left handle dragged to the end stops at the right handle's 2000 ms.
        drag(bar, 0, clipMs, clipMs);
        assertEquals(2000, bar.getLeftProgress());
    }
}
