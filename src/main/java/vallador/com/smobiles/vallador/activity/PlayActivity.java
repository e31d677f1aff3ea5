/*
 * Plays the current item's raw audio track with a countdown, a volume slider for the music stream,
 * and an ad banner. onCreate reads the item from the AppSettings singleton, starts the MediaPlayer
 * and posts timerRunnable. timerRunnable reposts itself on timerHandler once a second, counting
 * currentLoop down and restarting the player whenever it has stopped. play, pause, onBackPressed
 * and onDestroy add or remove that same runnable, so the ticking follows the playback state. The
 * time dialog sets both currentLoop and currentLoopStatic; the countdown falls back to
 * currentLoopStatic after it reaches zero.
 */
package vallador.com.smobiles.vallador.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import vallador.com.smobiles.vallador.R;
import vallador.com.smobiles.vallador.util.AppSettings;
import vallador.com.smobiles.vallador.util.ItemModel;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.concurrent.TimeUnit;

/**
 * The Class PlayActivity.
 */
public class PlayActivity extends Activity implements SeekBar.OnSeekBarChangeListener{
	
	/** The seekbar. */
	private SeekBar seekbar;
	
	/** The playBtn. */
	private ImageButton playBtn;
	
	/** The backButtonSettings. */
	private ImageButton backButtonSettings;
	
	/** The btn time selection. */
	private Button btnTimeSelection;
	
	/** The level dialog. */
	private AlertDialog levelDialog;
	
	/** The am. */
	AudioManager am;
	
	/** The remaining time, the volume and the selected time. */
	int currentLoop = 2700000, Volume = 0, currentLoopStatic;
	
	/** The final time. */
	private double finalTime = 0;
	
	/** The title and timer text views. */
	private TextView txtTitle, txtTimer;
	
	/** The is play. */
	private boolean isPlay = true;
	
	/** The lyt setting. */
	private LinearLayout lytSetting;
	
	/** The timeElapsed. */
	private double timeElapsed;
	
	/** The media player. */
	private MediaPlayer mediaPlayer;
	
	/** The img view. */
	private ImageView imgView;
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);
		// Initialize the Mobile Ads SDK.
	      MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

	      AdView mAdView = (AdView) findViewById(R.id.adView);
	      AdRequest adRequest = new AdRequest.Builder().build();
	      mAdView.loadAd(adRequest);
		ItemModel item = AppSettings.getInstance().getCurrentItemModel();
		txtTitle = (TextView)findViewById(R.id.txtTitle);
		txtTitle.setText(item.getTitle());
		txtTimer = (TextView)findViewById(R.id.txtTimer);
		imgView = (ImageView)findViewById(R.id.mp3Image);
		imgView.setImageResource(item.getIcon());
		btnTimeSelection = (Button)findViewById(R.id.btnTimeSelection);
		// The label converts milliseconds to whole minutes, so the default 2700000 / 60000 gives
		// "45' " followed by the localized minutes string.
		btnTimeSelection.setText(currentLoop/60000+"' " +getString(R.string.min));
		btnTimeSelection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRadioDialog();
			}
		});

		am = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
		// The seekbar range is set to the stream's maximum index, so a progress value can be
		// passed straight to setStreamVolume.
		final int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int streamVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		seekbar = (SeekBar) findViewById(R.id.seekBar);
		seekbar.setMax(max);
		seekbar.setProgress(streamVolume);
		// The listener is attached after setProgress, so setting the starting position does not
		// trigger onProgressChanged.
		seekbar.setOnSeekBarChangeListener(this);
		playBtn = (ImageButton) findViewById(R.id.media_pause_play);
        playBtn.setBackgroundColor(Color.TRANSPARENT);
		playBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playPause();
			}
		});
		backButtonSettings = (ImageButton)findViewById(R.id.backButtonSettings);
		backButtonSettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Any exception here is only logged, and the countdown is posted only after the player has
		// started.
		try {
			// The song value is a raw resource id.
			mediaPlayer = MediaPlayer.create(this, item.getSong());
			mediaPlayer.start();
			finalTime = mediaPlayer.getDuration();
			// currentLoopStatic keeps the chosen span so the countdown can restore it after
			// reaching zero.
			currentLoopStatic = currentLoop;
			// post runs the first tick at once, so the display changes straight away: 2700000 -
			// 1000 = 2699000 ms, shown as 00:44:59.
			timerHandler.post(timerRunnable);
		} catch (Exception e) {
			Log.e("PlayActivity","An exception occured");
		}

		lytSetting = (LinearLayout)findViewById(R.id.lytSetting);
		lytSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
	}


	/**
	 * Play pause.
	 */
	private void playPause() {
		// isPlay starts as true because onCreate has already started playback.
		if (isPlay) {
			pause();
		} else {
			play();
		}
	}

	Handler timerHandler = new Handler();
    Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
        	// Each tick subtracts one second before formatting, so the display shows the time left
        	// after this second.
        	currentLoop = currentLoop-1000;
        	// Each field is the total in that unit minus what the larger unit already covers. For
        	// example, 3661000 ms gives 1 hour, 61 - 60 = 1 minute and 3661 - 3660 = 1 second,
        	// shown as 01:01:01.
        	String hms = String.format("%02d:%02d:%02d",TimeUnit.MILLISECONDS.toHours(currentLoop)
        		    ,TimeUnit.MILLISECONDS.toMinutes(currentLoop)-TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(currentLoop))
        		    ,TimeUnit.MILLISECONDS.toSeconds(currentLoop)-TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentLoop)));
        	txtTimer.setText(hms);

        	// The next tick is queued before the zero check. At zero, pause calls removeCallbacks
        	// and cancels this tick, so no tick follows the stop.
        	timerHandler.postDelayed(this, 1000);
        	if(hms.equalsIgnoreCase("00:00:00")){
        		pause();
        		// The span is restored so that pressing play again counts down the full chosen
        		// time.
        		currentLoop = currentLoopStatic;
        	}else{
        		timeElapsed = mediaPlayer.getCurrentPosition();
        		Log.d("timeElapsed ", timeElapsed+" finalTime " + finalTime);
        		// A player that has stopped, for example at the end of the track, is started
        		// again, so the track repeats until the countdown ends.
        		if(!mediaPlayer.isPlaying()){
                	mediaPlayer.start();
                }
        	}
        }
    };
	
	/**
	 * Play.
	 */
	public void play() {
		mediaPlayer.start();
		// play is reached only when isPlay is false, which follows a pause that removed the
		// runnable, so this post starts a single chain of ticks again.
		timerHandler.post(timerRunnable);
		isPlay = true;
		playBtn.setImageResource(R.drawable.pause);
	}

	/**
	 * Pause.
	 */
	public void pause() {
		// The player and the ticks stop together, so the countdown is frozen while no audio plays.
		mediaPlayer.pause();
		timerHandler.removeCallbacks(timerRunnable);
        playBtn.setBackgroundColor(Color.TRANSPARENT);
		isPlay = false;
		playBtn.setImageResource(R.drawable.play);
	}
	
	/**
	 * Show radio dialog.
	 */
	private void showRadioDialog() {
		// Each label is in minutes, and the index chosen maps to labelMinutes × 60000 ms in the
		// switch below. For example, "90'" is index 7, which gives 5400000.
		final CharSequence[] levels = new CharSequence[]{"5'","10'","15'","20'","30'","45'","60'","90'","120'","240'","360'","720'"};
	    final AlertDialog.Builder builder = new AlertDialog.Builder(PlayActivity.this);

	        builder.setTitle(getString(R.string.selecttime));
	        // Passing -1 preselects no item. Tapping an entry applies the choice and closes the
	        // dialog.
	        builder.setSingleChoiceItems(levels, -1, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	                switch(which){
	                case 0:
	                	currentLoop = 300000;
	                	break;
	                case 1:
	                	currentLoop = 600000;
	                	break;
	                case 2:
	                	currentLoop = 900000;
	                	break;
	                case 3:
	                	currentLoop = 1200000;
	                	break;
	                case 4:
	                	currentLoop = 1800000;
	                	break;
	                case 5:
	                	currentLoop = 2700000;
	                	break;
	                case 6:
	                	currentLoop = 3600000;
	                	break;
	                case 7:
	                	currentLoop = 5400000;
	                	break;
	                case 8:
	                	currentLoop = 7200000;
	                	break;
	                case 9:
	                	currentLoop = 14400000;
	                	break;
	                case 10:
	                	currentLoop = 21600000;
	                	break;
	                case 11:
	                	currentLoop = 43200000;
	                	break;
	                }
	                // currentLoop is changed at once, so a running countdown continues from the
	                // new span on its next tick.
	                levelDialog.dismiss();
	                // Updating currentLoopStatic makes later resets at zero use the new span.
	                currentLoopStatic = currentLoop;
	                // The label is recomputed in the same way as in onCreate; for example,
	                // 43200000 / 60000 shows "720' ".
	                btnTimeSelection.setText(currentLoop/60000+"' " +getString(R.string.min));

	            }
	        });
	        levelDialog = builder.create();
	        levelDialog.show();
	}
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Audio and ticks stop before the activity finishes, so no tick runs while the screen
		// closes.
		mediaPlayer.pause();
		timerHandler.removeCallbacks(timerRunnable);
		super.onBackPressed();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// However the screen goes (back, rotation), the ticks end and the player is freed.
		timerHandler.removeCallbacks(timerRunnable);
		// This check guards the case where create did not produce a player. After release the
		// player cannot be used, which is why the ticks are removed first.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	/* (non-Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(android.widget.SeekBar, int, boolean)
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// progress is within 0 to the stream maximum, because of the range set in onCreate. The
		// flags value 0 sets the volume without showing the system volume UI.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, progress,0);
		Volume = progress;
	}								

	/* (non-Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(android.widget.SeekBar)
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	/* (non-Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(android.widget.SeekBar)
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
 	private void parseTime(long time){
	    }
}
