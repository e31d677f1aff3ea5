/*
 * Drives a screen that records microphone audio in segments and saves the joined result as one
 * entry in the recordings database. Pause stops and frees the recorder, and Resume builds a new
 * one that writes to a new temp file, so each run between pauses becomes one path in childRecords.
 * Stop ends the segment, merges those paths through Util.mergeMediaFiles into voiceStoragePath and
 * shows a dialog whose Save button writes the row, reloads the shared list and leaves the screen.
 * While recording, two handler loops run: one ticks a seconds counter into the time label, one
 * polls amplitude for the visualizer. createFileName, createFilePath and createTmpFilePath rewrite
 * the name and path fields, so the order of those calls decides which file each step uses.
 */
package vallador.com.smobiles.vallador.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import vallador.com.smobiles.vallador.R;
import vallador.com.smobiles.vallador.model.Record;
import vallador.com.smobiles.vallador.util.AppSettings;
import vallador.com.smobiles.vallador.util.DBHelper;
import vallador.com.smobiles.vallador.util.Singleton;
import vallador.com.smobiles.vallador.util.Util;
import vallador.com.smobiles.vallador.view.VisualizerView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class RecordActivity extends FragmentActivity {

    /**
     * Milliseconds between amplitude polls, so the visualizer gets about 25 samples a second.
     */
    public static final int REPEAT_INTERVAL = 40;


    /**
     * Runs updateVisualizer; it is created in loadView, so the visualizer loop can only start
     * after the views are bound.
     */
    private Handler handler;
    VisualizerView visualizerView;

    MediaPlayer mediaPlayer;
    private TextView txtRecName, txtRecSummary, txtTime;

    /**
     * Only Start, or Stop with Pause, or Stop with Resume are visible at a time; the Start, Pause
     * and Resume handlers and stopRecord each set all four.
     */
    private FloatingActionButton fabRecordBtn;
    private FloatingActionButton fabRecordStop;
    private FloatingActionButton fabRecordPause;
    private FloatingActionButton fabRecordResume;


    /**
     * Last label the timer showed; the Save handler appends it to the description as the duration.
     */
    private String timeString;
    /**
     * startTime counts whole seconds of recording, not a clock time; the timer adds one per tick
     * and only prepareNewRecord resets it, so resumed segments keep counting on.
     */
    long startTime = 0, hour = 0, min = 0, sec = 0;

    /**
     * fileName is the base name, with no folder or extension, that both the final and temp paths
     * are built from; recDate is the date string createFileName stores alongside it.
     */
    String fileName, recDate;
    private String duringText = "";

    MediaRecorder mediaRecorder;

    /**
     * createFilePath rebuilds voiceStoragePath as the full final path: folder, fileName and
     * extension. The merge writes there and the Save handler stores it.
     */
    String voiceStoragePath, externalPath;
    private String tmpExternalPath;
    String rootFile;
    /**
     * tmpVoicePath is the full path of the current segment's temp file; MediaRecorderReady points
     * the recorder at it and startRecord lists it.
     */
    private String tmpVoicePath, tmpRootPath, tmpFileName;
    private DBHelper mydb;
    public static final int RequestPermissionCode = 1;
    /**
     * Temp paths of the current recording's segments, in recording order; Start replaces the list
     * and Stop merges it. Its size numbers the next temp file.
     */
    private ArrayList<String> childRecords;

    Handler timerHandler = new Handler();
    /**
     * Advances the counter once a second and shows it as hh:mm:ss; for example, startTime 3725
     * gives 1 hour, 2 minutes and 5 seconds, shown as 01:02:05. It reposts itself until
     * removeCallbacks cancels it.
     */
    Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            // startRecord posts this with no delay, so the first tick lands straight away and the
            // label reads 00:00:01 as soon as recording begins.
            startTime++;
            hour = startTime / 3600;
            min = (startTime % 3600) / 60;
            sec = startTime % 60;

            timeString = String.format("%02d:%02d:%02d", hour, min, sec);

            txtTime.setText(timeString);

            timerHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Feeds one amplitude sample to the visualizer every REPEAT_INTERVAL milliseconds while
     * recording.
     */
    Runnable updateVisualizer = new Runnable() {
        @Override
        public void run() {


            // getMaxAmplitude reports the peak since the previous call, so each sample covers one
            // polling window.
            float amplitude = mediaRecorder.getMaxAmplitude();

            // A silent window is drawn as 10, so the trace keeps a small visible height.
            if (amplitude == 0) {
                visualizerView.addAmplitude(10);
            } else {
                visualizerView.addAmplitude(amplitude);
            }

            // Update view
            visualizerView.invalidate();

            // Reposts itself; pause, stop and onDestroy remove it, so the loop does not go on
            // reading a recorder that has been released.
            handler.postDelayed(this, REPEAT_INTERVAL);
        }
    };

    /**
     * Starts the recorder that MediaRecorderReady configured, then starts both loops and locks the
     * name field. Returns false if prepare or start throws.
     */
    private boolean startRecord() {
        try {

            // Recomputes tmpVoicePath from the same fileName and childRecords.size() that
            // MediaRecorderReady used, so the path listed below is the file the recorder writes.
            createTmpFilePath();
            // prepare must follow setOutputFile and come before start.
            mediaRecorder.prepare();
            mediaRecorder.start();
            isPaused = false;
            timerHandler.post(timerRunnable);
            handler.post(updateVisualizer);
            // The name field is locked while a segment runs, because MediaRecorderReady reads it
            // as the file name.
            txtRecName.setFocusable(false);
            txtRecName.setFocusableInTouchMode(false);
            txtRecName.setClickable(false);
            // The segment is listed only after start() succeeds. A failed start is logged,
            // leaves childRecords and isPaused unchanged and returns false.
            childRecords.add(tmpVoicePath);
            return true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Ends the recording. It restores the Start button, shows the save dialog, stops the loops and
     * the recorder, readies a fresh recorder and merges the segments.
     */
    private void stopRecord() {
        fabRecordBtn.setVisibility(View.VISIBLE);
        fabRecordStop.setVisibility(View.GONE);
        fabRecordPause.setVisibility(View.GONE);
        fabRecordResume.setVisibility(View.GONE);

        // show() does not block, so the merge below runs before the user can tap Save, and the
        // Save handler then reads the merged file's path and size.
        loadSavedPopup();

        timerHandler.removeCallbacks(timerRunnable);
        handler.removeCallbacks(updateVisualizer);
        // When paused, pauseRecord already stopped and released the segment recorder, and the one
        // preparePauseRecord built was never started, so stop() is skipped; MediaRecorderReady
        // below releases that one.
        if (!isPaused) {
            mediaRecorder.stop();
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        txtRecName.setFocusable(true);
        txtRecName.setFocusableInTouchMode(true);
        txtRecName.setClickable(true);

        txtTime.setText("00:00:00");
        // A new name also rewrites voiceStoragePath, and MediaRecorderReady then swaps in the
        // field's name if it differs. So with Memo in the field and m4a, the merge target is
        // .../smobilesweetdreams/Memo.m4a, while an empty field keeps the newly generated name.
        fileName = createFileName();
        createTmpFilePath();
        MediaRecorderReady();

        Util.mergeMediaFiles(true, childRecords, voiceStoragePath);
    }

    /**
     * True from pauseRecord until a resume succeeds; stopRecord reads it to know whether a
     * recorder is still running.
     */
    private boolean isPaused = false;

    /**
     * Ends the current segment, whose temp file is already in childRecords. The loops stop, so the
     * timer freezes at its count.
     */
    public void pauseRecord() {

        isPaused = true;
        timerHandler.removeCallbacks(timerRunnable);
        handler.removeCallbacks(updateVisualizer);
        mediaRecorder.stop();
        mediaRecorder.reset();
        // The released recorder stays in the field until preparePauseRecord replaces it.
        mediaRecorder.release();
        txtRecName.setFocusable(true);
        txtRecName.setFocusableInTouchMode(true);
        txtRecName.setClickable(true);
        // Refreshes voiceStoragePath for the current fileName.
        createFilePath();
    }

    /**
     * If the new segment cannot start, this returns false and the paused state and buttons stay as
     * they are.
     */
    public boolean resumeRecord() {
        // Builds a new recorder and output file for the next segment, replacing the one the pause
        // handler prepared. startRecord then adds that file to childRecords.
        MediaRecorderReady();
        return startRecord();
    }

    /**
     * MediaRecorder requires this order: source, then format, then encoder, then output file. The
     * output is AAC in the container that loadSoundExt names: MPEG-4 for m4a, else 3GPP.
     */
    public void MediaRecorderReady() {
        // Read before the recorder is rebuilt, since it decides fileName and so the output path.
        String typedName = txtRecName.getText().toString();
        // Releases the previous recorder so that only one holds the microphone.
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(loadSoundExt().equals("m4a") ? MediaRecorder.OutputFormat.MPEG_4 : MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // The field holds the name given when the screen opened, or the one the user typed, and
        // it replaces the generated name. An empty field keeps the generated one.
        if (!typedName.equals("") && !typedName.equals(fileName)) {
            fileName = typedName;
            createTmpFilePath();
        }
        // Must be set before prepare(), which startRecord calls.
        mediaRecorder.setOutputFile(tmpVoicePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_fragment);
        // Binds views and listeners and builds the first name and paths; no recorder exists until
        // Start is tapped.
        loadView();
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen, even while recording, ends the ticks and frees the microphone.
        timerHandler.removeCallbacks(timerRunnable);
        handler.removeCallbacks(updateVisualizer);
        // Null when Start was never tapped, because loadView builds no recorder.
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
        super.onDestroy();
    }

    /**
     * Binds the views, wires the four buttons and sets up the first file name.
     */
    private void loadView() {


        txtTime = (TextView) findViewById(R.id.txtTime);
        txtRecName = (TextView) findViewById(R.id.txtRecName);
        visualizerView = (VisualizerView) findViewById(R.id.visualizer);
        txtRecSummary = (TextView) findViewById(R.id.txtRecordSummary);
        childRecords = new ArrayList<>();
        handler = new Handler();

        fabRecordBtn = (FloatingActionButton) findViewById(R.id.fabRecordStart);
        fabRecordBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Refreshes the shared list in Singleton from the database before the permission
                // check.
                loadDataForPaid();

                // Without both permissions nothing starts. After the request the user must tap
                // Start again, since onRequestPermissionsResult only shows a toast.
                if (checkPermission()) {
                    // A fresh list drops the segments of an earlier recording, so the first temp
                    // file gets number 0.
                    childRecords = new ArrayList<>();
                    prepareNewRecord();
                    // On failure the Start button stays visible, so the user can try again.
                    if (!startRecord()) {
                        return;
                    }
                    fabRecordBtn.setVisibility(View.GONE);
                    fabRecordResume.setVisibility(View.GONE);
                    fabRecordStop.setVisibility(View.VISIBLE);
                    fabRecordPause.setVisibility(View.VISIBLE);

                } else {

                    requestPermission();

                }
            }
        });

        fabRecordStop = (FloatingActionButton) findViewById(R.id.fabRecordStop);
        fabRecordStop.setVisibility(View.GONE);
        fabRecordStop.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                stopRecord();
            }
        });
        fabRecordPause = (FloatingActionButton) findViewById(R.id.fabRecordPause);
        fabRecordPause.setVisibility(View.GONE);
        fabRecordPause.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // pauseRecord runs first, so the recorder is stopped before preparePauseRecord
                // replaces it.
                pauseRecord();

                fabRecordBtn.setVisibility(View.GONE);
                fabRecordStop.setVisibility(View.VISIBLE);
                fabRecordPause.setVisibility(View.GONE);
                fabRecordResume.setVisibility(View.VISIBLE);
                // Builds a new file name and recorder for the next segment. Its temp file carries
                // the segment's number, so a pause and resume within one second keep both.
                preparePauseRecord();
                // pauseRecord unlocked the field; it is locked again here so the name cannot
                // change between segments.
                txtRecName.setFocusable(false);
                txtRecName.setFocusableInTouchMode(false);
                txtRecName.setClickable(false);

            }
        });

        fabRecordResume = (FloatingActionButton) findViewById(R.id.fabRecordResume);
        fabRecordResume.setVisibility(View.GONE);
        fabRecordResume.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // If the new segment fails to start, the screen stays paused with Resume shown.
                if (!resumeRecord()) {
                    return;
                }
                fabRecordBtn.setVisibility(View.GONE);
                fabRecordResume.setVisibility(View.GONE);
                fabRecordStop.setVisibility(View.VISIBLE);
                fabRecordPause.setVisibility(View.VISIBLE);
            }
        });
        // createFileName also sets fileName and recDate. The field shows this name, which stays
        // the recording's name unless the user edits it before Start.
        fileName = createFileName();
        txtRecName.setText(fileName);
        // Needs childRecords, created above, because the temp name carries its size.
        createTmpFilePath();
        hasSDCard();
        // Database helper used by both list reloads and by saveToDb.
        mydb = new DBHelper(RecordActivity.this);

    }

    /**
     * Builds a non-cancelable dialog whose title is msg in red. Its Buy Now button has an empty
     * handler, so tapping it only dismisses the dialog.
     */
    private void loadPaidPopup(String msg) {


        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(parms);
        layout.setGravity(Gravity.CLIP_VERTICAL);
        layout.setPadding(2, 2, 2, 2);
        alert.setView(layout);
        alert.setCancelable(false);
        alert.setTitle(Html.fromHtml("<font color='#D32F2F'>" + msg + "</font>"));
        alert.setMessage("");
        alert.setPositiveButton("Buy Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });


        alert.show();

    }

    /**
     * Asks for a description after Stop. On Save it writes the recording's row and reloads the
     * list.
     */
    private void loadSavedPopup() {


        final EditText inputDesc;

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(parms);
        layout.setGravity(Gravity.CLIP_VERTICAL);
        layout.setPadding(2, 2, 2, 2);
        inputDesc = new EditText(RecordActivity.this);
        inputDesc.setHint(getString(R.string.recorddesc));
        inputDesc.setInputType(InputType.TYPE_CLASS_TEXT);
        LinearLayout.LayoutParams line = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        line.bottomMargin = 5;
        layout.addView(inputDesc, line);
        alert.setView(layout);
        // Not cancelable, so Save is the only button that closes it, and closing it always writes
        // a row.
        alert.setCancelable(false);
        alert.setTitle(Html.fromHtml("<font color='#D32F2F'>" + getString(R.string.recordcompleted) + "</font>"));
        alert.setMessage("");
        alert.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // Title and description both come from the one input field.
                String title = inputDesc.getText().toString();
                String desc = inputDesc.getText().toString();

                // An empty field gives fileName as the title and No Description as the
                // description.
                if (title.equalsIgnoreCase("")) {
                    title = fileName;
                }
                if (desc.equalsIgnoreCase("")) {
                    desc = "No Description";
                }

                // Size is taken from the merged file at voiceStoragePath, in whole KB, and in
                // whole MB from 1024 KB up. For example, 3,500,000 bytes give 3417 KB, then 3,
                // appended as _3 Mb; 500,000 bytes give _488Kb.
                long dir = Util.getFolderSize(new File(voiceStoragePath));
                dir = dir / 1024;
                if (dir >= 1024) {
                    dir = dir / 1024;
                    desc += "_" + dir + " Mb";
                } else {
                    desc += "_" + dir + "Kb";
                }
                // Appends the duration, so a 65-second recording with a blank field and 500,000
                // bytes gives No Description_488Kb_00:01:05.
                desc += "_" + timeString.toString();
                saveToDb(fileName, voiceStoragePath, recDate, desc, title);

                // Reloading also leaves the screen, through onBackPressed in loadData.
                loadData();
            }
        });

        alert.show();

    }

    /**
     * Readies the next segment after a pause with a new name, paths and recorder, but keeps
     * startTime so the timer resumes from its count.
     */
    private void preparePauseRecord() {

        // If the field holds a name, MediaRecorderReady puts it back into fileName, so all
        // segments share the field's name and differ only in their temp number.
        fileName = createFileName();
        createTmpFilePath();
        hasSDCard();
        MediaRecorderReady();
        visualizerView = (VisualizerView) findViewById(R.id.visualizer);

    }

    /**
     * Readies the first segment of a new recording and zeroes the timer.
     */
    private void prepareNewRecord() {
        fileName = createFileName();
        createTmpFilePath();
        hasSDCard();
        MediaRecorderReady();
        startTime = 0;
        txtTime.setText("00:00:00");
        visualizerView = (VisualizerView) findViewById(R.id.visualizer);
    }

    /**
     * Same steps as prepareNewRecord.
     */
    private void prepareChildRecord() {
        fileName = createFileName();
        createTmpFilePath();
        hasSDCard();
        MediaRecorderReady();
        startTime = 0;
        txtTime.setText("00:00:00");
        visualizerView = (VisualizerView) findViewById(R.id.visualizer);
    }

    private void saveToDb(String fileName, String path, String recDate, String desc, String recTitle) {
        // replaceAll takes a regex, so each dot in the pattern matches any character; a path
        // ending in .waw.wav is stored ending in .wav.
        String tmpPath = path.replaceAll(".waw.wav", ".wav");

        mydb.insertContact(fileName, tmpPath, recDate, desc, recTitle);

    }


    /**
     * Only logs whether external storage is mounted; recording goes ahead either way.
     */
    private void hasSDCard() {
        Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);

        if (isSDPresent) {
            System.out.println("There is SDCard");
        } else {
            System.out.println("There is no SDCard");
        }

    }

    //audio file path
    private void createFilePath() {
        // The path is rebuilt from scratch on each call from fileName and loadSoundExt, so it
        // changes whenever either of them changes.
        voiceStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File direct = new File(voiceStoragePath + File.separator + "/smobilesweetdreams/");
        rootFile = voiceStoragePath + File.separator + "/smobilesweetdreams/";
        // Creates the app folder on first use; mkdir makes only this last level.
        if (!direct.exists()) {
            direct.mkdir();
        }
        externalPath = voiceStoragePath + File.separator + "smobilesweetdreams/";
        String ext = loadSoundExt();
        // For example, fileName Memo with m4a gives <storage root>/smobilesweetdreams/Memo.m4a.
        voiceStoragePath = voiceStoragePath + File.separator + "smobilesweetdreams/" + fileName + "." + ext;
        System.out.println("Audio path : " + voiceStoragePath);


    }


    /**
     * Maps the recFormat setting to the file extension, which also picks the container in
     * MediaRecorderReady. Only 1 yields m4a; any other value, a missing setting included, yields
     * 3gp.
     */
    private String loadSoundExt() {
        SharedPreferences sharedpreferences = getSharedPreferences("appSertings", Context.MODE_PRIVATE);
        /*
                    0:wave
                    1:m4a
                    2:3gp
                    3:mp3
            MediaRecorder writes neither wave nor mp3, so those are recorded as 3gp.
            */
        if (sharedpreferences.getInt("recFormat", 0) == 0) {
            return "3gp";
        } else if (sharedpreferences.getInt("recFormat", 0) == 1) {
            return "m4a";
        } else if (sharedpreferences.getInt("recFormat", 0) == 2) {
            return "3gp";
        } else if (sharedpreferences.getInt("recFormat", 0) == 3) {
            return "3gp";
        } else {
            return "3gp";
        }
    }

    //temporary audio file path
    private void createTmpFilePath() {
        // Runs first so the app folder exists before its tmp subfolder is made, and so
        // voiceStoragePath matches the current fileName.
        createFilePath();
        tmpVoicePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File direct = new File(tmpVoicePath + File.separator + "/smobilesweetdreams/tmp/");
        tmpRootPath = tmpVoicePath + File.separator + "/smobilesweetdreams/tmp/";
        if (!direct.exists()) {
            direct.mkdir();
        }
        // The temp file is the final name plus "tmp" and the segment's number, in the tmp
        // subfolder, with the same extension.
        tmpFileName = fileName + "tmp" + childRecords.size();
        tmpExternalPath = tmpVoicePath + File.separator + "smobilesweetdreams/tmp/";
        String ext = loadSoundExt();
        // For example, fileName Memo with two segments already listed and m4a gives <storage
        // root>/smobilesweetdreams/tmp/Memotmp2.m4a.
        tmpVoicePath = tmpVoicePath + File.separator + "smobilesweetdreams/tmp/" + tmpFileName + "." + ext;
        System.out.println("TMP Audio path : " + tmpVoicePath);


    }

    //create the audio file name
    private String createFileName() {
        // Besides returning the name, this sets fileName and recDate. Names are "Rec" followed by
        // 12 digits, unique only to the second.
        Calendar todayCal = Calendar.getInstance();
        SimpleDateFormat nameDate = new SimpleDateFormat("yyMMddHHmmss");
        // recDate keeps only the minute and is what the row stores as its date.
        recDate = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(todayCal.getTime());
        String tempName = "Rec" + nameDate.format(todayCal.getTime());
        fileName = tempName;
        return tempName;
    }

    /**
     * Rebuilds the shared list from every database row, leaves the screen and tells the list
     * fragment to redraw.
     */
    private void loadData() {
        ArrayList<Record> recordArrayList = new ArrayList<Record>();
        Record record;

        Cursor cursor = mydb.getAllCursor();
        // An empty table gives an empty list.
        if (cursor != null && cursor.moveToFirst()) {

            do {
                record = new Record();
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String recName = cursor.getString(cursor.getColumnIndex("recName"));
                String recPath = cursor.getString(cursor.getColumnIndex("recPath"));
                String recDate = cursor.getString(cursor.getColumnIndex("recDate"));
                String recDesc = cursor.getString(cursor.getColumnIndex("recDesc"));

                String recTitle = cursor.getString(cursor.getColumnIndex("recTitle"));
                record.setRecTitle(recTitle);
                record.setRecPath(recPath);
                record.setRecDesc(recDesc);
                record.setRecName(recName);
                record.setId(id);
                record.setRecDate(recDate);
                Log.d("**** Records*** ", record.getRecTitle() + " " + record.getRecName());
                recordArrayList.add(record);

            } while (cursor.moveToNext());
        }
        cursor.close();
        // onBackPressed returns before the screen is gone, so the lines below still run.
        onBackPressed();
        Singleton.getInstance().setRecordArrayList(recordArrayList);
        // Relies on AppSettings already holding the list fragment.
        AppSettings.getInstance().getRecordListFragments().refreshView();
    }

    /**
     * Same reload as loadData, but it stays on the screen and does not refresh the fragment.
     */
    private void loadDataForPaid() {
        ArrayList<Record> recordArrayList = new ArrayList<Record>();
        Record record;

        Cursor cursor = mydb.getAllCursor();
        if (cursor != null && cursor.moveToFirst()) {

            do {
                record = new Record();
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String recName = cursor.getString(cursor.getColumnIndex("recName"));
                String recPath = cursor.getString(cursor.getColumnIndex("recPath"));
                String recDate = cursor.getString(cursor.getColumnIndex("recDate"));
                String recDesc = cursor.getString(cursor.getColumnIndex("recDesc"));

                String recTitle = cursor.getString(cursor.getColumnIndex("recTitle"));
                record.setRecTitle(recTitle);
                record.setRecPath(recPath);
                record.setRecDesc(recDesc);
                record.setRecName(recName);
                record.setId(id);
                record.setRecDate(recDate);
                Log.d("**** Records*** ", record.getRecTitle() + " " + record.getRecName());
                recordArrayList.add(record);

            } while (cursor.moveToNext());
        }
        cursor.close();

        Singleton.getInstance().setRecordArrayList(recordArrayList);
    }

    /**
     * Both permissions go in one request under RequestPermissionCode; their order here sets the
     * order of grantResults.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(RecordActivity.this, new String[]
                {
                        WRITE_EXTERNAL_STORAGE,
                        RECORD_AUDIO
                }, RequestPermissionCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:
                // Index 0 is storage and 1 is audio, matching the request; both must be granted
                // for the Permission Granted toast.
                if (grantResults.length > 0) {
                    boolean StoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean RecordPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (StoragePermission && RecordPermission) {
                        Toast.makeText(RecordActivity.this, "Permission Granted", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(RecordActivity.this, "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }

                break;
        }
    }


    /**
     * Recording needs both the storage and the audio permission.
     */
    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }
}
