/*
 * Plays the record held in AppSettings while counting down a chosen span of time, and pauses
 * playback when the count reaches zero. onCreate starts the player and posts timerRunnable. That
 * runnable re-posts itself every second on timerHandler, takes a second off currentLoop, shows
 * what is left and restarts the player whenever it has stopped. play and pause start and cancel
 * that tick together with the player. The time dialog rewrites both currentLoop and
 * currentLoopStatic, the span the countdown returns to after it finishes. The seek bar sets the
 * music stream volume directly through AudioManager.
 */
package vallador.com.smobiles.vallador.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import vallador.com.smobiles.vallador.R;
import vallador.com.smobiles.vallador.model.Record;
import vallador.com.smobiles.vallador.util.AppSettings;

import java.util.concurrent.TimeUnit;

public class RecordPlayerActivity extends Activity implements SeekBar.OnSeekBarChangeListener {
    private MediaPlayer mediaPlayer;
    /**
     * Refreshed from the player position on each tick and only written to the log, as is
     * finalTime.
     */
    private double timeElapsed;
    private TextView txtTitle;
    private TextView txtTimer;
    private ImageButton playBtn;
    private ImageButton backButtonSettings;
    AudioManager am;
    private SeekBar seekbar;
    private Button btnTimeSelection;
    /**
     * Milliseconds left in the countdown; 5 * 60 * 1000 = 300000.
     */
    int currentLoop=(5*60)*1000;// 5 minutes
    /**
     * Last chosen span, copied back into currentLoop when the countdown reaches zero so the next
     * play runs the full span again.
     */
    int currentLoopStatic;
    int Volume=0;
    private double finalTime = 0;
    private LinearLayout lytSetting;
    /**
     * Starts true because onCreate begins playback at once; playPause reads it to decide which way
     * to toggle.
     */
    private boolean isPlay = true;
    private AlertDialog levelDialog;


    Handler timerHandler= new Handler();
    /**
     * One countdown tick; it keeps itself alive by re-posting, and only removeCallbacks in pause
     * or onBackPressed stops it.
     */
    Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            // The first tick runs as soon as it is posted, so a 300000 span shows 00:04:59
            // immediately rather than 00:05:00.
            currentLoop=currentLoop - 1000;

            // Splits the milliseconds into hours, minutes within the hour and seconds within the
            // minute; for 299000 that gives 0, 4 - 0 = 4 and 299 - 240 = 59, shown as 00:04:59.
            String text = String.format("%02d:%02d:%02d",

                    TimeUnit.MILLISECONDS.toHours(currentLoop),

                    TimeUnit.MILLISECONDS.toMinutes(currentLoop) -

                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(currentLoop)),

                    TimeUnit.MILLISECONDS.toSeconds(currentLoop) -

                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentLoop)));

            txtTimer.setText(text);


            // The repost is queued before the zero check so that pause, called below, removes this
            // very repost; the countdown then stays at 00:00:00 instead of running on.
            timerHandler.postDelayed(this, 1000);
            // Zero is detected on the formatted text, which matches exactly when currentLoop falls
            // below one second.
            if(text.equalsIgnoreCase("00:00:00")){
               pause();
                currentLoop=currentLoopStatic;
            }
            else {
                 timeElapsed = mediaPlayer.getCurrentPosition();
              Log.d("timeElapsed ",timeElapsed+" finalTime "+ finalTime);
                // Starts the player again whenever it is not playing, for example after the track
                // has ended, so sound continues until the countdown expires.
                if(!mediaPlayer.isPlaying()){mediaPlayer.start();}
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_player);



        // The record must already be set in AppSettings before this screen opens, since its name
        // and path are read straight away.
        Record record = AppSettings.getInstance().getCurrentRecord();
        txtTitle=(TextView)findViewById(R.id.txtTitle);
        txtTitle.setText(record.getRecName());

        txtTimer=(TextView)findViewById(R.id.txtTimer);
        btnTimeSelection=(Button)findViewById(R.id.btnTimeSelection);
        // Whole minutes of the span followed by the min string; 300000 / 60000 gives 5.
        btnTimeSelection.setText((currentLoop/60000)+"' "+getString(R.string.min) );
        btnTimeSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRadioDialog();
            }
        });
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        final int currVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        final int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        seekbar =(SeekBar) findViewById(R.id.seekBar);
        // The bar covers 0 to the stream's maximum volume; the progress is set before the listener
        // is attached, so the starting value is not written back to the stream.
        seekbar.setMax(maxVolume);
        seekbar.setProgress(currVolume);
        seekbar.setOnSeekBarChangeListener(this);
        playBtn = (ImageButton)findViewById(R.id.media_pause_play);
        playBtn.setBackgroundColor(Color.TRANSPARENT);
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playPause();
            }
        });
        backButtonSettings = (ImageButton)findViewById(R.id.backButtonSettings);
        backButtonSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        try {
            // MediaPlayer.create returns null when the source cannot be prepared, so start then
            // throws and control goes to the catch below.
            mediaPlayer = MediaPlayer.create(this, Uri.parse(record.getRecPath()));
            mediaPlayer.start();
            finalTime = mediaPlayer.getDuration();
             // Records the starting span before the first tick changes currentLoop.
             currentLoopStatic=currentLoop;
            timerHandler.post(timerRunnable);

        }catch (Exception e) {
            Log.e("PlayActivity", "An exception occured");
            // Nothing can play, so the screen closes instead of waiting for a tap on a missing player.
            finish();
        }
        lytSetting = (LinearLayout)findViewById(R.id.lytSetting);
        lytSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }
    private void playPause(){
        if(isPlay){
            pause();
        }
        else{
            play();
        }
    }
    public void play(){
        mediaPlayer.start();
        // Posting resumes the countdown from where pause froze it; because the first tick runs
        // immediately, a second drops as soon as playback resumes.
        timerHandler.post(timerRunnable);
        isPlay=true;
        // Changing button image to pause button
        playBtn.setImageResource(R.drawable.pause);
    }
    public void pause(){
        mediaPlayer.pause();
        // Cancelling the tick freezes currentLoop at its current value until play posts again.
        timerHandler.removeCallbacks(timerRunnable);
        playBtn.setBackgroundColor(Color.TRANSPARENT);
        isPlay=false;
        // Changing button image to play button
        playBtn.setImageResource(R.drawable.play);
    }
    private void showRadioDialog() {

        // The array index of each label matches the case number in the switch below.
        final CharSequence[] options = {"5'","10'","15'","20'","30'","45'","60'","90'","120'","240'","360'","720'"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.selecttime));
        builder.setSingleChoiceItems(options, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The chosen index becomes milliseconds; for example, index 5 gives 45 * 60 * 1000
                // = 2700000.
                switch(item)
                {

                    case 0:
                        currentLoop=(5*60)*1000;
                        break;
                    case 1:
                        currentLoop=(10*60)*1000;
                        break;
                    case 2:
                        currentLoop=(15*60)*1000;
                        break;
                    case 3:
                        currentLoop=(20*60)*1000;
                        break;
                    case 4:
                        currentLoop=(30*60)*1000;
                        break;
                    case 5:
                        currentLoop=(45*60)*1000;
                        break;
                    case 6:
                        currentLoop=(60*60)*1000;
                        break;
                    case 7:
                        currentLoop=(90*60)*1000;
                        break;
                    case 8:
                        currentLoop=(120*60)*1000;
                        break;
                    case 9:
                        currentLoop=(240*60)*1000;
                        break;
                    case 10:
                        currentLoop=(360*60)*1000;
                        break;
                    case 11:
                        currentLoop=(720*60)*1000;
                        break;

                }
                levelDialog.dismiss();
                // A running countdown takes the new value on its next tick, because each tick
                // subtracts from currentLoop.
                currentLoopStatic=currentLoop;
                btnTimeSelection.setText((currentLoop/60000)+"' "+getString(R.string.min) );
            }
        });
        levelDialog = builder.create();
        levelDialog.show();

    }
    @Override
    public void onBackPressed() {
        // Stops sound and the tick before super ends the screen, so neither outlives it.
        mediaPlayer.pause();
        timerHandler.removeCallbacks(timerRunnable);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // However the screen goes (back, rotation), the ticks end and the player is freed.
        timerHandler.removeCallbacks(timerRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }




    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every progress change goes to the stream, whatever fromUser says; flag 0 asks the system
        // to show no volume panel.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        Volume=progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
    private void parseTime(long milliseconds){
    }
}
