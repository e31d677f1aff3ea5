/*
 * Tests the recordings tab and the player it opens, against one recording stored before each test:
 * a file copied from the test resources into the app's files folder plus a database row that
 * points to it. Each test starts MainActivity on that tab and acts as a user through the Screens
 * helpers, by tapping the row or choosing from the row's menu. The player is then built from the
 * intent the tap started. Before each tap, the file's path is given media info so the shadow
 * player can load it, and the main looper is advanced in whole timer ticks.
 */
package vallador.com.smobiles.vallador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import vallador.com.smobiles.vallador.activity.MainActivity;
import vallador.com.smobiles.vallador.activity.RecordPlayerActivity;
import vallador.com.smobiles.vallador.util.DBHelper;

@RunWith(RobolectricTestRunner.class)
public class RecordListTest {
    private File file;
    private DBHelper db;
    private MainActivity main;

    /** One stored recording with its file, then the recordings tab. */
    @Before
    public void storeOneRecording() throws Exception {
        file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Rec1.3gp");
        Files.copy(Paths.get(getClass().getResource("/one.3gp").toURI()), file.toPath());
        db = new DBHelper(RuntimeEnvironment.getApplication());
        // The last argument is the note. The description joins note, size and time with
        // underscores, and the row and the edit test read those parts back out of it.
        db.insertContact("Rec1", file.getPath(), "2026/12/17 10:00", "Nap_time_3Kb_00:00:01", "Nap_time");
        // Page 1 of the view pager holds the recordings list, and idle(0) lets it settle before
        // the tests read it.
        main = Screens.startMain(1);
    }

    @After
    public void closeDatabase() {
        db.close();
    }

    /**
     * Asks the adapter for the first row's view, so each call reflects the adapter's data at that
     * moment, as after the edit at the end of the edit test.
     */
    private View row() {
        return Screens.row((ListView) main.findViewById(R.id.recordlist), 0);
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Needs at least one stored row, since the result of moveToFirst is not checked before reading
     * recDesc.
     */
    private String storedDesc() {
        Cursor cursor = db.getAllCursor();
        cursor.moveToFirst();
        String desc = cursor.getString(cursor.getColumnIndex("recDesc"));
        cursor.close();
        return desc;
    }

    private RecordPlayerActivity play() {
        return open().get();
    }

    private ActivityController<RecordPlayerActivity> open() {
        // Registers a 1000 ms duration with no preparation delay for exactly this path, so the
        // player can open the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        row().performClick();
        return Screens.openNext(main, RecordPlayerActivity.class);
    }

    @Test
    public void rowShowsNoteNameDateSizeAndTime() {
        assertEquals("Nap_time (Rec1.3gp)", text(row(), R.id.txtTitle));
        // The row's description puts the date, size and time from the stored fields together,
        // separated by five spaces.
        assertEquals("2026/12/17 10:00     3Kb     00:00:01", text(row(), R.id.txtDesc));
    }

    @Test
    public void tapPlaysTheRecordingOnAFiveMinuteCountdownThatPausesAndResetsAtZero() {
        RecordPlayerActivity player = play();
        assertEquals("Rec1", text(player.getWindow().getDecorView(), R.id.txtTitle));
        assertEquals("5' min", ((Button) player.findViewById(R.id.btnTimeSelection)).getText().toString());

        // 300 ticks at 1020 ms each is 306 s, past the five minutes, so the timer shows zero and
        // the button is back to play.
        Screens.idle(300);
        assertEquals("00:00:00", text(player.getWindow().getDecorView(), R.id.txtTimer));
        assertEquals(R.drawable.play,
                shadowOf(((ImageButton) player.findViewById(R.id.media_pause_play)).getDrawable()).getCreatedFromResId());
        player.findViewById(R.id.media_pause_play).performClick();
        Screens.idle(0);
        // Pressing play again restarts from the full five minutes, and the first tick already
        // shows one second gone.
        assertEquals("00:04:59", text(player.getWindow().getDecorView(), R.id.txtTimer));
    }

    @Test
    public void recordingPlayerTakesTheChosenTimeAndVolumeAndStopsOnBack() {
        RecordPlayerActivity player = play();
        player.findViewById(R.id.btnTimeSelection).performClick();
        // Index 3 of the choice dialog is the 20-minute entry, and one tick later the timer reads
        // 00:19:59.
        Screens.chooseTime(3);
        assertEquals("20' min", ((Button) player.findViewById(R.id.btnTimeSelection)).getText().toString());
        Screens.idle(1);
        assertEquals("00:19:59", text(player.getWindow().getDecorView(), R.id.txtTimer));

        ((SeekBar) player.findViewById(R.id.seekBar)).setProgress(2);
        assertEquals(2, ((AudioManager) player.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

        // Two tick intervals pass after back, yet the timer text stays put, so the countdown
        // stopped with the screen.
        player.findViewById(R.id.backButtonSettings).performClick();
        Screens.idle(2);
        assertTrue(player.isFinishing());
        assertEquals("00:19:59", text(player.getWindow().getDecorView(), R.id.txtTimer));
    }

    @Test
    public void leavingThePlayerFreesItAndEndsTheTicks() {
        ActivityController<RecordPlayerActivity> screen = open();
        // The player's private mediaPlayer field is read so that its shadow state can be checked
        // after the screen is gone.
        MediaPlayer sound = ReflectionHelpers.getField(screen.get(), "mediaPlayer");
        View window = screen.get().getWindow().getDecorView();
        String left = text(window, R.id.txtTimer);
        screen.pause().stop().destroy();
        Screens.idle(2);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        assertEquals(left, text(window, R.id.txtTimer));
    }

    @Test
    public void aRecordingThatCannotBeOpenedClosesThePlayer() {
        // With the file deleted and no media info registered, the player finishes itself during
        // setup.
        file.delete();
        row().performClick();
        RecordPlayerActivity player = Screens.startNext(main, RecordPlayerActivity.class);
        assertTrue(player.isFinishing());
    }

    @Test
    public void editReplacesTheNoteAndKeepsSizeAndTimeButEmptyTextChangesNothing() {
        Screens.chooseMenu(row().findViewById(R.id.btnMore), R.id.edit);
        // Saving empty text keeps the stored description, and a new note replaces only the part
        // before the size and time.
        Screens.fillAndSave("");
        assertEquals("Nap_time_3Kb_00:00:01", storedDesc());

        Screens.chooseMenu(row().findViewById(R.id.btnMore), R.id.edit);
        Screens.fillAndSave("Night");
        assertEquals("Night_3Kb_00:00:01", storedDesc());
        assertEquals("Night (Rec1.3gp)", text(row(), R.id.txtTitle));
    }

    @Test
    public void deleteRemovesTheFileAndTheRow() {
        Screens.chooseMenu(row().findViewById(R.id.btnMore), R.id.delete);
        assertFalse(file.exists());
        assertEquals(0, db.getAllCursor().getCount());
        assertEquals(0, ((ListView) main.findViewById(R.id.recordlist)).getAdapter().getCount());
    }

    @Test
    public void shareSendsTheFileThroughTheChooser() {
        // Screens.share has already checked that the intent went through the chooser, and this is
        // the intent inside it.
        Intent send = Screens.share(main, row().findViewById(R.id.btnMore));
        assertEquals("audio/*", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
