/*
 * Lets the user pick a start and end point on a video with a two-thumb slider, preview that range,
 * and cut it with ffmpeg into a temporary file that is then handed to ConvertVideoActivity.
 * onCreate reads the "VideoPath" extra, binds the views and wires the VideoView. The slider only
 * gets its range once the player is prepared. Slider moves update both the time labels and
 * videoPlayerState, which the background trim task later reads for its start and length. During
 * preview, StateObserver polls the player every 50 ms to move the progress thumb and stop at the
 * right thumb.
 */
package com.telnefen.slowvideomaker;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.customeview.VideoSliceSeekBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.model.VideoPlayerState;
import com.utils.ContentUtill;

import java.io.File;

import md.video.ffmpegcmd;

@SuppressLint("NewApi") public class CutVideoActivity extends AppCompatActivity {
	VideoView vvScreen;
	// Slider
	VideoSliceSeekBar videoSliceSeekBar;

	/**
	 * Source video path from the "VideoPath" intent extra, read in onCreate before initVideoView
	 * uses it.
	 */
	String videoPath;
	Bundle bundle;
	Toolbar toolbar;
	TextView video_name;

	ArrayAdapter<String> listAdapter;
	Spinner spinner;
	CheckBox cb_audio;

	ProgressDialog pd;

	String Videoduration;
	int VideoDurInt;
	String VideoDuration;
	String outputFile;
	String inputFile;
	ImageView btnplay;
	Handler handler = new Handler();

	Boolean isPlay = false;
	/**
	 * True while the play button shows the pause icon; flipped by the button and reset when
	 * playback stops or ends.
	 */
	Boolean showsPause = false;
	String endTime;
	/**
	 * Display text of the left thumb in the "hh:mm:ss" form of getTimeForTrackFormat, updated on
	 * every slider change.
	 */
	String startTime = "00";
	private TextView textViewLeft;
	private TextView textViewRight;
	/**
	 * Selected range in milliseconds, set from the slider thumbs and read by CompressTrimTask for
	 * the ffmpeg start and length.
	 */
	private VideoPlayerState videoPlayerState = new VideoPlayerState();
	/**
	 * Drives the progress thumb during preview; see StateObserver.
	 */
	private StateObserver videoStateObserver = new StateObserver();

	PopupWindow pwindo;
	PopupWindow pop;

	public View onCreateView(View view, String s, Context context,
							 AttributeSet attributeSet) {
		return super.onCreateView(view, s, context, attributeSet);
	}

	public View onCreateView(String s, Context context,
							 AttributeSet attributeSet) {
		return super.onCreateView(s, context, attributeSet);

	}

	@Override
	public void onBackPressed() {
		if (vvScreen.isPlaying()) {
			vvScreen.pause();
		}
		finish();
		// The interstitial is shown only if it finished loading; otherwise the activity just
		// finishes.
		if (iad.isLoaded()) {
			iad.show();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Undoes the keep-screen-on flag that onCreate adds for the whole time this screen is
		// open.
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_cut_video);

		//interestial ad//
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.nicolleinterestial));
		iad.loadAd(new AdRequest.Builder().build());

		//banner ads//
		AdView adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		//banner ad end//

		//keepawake
		ContentUtill.is_triming = true;
		// Keeps the screen on while trimming; the wake lock made below is held only between
		// onResume and onPause.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");

		//inttoolbar
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		//get intent data
		bundle = getIntent().getExtras();
		videoPath = bundle.getString("VideoPath");
		// bindViews must run before initVideoView, which uses vvScreen, the slider and the play
		// button.
		bindViews();
		initVideoView();
	}

	private void bindViews(){
		vvScreen = findViewById(R.id.videoView);
		video_name = findViewById(R.id.video_name);
		btnplay = findViewById(R.id.btnplay);

		// Slider
		textViewLeft = findViewById(R.id.left_pointer);
		textViewRight = findViewById(R.id.right_pointer);
		videoSliceSeekBar = findViewById(R.id.seek_bar);
	}


	private InterstitialAd iad;
	private PowerManager pm;
	private PowerManager.WakeLock wl;

	private void initVideoView(){

		vvScreen.setVideoPath(videoPath);
		// Moves to 100 ms before playback starts.
		vvScreen.seekTo(100);

		vvScreen.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(getApplicationContext(),
						"Video Player Not Supproting", Toast.LENGTH_SHORT).show();
				// Returning true marks the error as handled, so the VideoView does not show its
				// own error dialog.
				return true;
			}
		});
		
		vvScreen.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				vvScreen.pause();
				showsPause = false;

				btnplay.setBackgroundResource(R.drawable.ic_play);
			}
		});

		vvScreen.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {

				// The slider listener, range and play button are set up here because the duration
				// is known only once the player is prepared.
				videoSliceSeekBar.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
					@Override
					public void SeekBarValueChanged(int leftThumb, int rightThumb) {
						// Only dragging thumb 1 moves the video, so the preview shows the frame at
						// the new start point.
						if(videoSliceSeekBar.getSelectedThumb() == 1) {
							vvScreen.seekTo(videoSliceSeekBar.getLeftProgress());
						}

						textViewLeft.setText(getTimeForTrackFormat(leftThumb,true));
						textViewRight.setText(getTimeForTrackFormat(rightThumb,true));
						
						startTime = getTimeForTrackFormat(leftThumb,true);
			              videoPlayerState.setStart(leftThumb);
			              
			              endTime = getTimeForTrackFormat(rightThumb,true);
		                    videoPlayerState.setStop(rightThumb);
					}
				});

				//set max value as per video duration (in milliseconds)
				endTime = getTimeForTrackFormat(mp.getDuration(),true);
				// Slider units are milliseconds, so the thumbs can be passed directly to seekTo
				// and to videoPlayerState.
				videoSliceSeekBar.setMaxValue(mp.getDuration());
				videoSliceSeekBar.setLeftProgress(0);
				videoSliceSeekBar.setRightProgress(mp.getDuration());

				//immediately init thumb for video progress
				videoSliceSeekBar.setProgressMinDiff(0);

				btnplay.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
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
		// Slider
        endTime = getTimeForTrackFormat(vvScreen.getDuration(),true);
	}

	/**
	 * Toggles preview playback of the selected range. Pausing unlocks the slider and hides the
	 * progress thumb; starting always restarts from the left thumb and begins polling through
	 * StateObserver.
	 */
	private void performVideoViewClick() {
	    if (vvScreen.isPlaying()) {
	        vvScreen.pause();
	        videoSliceSeekBar.setSliceBlocked(false);
	        videoSliceSeekBar.removeVideoStatusThumb();
	    } else {
	        vvScreen.seekTo(videoSliceSeekBar.getLeftProgress());
	        vvScreen.start();
	        videoSliceSeekBar.videoPlayingProgress(videoSliceSeekBar.getLeftProgress());
	        videoStateObserver.startVideoProgressObserving();
	    }
	}
	
	/**
	 * Formats milliseconds as hour:minute:second. Hours are not wrapped, minutes wrap at 60, and
	 * seconds are always padded to two digits. For 3,725,000 ms: hour 1, total minutes 62, sec
	 * (3725000 - 3720000) / 1000 = 5, giving "01:02:05", or "1:2:05" when
	 * display2DigitsInMinsSection is false.
	 */
	public static String getTimeForTrackFormat(int timeInMills,boolean display2DigitsInMinsSection){
		int min,hour,sec;
		String result;
		String result2Digits = "";
		hour = timeInMills/(1000*60*60);
		// Total minutes, not minutes within the hour; the min%60 below gives the minute field.
		min = timeInMills/(1000*60);
		sec = (timeInMills-(min*60*1000))/1000;

		if (display2DigitsInMinsSection && hour<10) {
			result2Digits = "0";
		}
		result = result2Digits + String.valueOf(hour) + ":";
		if (display2DigitsInMinsSection && min%60<10) {
			result2Digits = "0";
		} else {
			result2Digits = "";
		}
		result = result + result2Digits + String.valueOf(min%60) + ":";
		if (sec<10) {
			result2Digits = "0";
		} else {
			result2Digits = "";
		}
		result = result + result2Digits + String.valueOf(sec);

		return result;
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.process_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_done) {
			if (vvScreen.isPlaying()) {
				vvScreen.pause();
				btnplay.setBackgroundResource(R.drawable.ic_play);
				showsPause = false;
			}

			// Playback is paused first so the preview does not keep running while the trim dialog
			// is up.
			new CompressTrimTask().execute();

		}

		return super.onOptionsItemSelected(item);
	}

	@SuppressLint("NewApi")
	private class CompressTrimTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Runs on the thread that creates the task, here the menu handler on the UI thread, so the
		 * non-cancelable dialog is up before the work starts.
		 */
		public CompressTrimTask() {
			pd = new ProgressDialog(CutVideoActivity.this);
			pd.setMessage("Please Wait Trim Video...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... urls) {


			inputFile=videoPath;

			outputFile = getTempFileName(inputFile);

			// Math.ceil returns a double, so String.valueOf gives seconds with a fraction, e.g. a
			// start of 12000 ms becomes "12.0".
			String start = String.valueOf(Math.ceil(videoPlayerState.getStart()/1000));
			String duration=String.valueOf(Math.ceil(videoPlayerState.getDuration()/1000));

			// "-y" overwrites an earlier temp file, "-ss" before "-i" seeks the input, and the
			// copy codecs keep both streams without re-encoding, writing "-t" seconds from the
			// start point.
			ffmpegcmd.processVid("ffmpeg", "-y", "-ss", start, "-i", inputFile,
					"-vcodec", "copy", "-acodec", "copy", "-t",
					duration, outputFile);

			return null;
		}

		@SuppressLint("ShowToast")
		@Override
		protected void onPostExecute(Void result) {
			// If the interstitial is ready it is shown, and the listener below moves on to
			// ConvertVideoActivity once it is closed. Otherwise that move happens at once.
			if(iad.isLoaded()){
				iad.show();
			}
			else {
				finish();

				Intent i = new Intent(CutVideoActivity.this,ConvertVideoActivity.class);
				i.putExtra("VideoPath", outputFile);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				// Ends the whole process right after launching the next screen.
				System.exit(0);
			}

			iad.setAdListener(new AdListener() {
				@Override
				public void onAdOpened() {
					super.onAdOpened();
				}

				@Override
				public void onAdClosed() {
					finish();
					Intent i = new Intent(CutVideoActivity.this,ConvertVideoActivity.class);
					i.putExtra("VideoPath", outputFile);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					System.exit(0);
				}
			});
		}
	}

	@Override
	protected void onResume() {
		ContentUtill.is_triming = true;
		// Paired with the release in onPause, so the wake lock is held only while this screen is
		// in the foreground.
		wl.acquire();
		super.onResume();
	}

	@Override
	protected void onPause() {
		wl.release();
		super.onPause();
	}

	// Temp file path for the trimmed video
	String getTempFileName(String orgvideopath) {
		// The folder sits under external storage, named from two string resources; mkdir below
		// creates only the last level, so the parent folder must already exist.
		String FolderName = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.foldername) + "/" + getResources().getString(R.string.Temp_Name);
		File ftemp = new File(FolderName);
		if (!ftemp.exists()) {
			ftemp.mkdir();
		}

		File f=new File(orgvideopath);

		// The output keeps the input file name with a "temp_" prefix, e.g. ".../clip.mp4" becomes
		// ".../temp_clip.mp4" in the temp folder.
		String VideoName = "temp_" + f.getName();

		return FolderName + "/" + VideoName;
	}
	
	/**
	 * Polls playback on the main looper. Each message moves the progress thumb to the current
	 * position and schedules the next poll 50 ms later. This goes on until playback stops or
	 * reaches the right thumb, then the player is paused and the slider is unlocked.
	 */
	private class StateObserver extends Handler {
		 private boolean alreadyStarted = false;
		 private Runnable observerWork = new Runnable() {
		        @Override
		        public void run() {
		            startVideoProgressObserving();
		        }
		  };
		  private void startVideoProgressObserving() {
		        // alreadyStarted keeps at most one poll message queued, so calling this again
		        // while a message is pending adds no second polling loop.
		        if (!alreadyStarted) {
		            alreadyStarted = true;
		            sendEmptyMessage(0);
		        }
		  }
	   @Override
	   public void handleMessage(Message msg) {
	        // Cleared first so the next scheduled run, or a new play click, can queue the next
	        // message.
	        alreadyStarted = false;
	        videoSliceSeekBar.videoPlayingProgress(vvScreen.getCurrentPosition());
	        if (vvScreen.isPlaying() && vvScreen.getCurrentPosition() < videoSliceSeekBar.getRightProgress()) {
	            postDelayed(observerWork, 50);
	        } else {
	            if (vvScreen.isPlaying()) {
	                vvScreen.pause();
	                showsPause=false;
	                btnplay.setBackgroundResource(R.drawable.ic_play);
	            }
	            videoSliceSeekBar.setSliceBlocked(false);
	            videoSliceSeekBar.removeVideoStatusThumb();
	        }
	   }
	}

}
