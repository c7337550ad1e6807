/*
 * Shows a chosen video with a two-thumb range bar and a speed spinner, then runs ffmpeg to slow
 * the selected range and opens the result in ViewPlay. onCreate binds the views, reads VideoPath
 * from the intent and loads the video. Once the player is prepared, the range bar's thumbs write
 * start and stop milliseconds into videoPlayerState, and the play button starts working. Playback
 * runs from the left thumb, and StateObserver polls every 50 ms to stop it at the right thumb. The
 * Done menu item starts CompressTask, which reads the spinner, the audio flag and the range,
 * builds the ffmpeg command, and when it finishes scans the output file and hands it to ViewPlay.
 */
package com.telnefen.slowvideomaker;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.customeview.VideoSliceSeekBar;
import com.model.VideoPlayerState;
import com.utils.ContentUtill;
import com.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

import md.video.ffmpegcmd;

public class ConvertVideoActivity extends AppCompatActivity implements OnClickListener {

    Toolbar toolbar;
    TextView video_name;
    VideoView vvScreen;
    ProgressDialog pd;
    Bundle b;
    Spinner spinner;
    Button cb_audio;
    /**
     * True means the output is built with -an and carries no audio; false keeps the audio and
     * slows it with an atempo chain. The cb_audio button flips it and labels itself with the
     * opposite action.
     */
    boolean audio = false;
    String inputFile, outputFile, videoName, videoPath;
    Button cut_video;
    String Videoduration, VideoDuration;
    int VideoDurInt;
    Handler handler = new Handler();
    VideoSliceSeekBar videoSliceSeekBar;
    private TextView textViewLeft, textViewRight;
    /**
     * showsPause is true while the play button shows its pause icon; the pause paths in the cut,
     * completion, Done and observer code set it back to false so the icon matches.
     */
    Boolean isPlay = false, showsPause = false;
    private ArrayList<String> format_items_list;
    ArrayAdapter<String> listAdapter;
    PopupWindow pwindo;
    /**
     * Screen-dim wake lock, acquired in onResume and released in onPause, so it is held while the
     * activity is in the foreground.
     */
    private PowerManager.WakeLock wl;
    private PowerManager pm;

    ImageView btnplay;
    /**
     * Finishes this activity, opens ViewPlay on outputFile with NEW_TASK and CLEAR_TOP, then ends
     * the process with System.exit(0); outputFile must already be set by CompressTask, whose
     * onPostExecute runs the same sequence.
     */
    Runnable openViewPlay = new Runnable() {

        @Override
        public void run() {
            finish();

            Intent playIntent = new Intent(ConvertVideoActivity.this,
                    ViewPlay.class);
            playIntent.putExtra("frommain", true);
            playIntent.putExtra("song", outputFile);
            playIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(playIntent);
            System.exit(0);
        }
    };

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);

    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }


    /**
     * Finishes without calling super; the toolbar's navigation click routes here too, so both
     * close the screen the same way.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Clears the keep-screen-on flag that onCreate added to the window.
     */
    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_videoprocess);
        // Reset here and again in onResume; the cut handlers set it to true right after launching
        // CutVideoActivity.
        ContentUtill.is_triming = false;

        // Keeps the screen on for this window until onDestroy; the wake lock created below is
        // handled separately in onResume and onPause.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

        wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The cut button gets this anonymous listener, which pauses playback and forwards only
        // VideoPath; the activity's onClick below also handles R.id.cut_video and adds VideoName.
        cut_video = findViewById(R.id.cut_video);
        cut_video.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vvScreen.isPlaying()) {
                    vvScreen.pause();
                    showsPause = false;
                }

                Intent edit_video = new Intent(getApplicationContext(),
                        CutVideoActivity.class);
                edit_video.putExtra("VideoPath", videoPath);
                startActivity(edit_video);
                ContentUtill.is_triming = true;

            }
        });


        // Views must be bound before initVideoView, which uses vvScreen, btnplay and the seek bar.
        bindViews();

        // get the data from intent
        b = this.getIntent().getExtras();
        // videoPlayerState already exists because field initializers run before onCreate, so
        // setFilename can be called here.
        if (b != null) {
            videoPath = b.getString("VideoPath");
            videoPlayerState.setFilename(videoPath);
        }

        // Must follow the extras read so that the view is given the chosen path.
        initVideoView();

    }

    private void bindViews() {
        video_name = findViewById(R.id.txt_filename);
        vvScreen = findViewById(R.id.videoView);

        btnplay = findViewById(R.id.imageViewPlay);

        cb_audio = findViewById(R.id.cb_audio);
        // Each click swaps the flag, the label and the background; with audio true the label reads
        // "Enable Audio" because the next click would turn audio back on.
        cb_audio.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (audio) {
                    audio = false;
                    cb_audio.setText("Disable Audio");
                    cb_audio.setBackgroundResource(R.color.pressedcolor);
                    Log.v("audioelse", String.valueOf(audio));
                } else {
                    audio = true;
                    cb_audio.setText("Enable Audio");
                    cb_audio.setBackgroundResource(R.color.app_color);
                    Log.v("audioif", String.valueOf(audio));
                }
            }
        });

        textViewLeft = findViewById(R.id.left_pointer);
        textViewRight = findViewById(R.id.right_pointer);

        videoSliceSeekBar = findViewById(R.id.seek_bar);

        // CompressTask matches these exact strings to pick the setpts multiplier and the atempo
        // chain, so a new entry needs matching branches there.
        spinner = findViewById(R.id.spinner);
        format_items_list = new ArrayList<>();
        format_items_list.add("1X");
        format_items_list.add("2X");
        format_items_list.add("3X");
        format_items_list.add("4X");
        format_items_list.add("5X");
        format_items_list.add("6X");

        // An ArrayAdapter built with only a layout id requires that layout's root to be a
        // TextView, and that is what lets getView and getDropDownView cast it.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, R.layout.spinneritem, format_items_list) {

            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTextSize(14);
                ((TextView) v).setTextColor(Color.WHITE);
                return v;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.CENTER);

                return v;
            }
        };
        adapter.setDropDownViewResource(R.layout.spinneritem);
        spinner.setAdapter(adapter);
        // Index 2 makes 3X the default speed.
        spinner.setSelection(2);
    }


    private void initVideoView() {

        // seekTo(100) moves to 100 ms, so the view shows that frame before playback is started.
        vvScreen.setVideoPath(videoPath);
        vvScreen.seekTo(100);

        // Returning true marks the error as handled, so VideoView shows no dialog of its own and
        // does not go on to call the completion listener.
        vvScreen.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                Toast.makeText(getApplicationContext(), "Video Player Not Supproting", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        // When the end is reached, the icon and showsPause are reset so the next tap starts
        // playback again.
        vvScreen.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                vvScreen.pause();
                showsPause = false;
                btnplay.setBackgroundResource(R.drawable.ic_play);
            }
        });
        // Everything that needs the duration is set up only after preparation, including the play
        // button's listener, so taps before that point have no effect.
        vvScreen.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Thumb values are milliseconds because the bar's maximum is the player's
                // duration. Each change updates the labels and stores start and stop in
                // videoPlayerState, which CompressTask reads. The video seeks to the left thumb
                // only while getSelectedThumb() returns 1.
                videoSliceSeekBar.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
                    @Override
                    public void SeekBarValueChanged(int leftThumb, int rightThumb) {
                        if (videoSliceSeekBar.getSelectedThumb() == 1) {
                            vvScreen.seekTo(videoSliceSeekBar.getLeftProgress());
                        }

                        textViewLeft.setText(getTimeForTrackFormat(leftThumb, true));
                        textViewRight.setText(getTimeForTrackFormat(rightThumb, true));
                        startTime = getTimeForTrackFormat(leftThumb, true);

                        videoPlayerState.setStart(leftThumb);
                        endTime = getTimeForTrackFormat(rightThumb, true);
                        videoPlayerState.setStop(rightThumb);
                    }
                });
                endTime = getTimeForTrackFormat(mp.getDuration(), true);

                // The range starts as the whole clip: maximum and right thumb at the duration,
                // left thumb at 0, and a minimum gap of 0 lets the thumbs meet.
                videoSliceSeekBar.setMaxValue(mp.getDuration());

                videoSliceSeekBar.setLeftProgress(0);
                videoSliceSeekBar.setRightProgress(mp.getDuration());
                videoSliceSeekBar.setProgressMinDiff(0);
                // The icon is toggled first, then performVideoViewClick decides from the view's
                // real state whether to pause or start.
                btnplay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // showsPause only tracks the button icon. The actual play or pause decision
                        // below uses vvScreen.isPlaying().
                        if (showsPause) {
                            btnplay.setBackgroundResource(R.drawable.ic_play);
                            showsPause = false;
                        } else {
                            btnplay.setBackgroundResource(R.drawable.ic_pause);
                            showsPause = true;
                        }
                        performVideoViewClick();

                    }
                });
            }
        });
        // Set from the view's duration at this moment; onPrepared later sets it again from the
        // prepared player's duration.
        endTime = getTimeForTrackFormat(vvScreen.getDuration(), true);
    }

    /**
     * Toggles playback inside the selected slice and keeps the seek bar's playing thumb in step
     * with it.
     */
    private void performVideoViewClick() {
        if (vvScreen.isPlaying()) {
            vvScreen.pause();
            // On pause, the slice is unblocked and the status thumb removed, which is the same
            // cleanup StateObserver does when it stops playback.
            videoSliceSeekBar.setSliceBlocked(false);
            videoSliceSeekBar.removeVideoStatusThumb();
        } else {
            // Playback always restarts from the left thumb instead of resuming, and StateObserver
            // stops it at the right thumb.
            vvScreen.seekTo(videoSliceSeekBar.getLeftProgress());
            vvScreen.start();
            videoSliceSeekBar.videoPlayingProgress(videoSliceSeekBar.getLeftProgress());
            // Starts the 50 ms polling; the alreadyStarted flag in StateObserver keeps repeated
            // taps from queuing a second message chain.
            videoStateObserver.startVideoProgressObserving();
        }
    }

    /**
     * Formats milliseconds as hours:minutes:seconds; for example 3723000 gives hours 1, minutes
     * 62, seconds (3723000 - 3720000) / 1000 = 3, and the result is "01:02:03".
     */
    public static String getTimeForTrackFormat(int timeInMills, boolean display2DigitsInMinsSection) {
        int hours = timeInMills / (1000 * 60 * 60);
        // minutes is the total count, not reduced by hours, so the seconds line subtracts all
        // whole minutes and the output takes minutes modulo 60.
        int minutes = timeInMills / (1000 * 60);
        int seconds = (timeInMills - (minutes * 60 * 1000)) / 1000;

        String result = "";
        // Hours are not wrapped; with the flag set they get a leading zero only below 10.
        result += ((display2DigitsInMinsSection && hours < 10) ? "0" : "") + hours + ":";
        result += (display2DigitsInMinsSection && (minutes % 60) < 10 ? "0" : "") + (minutes % 60) + ":";
        result += seconds < 10 ? "0" + seconds : seconds + "";
        return result;
    }


    @Override
    protected void onResume() {
        // Paired with the release in onPause, so each acquire has a matching release.
        wl.acquire();
        // Returning from CutVideoActivity lands here, so the flag set when it was launched is
        // cleared.
        ContentUtill.is_triming = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        wl.release();
        super.onPause();
    }

    /**
     * Handles R.id.cut_video by pausing playback and sending both VideoPath and VideoName to
     * CutVideoActivity in a Bundle.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cut_video:

                if (vvScreen.isPlaying()) {
                    vvScreen.pause();
                    showsPause = false;
                }

                Intent edit_video = new Intent(ConvertVideoActivity.this,
                        CutVideoActivity.class);
                // Bundle will help to pass data;
                Bundle b = new Bundle();
                b.putString("VideoPath", videoPath);
                b.putString("VideoName", videoName);
                edit_video.putExtras(b);
                startActivity(edit_video);
                ContentUtill.is_triming = true;


                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.process_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Done pauses playback and resets the icon first, so the player is idle while the
        // conversion dialog is shown.
        if (id == R.id.action_done) {
            if (vvScreen.isPlaying()) {
                vvScreen.pause();
                showsPause = false;
                btnplay.setBackgroundResource(R.drawable.ic_play);
            }
            // A new task is made on each Done tap; its constructor shows the blocking progress
            // dialog on the UI thread before execute schedules doInBackground.
            new CompressTask().execute();

        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Runs the ffmpeg conversion off the UI thread, then hands the output file to ViewPlay. The
     * dialog field pd is shared with the activity and is dismissed in onPostExecute.
     */
    @SuppressLint("NewApi")
    private class CompressTask extends
            AsyncTask<Void, Void, Void> {
        /**
         * Runs on the calling thread, the UI thread here, so the non-cancelable dialog is showing
         * before the background work begins.
         */
        public CompressTask() {
            pd = new ProgressDialog(ConvertVideoActivity.this);
            pd.setMessage("Please Wait Processing Video...");
            pd.setCancelable(false);
            pd.show();
        }

        /**
         * Builds one ffmpeg argument array from the spinner, the audio flag and the selected
         * range, and runs it synchronously through processVid.
         */
        @Override
        protected Void doInBackground(Void... urls) {
            // The output path is derived by FileUtils from the input path and the folder-name
            // string resource; both are stored in fields so onPostExecute can use outputFile.
            inputFile = videoPath;
            outputFile = FileUtils.getTargetFileName(inputFile,
                    getResources().getString(R.string.foldername));
            // quality multiplies PTS in setpts, so 3X turns a 10 s section into 30 s, and 1X keeps
            // the speed.
            float quality = 0;
            String audioFilter = "";
            // A null selection skips the conversion entirely and goes to the else branch.
            String speed = (String) spinner.getSelectedItem();
            if (speed != null) {
                if (speed.equalsIgnoreCase("1X")) {
                    quality = 1;
                } else if (speed.equalsIgnoreCase("2X")) {
                    quality = 2 ;
                } else if (speed.equalsIgnoreCase("3X")) {
                    quality = 3 ;
                } else if (speed.equalsIgnoreCase("4X")) {
                    quality = 4 ;
                } else if (speed.equalsIgnoreCase("5X")) {
                    quality = 5 ;
                } else if (speed.equalsIgnoreCase("6X")) {
                    quality = 6;
                } else if (speed.equalsIgnoreCase("7X")) {
                    quality = 7;
                } else if (speed.equalsIgnoreCase("8X")) {
                    quality = 8;
                } else if (speed.equalsIgnoreCase("9X")) {
                    quality = 9;
                } else if (speed.equalsIgnoreCase("10X")) {
                    quality = 10 ;
                }

                // Range bounds in seconds, divided down from the millisecond thumb values in
                // videoPlayerState; the command choice below compares these strings with "0" and
                // videoduration.
                String startVTIME = String.valueOf(videoPlayerState.getStart() / 1000);
                String endVTIME = String.valueOf(videoPlayerState.getStop() / 1000);
                // getDuration() is an int in ms, so the division truncates: 10500 ms gives "10".
                // The end-of-clip case is taken only when endVTIME's text equals this one.
                String videoduration = String.valueOf(vvScreen.getDuration() / 1000);

                // The atempo factors multiply to 1 over the speed, so audio stretches as much as
                // video: 2X gives 0.5, 6X gives 0.5*0.5*0.6666667. Each factor stays at 0.5 or
                // above. 1X passes audio through with anull. With audio true, audioFilter stays
                // empty.
                if (!audio) {
                    if (speed.equalsIgnoreCase("1X")) {
                        audioFilter = "anull";
                    } else if (speed.equalsIgnoreCase("2X")) {
                        audioFilter = "atempo=0.5";
                    } else if (speed.equalsIgnoreCase("3X")) {
                        audioFilter = "atempo=0.5,atempo=0.6666667";
                    } else if (speed.equalsIgnoreCase("4X")) {
                        audioFilter =  "atempo=0.5,atempo=0.5";
                    } else if (speed.equalsIgnoreCase("5X")) {
                        audioFilter =  "atempo=0.5,atempo=0.5,atempo=0.8";
                    } else if (speed.equalsIgnoreCase("6X")) {
                        audioFilter = "atempo=0.5,atempo=0.5,atempo=0.6666667";
                    } else if (speed.equalsIgnoreCase("7X")) {
                        audioFilter = "atempo=0.5,atempo=0.5,atempo=0.5714286";
                    } else if (speed.equalsIgnoreCase("8X")) {
                        audioFilter = "atempo=0.5,atempo=0.5,atempo=0.5";
                    } else if (speed.equalsIgnoreCase("9X")) {
                        audioFilter = "atempo=0.5,atempo=0.5,atempo=0.5,atempo=0.8888889";
                    } else if (speed.equalsIgnoreCase("10X")) {
                        audioFilter = "atempo=0.5,atempo=0.5,atempo=0.5,atempo=0.8";
                    }

                }

                // Chooses one of eight ffmpeg commands. With audio false, audio is kept and slowed
                // by audioFilter; with audio true, "-an" drops it. Within each half: start "0" and
                // end equal to duration slows the whole clip; start "0" alone slows the head up to
                // endVTIME and appends the rest; end equal to duration keeps the head before
                // startVTIME and slows the tail; otherwise three trimmed segments are joined with
                // only the middle slowed. Every trim is followed by setpts=PTS-STARTPTS so each
                // segment restarts at zero before concat.
                ffmpegcmd.processVid(!audio ? startVTIME.equals("0") && endVTIME.equals(videoduration) ? new String[]{"ffmpeg",
                        "-y", "-ss", startVTIME, "-t", videoduration, "-i",
                        inputFile, "-filter:v", "setpts=" + quality + "*PTS", "-filter:a", audioFilter, "-r",
                        "15", "-b:v", "2500k", "-strict", "experimental",
                        outputFile} : startVTIME.equals("0") ? new String[]{"ffmpeg",
                        "-y", "-i",
                        inputFile, "-filter_complex", "[0:v]trim=0:"+endVTIME+",setpts=PTS-STARTPTS[v1]; [0:v]trim=start="+endVTIME+",setpts=PTS-STARTPTS[v2];" +
                        "[v1]setpts=PTS*"+quality+"[slowv];[slowv][v2]concat=n=2:v=1[out1];[0:a]atrim=0:"+endVTIME+",asetpts=PTS-STARTPTS[a1];" +
                        "[0:a]atrim=start="+endVTIME+",asetpts=PTS-STARTPTS[a2];[a1]"+audioFilter+"[slowa];[slowa][a2]concat=v=0:a=1[out2]", "-map" ,"[out1]","-map","[out2]","-r",
                        "15", "-b:v", "2500k", "-strict", "experimental",
                        outputFile} : endVTIME.equals(videoduration) ? new String[]{"ffmpeg",
                        "-y", "-i",
                        inputFile, "-filter_complex", "[0:v]trim=0:"+startVTIME+",setpts=PTS-STARTPTS[v1]; [0:v]trim=start="+startVTIME+",setpts=PTS-STARTPTS[v2];" +
                        "[v2]setpts=PTS*"+quality+"[slowv];[v1][slowv]concat=n=2:v=1[out1];[0:a]atrim=0:"+startVTIME+",asetpts=PTS-STARTPTS[a1];" +
                        "[0:a]atrim=start="+startVTIME+",asetpts=PTS-STARTPTS[a2];[a2]"+audioFilter+"[slowa];[a1][slowa]concat=v=0:a=1[out2]", "-map" ,"[out1]","-map","[out2]","-r",
                        "15", "-b:v", "2500k", "-strict", "experimental",
                        outputFile} : new String[]{"ffmpeg",
                        "-y", "-i",
                        inputFile, "-filter_complex", "[0:v]trim=0:"+startVTIME+",setpts=PTS-STARTPTS[v1]; [0:v]trim="+startVTIME+":"+endVTIME+",setpts=PTS-STARTPTS[v2];" +
                        "[0:v]trim=start="+endVTIME+",setpts=PTS-STARTPTS[v3];[v2]setpts=PTS*"+quality+"[slowv];[v1][slowv][v3]concat=n=3:v=1[out1];[0:a]atrim=0:"+startVTIME+",asetpts=PTS-STARTPTS[a1];" +
                        "[0:a]atrim="+startVTIME+":"+endVTIME+",asetpts=PTS-STARTPTS[a2];[0:a]atrim=start="+endVTIME+",asetpts=PTS-STARTPTS[a3];[a2]"+audioFilter+"[slowa];[a1][slowa]concat=v=0:a=1[a4];[a4][a3]concat=v=0:a=1[out2]",
                        "-map" ,"[out1]","-map","[out2]","-r",
                        "15", "-b:v", "2500k", "-strict", "experimental",
                        outputFile} :  startVTIME.equals("0") && endVTIME.equals(videoduration) ? new String[]{
                        "ffmpeg", "-y", "-ss", startVTIME, "-t", videoduration,
                        "-i", inputFile, "-filter:v", "setpts=" + quality + "*PTS",
                        "-an", "-r", "15", "-ab", "128k", "-vcodec", "mpeg4",
                        "-b:v", "2500k", "-sample_fmt", "s16", "-strict",
                        "experimental", outputFile} : startVTIME.equals("0") ? new String[]{
                        "ffmpeg", "-y", "-i", inputFile, "-filter_complex", "[0:v]trim=0:"+endVTIME+",setpts=PTS-STARTPTS[v1]; [0:v]trim=start="+endVTIME+",setpts=PTS-STARTPTS[v2];[v1]setpts=PTS*"+quality+"[slowv];[slowv][v2]concat=n=2:v=1[out]",
                        "-map" ,"[out]",  "-an", "-r", "15", "-ab", "128k", "-vcodec", "mpeg4",
                        "-b:v", "2500k", "-sample_fmt", "s16", "-strict",
                        "experimental", outputFile} : endVTIME.equals(videoduration) ? new String[]{
                        "ffmpeg", "-y", "-i", inputFile, "-filter_complex", "[0:v]trim=0:"+startVTIME+",setpts=PTS-STARTPTS[v1]; [0:v]trim=start="+startVTIME+",setpts=PTS-STARTPTS[v2];[v2]setpts=PTS*"+quality+"[slowv];[v1][slowv]concat=n=2:v=1[out]",
                        "-map" ,"[out]",  "-an", "-r", "15", "-ab", "128k", "-vcodec", "mpeg4",
                        "-b:v", "2500k", "-sample_fmt", "s16", "-strict",
                        "experimental", outputFile} : new String[]{
                        "ffmpeg", "-y", "-i", inputFile, "-filter_complex", "[0:v]trim=0:"+startVTIME+",setpts=PTS-STARTPTS[v1]; [0:v]trim="+startVTIME+":"+endVTIME+",setpts=PTS-STARTPTS[v2];" +
                        "[0:v]trim=start="+endVTIME+",setpts=PTS-STARTPTS[v3];[v2]setpts=PTS*"+quality+"[slowv];[v1][slowv][v3]concat=n=3:v=1[out]",
                        "-map" ,"[out]",  "-an", "-r", "15", "-ab", "128k", "-vcodec", "mpeg4",
                        "-b:v", "2500k", "-sample_fmt", "s16", "-strict",
                        "experimental", outputFile});
            } else {
                // Reached only when the spinner has no selected item; no command runs, but
                // onPostExecute still follows.
                Toast.makeText(getApplicationContext(), "please select Quality", Toast.LENGTH_LONG).show();

            }
            // Void task, so there is no result to return; onPostExecute relies on the fields set
            // above.
            return null;
        }

        /**
         * Runs on the UI thread after processVid returns.
         */
        @SuppressLint("ShowToast")
        @Override
        protected void onPostExecute(Void result) {


            // Asks the media scanner to index outputFile so the new video shows up in media apps.
            Intent intent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri fileUri = Uri.fromFile(new File(outputFile));
            intent.setData(fileUri);
            sendBroadcast(intent);

            // The dialog is dismissed before finish() so it is not left attached to a finishing
            // window.
            pd.dismiss();

            // Then opens ViewPlay with the file under "song" and "frommain" true, and ends the
            // process with System.exit(0).
            finish();
            Intent playIntent = new Intent(ConvertVideoActivity.this,
                    ViewPlay.class);
            playIntent.putExtra("frommain", true);
            playIntent.putExtra("song", outputFile);
            playIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(playIntent);
            System.exit(0);
        }
    }

    /**
     * Holds the file name and the selected range in ms; onCreate and the seek bar listener write
     * it, and CompressTask reads it.
     */
    private VideoPlayerState videoPlayerState = new VideoPlayerState();
    private StateObserver videoStateObserver = new StateObserver();
    /**
     * Formatted thumb times, rewritten on every seek bar change.
     */
    String startTime = "00", endTime;

    /**
     * Created on the main thread together with the activity, so handleMessage and the posted
     * runnable run there and can touch views.
     */
    private class StateObserver extends Handler {
        private boolean alreadyStarted = false;
        /**
         * Goes back through startVideoProgressObserving, so each tick passes the alreadyStarted
         * gate.
         */
        private Runnable observerWork = new Runnable() {
            @Override
            public void run() {
                startVideoProgressObserving();
            }
        };

        /**
         * Sends one message only if none is pending; a second call before handleMessage runs does
         * nothing.
         */
        private void startVideoProgressObserving() {
            if (!alreadyStarted) {
                alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Cleared first so that the next tick, or a new start, can send again.
            alreadyStarted = false;
            videoSliceSeekBar.videoPlayingProgress(vvScreen.getCurrentPosition());
            // Keeps polling every 50 ms while playing and before the right thumb. For example,
            // with the right thumb at 8000 ms, a position of 8020 ends the loop, pausing the video
            // and resetting the icon.
            if (vvScreen.isPlaying() && vvScreen.getCurrentPosition() < videoSliceSeekBar.getRightProgress()) {
                postDelayed(observerWork, 50);
            } else {
                if (vvScreen.isPlaying()) {
                    vvScreen.pause();
                    showsPause = false;
                    btnplay.setBackgroundResource(R.drawable.ic_play);
                }
                // The same slice unblocking and status-thumb removal as a manual pause in
                // performVideoViewClick, and it also runs after playback stopped on its own.
                videoSliceSeekBar.setSliceBlocked(false);
                videoSliceSeekBar.removeVideoStatusThumb();
            }
        }
    }
}
